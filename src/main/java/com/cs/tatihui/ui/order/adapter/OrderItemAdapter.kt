/*
 * Fills a view_good row with one ordered good's name, quantity, sku, ¥ price and main image,
 * loaded through GlideUtils.
 */
package com.cs.tatihui.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.wc.mylibrary.utils.GlideUtils

class OrderItemAdapter(list: MutableList<OrderEntity.Goodslist>) : BaseQuickAdapter<OrderEntity.Goodslist, BaseViewHolder>(R.layout.view_good, list) {

    override fun convert(helper: BaseViewHolder, item: OrderEntity.Goodslist?) {

        // A null item throws here, which is why the following lines use item without null
        // handling.
        helper.setText(R.id.tv_title, item!!.name)
        helper.setText(R.id.tv_num, "x" + item.goodsnum)
        helper.setText(R.id.tv_size, item.sku)
        helper.setText(R.id.tv_price, "¥" + item.price)
        GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.imageView))
    }
}
