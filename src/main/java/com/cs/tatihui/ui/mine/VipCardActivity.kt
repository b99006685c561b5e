/*
 * Shows the price for opening a membership card and starts checkout. Each time the screen resumes,
 * it posts the user token to Url.MY_USER_CARD, shows the returned yearly price and keeps it in
 * price. Tapping the open button passes that price and form "1" to SettlementActivity;
 * VipRenewActivity sends "2" for renewal instead.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.cs.tatihui.R
import com.cs.tatihui.entity.VipCardEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

class VipCardActivity : BaseActivity() {
    @BindView(R.id.rl_top)
    lateinit var rlTop: RelativeLayout
    private val tvCost: TextView by bindView(R.id.tv_cost)
    /**
     * Holds the last price loaded. It changes only when a response comes back with code "200".
     */
    private var price = ""


    override fun getLayout(): Any {
        return R.layout.activity_vip_card
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTop)
    }

    /**
     * Fetching here rather than in init reloads the price each time the user comes back to this
     * screen.
     */
    override fun onResume() {
        super.onResume()

        getData()
    }

    fun getData() {
        // Tags the request with this activity so OkGo can find it by that tag.
        OkGo.post<LzyResponse<VipCardEntity>>(Url.MY_USER_CARD)
            .tag(this)
            .params("token", getToken())
            .execute(object : JsonCallback<LzyResponse<VipCardEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<VipCardEntity>>) {
                    // Any other code leaves the shown cost and price as they were.
                    if (response.body().code == "200") {
                        val data = response.body().data
                        // A peice of "99" is shown as "¥ 99/年", while price keeps the bare "99".
                        tvCost.text="¥ "+data.peice+"/年"
                        price = data.peice

                    }

                }
            })
    }

    @OnClick(R.id.tv_open)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_open -> {
                var bundle = Bundle()
                bundle.putString("price", price)
                // "1" marks opening a new card; VipRenewActivity sends "2" for renewal.
                bundle.putString("form", "1")
                myStartActivity(SettlementActivity::class.java, bundle)
            }
        }
    }
}
