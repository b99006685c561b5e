/*
 * Binds the head_edit view of a WebActivity to its onViewClicked through a debounced listener, and
 * clears the listener on unbind.
 */
package com.cs.tatihui.ui.webview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View headEditView;

  public WebActivity_ViewBinding(WebActivity target) {
    // The decor view must already hold the content layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // If head_edit is missing, this throws IllegalStateException and the binding is never created.
    view = Utils.findRequiredView(source, R.id.head_edit, "method 'onViewClicked'");
    headEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headEditView.setOnClickListener(null);
    headEditView = null;
  }
}
