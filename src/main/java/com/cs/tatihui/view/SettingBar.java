/*
 * A horizontal settings row built in code: a label sized to its text, then a right-aligned value
 * that fills the rest of the row. The constructor reads both texts from XML attributes, and after
 * that only the value can be read or changed.
 */
package com.cs.tatihui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.tatihui.R;

/**
 * Settings row: a label on the left and a value on the right (XML: app:leftText, app:rightText).
 */
public class SettingBar extends LinearLayout {
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (50 * density));
        // The 15 dp side padding applies only when neither side has padding, so any horizontal
        // padding from XML or a style is kept as given.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (15 * density), getPaddingTop(), (int) (15 * density), getPaddingBottom());
        }
        TextView leftView = new TextView(context);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(15);
        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the value all the space left after the label.
        addView(mRightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(a.getText(R.styleable.SettingBar_leftText));
        mRightView.setText(a.getText(R.styleable.SettingBar_rightText));
        // A missing attribute reads as null, which TextView shows as empty text. The TypedArray is
        // recycled only after both texts are read.
        a.recycle();
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }
}
