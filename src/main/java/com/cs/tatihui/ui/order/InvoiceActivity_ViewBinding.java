/*
 * Routes clicks on left_img in an InvoiceActivity to its onViewClicked via a debounced listener,
 * and removes that listener in unbind.
 */
package com.cs.tatihui.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class InvoiceActivity_ViewBinding implements Unbinder {
  private InvoiceActivity target;

  private View leftImgView;

  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException during construction if the window has no left_img view.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener captures the activity, so clearing it lets the activity be released while the
    // view lives on.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
  }
}
