/*
 * Binds the title, the result text views, the confirm button and the title bar of
 * SubmitResultActivity into its fields. It also attaches debouncing listeners to the confirm
 * button and the header back view, both of which call onViewClicked. Confirm is the one view that
 * is both an activity field and a click target, so it is held in two places. Unbind nulls the
 * activity fields first and then detaches the two listeners kept here.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class SubmitResultActivity_ViewBinding implements Unbinder {
  private SubmitResultActivity target;

  private View tvConfirm;

  private View headBack;

  public SubmitResultActivity_ViewBinding(SubmitResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitResultActivity_ViewBinding(final SubmitResultActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", AppCompatTextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // One lookup serves both roles. castView then checks that the found view is a TextView before
    // it is stored in the activity, and the raw view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlTitle is read from R.id.ic_title, not from an id matching its own name.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.ic_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.head_back, "method 'onViewClicked'");
    headBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvSuccess = null;
    target.tvPrice = null;
    target.tvDesc = null;
    target.tvConfirm = null;
    target.rlTitle = null;

    tvConfirm.setOnClickListener(null);
    tvConfirm = null;
    headBack.setOnClickListener(null);
    headBack = null;
  }
}
