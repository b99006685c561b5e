/*
 * Binds each exchange record row: the title, the content text shown in the points field, the add
 * time prefixed with "支付于", and the record image loaded through GlideUtils into the row's picture
 * view.
 */
package com.cs.tatihui.ui.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.ExchangeRecordEntity
import com.wc.mylibrary.utils.GlideUtils

class ExchangeRecordAdapter(data: List<ExchangeRecordEntity>) : BaseQuickAdapter<ExchangeRecordEntity, BaseViewHolder>(R.layout.item_exchange_record, data) {
    override fun convert(helper: BaseViewHolder, item: ExchangeRecordEntity?) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_points, item.content)
            helper.setText(R.id.tv_time, "支付于" + item.addtime)
            GlideUtils.loadImage(mContext, item.image, 1, helper.getView(R.id.ic_pic))
        }
    }
}
