/*
 * Wires a HomeCenter view's child views into its fields and routes clicks from two of them to its
 * onViewClicked handler. The constructor looks up each child by resource id inside the source
 * view. unbind later detaches both click listeners and drops every reference, so the view
 * hierarchy can be released.
 */
package com.cs.tatihui.ui.fragment.home.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class HomeCenter_ViewBinding implements Unbinder {
  private HomeCenter target;

  private View tvMoreView;

  private View tvHotMoreView;

  public HomeCenter_ViewBinding(HomeCenter target) {
    // HomeCenter is itself the view that is searched, so its own subtree supplies every child.
    this(target, target);
  }

  public HomeCenter_ViewBinding(final HomeCenter target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Looked up once as a plain View so that the same instance both fills the tvMore field and
    // receives the click listener; a missing id throws instead of returning null.
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_hot_more, "method 'onViewClicked'");
    tvHotMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind call fail the check above.
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.rlBottom = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvHotMoreView.setOnClickListener(null);
    tvHotMoreView = null;
  }
}
