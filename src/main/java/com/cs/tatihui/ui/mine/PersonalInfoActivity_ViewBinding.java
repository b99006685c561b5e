/*
 * Binds the header layout of PersonalInfoActivity into its head field and attaches debouncing
 * click listeners to five rows, all of which call onViewClicked. The row views stay private to
 * this binding, while head is written into the activity. Unbind clears head first, then removes
 * each row's listener and reference, and it throws if the binding was already cleared.
 */
package com.cs.tatihui.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cs.tatihui.R;

public final class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View stbAvatar;

  private View stbNikename;

  private View stbSex;

  private View stbBirthday;

  private View stbIdCard;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The head field is filled from R.id.ic_head and must be a RelativeLayout, or
    // findRequiredViewAsType throws IllegalStateException.
    target.head = Utils.findRequiredViewAsType(source, R.id.ic_head, "field 'head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.stb_avatar, "method 'onViewClicked'");
    stbAvatar = view;
    // DebouncingOnClickListener keeps its enabled flag in one static field, so a tap on one row
    // also blocks a tap on any other debounced view until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_nikename, "method 'onViewClicked'");
    stbNikename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_sex, "method 'onViewClicked'");
    stbSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_birthday, "method 'onViewClicked'");
    stbBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stb_idCard, "method 'onViewClicked'");
    stbIdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so head can still be nulled after the guard field is
    // cleared.
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;

    stbAvatar.setOnClickListener(null);
    stbAvatar = null;
    stbNikename.setOnClickListener(null);
    stbNikename = null;
    stbSex.setOnClickListener(null);
    stbSex = null;
    stbBirthday.setOnClickListener(null);
    stbBirthday = null;
    stbIdCard.setOnClickListener(null);
    stbIdCard = null;
  }
}
