/*
 * Fills the title bar, tab strip and view pager fields of MyCollectionActivity from the decor view
 * or a given root, and nulls them again on unbind. No listeners are attached, so unbind has only
 * field references to clear.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.flyco.tablayout.CommonTabLayout;

public final class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.icTitle = Utils.findRequiredViewAsType(source, R.id.ic_title, "field 'icTitle'", RelativeLayout.class);
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    // The mViewPager field is bound from R.id.contentViewPager, so the layout must use that id and
    // not one matching the field name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icTitle = null;
    target.commonTabLayout = null;
    target.mViewPager = null;
  }
}
