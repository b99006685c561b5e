/*
 * Binds a discovery entry row with its title and image, and shows the video badge only when the
 * entry has a non-empty video value.
 */
package com.cs.tatihui.ui.mine.adapter

import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.wc.mylibrary.utils.GlideUtils

class NewsAdapter(data: MutableList<FindEntity>) :BaseQuickAdapter<FindEntity,BaseViewHolder>(R.layout.item_news,data){

    override fun convert(helper: BaseViewHolder, item: FindEntity?) {
        if (item!=null){
            helper.setText(R.id.tv_title,item.title)
            GlideUtils.loadImage(mContext,item.image,1,helper.getView(R.id.iv))
            // TextUtils.isEmpty counts both null and "" as empty, so either case hides the badge
            // with GONE, which also frees its layout space.
            if (!TextUtils.isEmpty(item.video)){
                helper.getView<AppCompatImageView>(R.id.iv_video).visibility = View.VISIBLE
            }else{
                helper.getView<AppCompatImageView>(R.id.iv_video).visibility = View.GONE
            }
        }
        // Registered outside the null check, so the cancel tap is wired even when item is null.
        helper.addOnClickListener(R.id.tv_cancel)
    }
}
