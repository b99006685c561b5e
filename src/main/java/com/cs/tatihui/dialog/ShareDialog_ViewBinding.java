/*
 * Connects three views of a ShareDialog's layout to its onViewClicked and passes the tapped view,
 * so the dialog can tell the buttons apart by id. The constructor finds each view, failing if one
 * is missing, and keeps it so unbind can detach the listener later. unbind may run only once.
 */
package com.cs.tatihui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View tvShareWxView;

  private View tvCancelView;

  private View tvSharePyqView;

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "method 'onViewClicked'");
    tvShareWxView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap normally calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_pyq, "method 'onViewClicked'");
    tvSharePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvShareWxView.setOnClickListener(null);
    tvShareWxView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSharePyqView.setOnClickListener(null);
    tvSharePyqView = null;
  }
}
