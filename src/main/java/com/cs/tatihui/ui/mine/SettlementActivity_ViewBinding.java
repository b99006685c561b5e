/*
 * Binds the header layout of SettlementActivity into its icHead field. It routes clicks on the pay
 * button and on the cb_select_ali and cb_select_wx views to onViewClicked through debouncing
 * listeners. The three clickable views live only in this binding, so unbind must detach them here.
 * Unbind also nulls icHead, after copying target to a local so the field is still reachable.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class SettlementActivity_ViewBinding implements Unbinder {
  private SettlementActivity target;

  private View tvPay;

  private View cbSelectAli;

  private View cbSelectWx;

  public SettlementActivity_ViewBinding(SettlementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettlementActivity_ViewBinding(final SettlementActivity target, View source) {
    this.target = target;

    View view;
    target.icHead = Utils.findRequiredViewAsType(source, R.id.ic_head, "field 'icHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    tvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A tap on either choice view goes through the same shared debounce, so a tap on pay right
    // after a choice is dropped if it lands before the re-enable runs.
    view = Utils.findRequiredView(source, R.id.cb_select_ali, "method 'onViewClicked'");
    cbSelectAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_select_wx, "method 'onViewClicked'");
    cbSelectWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettlementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHead = null;

    tvPay.setOnClickListener(null);
    tvPay = null;
    cbSelectAli.setOnClickListener(null);
    cbSelectAli = null;
    cbSelectWx.setOnClickListener(null);
    cbSelectWx = null;
  }
}
