/*
 * Lists points mall goods for one category in a paged, refreshable list built on
 * BaseRefreshFragment. init creates the adapter over the base class's list and wires item taps to
 * the detail screen, passing the goods id in a Bundle. Each resume triggers refresh. getData posts
 * the page number, page size and the stored type to the goods endpoint and hands the returned
 * goodslist to onRequestSuccess.
 */
package com.cs.tatihui.ui.mall.ftagment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.PointsMallEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mall.PointsMallDetailsActivity
import com.cs.tatihui.ui.mall.adapter.PointsMallAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment

/**
 * @instructions  积分商城
 */

class PointsMallFragment() : BaseRefreshFragment<PointsMallEntity.Goodslist, PointsMallAdapter>() {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout
    /**
     * Empty unless the secondary constructor sets it; it is sent as the "id" request parameter.
     */
    private var type = ""

    constructor(type: String) : this() {
        this.type = type
    }

    override fun getLayout(): Any {
        return R.layout.fragment_points_mall
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        adapter= PointsMallAdapter(list)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The listener's adapter is typed over Any, so the item is cast back to the goods
                // type.
                val item : PointsMallEntity.Goodslist=adapter.getItem(position) as PointsMallEntity.Goodslist
                val bundle = Bundle()
                bundle.putString("id", item.id)
                myStartActivity(PointsMallDetailsActivity::class.java, bundle)
            }
        })
        initRecycleView(2)
        addRefresh()
        addLoadMore(LIMMIT)
    }

    /**
     * Reloads on every resume, so the list is fetched again, for example after returning from the
     * detail screen.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun getData() {
        OkGo.post<LzyResponse<PointsMallEntity>>(Url.INTEGRAL_GOODS)
                .tag(this)
                .params("page", PAGENUM)
                .params("pagenum", LIMMIT)
                .params("id", type)
                .execute(object : JsonCallback<LzyResponse<PointsMallEntity>>(){
                    override fun onSuccess(response: Response<LzyResponse<PointsMallEntity>>) {
                        // The status code is compared as the string "200"; any other code shows
                        // the server's msg as a toast and passes no data on.
                        if (response.body().code == "200") {
                            onRequestSuccess(response.body().data.goodslist)
                        } else {
                            showToast(response.body().msg)
                        }
                    }

                })
    }
}
