/*
 * Turns a TextView into a countdown. start saves the current text and colours, disables clicks,
 * and runs a CountDownTimer over millis that writes the remaining seconds every interval. onFinish
 * then puts the saved text back and re-enables clicks. The setters return the same object so calls
 * can be chained.
 */
package com.wc.mylibrary.utils;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Counts down on a button's text; at the end the text comes back and the button is clickable.
 */
public class CountDownUtil {

    private final TextView textView;
    private final long interval;
    /**
     * The countdown lasts one minute unless setCountDownMillis changes it.
     */
    private long millis = 60 * 1000;
    private int countDownColor;
    private int normalColor;

    public CountDownUtil(TextView textView, long interval) {
        this.textView = textView;
        this.interval = interval;
    }

    /**
     * @param countDownColor text colour while counting
     * @param normalColor    text colour once finished
     */
    public CountDownUtil setCountDownColor(@ColorRes int countDownColor, @ColorRes int normalColor) {
        this.countDownColor = countDownColor;
        this.normalColor = normalColor;
        return this;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        this.millis = millis;
        return this;
    }

    public void start() {
        final CharSequence text = textView.getText();
        final ColorStateList colors = textView.getTextColors();
        textView.setClickable(false);
        // A value of 0 means no colour resource was set, so the current colour stays.
        if (countDownColor != 0) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), countDownColor));
        }
        new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left shows 60s, and 1 ms shows 1s.
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                if (normalColor != 0) {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), normalColor));
                } else {
                    // Without a normal colour, the saved ColorStateList is restored.
                    textView.setTextColor(colors);
                }
                textView.setClickable(true);
            }
        }.start();
    }
}
