/*
 * Binds a coupon row with its name, a validity range joined from start and end times, price and
 * minimum-spend label, and forwards taps on the rule and use buttons.
 */
package com.cs.tatihui.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity

class MyCouponAdapter(data: MutableList<MyCouponEntity>) :BaseQuickAdapter<MyCouponEntity,BaseViewHolder>(R.layout.item_my_coupon,data){

    override fun convert(helper: BaseViewHolder, item: MyCouponEntity?) {
        helper.setText(R.id.tv_name,item?.name)
        helper.setText(R.id.tv_time, "${item?.validtime}-${item?.closetime}")
        helper.setText(R.id.tv_price,item?.price)
        // With satisfy_price 100 the label reads 满100元可用.
        helper.setText(R.id.textView8,"满" +item?.satisfy_price+"元可用")
        helper.addOnClickListener(R.id.tv_rule)
        helper.addOnClickListener(R.id.tv_go_use)
    }
}
