/*
 * Binds each address row: name, phone and two address lines fill text views, the default checkbox
 * follows the entity's flag, and taps on delete and the checkbox go to the child-click listener.
 */
package com.cs.tatihui.ui.mine.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.AddressEntity

class AddressAdapter(data: MutableList<AddressEntity>) :BaseQuickAdapter<AddressEntity,BaseViewHolder>(R.layout.item_address,data){

    override fun convert(helper: BaseViewHolder, item: AddressEntity?) {
        helper.setText(R.id.tv_name,item!!.name)
        helper.setText(R.id.tv_phone,item.tel)
        helper.setText(R.id.tv_address,item.address)
        helper.setText(R.id.tv_address1,item.locationaddress)
        val box = helper.getView<CheckBox>(R.id.cb_default)
        // Only the string "1" checks the box; any other value, null included, leaves it unchecked.
        box.isChecked = item.ifdefault == "1"
        helper.addOnClickListener(R.id.iv_delete)
        helper.addOnClickListener(R.id.cb_default)
    }
}
