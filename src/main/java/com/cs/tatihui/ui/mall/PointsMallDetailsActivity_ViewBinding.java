/*
 * Routes clicks on tv_exchange in a PointsMallDetailsActivity to its onViewClicked through a
 * debounced listener, and detaches the listener on unbind.
 */
package com.cs.tatihui.ui.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class PointsMallDetailsActivity_ViewBinding implements Unbinder {
  private PointsMallDetailsActivity target;

  private View tvExchangeView;

  public PointsMallDetailsActivity_ViewBinding(PointsMallDetailsActivity target) {
    // Uses the decor view as the lookup root, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PointsMallDetailsActivity_ViewBinding(final PointsMallDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
    tvExchangeView = view;
    // Rapid repeated taps reach onViewClicked once, since the debouncing listener ignores clicks
    // until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PointsMallDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
