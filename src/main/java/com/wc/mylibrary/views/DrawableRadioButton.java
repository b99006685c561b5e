package com.wc.mylibrary.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton whose compound drawables the screen swaps (sort arrows).
 */
public class DrawableRadioButton extends AppCompatRadioButton {

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
