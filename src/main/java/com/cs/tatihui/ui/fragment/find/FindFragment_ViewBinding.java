/*
 * Looks up six views of a FindFragment's layout and stores each in the fragment's field, cast to
 * its type. No click handlers are attached. unbind therefore only nulls the fields and marks the
 * binding cleared, and a second call throws.
 */
package com.cs.tatihui.ui.fragment.find;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cs.tatihui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // The lookups run in a fixed order, and the first missing or mistyped view throws, leaving the
    // later fields unset.
    target.group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'group'", RadioGroup.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
