/*
 * Renewal screen for an existing membership card. It uses the same token request to
 * Url.MY_USER_CARD as VipCardActivity and reloads on every resume. Besides the yearly price, it
 * shows the card number and expiry date. The avatar comes from the locally saved user, not from
 * the response. Tapping the open button sends the price to SettlementActivity with form "2".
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
import com.diy.widget.CircularImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.SaveManageHandle

import kotterknife.bindView

class VipRenewActivity : BaseActivity() {
    @BindView(R.id.rl_top)
    lateinit var rlTop: RelativeLayout
    private val imageView2: CircularImage by bindView(R.id.imageView2)
    private val tvCardId: TextView by bindView(R.id.tv_card_id)
    private val tvTime: TextView by bindView(R.id.tv_time)
    private val tvCost: TextView by bindView(R.id.tv_cost)
    /**
     * Holds the yearly price from the last response with code "200", which is what the open button
     * sends.
     */
    private var price = ""


    override fun getLayout(): Any {
        return R.layout.activity_vip_renew
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTop)
    }

    override fun onResume() {
        super.onResume()

        getData()
    }

    @OnClick(R.id.tv_open)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_open -> {
                var bundle = Bundle()
                bundle.putString("price", price)
                // "2" marks a renewal, as opposed to the "1" that VipCardActivity sends.
                bundle.putString("form", "2")
                myStartActivity(SettlementActivity::class.java, bundle)
            }
        }
    }

    fun getData() {
        OkGo.post<LzyResponse<VipCardEntity>>(Url.MY_USER_CARD)
            .tag(this)
            .params("token", getToken())
            .execute(object : JsonCallback<LzyResponse<VipCardEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<VipCardEntity>>) {
                    // When the code is not "200", none of the four views or price are updated.
                    if (response.body().code == "200") {
                        val data = response.body().data
                        tvCost.text = "¥ " + data.peice + "/年"
                        price = data.peice
                        tvCardId.text = data.cardnum
                        // For example, an outtime of "2030-01-01" is shown as "有效期:2030-01-01".
                        tvTime.text = "有效期:" + data.outtime
                        // Loaded only after a successful response, even though the avatar URL
                        // comes from SaveManageHandle's stored user rather than from data.
                        GlideUtils.loadImage(_activity, SaveManageHandle.getUser().avatar, 1, imageView2)
                    }

                }
            })
    }
}
