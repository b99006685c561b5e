/*
 * A horizontal row of two TextViews in which the title takes all spare width with weight 1,
 * pushing the value to the right end. setTitle fills both texts and colours, and setStyle makes
 * the row bold with a larger value.
 */
package com.cs.tatihui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Label/amount row of an order summary.
 */
class OrderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tvTitle = TextView(context)
    private val tvValue = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The row is at least 40 dp tall, for example 120 px at density 3.0.
        minimumHeight = (40 * resources.displayMetrics.density).toInt()
        tvTitle.textSize = 14f
        tvTitle.setTextColor(Color.parseColor("#666666"))
        tvValue.textSize = 14f
        tvValue.setTextColor(Color.parseColor("#333333"))
        addView(tvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvValue, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** An empty colour keeps the default one. */
    fun setTitle(title: String, titleColor: String, value: String, valueColor: String) {
        tvTitle.text = title
        tvValue.text = value
        // Color.parseColor throws IllegalArgumentException for text it can't parse, such as
        // "#12345". A colour set by an earlier call stays in place when the new one is empty.
        if (titleColor.isNotEmpty()) tvTitle.setTextColor(Color.parseColor(titleColor))
        if (valueColor.isNotEmpty()) tvValue.setTextColor(Color.parseColor(valueColor))
    }

    /** Emphasis for the amount actually paid. */
    fun setStyle() {
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        tvValue.typeface = Typeface.DEFAULT_BOLD
        // Nothing undoes this, so a row once styled stays bold.
        tvValue.textSize = 16f
    }
}
