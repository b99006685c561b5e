/*
 * Binds second-hand rows with the name, time, price text and main image, loading the image through
 * GlideUtils. A null item is skipped entirely, so a recycled row keeps the previous item's text
 * and image.
 */
package com.cs.tatihui.ui.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.SecondHandEntity
import com.wc.mylibrary.utils.GlideUtils

class SecondHandAdapter(data: List<SecondHandEntity>) :
    BaseQuickAdapter<SecondHandEntity, BaseViewHolder>(R.layout.item_second_hand, data) {
    override fun convert(helper: BaseViewHolder, item: SecondHandEntity?) {
        item?.let {
            helper.setText(R.id.tv_title, it.name)
            helper.setText(R.id.tv_time, it.dotime)
            helper.setText(R.id.tv_price, it.price)
            GlideUtils.loadImage(
                mContext,
                it.mainimage,
                1,
                helper.getView<ImageView>(R.id.imageView)
            )
        }

    }
}
