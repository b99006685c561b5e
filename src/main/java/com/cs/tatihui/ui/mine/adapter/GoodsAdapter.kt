/*
 * Binds one collected-goods row with name, a yuan-prefixed price and an image loaded through
 * GlideUtils, and reports cancel taps to the child-click listener.
 */
package com.cs.tatihui.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.CollectionGoodsEntity
import com.wc.mylibrary.utils.GlideUtils

class GoodsAdapter(data: MutableList<CollectionGoodsEntity>) :BaseQuickAdapter<CollectionGoodsEntity,BaseViewHolder>(R.layout.item_goods,data){

    override fun convert(helper: BaseViewHolder, item: CollectionGoodsEntity?) {
        helper.setText(R.id.tv_title,item?.name)
        helper.setText(R.id.tv_price,"¥"+item?.price)
        GlideUtils.loadImage(mContext,item?.image,1,helper.getView(R.id.image))
        // GoodsFragment handles this tap by posting a collection request for the row's item and
        // reloading on success.
        helper.addOnClickListener(R.id.tv_cancel)
    }
}
