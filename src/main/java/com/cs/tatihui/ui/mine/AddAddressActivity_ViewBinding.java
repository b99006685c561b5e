/*
 * Wires the address row and the save button of AddAddressActivity to its onViewClicked method
 * through debouncing listeners. Each view is kept so unbind can detach its listener and drop the
 * reference. The one-argument constructor starts the lookup at the activity's decor view, so it
 * works only once the content view has been set.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View stbAddress;

  private View tvSave;

  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stb_address, "method 'onViewClicked'");
    stbAddress = view;
    // Both listeners call the same onViewClicked with the clicked view as the only argument, so
    // the view is all that distinguishes the two sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    stbAddress.setOnClickListener(null);
    stbAddress = null;
    tvSave.setOnClickListener(null);
    tvSave = null;
  }
}
