/*
 * Shows each order log entry as a row, with its explain text as the title and its optime as the
 * content.
 */
package com.cs.tatihui.ui.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderDetailsEntity

class LogAdapter(data: MutableList<OrderDetailsEntity.Log>) : BaseQuickAdapter<OrderDetailsEntity.Log, BaseViewHolder>(R.layout.item_order_view, data) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailsEntity.Log?) {
        // A null entry is skipped, and the recycled row keeps its previous text.
        item?.let {
            helper.setText(R.id.tv_title, it.explain)
            helper.setText(R.id.tv_content, it.optime)
        }
    }
}
