/*
 * Sends clicks on the address view of a JobSearchActivity, found through the activity's window, to
 * its onViewClicked method until unbind is called.
 */
package com.cs.tatihui.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class JobSearchActivity_ViewBinding implements Unbinder {
  private JobSearchActivity target;

  private View tvAddressView;

  public JobSearchActivity_ViewBinding(JobSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobSearchActivity_ViewBinding(final JobSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_address, "method 'onViewClicked'");
    tvAddressView = view;
    // The listener passes the tapped view along and ignores quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Valid only once: the first call nulls target, so any later call throws here before touching
    // tvAddressView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
  }
}
