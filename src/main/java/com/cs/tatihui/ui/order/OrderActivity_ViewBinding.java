/*
 * Fills three fields of an OrderActivity (icTitle, commonTabLayout and mViewPager) from its window
 * by id and type, with no click handlers, and nulls them in unbind.
 */
package com.cs.tatihui.ui.order;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.flyco.tablayout.CommonTabLayout;

public final class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.icTitle = Utils.findRequiredViewAsType(source, R.id.ic_title, "field 'icTitle'", RelativeLayout.class);
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    // mViewPager comes from the id contentViewPager, not from an id matching its name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a second unbind throw.
    this.target = null;

    target.icTitle = null;
    target.commonTabLayout = null;
    target.mViewPager = null;
  }
}
