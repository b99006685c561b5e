/*
 * Hooks the add-address button of AddressListActivity to its onViewClicked through a debouncing
 * listener and keeps the button so unbind can remove that listener. The lookup is required, so a
 * layout without R.id.tv_addAddress fails at construction with an IllegalStateException.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  private View tvAddAddress;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_addAddress, "method 'onViewClicked'");
    tvAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws here, and the button is released only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAddAddress.setOnClickListener(null);
    tvAddAddress = null;
  }
}
