/*
 * Forwards clicks on the submit and spec views of a HostCollectionActivity to its onViewClicked
 * method, and detaches them in unbind.
 */
package com.cs.tatihui.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class HostCollectionActivity_ViewBinding implements Unbinder {
  private HostCollectionActivity target;

  private View tvSubmitView;

  private View tvSpecView;

  public HostCollectionActivity_ViewBinding(HostCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both children are required: if either id is missing from the searched tree the constructor
   * throws, and a missing tv_spec fails after tv_submit already has its listener.
   */
  public HostCollectionActivity_ViewBinding(final HostCollectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spec, "method 'onViewClicked'");
    tvSpecView = view;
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

    // Clearing the listeners keeps a late click on a still-visible view from calling into the
    // released activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvSpecView.setOnClickListener(null);
    tvSpecView = null;
  }
}
