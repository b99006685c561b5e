/*
 * Routes clicks on the search view of a SecondHandActivity to its onViewClicked method, and unbind
 * removes that route once.
 */
package com.cs.tatihui.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class SecondHandActivity_ViewBinding implements Unbinder {
  private SecondHandActivity target;

  private View tvSearchView;

  public SecondHandActivity_ViewBinding(SecondHandActivity target) {
    // Uses the window's decor view as the search root, so tv_search can sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SecondHandActivity_ViewBinding(final SecondHandActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener before dropping the field stops the view from calling back into the
    // activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
