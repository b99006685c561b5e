/*
 * Binds a selectable reason row whose checkbox mirrors the entity's check flag, passing taps on
 * the box to the child-click listener.
 */
package com.cs.tatihui.ui.mine.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.ReasonEntity

class ReasonAdapter(data: MutableList<ReasonEntity>) :BaseQuickAdapter<ReasonEntity,BaseViewHolder>(R.layout.item_reason,data){

    override fun convert(helper: BaseViewHolder, item: ReasonEntity?) {
        helper.setText(R.id.tv_title,item?.name)
        val box = helper.getView<CheckBox>(R.id.cb_select)
        // Set from the model on every bind, so a recycled view does not keep the checked state of
        // an earlier row.
        box.isChecked = item!!.check
        helper.addOnClickListener(R.id.cb_select)
    }
}
