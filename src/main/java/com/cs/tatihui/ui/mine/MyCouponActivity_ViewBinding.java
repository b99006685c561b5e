/*
 * Routes clicks on the more button of MyCouponActivity to its onViewClicked through a debouncing
 * listener, and detaches that listener on unbind. The view is kept only in this binding, so the
 * activity gets no field for it.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  private View tvMore;

  public MyCouponActivity_ViewBinding(MyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCouponActivity_ViewBinding(final MyCouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMore = view;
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

    // Removing the listener takes the anonymous class, which holds the activity, off the view.
    tvMore.setOnClickListener(null);
    tvMore = null;
  }
}
