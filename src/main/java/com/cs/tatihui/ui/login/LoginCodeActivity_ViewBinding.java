/*
 * Connects eight clickable views of a LoginCodeActivity to its single onViewClicked method through
 * debounced listeners, and keeps a field per view for teardown. The set overlaps LoginActivity's
 * bindings but adds tv_get_code and tv_phone_account, so this screen's layout must define all
 * eight ids. unbind clears the listeners and the stored views, then refuses further calls.
 */
package com.cs.tatihui.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View ivWxLoginView;

  private View tvRegisterView;

  private View tvGetCodeView;

  private View tvLoginView;

  private View tvForgetView;

  private View tvPhoneAccountView;

  private View tvPrivacyView;

  private View tvProtocolView;

  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    // Looks views up from the decor view, which only holds the layout once the window is set up,
    // so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    // The lookups run in declaration order, so when several ids are missing the exception reports
    // the first one, here iv_wx_login.
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "method 'onViewClicked'");
    ivWxLoginView = view;
    // Debouncing means a burst of taps, even across different bound views, reaches onViewClicked
    // only once until the main thread re-enables clicks.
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
    // All eight listeners pass the clicked view through unchanged, so onViewClicked must tell
    // tv_get_code apart from the others by the view itself.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "method 'onViewClicked'");
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_phone_account, "method 'onViewClicked'");
    tvPhoneAccountView = view;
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
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // Guards against double teardown. target is nulled before any other field, so a repeated call
    // throws here rather than hitting a NullPointerException on a cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivWxLoginView.setOnClickListener(null);
    ivWxLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvPhoneAccountView.setOnClickListener(null);
    tvPhoneAccountView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}
