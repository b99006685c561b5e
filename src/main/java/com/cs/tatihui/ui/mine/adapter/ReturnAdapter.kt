/*
 * Binds a return or after-sale row with goods name, sku name, time, quantity and image, and
 * toggles an action button and its divider by the entry's state. Taps on that button reach the
 * child-click listener.
 */
package com.cs.tatihui.ui.mine.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.BackOrderEntity
import com.wc.mylibrary.utils.GlideUtils

class ReturnAdapter(data: MutableList<BackOrderEntity>,var type:Int) :BaseQuickAdapter<BackOrderEntity,BaseViewHolder>(R.layout.item_return,data){

    /**
     * Secondary constructor for callers that pass only the list; type defaults to 0.
     */
    constructor(data: MutableList<BackOrderEntity>):this(data,0)


    override fun convert(helper: BaseViewHolder, item: BackOrderEntity?) {
        if (item!=null) {
            helper.setText(R.id.tv_title, item.name)
            helper.setText(R.id.tv_size, item.sku_name)
            helper.setText(R.id.tv_time,item.addtime)
            // Converted to a String so the text overload of setText is used rather than the Int
            // overload that reads a string resource id.
            helper.setText(R.id.tv_num,item.goodsnum.toString())
            GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.imageView))
            val view = helper.getView<TextView>(R.id.tv_btn)
            // State 2 hides both the action button and the view1 divider. Other states show both.
            if (item.state==2){
                view.visibility = View.GONE
                helper.getView<View>(R.id.view1).visibility = View.GONE
            }else{
                view.visibility = View.VISIBLE
                helper.getView<View>(R.id.view1).visibility = View.VISIBLE
            }
        }
        // Registered even for a null item, so the button tap still reaches the child-click
        // listener.
        helper.addOnClickListener(R.id.tv_btn)
    }
}
