/*
 * Attaches debounced listeners to tv_search, drb_xl and drb_zh in a SearchResultActivity, all
 * forwarding to onViewClicked, and detaches them in unbind. Since every view reaches one handler,
 * the activity must branch on the view it receives.
 */
package com.cs.tatihui.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View tvSearchView;

  private View drbXlView;

  private View drbZhView;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // drb_xl and drb_zh are found as plain Views, so their exact widget type is not checked here.
    view = Utils.findRequiredView(source, R.id.drb_xl, "method 'onViewClicked'");
    drbXlView = view;
    // Because debouncing is shared, tapping drb_xl and then drb_zh in the same instant delivers
    // only the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drb_zh, "method 'onViewClicked'");
    drbZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is now null.
    this.target = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    drbXlView.setOnClickListener(null);
    drbXlView = null;
    drbZhView.setOnClickListener(null);
    drbZhView = null;
  }
}
