/*
 * A RadioButton without its check circle that styles itself as a full-width, fixed-height category
 * tab and carries the category id given to setThisId. setName and setThisId both return the
 * button, so the calls can be chained.
 */
package com.cs.tatihui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * First-level category tab of the category screen; cat_id is the category to load.
 */
class FenLeiRadioButton(context: Context) : RadioButton(context) {

    var cat_id: String = ""
        private set

    init {
        setButtonDrawable(null)
        gravity = Gravity.CENTER
        textSize = 14f
        val checked = intArrayOf(android.R.attr.state_checked)
        // ColorStateList takes the first state set that matches, so checked must come before the
        // empty set, which matches every state. Checked text is #FF5437 and the rest is #333333,
        // and the background follows the same order.
        setTextColor(ColorStateList(arrayOf(checked, intArrayOf()),
            intArrayOf(Color.parseColor("#FF5437"), Color.parseColor("#333333"))))
        background = StateListDrawable().apply {
            addState(checked, ColorDrawable(Color.WHITE))
            addState(intArrayOf(), ColorDrawable(Color.parseColor("#F5F5F5")))
        }
        // This is 50 dp in pixels: at density 3.0 the height is 150 px.
        layoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT, (50 * resources.displayMetrics.density).toInt())
    }

    fun setName(name: String): FenLeiRadioButton {
        text = name
        return this
    }

    /** The view id becomes viewId, so RadioGroup reports it as the checked id. */
    fun setThisId(viewId: Int, index: Int, catId: String): View {
        id = viewId
        cat_id = catId
        return this
    }
}
