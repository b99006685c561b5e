/*
 * Displays a paged, pull-to-refresh list of messages. init wires a MessageAdapter over the
 * inherited list and turns on refresh and load-more. getData posts the token, the inherited page
 * number and the page size to the message endpoint, and hands the returned list to
 * onRequestSuccess.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.cs.tatihui.R
import com.cs.tatihui.entity.MessageEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.home.adapter.MessageAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity

import kotterknife.bindView

/**
 * 我的消息
 */
class MessageActivity : BaseRefreshActivity<MessageEntity, MessageAdapter>() {

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any {
        return R.layout.activity_message
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        // MessageAdapter is handed the inherited list itself, so the adapter and the base class
        // share one data source.
        adapter = MessageAdapter(list)
        initRecycleView()
        recyclerView.adapter = adapter
        refresh()
        addRefresh()
        // Load-more gets the same LIMMIT that getData sends as pagenum, so both sides agree on the
        // page size.
        addLoadMore(LIMMIT)
    }

    override fun getData() {
        OkGo.post<LzyResponse<List<MessageEntity>>>(Url.MESSAGE)
            .tag(this)
            .params("token", getToken())
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object : JsonCallback<LzyResponse<List<MessageEntity>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<MessageEntity>>>) {
                    // Only a body code of "200" delivers data. Any other code is ignored here and
                    // leaves the list as it was.
                    if (response.body().code == "200") {
                        onRequestSuccess(response.body().data)
                    }
                }
            })

    }
}
