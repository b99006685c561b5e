/*
 * Connects the use button of CouponDetailsActivity to its onViewClicked through a debouncing
 * listener, and holds the button only until unbind detaches that listener.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class CouponDetailsActivity_ViewBinding implements Unbinder {
  private CouponDetailsActivity target;

  private View tvUse;

  public CouponDetailsActivity_ViewBinding(CouponDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponDetailsActivity_ViewBinding(final CouponDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_use, "method 'onViewClicked'");
    tvUse = view;
    // DebouncingOnClickListener drops any further click that arrives before the re-enable it posts
    // to the view has run, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The nulled target marks the binding as cleared, which makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvUse.setOnClickListener(null);
    tvUse = null;
  }
}
