/*
 * Gives a PointsMallActivity one debounced click binding, on tv_recording, forwarded to
 * onViewClicked. unbind removes it and throws if called a second time.
 */
package com.cs.tatihui.ui.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class PointsMallActivity_ViewBinding implements Unbinder {
  private PointsMallActivity target;

  private View tvRecordingView;

  public PointsMallActivity_ViewBinding(PointsMallActivity target) {
    // Must run after the content view is set, because the lookup starts from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PointsMallActivity_ViewBinding(final PointsMallActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the content view lacks tv_recording, so the layout must keep
    // that id.
    view = Utils.findRequiredView(source, R.id.tv_recording, "method 'onViewClicked'");
    tvRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PointsMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvRecordingView.setOnClickListener(null);
    tvRecordingView = null;
  }
}
