/*
 * Binds each HomeEntity.Son to a row, with its name as the title and its image loaded through
 * GlideUtils. A null item passes a null name and image instead of failing.
 */
package com.cs.tatihui.ui.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.wc.mylibrary.utils.GlideUtils

class FinancialAdapter(data: List<HomeEntity.Son>) :
    BaseQuickAdapter<HomeEntity.Son, BaseViewHolder>(R.layout.item_financial, data) {
    override fun convert(helper: BaseViewHolder, item: HomeEntity.Son?) {
        helper.setText(R.id.tv_title,item?.name)
        GlideUtils.loadImage(
            mContext,
            item?.image,
            1,
            helper.getView<ImageView>(R.id.image)
        )
    }

}
