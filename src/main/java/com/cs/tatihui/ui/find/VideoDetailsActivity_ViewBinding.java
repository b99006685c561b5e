/*
 * Routes taps on the collect icon of a VideoDetailsActivity to its onViewClicked, through a
 * listener that suppresses rapid repeat taps. Binding from the decor view by default means the
 * content must already be set.
 */
package com.cs.tatihui.ui.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class VideoDetailsActivity_ViewBinding implements Unbinder {
  private VideoDetailsActivity target;

  private View ivCollectionView;

  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The view is kept in ivCollectionView so unbind can remove the listener later.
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
    VideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
  }
}
