/*
 * Binds each goods entry of the points mall list, showing its title and image and a cost label
 * built from its price and integral fields.
 */
package com.cs.tatihui.ui.mall.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.PointsMallEntity
import com.wc.mylibrary.utils.GlideUtils

class PointsMallAdapter(data: List<PointsMallEntity.Goodslist>) : BaseQuickAdapter<PointsMallEntity.Goodslist, BaseViewHolder>(R.layout.item_points_mall, data) {
    override fun convert(helper: BaseViewHolder, item: PointsMallEntity.Goodslist?) {
        if (item != null) {
            helper.setText(R.id.tv_title,item.title)
            // A null or empty price gives a points-only label, e.g. integral "50" shows "50积分",
            // while price "9.9" with integral "50" shows "¥9.9+50积分".
            if (TextUtils.isEmpty(item.price)){
                helper.setText(R.id.tv_points,item.integral+"积分")
            }else{
                helper.setText(R.id.tv_points,"¥"+item.price+"+"+item.integral+"积分")
            }
            GlideUtils.loadImage(mContext, item.image, 1,helper.getView(R.id.image))
        }
    }
}
