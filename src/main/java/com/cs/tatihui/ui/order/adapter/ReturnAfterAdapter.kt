/*
 * Shows each ordered good in an item_return_after row with its name, quantity, sku, price and
 * image. The row's return button is exposed as a child click for the host to handle.
 */
package com.cs.tatihui.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.wc.mylibrary.utils.GlideUtils

class ReturnAfterAdapter(list: MutableList<OrderEntity.Goodslist>) :
    BaseQuickAdapter<OrderEntity.Goodslist, BaseViewHolder>(R.layout.item_return_after, list) {

    override fun convert(helper: BaseViewHolder, item: OrderEntity.Goodslist?) {

        // A null item throws at this !!, so the following lines can use item directly.
        helper.setText(R.id.tv_title, item!!.name)
        helper.setText(R.id.tv_num, "x" + item.goodsnum)
        helper.setText(R.id.tv_size, item.sku)
        helper.setText(R.id.tv_price, "￥" + item.price)
        GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.imageView))
        helper.addOnClickListener(R.id.tv_return)

    }
}
