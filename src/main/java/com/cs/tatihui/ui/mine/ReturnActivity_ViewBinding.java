/*
 * Fills the title bar, tab strip and view pager fields of ReturnActivity, looking them up under
 * the decor view by default, and nulls them on unbind. It sets no listeners.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.flyco.tablayout.CommonTabLayout;

public final class ReturnActivity_ViewBinding implements Unbinder {
  private ReturnActivity target;

  public ReturnActivity_ViewBinding(ReturnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReturnActivity_ViewBinding(ReturnActivity target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a missing id or a view of another class raises
    // IllegalStateException during construction.
    target.icTitle = Utils.findRequiredViewAsType(source, R.id.ic_title, "field 'icTitle'", RelativeLayout.class);
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReturnActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icTitle = null;
    target.commonTabLayout = null;
    target.mViewPager = null;
  }
}
