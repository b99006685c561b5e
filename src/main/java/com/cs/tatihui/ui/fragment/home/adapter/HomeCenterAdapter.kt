/*
 * Binds each HomeEntity.Boutique product to item_view1. It prefixes both prices with the yen sign
 * and hides the tv_vip badge when label_price is missing.
 */
package com.cs.tatihui.ui.fragment.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.Utils

class HomeCenterAdapter(data: MutableList<HomeEntity.Boutique>) :
    BaseQuickAdapter<HomeEntity.Boutique, BaseViewHolder>(R.layout.item_view1, data) {

    override fun convert(helper: BaseViewHolder, item: HomeEntity.Boutique?) {
        // A null item throws at this assertion, and later lines use the smart-cast non-null item.
        helper.setText(R.id.tvName, item!!.name)
        // A price of 12.5 shows as ¥12.5, and the original price gets the same prefix before it is
        // struck through.
        helper.setText(R.id.tvPrice, "¥" + item.price)
        helper.setText(R.id.tv_original_price, "¥" + item.out_price)
        // Strikes through the original price via the shared helper. Holders of this
        // adapter only ever show that styled text.
        Utils.strikeThroughText(helper.getView(R.id.tv_original_price))
        val iv1 = helper.getView<ImageView>(R.id.item_view1_image)
        GlideUtils.loadImage(mContext, item.mainimage, 1, iv1)
        // TextUtils.isEmpty also counts null as empty, so a missing label_price hides the badge
        // with GONE, which frees its space.
        if (TextUtils.isEmpty(item.label_price)){
            helper.getView<TextView>(R.id.tv_vip).visibility= View.GONE
        }else{
            helper.getView<TextView>(R.id.tv_vip).visibility= View.VISIBLE
        }
    }
}
