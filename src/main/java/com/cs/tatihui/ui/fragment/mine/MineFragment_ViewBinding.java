/*
 * Connects a MineFragment to its layout: only the settings icon is stored in a fragment field, and
 * sixteen children in all get a click listener that forwards to the fragment's single
 * onViewClicked method. The constructor must be given the root view to search. Each child it finds
 * is also kept here so that unbind can detach its listener later. unbind may run only once, after
 * which neither the fragment's ivSetting field nor this object points at any of these views.
 */
package com.cs.tatihui.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each of these view fields holds a child found in the constructor only so that unbind can
   * remove the listener set on it; none is read outside the constructor and unbind.
   */
  private View ivSettingView;

  private View ivHeadView;

  private View tvLookView;

  private View stbMyFavoritesView;

  private View tvAllOrderView;

  private View tvDzfView;

  private View tvDfhView;

  private View tvDshView;

  private View tvFinishView;

  private View tvReturnView;

  private View stbAddressView;

  private View llScoreView;

  private View llCouponView;

  private View stbCallView;

  private View tvNameView;

  private View stbMyWaybillView;

  /**
   * Every lookup uses Utils.findRequiredView, so a layout lacking any of these ids fails the whole
   * bind with an exception naming the missing field or method rather than leaving a null behind;
   * lookups run in the listed order and stop at the first missing one.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The settings icon is the only child that is both stored in a fragment field and given a
    // listener, so one lookup serves both, and castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a re-enable
    // step posted after the first one, so a fast double tap reaches onViewClicked once; the
    // clicked view passed along is the only thing that distinguishes the sixteen sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on each child gets only a listener and no fragment field, so a plain
    // findRequiredView with no cast is enough.
    view = Utils.findRequiredView(source, R.id.iv_head, "method 'onViewClicked'");
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onViewClicked'");
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_my_favorites, "method 'onViewClicked'");
    stbMyFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onViewClicked'");
    tvAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dzf, "method 'onViewClicked'");
    tvDzfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dfh, "method 'onViewClicked'");
    tvDfhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dsh, "method 'onViewClicked'");
    tvDshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "method 'onViewClicked'");
    tvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_address, "method 'onViewClicked'");
    stbAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_score, "method 'onViewClicked'");
    llScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onViewClicked'");
    llCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_call, "method 'onViewClicked'");
    stbCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "method 'onViewClicked'");
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_my_waybill, "method 'onViewClicked'");
    stbMyWaybillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the fragment's ivSetting field can still be
    // reached after this.target is cleared.
    MineFragment target = this.target;
    // Throws on a second call, since the line below leaves target null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only ivSetting lives on the fragment; the other children were never stored there, so nothing
    // else on the target needs clearing.
    target.ivSetting = null;

    // Removing each listener before dropping the reference stops a click on a still-attached view
    // from reaching the fragment after release; the sixteen pairs are independent, so their order
    // does not matter.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
    stbMyFavoritesView.setOnClickListener(null);
    stbMyFavoritesView = null;
    tvAllOrderView.setOnClickListener(null);
    tvAllOrderView = null;
    tvDzfView.setOnClickListener(null);
    tvDzfView = null;
    tvDfhView.setOnClickListener(null);
    tvDfhView = null;
    tvDshView.setOnClickListener(null);
    tvDshView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvReturnView.setOnClickListener(null);
    tvReturnView = null;
    stbAddressView.setOnClickListener(null);
    stbAddressView = null;
    llScoreView.setOnClickListener(null);
    llScoreView = null;
    llCouponView.setOnClickListener(null);
    llCouponView = null;
    stbCallView.setOnClickListener(null);
    stbCallView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    stbMyWaybillView.setOnClickListener(null);
    stbMyWaybillView = null;
  }
}
