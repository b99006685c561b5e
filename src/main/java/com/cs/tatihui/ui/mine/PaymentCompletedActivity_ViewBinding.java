/*
 * Connects the completed button and the header back button of PaymentCompletedActivity to one
 * onViewClicked method through debouncing listeners. Both views are kept here so unbind can remove
 * their listeners, and the activity itself gets no view fields. Use the one-argument constructor
 * only after setContentView, because the lookups start at the window's decor view.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class PaymentCompletedActivity_ViewBinding implements Unbinder {
  private PaymentCompletedActivity target;

  private View tvCompleted;

  private View headBack;

  public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentCompletedActivity_ViewBinding(final PaymentCompletedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_completed, "method 'onViewClicked'");
    tvCompleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // R.id.head_back must also exist in the layout. A missing id throws before the second listener
    // is set, which leaves the first one attached.
    view = Utils.findRequiredView(source, R.id.head_back, "method 'onViewClicked'");
    headBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCompleted.setOnClickListener(null);
    tvCompleted = null;
    headBack.setOnClickListener(null);
    headBack = null;
  }
}
