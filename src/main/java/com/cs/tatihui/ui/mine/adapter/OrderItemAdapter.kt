/*
 * Binds one goods line inside an order: name, quantity shown as x plus the count, sku text and
 * main image.
 */
package com.cs.tatihui.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.wc.mylibrary.utils.GlideUtils

class OrderItemAdapter(data: MutableList<OrderEntity.Goodslist>) :BaseQuickAdapter<OrderEntity.Goodslist,BaseViewHolder>(R.layout.item_order_list,data){

    override fun convert(helper: BaseViewHolder, item: OrderEntity.Goodslist?) {
        helper.setText(R.id.tv_title,item!!.name)
        // A goodsnum of 2 displays as x2.
        helper.setText(R.id.tv_num,"x"+item.goodsnum)
        helper.setText(R.id.tv_size,item.sku)
        GlideUtils.loadImage(mContext,item.mainimage,1,helper.getView(R.id.imageView))
    }
}
