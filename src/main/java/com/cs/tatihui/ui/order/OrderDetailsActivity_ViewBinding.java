/*
 * Attaches debounced click listeners to four views of an OrderDetailsActivity (tv_pay, iv_desc,
 * tv_confirm and tv_return), all calling onViewClicked with the tapped view. Each view is kept in
 * a field so unbind can remove its listener. No other fields of the activity are set here.
 */
package com.cs.tatihui.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  private View tvPayView;

  private View ivDescView;

  private View tvConfirmView;

  private View tvReturnView;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Valid only after setContentView, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // If any of the four ids is missing, construction throws IllegalStateException naming method
    // 'onViewClicked'.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_desc is looked up as a plain View, so no type check applies.
    view = Utils.findRequiredView(source, R.id.iv_desc, "method 'onViewClicked'");
    ivDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "method 'onViewClicked'");
    tvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view drops its listener, and with it the captured activity, before its field is
    // cleared.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    ivDescView.setOnClickListener(null);
    ivDescView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvReturnView.setOnClickListener(null);
    tvReturnView = null;
  }
}
