/*
 * Lists the goods of an order that can be returned. The goods come from the "goodsList"
 * serializable in the launch bundle, not from a request. init sets the adapter over the base
 * class's list, registers this activity for child clicks, sets up the RecyclerView and calls
 * refresh. getData, the base class's data hook, just hands the bundled goods to onRequestSuccess.
 * Tapping a row's return button opens ShenQingTuiHuoActivity for that row's item.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.cs.tatihui.ui.mine.ShenQingTuiHuoActivity
import com.cs.tatihui.ui.order.adapter.ReturnAfterAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity

import kotterknife.bindView

/**
 * 退货
 */
class ReturnAfterActivity : BaseRefreshActivity<OrderEntity.Goodslist, ReturnAfterAdapter>(), BaseQuickAdapter.OnItemChildClickListener {
    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    private val refresh by bindView<SmartRefreshLayout>(R.id.refresh)
    private val icTitle by bindView<RelativeLayout>(R.id.ic_title)

    override fun getLayout(): Any {
        return R.layout.activity_returen_after
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {

        setTopMargin(icTitle)
        adapter = ReturnAfterAdapter(list)
        adapter.setOnItemChildClickListener(this)
        initRecycleView()
        refresh()
    }

    override fun getData() {
        // The launcher must put a List of OrderEntity.Goodslist under exactly "goodsList", because
        // the cast assumes that type.
        onRequestSuccess(bundle.getSerializable("goodsList") as List<OrderEntity.Goodslist>)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only child views registered inside ReturnAfterAdapter reach here, and each row item is
        // taken to be a Goodslist.
        val item = adapter?.getItem(position) as OrderEntity.Goodslist
        when (view?.id) {
            R.id.tv_return -> {
                val bundle = Bundle()
                // This key is "goodslist" with a lowercase l, not the "goodsList" read in getData,
                // and ShenQingTuiHuoActivity must read it under this spelling.
                bundle.putSerializable("goodslist", item)
                myStartActivity(ShenQingTuiHuoActivity::class.java, bundle)
            }
            else -> {
            }
        }
    }
}
