/*
 * Fills three view fields of a FenLeiFragment and sends taps on the search view to the fragment's
 * onViewClicked. The search view is not stored on the fragment; it is kept here only so unbind can
 * detach its listener. unbind also nulls the three fields and may run only once.
 */
package com.cs.tatihui.ui.fragment.classification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class FenLeiFragment_ViewBinding implements Unbinder {
  private FenLeiFragment target;

  private View tvSearchView;

  public FenLeiFragment_ViewBinding(final FenLeiFragment target, View source) {
    this.target = target;

    View view;
    target.group = Utils.findRequiredViewAsType(source, R.id.rg_fenlei_group, "field 'group'", RadioGroup.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only a click handler is bound for tvSearch; a missing view throws here.
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FenLeiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's fields are null again, so later access needs a fresh binding.
    target.group = null;
    target.llSearch = null;
    target.recyclerView = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
