/*
 * Shows the user's coupons in a refreshable list and lets them act on each one. When the launching
 * bundle's "form" is "1", the list comes from the caller's bundle and tapping a row returns that
 * coupon to the caller. In any other case, the list is fetched from the server with the user's
 * token. Each row's rule link opens coupon details, and the go-use link jumps back to the main
 * screen. The top "more" link opens the coupon centre.
 */
package com.cs.tatihui.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.home.GetCouponsActivity
import com.cs.tatihui.ui.mine.adapter.MyCouponAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshActivity
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

/**
 * 我的优惠券
 */
class MyCouponActivity : BaseRefreshActivity<MyCouponEntity, MyCouponAdapter>(), BaseQuickAdapter.OnItemClickListener {

    override fun getLayout() = R.layout.activity_my_coupon

    override fun getRecycle(): RecyclerView? = recyclerView

    override fun getRefreshView(): SmartRefreshLayout = refresh

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val refresh: SmartRefreshLayout by bindView(R.id.refresh)
    private val tvMore: TextView by bindView(R.id.tv_more)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        // The adapter is built on the base class's `list`, so the adapter and the base class work
        // on the same list instance.
        adapter = MyCouponAdapter(list)
        initRecycleView()
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The cast assumes that every row in this adapter holds a MyCouponEntity.
                val entity = adapter?.getItem(position) as MyCouponEntity
                when (view.id) {
                    R.id.tv_rule -> {
                        val bundle = Bundle()
                        // The whole coupon is passed as a Serializable under "coupon" so that
                        // CouponDetailsActivity can show it.
                        bundle.putSerializable("coupon",entity)
                        myStartActivity(CouponDetailsActivity::class.java, bundle)
                    }
                    R.id.tv_go_use -> {
                        if (bundle.getString("form") == "1") {
                        } else {
                            val bundle = Bundle()
                            // MainActivity is started with "index" set to 1. Then every tracked
                            // activity is asked to finish, so the user leaves the coupon flow for
                            // the main screen.
                            bundle.putInt("index",1)
                            myStartActivity(MainActivity::class.java, bundle)
                            ActivityUtils.finishAllActivities()
                        }
                    }
                }
            }
        })
        addRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Refresh runs on every resume, not only at creation, so the list is asked for again
        // whenever the user returns from details or the coupon centre.
        refresh()
    }

    override fun getData() {

        // In picker mode ("form" is "1"), no request is made. The list is read from the caller's
        // bundle under "coupon", and an empty list never reaches onRequestSuccess.
        if (bundle.getString("form") == "1") {

            val data = bundle.getSerializable("coupon") as List<MyCouponEntity>
            if (data.isNotEmpty()) {
                onRequestSuccess(data)
            }

        } else {

            // In the normal mode, the list is posted for with the stored token. DialogCallback
            // receives a loading dialog created for this activity.
            OkGo.post<LzyResponse<List<MyCouponEntity>>>(Url.MY_COUPON)
                .tag(this)
                .params("token", token)
                .execute(object : DialogCallback<LzyResponse<List<MyCouponEntity>>>(
                    LoadingDialogUtils.createLoadingDialog(_activity)
                ) {
                    override fun onSuccess(response: Response<LzyResponse<List<MyCouponEntity>>>?) {
                        // Only a body code of "200" passes data on. Any other code leaves the
                        // current list as it is.
                        if (response!!.body().code == "200") {
                            onRequestSuccess(response.body().data)
                        }
                    }
                })
        }


    }


    @OnClick(R.id.tv_more)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_more -> {
                val bundle = Bundle()
                // The coupon centre receives its screen title under "name".
                bundle.putString("name","领券中心")
                myStartActivity(GetCouponsActivity::class.java, bundle)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter?.getItem(position) as MyCouponEntity
        //我的优惠券点击不作用
        if (bundle.getString("form") == "1") {
            // In picker mode, the tapped coupon goes back to the caller with result code 1003 and
            // this screen closes. In the normal mode, a tap does nothing.
            val intent = Intent()
            intent.putExtra("coupon", entity)
            setResult(1003, intent)
            finish()
        }
    }
}
