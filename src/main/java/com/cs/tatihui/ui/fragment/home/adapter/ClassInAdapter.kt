/*
 * Binds each HomeEntity.Kingkong entry to one equal-width cell that shows its name and its image,
 * loaded through GlideUtils.
 */
package com.cs.tatihui.ui.fragment.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.wc.mylibrary.utils.GlideUtils

class ClassInAdapter(data: MutableList<HomeEntity.Kingkong>) :
    BaseQuickAdapter<HomeEntity.Kingkong, BaseViewHolder>(R.layout.item_classinfation, data) {

    override fun convert(helper: BaseViewHolder, item: HomeEntity.Kingkong?) {
        // Each cell gets a fifth of the screen width, so five cells fill it. On a 1080-pixel
        // screen every cell is 216 pixels wide, and integer division drops any remainder.
        val cellWidth = mContext.resources.displayMetrics.widthPixels / 5
        val params = helper.itemView.layoutParams
        params.width = cellWidth
        helper.itemView.layoutParams = params
        helper.setText(R.id.item_a_name, item?.name)
        // A null item, or one whose name is null or empty, hides both text and image with
        // INVISIBLE rather than GONE, so the blank cell still keeps its width.
        if (null != item && !TextUtils.isEmpty(item!!.name)) {
            val iv = helper.getView<ImageView>(R.id.item_a_image)
            GlideUtils.loadImage(mContext, item!!.image, 0, iv)
            helper.getView<View>(R.id.item_a_name).visibility = View.VISIBLE
            helper.getView<View>(R.id.item_a_image).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.item_a_name).visibility = View.INVISIBLE
            helper.getView<View>(R.id.item_a_image).visibility = View.INVISIBLE
        }
    }
}
