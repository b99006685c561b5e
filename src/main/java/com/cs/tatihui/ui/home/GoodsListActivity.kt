/*
 * Shows the goods for one label, page by page, and opens product details when an item is tapped.
 * init sets the title from the bundle's "name" and enables both pull-to-refresh and load-more,
 * with LIMMIT as the load-more size. getData posts the bundle's "label" with PAGENUM and LIMMIT
 * and passes the data of a "200" reply to onRequestSuccess.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.GoodsListEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.home.adapter.GoodsListAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity

import kotterknife.bindView

class GoodsListActivity : BaseRefreshActivity<GoodsListEntity, GoodsListAdapter>(), BaseQuickAdapter.OnItemClickListener {
    private val headTitle: androidx.appcompat.widget.AppCompatTextView by bindView(R.id.head_title)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: com.scwang.smartrefresh.layout.SmartRefreshLayout by bindView(R.id.refresh)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any {
        return R.layout.activity_goods_list
    }

    override fun getRecycle(): RecyclerView? {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout? {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = bundle.getString("name")
        setTopMargin(icTitle)
        // The adapter is created after initRecycleView(2), so it is attached to recyclerView
        // explicitly two lines below.
        initRecycleView(2)
        adapter = GoodsListAdapter(list)
        adapter!!.setOnItemClickListener(this)
        recyclerView.setAdapter(adapter)
        refresh()
        addRefresh()
        addLoadMore(LIMMIT)
    }

    override fun getData() {
        // The label is read from the bundle again on every call. The page parameter takes PAGENUM,
        // and the "pagenum" parameter carries LIMMIT, the same value given to addLoadMore. A reply
        // that is not "200" is dropped here.
        OkGo.post<LzyResponse<List<GoodsListEntity>>>(Url.LABEL_GOODS)
                .tag(this)
                .params("label", bundle.getString("label"))
                .params("page", PAGENUM)
                .params("pagenum", LIMMIT)
                .execute(object : JsonCallback<LzyResponse<List<GoodsListEntity>>>() {
                    override fun onSuccess(response: Response<LzyResponse<List<GoodsListEntity>>>?) {
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter!!.getItem(position) as GoodsListEntity
        val bundle = Bundle()
        // The id is sent as a string under "id", so an entity.id of 42 becomes "42".
        bundle.putString("id", entity.id.toString())
        myStartActivity(ProductDetailsActivity::class.java, bundle)
    }
}
