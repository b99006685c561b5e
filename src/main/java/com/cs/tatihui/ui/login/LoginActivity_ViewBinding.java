/*
 * Hooks seven views of a LoginActivity's layout, from tv_login to iv_wx_login, to one
 * onViewClicked handler through debounced listeners. Each view is remembered so unbind can detach
 * it later. Construction must happen after the content view exists, and unbind is valid exactly
 * once.
 */
package com.cs.tatihui.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value is what marks the binding as
   * cleared.
   */
  private LoginActivity target;

  private View tvLoginView;

  private View tvPhoneLoginView;

  private View tvForgetView;

  private View tvRegisterView;

  private View tvPrivacyView;

  private View tvProtocolView;

  private View ivWxLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException mentioning method 'onViewClicked' when tv_login is absent,
    // so removing this view from the layout fails at bind time rather than silently losing the
    // click.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    // Because target is final and captured here, the listener references the activity for as long
    // as the view keeps the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "method 'onViewClicked'");
    tvPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "method 'onViewClicked'");
    ivWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view is handled independently, so the order in which listeners are cleared does not
    // affect the result.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvPhoneLoginView.setOnClickListener(null);
    tvPhoneLoginView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    ivWxLoginView.setOnClickListener(null);
    ivWxLoginView = null;
  }
}
