/*
 * Shows the user's points-exchange records as a paged list inside a refreshable RecyclerView,
 * built on BaseRefreshActivity. init wires the adapter over the inherited list and turns on
 * pull-to-refresh and load-more with page size LIMMIT. onResume calls refresh(), and the
 * overridden getData posts the page number, page size and token to INTEGRAL_ORDER, passing a
 * successful page to onRequestSuccess.
 */
package com.cs.tatihui.ui.mall

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.R
import com.cs.tatihui.entity.ExchangeRecordEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mall.adapter.ExchangeRecordAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.SaveManageHandle
import kotterknife.bindView

/**
 * 兑换记录
 */
class ExchangeRecordActivity : BaseRefreshActivity<ExchangeRecordEntity, ExchangeRecordAdapter>() {

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any {
       return R.layout.activity_exchange_record
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        initRecycleView()
        // The adapter is built on the inherited list field, the same list the base class keeps.
        adapter = ExchangeRecordAdapter(list)
        recyclerView.adapter = adapter
        addRefresh()
        // LIMMIT is also sent as "pagenum" in getData, so load-more and the request use one page
        // size.
        addLoadMore(LIMMIT)
    }

    override fun onResume() {
        super.onResume()
        // The records reload on every resume, including on return from another screen.
        refresh()
    }

    override fun getData() {
        // With no saved user, no request is sent and the list keeps whatever it already shows.
        if (SaveManageHandle.getUser() == null) {
            return
        }
        OkGo.post<LzyResponse<List<ExchangeRecordEntity>>>(Url.INTEGRAL_ORDER)
                .tag(this)
                .params("page", PAGENUM)
                .params("pagenum", LIMMIT)
                .params("token", getToken())
                .execute(object : JsonCallback<LzyResponse<List<ExchangeRecordEntity>>>() {
                    override fun onSuccess(response: Response<LzyResponse<List<ExchangeRecordEntity>>>?) {
                        // Only code "200" reaches onRequestSuccess; any other code shows the
                        // server's msg as a toast and leaves the list unchanged.
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }
}
