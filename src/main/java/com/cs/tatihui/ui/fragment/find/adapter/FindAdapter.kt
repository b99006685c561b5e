/*
 * Binds each entity into an item_find row: the title, the looknum text, the image loaded through
 * GlideUtils, and a video icon that shows only when the video field is non-empty; a null item
 * leaves the row untouched.
 */
package com.cs.tatihui.ui.fragment.find.adapter

import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.wc.mylibrary.utils.GlideUtils

class FindAdapter(data: List<FindEntity>?) : BaseQuickAdapter<FindEntity, BaseViewHolder>(R.layout.item_find, data) {

    override fun convert(helper: BaseViewHolder, item: FindEntity?) {
        item?.let {
            helper.setText(R.id.tv_title,it.title)
            helper.setText(R.id.tv_see,it.looknum)
            GlideUtils.loadImage(mContext,it.image,1,helper.getView(R.id.iv))
            // Both branches set visibility because rows are reused, so a recycled row would
            // otherwise keep the icon state of an earlier item.
            if (!TextUtils.isEmpty(item.video)) {
                helper.getView<AppCompatImageView>(R.id.iv_video).setVisibility(View.VISIBLE)
            } else {
                helper.getView<AppCompatImageView>(R.id.iv_video).setVisibility(View.GONE)
            }
        }
    }
}
