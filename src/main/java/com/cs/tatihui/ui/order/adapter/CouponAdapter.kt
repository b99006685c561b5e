/*
 * Renders each coupon into an item_coupon row and forwards checkbox taps to whatever child-click
 * listener the host registers.
 */
package com.cs.tatihui.ui.order.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity

class CouponAdapter(data: MutableList<MyCouponEntity>) : BaseQuickAdapter<MyCouponEntity, BaseViewHolder>(R.layout.item_coupon, data) {

    override fun convert(helper: BaseViewHolder, item: MyCouponEntity?) {
        helper.setText(R.id.tv_title, item?.name)
        helper.setText(R.id.tv_price, item?.price)
        helper.setText(R.id.tv_available, "满${item?.satisfy_price}元可用")
        val cb_select = helper.getView<CheckBox>(R.id.cb_select)
        // This is set from item.check on every bind, so a recycled row never keeps another
        // coupon's tick. A null item throws here.
        cb_select.isChecked = item!!.check
        helper.addOnClickListener(R.id.cb_select)
    }
}
