/*
 * Wires four views of ShenQingTuiHuoActivity (the confirm button, the reason row and the iv_jian
 * and iv_jia images) to its onViewClicked through debouncing listeners. Each view is stored so
 * unbind can remove its listener and drop the reference, and no fields are written into the
 * activity. The lookups run in a fixed order, so the first missing id throws IllegalStateException
 * with the earlier listeners already attached.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class ShenQingTuiHuoActivity_ViewBinding implements Unbinder {
  private ShenQingTuiHuoActivity target;

  private View tvConfirm;

  private View stbReason;

  private View ivJian;

  private View ivJia;

  public ShenQingTuiHuoActivity_ViewBinding(ShenQingTuiHuoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShenQingTuiHuoActivity_ViewBinding(final ShenQingTuiHuoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_reason, "method 'onViewClicked'");
    stbReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Taps on iv_jian or iv_jia are debounced as well, so a tap that lands before the posted
    // re-enable never reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_jian, "method 'onViewClicked'");
    ivJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jia, "method 'onViewClicked'");
    ivJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, and after the first one all four views have null listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvConfirm.setOnClickListener(null);
    tvConfirm = null;
    stbReason.setOnClickListener(null);
    stbReason = null;
    ivJian.setOnClickListener(null);
    ivJian = null;
    ivJia.setOnClickListener(null);
    ivJia = null;
  }
}
