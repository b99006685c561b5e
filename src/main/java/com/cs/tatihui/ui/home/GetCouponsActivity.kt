/*
 * Lists coupons from the coupon list endpoint and lets the user claim one or open its details.
 * init sets the title from the launching bundle's "name", builds a CouponsAdapter over the base
 * class's list and wires child clicks before setting up refresh. getData posts the token and hands
 * the data of a "200" reply to onRequestSuccess. A tap on the claim button goes through
 * onItemChildClick to getCoupon, which calls refresh() again after a successful claim.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.home.adapter.CouponsAdapter
import com.cs.tatihui.ui.mine.CouponDetailsActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

class GetCouponsActivity : BaseRefreshActivity<MyCouponEntity, CouponsAdapter>(), BaseQuickAdapter.OnItemChildClickListener {
    private val headTitle: androidx.appcompat.widget.AppCompatTextView by bindView(R.id.head_title)
    private val icTitle:  RelativeLayout by bindView(R.id.ic_title)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: com.scwang.smartrefresh.layout.SmartRefreshLayout by bindView(R.id.refresh)


    override fun getLayout(): Any {
        return R.layout.activity_get_coupons
    }

    override fun getRecycle(): RecyclerView? {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout? {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        headTitle.text = bundle.getString("name")
        // The adapter is created and given its listener before initRecycleView and the first
        // refresh run, so it already exists when they run.
        adapter = CouponsAdapter(list)
        adapter!!.setOnItemChildClickListener(this)
        initRecycleView()
        refresh()
        addRefresh()
    }

    /**
     * Posts only the token, behind a loading dialog. A reply whose code is not the string "200" is
     * ignored by this callback, and the list stays as it was.
     */
    override fun getData() {
        OkGo.post<LzyResponse<List<MyCouponEntity>>>(Url.COUPON_LIST)
                .tag(this)
                .params("token", token)
                .execute(object : DialogCallback<LzyResponse<List<MyCouponEntity>>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<LzyResponse<List<MyCouponEntity>>>?) {
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        }
                    }
                })
    }

    /**
     * Claims the coupon with the given id for the current token. The server's msg is shown in both
     * branches; only a "200" reply also calls refresh(), so the list is loaded again with the
     * claimed state.
     */
    private fun getCoupon(couponId: Int) {
        OkGo.post<SimpleResponse>(Url.RECEIVE_COUPON)
                .tag(this)
                .params("token", token)
                .params("coupon_id", couponId)
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<SimpleResponse>?) {
                        if (response!!.body().code == "200") {
                            refresh()
                            showToast(response.body().msg)
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter!!.getItem(position) as MyCouponEntity
        when (view!!.id) {
            R.id.tv_get -> {
                // An entity whose receive field equals 1 sends no request. Any other value, such
                // as 0, goes on to getCoupon with entity.id.
                if (entity.receive == 1) {
                    return
                }
                getCoupon(entity.id)
            }
            R.id.tv_rule -> {
                // The whole entity is passed under the key "coupon" through putSerializable, so
                // MyCouponEntity has to stay Serializable for this call to compile.
                val bundle = Bundle()
                bundle.putSerializable("coupon", entity)
                myStartActivity(CouponDetailsActivity::class.java, bundle)
            }
        }
    }


}
