/*
 * Attaches debouncing click listeners to the logout, protocol and privacy rows of SettingActivity,
 * each passing the tapped view to its onViewClicked. The three views are kept so unbind can detach
 * them, and the activity receives no view fields from this binding. The one-argument constructor
 * searches the window's decor view, so the content view must be set first.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View stbLogout;

  private View stbProtocol;

  private View stbPrivacy;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stb_logout, "method 'onViewClicked'");
    stbLogout = view;
    // Each listener captures target, so the activity stays reachable from these views until unbind
    // removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_protocol, "method 'onViewClicked'");
    stbProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_privacy, "method 'onViewClicked'");
    stbPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the guard field is cleared here, since no activity fields were written.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    stbLogout.setOnClickListener(null);
    stbLogout = null;
    stbProtocol.setOnClickListener(null);
    stbProtocol = null;
    stbPrivacy.setOnClickListener(null);
    stbPrivacy = null;
  }
}
