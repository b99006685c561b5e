/*
 * Binds search results into one of two row layouts, each showing the name, two prices, monthly
 * sales, the main image and a badge tied to label_price. The layout comes from one adapter-wide
 * type set by setType, not from each entity, so every row shares it.
 */
package com.cs.tatihui.ui.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.SearchResultEntity
import com.wc.mylibrary.utils.GlideUtils

class SearchResultAdapter(data: List<SearchResultEntity>) : BaseMultiItemQuickAdapter<SearchResultEntity, BaseViewHolder>(data) {

    /**
     * Layout key for all rows: 1 picks item_search_list1 and 2 picks item_goods_list. Rows use the
     * first until setType is called.
     */
    private var type=1
    init {
        addItemType(1, R.layout.item_search_list1)
        addItemType(2, R.layout.item_goods_list)
    }

    /**
     * Returns the same value for every position, so the entity's own kind plays no part.
     */
    override fun getItemViewType(position: Int): Int {
        return type
    }

    fun setType(type:Int){
        this.type=type
    }

    /**
     * Branches on the adapter field, not the holder, and fills the same data into each layout's
     * own view ids.
     */
    override fun convert(helper: BaseViewHolder, item: SearchResultEntity?) {
        when (type) {
            1 -> {
                helper.setText(R.id.tv_title, item!!.name)
                helper.setText(R.id.tv_price, "￥" + item.price)
                helper.setText(R.id.tv_vip_price, "￥" + item.out_price)
                helper.setText(R.id.tv_sales, "月销" + item.sale_volume)
                GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.imageView))
                // The tv_vip badge shows only when label_price is non-empty. Null or "" sets it to
                // GONE, so it takes no space.
                if(TextUtils.isEmpty(item.label_price)){
                    helper.getView<TextView>(R.id.tv_vip).visibility=View.GONE
                }else{
                    helper.getView<TextView>(R.id.tv_vip).visibility=View.VISIBLE
                }
            }
            2 -> {
                helper.setText(R.id.tvName, item!!.name)
                helper.setText(R.id.tvPrice, "￥" + item.price)
                helper.setText(R.id.tv_out_price, "￥" + item.out_price)
                helper.setText(R.id.tv_sales, "月销" + item.sale_volume)
                GlideUtils.loadImage(mContext, item.mainimage, 1, helper.getView(R.id.item_view_image))

                if(TextUtils.isEmpty(item.label_price)){
                    helper.getView<TextView>(R.id.tv_vip).visibility=View.GONE
                }else{
                    helper.getView<TextView>(R.id.tv_vip).visibility=View.VISIBLE
                }
            }
        }
    }
}
