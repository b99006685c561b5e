/*
 * Binds each cart entry to an item_cart row, filling its image, name, count, SKU name and price
 * (with ￥ appended). The checkbox state comes from the server flag or the local check field,
 * chosen by setType. Taps on the checkbox and on the iv_jia and iv_jian views go to the adapter's
 * child-click listener, not to this class.
 */
package com.cs.tatihui.ui.fragment.cart.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.CartEntity
import com.wc.mylibrary.utils.GlideUtils

class CartAdapter(data: List<CartEntity.Cart>) :
    BaseQuickAdapter<CartEntity.Cart, BaseViewHolder>(R.layout.item_cart, data) {

    // 1: checkbox follows the server "selected" flag; otherwise the local check state
    private var type = 1

    override fun convert(helper: BaseViewHolder, item: CartEntity.Cart?) {
        val cbSelect = helper.getView<CheckBox>(R.id.cb_select)
        if (type == 1) {
            cbSelect.isChecked = item!!.selected.toInt() == 1
        } else {
            cbSelect.isChecked = item!!.check
        }
        GlideUtils.loadImage(mContext, item.goods_image, 1, helper.getView(R.id.imageView))
        helper.setText(R.id.tv_name, item.goods_name)
        helper.setText(R.id.tv_goods_num, item.goodsnum.toString())
        helper.setText(R.id.tv_size, item.sku_name)
        helper.setText(R.id.tv_price, item.price + "￥")
        helper.addOnClickListener(R.id.cb_select)
        helper.addOnClickListener(R.id.iv_jia)
        helper.addOnClickListener(R.id.iv_jian)
    }

    /**
     * Existing rows are not redrawn here: only rows bound later, or after a notify call, use the
     * new source.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
