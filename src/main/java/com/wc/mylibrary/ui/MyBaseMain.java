/*
 * A base for a main screen whose bottom tabs are radio buttons built in code. It inherits the
 * permission checks of CheckPermissionsActivity.
 */
package com.wc.mylibrary.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.wc.mylibrary.base.CheckPermissionsActivity;

/**
 * Base of the main screen: builds the bottom tab buttons.
 */
public abstract class MyBaseMain extends CheckPermissionsActivity {

    /**
     * One button per title, added to group, with id = its index.
     *
     * @param colors [checked, normal]
     */
    protected RadioButton[] setRadio(int[] selIcons, int[] norIcons, int[] colors, String[] titles, RadioGroup group) {
        // The titles set the count, so selIcons and norIcons need at least as many entries and
        // colors needs at least two.
        RadioButton[] buttons = new RadioButton[titles.length];
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{colors[0], colors[1]});
        for (int i = 0; i < titles.length; i++) {
            StateListDrawable icon = new StateListDrawable();
            icon.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(this, selIcons[i]));
            icon.addState(new int[]{}, ContextCompat.getDrawable(this, norIcons[i]));
            RadioButton button = new RadioButton(this);
            // The id is the index, so the RadioGroup's checked id is the tab's position in titles,
            // starting at 0.
            button.setId(i);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setText(titles[i]);
            button.setTextColor(textColors);
            button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            group.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttons[i] = button;
        }
        return buttons;
    }

    protected void startHome() {
    }
}
