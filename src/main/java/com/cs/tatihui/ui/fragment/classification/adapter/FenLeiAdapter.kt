/*
 * Binds each sub-category to an item_fenlei cell, setting its name and loading its image into
 * item_fenlei_img. It only renders. Item clicks are handled by whichever listener the fragment
 * sets as onItemClickListener.
 */
package com.cs.tatihui.ui.fragment.classification.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.ClassInficationEntity
import com.wc.mylibrary.utils.GlideUtils

class FenLeiAdapter(data: List<ClassInficationEntity.Two>) :
    BaseQuickAdapter<ClassInficationEntity.Two, BaseViewHolder>(R.layout.item_fenlei, data) {
    override fun convert(helper: BaseViewHolder, item: ClassInficationEntity.Two?) {
        helper.setText(R.id.item_fenlei_name, item!!.name)
        GlideUtils.loadImage(mContext,item.image,1,helper.getView(R.id.item_fenlei_img))
    }
}
