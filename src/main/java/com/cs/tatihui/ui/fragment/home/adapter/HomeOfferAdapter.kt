/*
 * Binds each HomeEntity.Offer product to the same item_view1 layout as HomeCenterAdapter. It sets
 * only the name, the yen-prefixed current and original prices and the main image, and neither
 * strikes through the original price nor toggles the tv_vip badge.
 */
package com.cs.tatihui.ui.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.wc.mylibrary.utils.GlideUtils

class HomeOfferAdapter(data: MutableList<HomeEntity.Offer>) :
    BaseQuickAdapter<HomeEntity.Offer, BaseViewHolder>(R.layout.item_view1, data) {

    override fun convert(helper: BaseViewHolder, item: HomeEntity.Offer?) {
        helper.setText(R.id.tvName, item?.name)
        helper.setText(R.id.tvPrice, "¥" + item?.price)
        helper.setText(R.id.tv_original_price, "¥" + item?.out_price)
        val iv1 = helper.getView<ImageView>(R.id.item_view1_image)
        GlideUtils.loadImage(mContext, item?.mainimage, 1, iv1)
    }
}
