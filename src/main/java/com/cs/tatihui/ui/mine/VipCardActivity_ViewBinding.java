/*
 * Binds the top layout of VipCardActivity into its rlTop field and routes clicks on the open
 * button to onViewClicked through a debouncing listener. Unbind nulls rlTop, removes the listener
 * and releases the button, and it throws if called a second time.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class VipCardActivity_ViewBinding implements Unbinder {
  private VipCardActivity target;

  private View tvOpen;

  public VipCardActivity_ViewBinding(VipCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipCardActivity_ViewBinding(final VipCardActivity target, View source) {
    this.target = target;

    View view;
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
    tvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable, so rlTop can be nulled after the guard field is
    // cleared.
    VipCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTop = null;

    tvOpen.setOnClickListener(null);
    tvOpen = null;
  }
}
