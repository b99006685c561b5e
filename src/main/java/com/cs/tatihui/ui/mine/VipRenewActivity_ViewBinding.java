/*
 * Fills VipRenewActivity's rlTop field and routes clicks on tv_open to onViewClicked. unbind
 * clears the field, removes the listener and marks the binding as spent.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class VipRenewActivity_ViewBinding implements Unbinder {
  private VipRenewActivity target;

  private View tvOpenView;

  public VipRenewActivity_ViewBinding(VipRenewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipRenewActivity_ViewBinding(final VipRenewActivity target, View source) {
    this.target = target;

    View view;
    // Checks the type as well: if rl_top is not a RelativeLayout, the lookup throws here instead
    // of leaving a wrongly typed field.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipRenewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not read rlTop.
    target.rlTop = null;

    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
  }
}
