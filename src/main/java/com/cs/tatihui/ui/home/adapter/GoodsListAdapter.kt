/*
 * Binds goods rows with the name, current and original prices prefixed with ￥, monthly sales and
 * the main image. The VIP tag is shown only for items that have a label price.
 */
package com.cs.tatihui.ui.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.GoodsListEntity
import com.wc.mylibrary.utils.GlideUtils

class GoodsListAdapter(data: MutableList<GoodsListEntity>) : BaseQuickAdapter<GoodsListEntity, BaseViewHolder>(R.layout.item_goods_list, data) {
    override fun convert(helper: BaseViewHolder, item: GoodsListEntity?) {
        helper.setText(R.id.tvName, item!!.name)
        helper.setText(R.id.tvPrice, "￥" + item.price)
        helper.setText(R.id.tv_out_price, "￥" + item.out_price)
        GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView<ImageView>(R.id.item_view_image))
        helper.setText(R.id.tv_sales, "月销" + item.sale_volume)
        // Both cases set visibility, so a recycled row never keeps another item's tag. A null or
        // empty label_price hides the tag.
        if(TextUtils.isEmpty(item.label_price)){
            helper.getView<TextView>(R.id.tv_vip).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.tv_vip).visibility = View.VISIBLE
        }

    }
}
