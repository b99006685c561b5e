/*
 * Fills each message row with its creation time and content. A null item leaves the row's views as
 * they were.
 */
package com.cs.tatihui.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.MessageEntity

class MessageAdapter(data: MutableList<MessageEntity>) :
    BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message, data) {
    override fun convert(helper: BaseViewHolder, item: MessageEntity?) {
        item?.let {
            helper.setText(R.id.tv_time, it.createtime)
            helper.setText(R.id.tv_title, it.content)
        }

    }

}
