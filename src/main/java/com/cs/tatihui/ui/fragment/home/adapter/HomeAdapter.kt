/*
 * Binds each HomeEntity.Hot product to item_view2. It shows the name, a yen-prefixed price, the
 * original price as given, the main image and a badge that label_price toggles.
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

class HomeAdapter(data: MutableList<HomeEntity.Hot>) :
    BaseQuickAdapter<HomeEntity.Hot, BaseViewHolder>(R.layout.item_view2, data) {

    override fun convert(helper: BaseViewHolder, item: HomeEntity.Hot?) {
        // A null item throws at this assertion, and Kotlin then smart-casts item to non-null for
        // the rest of the method.
        helper.setText(R.id.tvName, item!!.name)
        helper.setText(R.id.tvPrice, "¥" + item.price)
        helper.setText(R.id.tv_original_price, item.out_price)
        val iv1 = helper.getView<ImageView>(R.id.item_view1_image)
        GlideUtils.loadImage(mContext, item.mainimage, 1, iv1)
        // The badge only reflects whether label_price is null or empty; its text is never set from
        // it here.
        if (TextUtils.isEmpty(item.label_price)) {
            helper.getView<TextView>(R.id.tv_vip).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_vip).visibility = View.VISIBLE
        }
    }
}
