/*
 * Binds the SmartRefreshLayout and RecyclerView of PointsMallFragment into its refresh and
 * recyclerView fields, searching the root view it is given, and clears both fields on unbind. The
 * caller must pass a root that already holds the inflated layout, because both lookups are
 * required.
 */
package com.cs.tatihui.ui.mall.ftagment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class PointsMallFragment_ViewBinding implements Unbinder {
  private PointsMallFragment target;

  public PointsMallFragment_ViewBinding(PointsMallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PointsMallFragment target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
  }
}
