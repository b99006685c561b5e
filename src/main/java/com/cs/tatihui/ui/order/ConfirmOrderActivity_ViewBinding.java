/*
 * Wires three views of a ConfirmOrderActivity (fl_address, stb_coupon and tv_submit) to its
 * onViewClicked through debounced listeners, and stores each view so unbind can detach it. The
 * activity tells the three apart from the view argument alone.
 */
package com.cs.tatihui.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View flAddressView;

  private View stbCouponView;

  private View tvSubmitView;

  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Lookups start at the decor view, so this only works after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_address, "method 'onViewClicked'");
    flAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // stb_coupon is bound only as a plain View, so any view type with that id works.
    view = Utils.findRequiredView(source, R.id.stb_coupon, "method 'onViewClicked'");
    stbCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // Debouncing keeps a fast double tap on tv_submit from calling onViewClicked twice before the
    // main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Later unbind calls throw because target is already null.
    this.target = null;

    flAddressView.setOnClickListener(null);
    flAddressView = null;
    stbCouponView.setOnClickListener(null);
    stbCouponView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
