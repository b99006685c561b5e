/*
 * Hooks the collection and call views of a DeviceDetailsActivity to its onViewClicked handler, and
 * removes those hooks again in unbind.
 */
package com.cs.tatihui.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class DeviceDetailsActivity_ViewBinding implements Unbinder {
  private DeviceDetailsActivity target;

  private View tvCollectionView;

  private View tvCallView;

  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
    // Searches the activity's whole window through its decor view, so the layout must already be
    // set when this runs, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailsActivity_ViewBinding(final DeviceDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_collection, "method 'onViewClicked'");
    tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onViewClicked'");
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // No child is stored on the activity, so target is nulled in place without a local copy; a
    // repeat call then fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
  }
}
