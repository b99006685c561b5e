/*
 * Lists the goods of an order being created in view_good rows, with an adapter-wide switch that
 * hides every price. The count and image are always shown.
 */
package com.cs.tatihui.ui.order.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.CreateOrderEntity
import com.wc.mylibrary.utils.GlideUtils

class ViewGoodsAdapter(list: MutableList<CreateOrderEntity.Good>) : BaseQuickAdapter<CreateOrderEntity.Good, BaseViewHolder>(R.layout.view_good, list) {
    /**
     * Assigning this directly does not refresh rows that are already bound; setPriceVis does.
     */
    var hidePrice: Boolean = false
    override fun convert(helper: BaseViewHolder, item: CreateOrderEntity.Good?) {

        helper.setText(R.id.tv_title, item!!.name)
        helper.setText(R.id.tv_size, item.sku)
        // VISIBLE must be set again on this path because the flag may have been true earlier and
        // left this recycled view GONE.
        if (!hidePrice) {
            // A null or empty price or count shows no text, so a recycled row keeps none of the
            // last good's.
            helper.getView<TextView>(R.id.tv_price).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(item.price))
                helper.setText(R.id.tv_price, "￥" + item.price)
            else
                helper.setText(R.id.tv_price, "")
        } else {
            helper.getView<TextView>(R.id.tv_price).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.num))
            helper.setText(R.id.tv_num, "x" + item.num)
        else
            helper.setText(R.id.tv_num, "")
        GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.imageView))
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged. For example,
     * setPriceVis(true) makes all price views GONE at once.
     */
    fun setPriceVis(hidePrice: Boolean) {
        this.hidePrice = hidePrice
        notifyDataSetChanged()
    }
}
