/*
 * Hooks the activity's collect icon to its onViewClicked and detaches it again on unbind. The
 * one-argument constructor searches the whole window, so it works only once the activity has set
 * its content.
 */
package com.cs.tatihui.ui.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class TextDetailsActivity_ViewBinding implements Unbinder {
  private TextDetailsActivity target;

  private View ivCollectionView;

  public TextDetailsActivity_ViewBinding(TextDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextDetailsActivity_ViewBinding(final TextDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing iv_collection makes this lookup throw rather than bind nothing.
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'onViewClicked'");
    ivCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TextDetailsActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
  }
}
