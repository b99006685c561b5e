/*
 * Lists second-hand items with keyword search, paging and pull-to-refresh, and opens a detail
 * screen when an item is tapped. init sets the title from the passed "name" entry, attaches a
 * SecondHandAdapter over the inherited list, and enables refresh and load-more. getData posts the
 * current keywords, page number and page size while a loading dialog is passed in. The search
 * button stores the typed text in keywords and calls refresh(), so every later request, load-more
 * pages included, filters by that text until search is tapped again.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.SecondHandEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.home.adapter.SecondHandAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

/**
 *二手
 */
class SecondHandActivity : BaseRefreshActivity<SecondHandEntity, SecondHandAdapter>(),
    BaseQuickAdapter.OnItemClickListener {

    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)
    private val etSearch: TextView by bindView(R.id.et_search)
    private val tvSearch: TextView by bindView(R.id.tv_search)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)

    /**
     * This stays empty until the search button is tapped, so the first load sends an empty
     * keywords value.
     */
    private var keywords = ""

    override fun getLayout(): Any {
        return R.layout.activity_second_hand
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = bundle.getString("name")
        setTopMargin(rlTop)
        initRecycleView()
        adapter = SecondHandAdapter(list)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        refresh()
        addRefresh()
        addLoadMore(LIMMIT)
    }

    override fun getData() {
        // A new loading dialog is created for each request and handed to DialogCallback.
        OkGo.post<LzyResponse<List<SecondHandEntity>>>(Url.GET_SECOND_LIST)
            .tag(this)
            .params("keywords", keywords)
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object :
                DialogCallback<LzyResponse<List<SecondHandEntity>>>(
                    LoadingDialogUtils.createLoadingDialog(_activity)
                ) {
                override fun onSuccess(response: Response<LzyResponse<List<SecondHandEntity>>>) {
                    if (response.body().code == "200") {
                        onRequestSuccess(response.body().data)
                    }
                }
            })
    }

    @OnClick(R.id.tv_search)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // The field is read only on tap, so text typed without tapping search does not
                // change any request.
                keywords = etSearch.text.toString()
                refresh()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The cast holds because this listener is set only on the SecondHandAdapter in init.
        val entity = adapter!!.getItem(position) as SecondHandEntity
        val bundle = Bundle()
        // The id is stored under the "id" key as a string, so id 12 becomes "12".
        bundle.putString("id", entity.id.toString())
        myStartActivity(DeviceDetailsActivity::class.java, bundle)
    }
}
