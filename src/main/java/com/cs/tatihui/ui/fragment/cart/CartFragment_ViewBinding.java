/*
 * Fills eight view fields of a CartFragment from its root view. Taps on the select-all box, the
 * settlement button and the edit button go to the fragment's onViewClicked. The fields are set in
 * the constructor, so the fragment may use them only after binding and not after unbind, which
 * nulls all of them and detaches the three listeners. Each lookup fails if its id is missing or
 * the view has another type.
 */
package com.cs.tatihui.ui.fragment.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View cbSelectAllView;

  private View tvSettlementView;

  private View tvEditView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // These three views are both stored on the fragment and given a click listener; the raw view
    // is also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll' and method 'onViewClicked'");
    // castView checks the found view against CheckBox before assigning it.
    target.cbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement, "field 'tvSettlement' and method 'onViewClicked'");
    target.tvSettlement = Utils.castView(view, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
    tvSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are looked up and cast in a single step.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'llTotal'", LinearLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled through the local copy, because this.target is already cleared.
    target.recyclerView = null;
    target.refresh = null;
    target.cbSelectAll = null;
    target.tvSettlement = null;
    target.tvTotal = null;
    target.tvEdit = null;
    target.llTotal = null;
    target.clTop = null;

    // Listeners are removed from the kept views, so the old fragment is no longer reachable from
    // them.
    cbSelectAllView.setOnClickListener(null);
    cbSelectAllView = null;
    tvSettlementView.setOnClickListener(null);
    tvSettlementView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
