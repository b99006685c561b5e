/*
 * Shows the details of one after-sales return request. init calls getData, which posts the token
 * and the bundle's "id" to Url.BACK_ORDER_DETAIL while a loading dialog is passed to the callback.
 * When the body code is "200", setDetails fills the product image, name, SKU, quantities, reason,
 * refund price and description. It also writes the request's log entries into up to four
 * OrderItemView rows. Any other code shows the server's msg as a toast instead.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.cs.tatihui.R
import com.cs.tatihui.entity.ReturnDetailsEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.view.OrderItemView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

/**
 * 请求售后详情
 */
class ReturnDetailsActivity : BaseActivity() {
    private val rlTop by bindView<RelativeLayout>(R.id.rl_top)
    private val tvType by bindView<TextView>(R.id.tv_type)
    private val oiv1 by bindView<OrderItemView>(R.id.oiv1)
    private val oiv2 by bindView<OrderItemView>(R.id.oiv2)
    private val oiv3 by bindView<OrderItemView>(R.id.oiv3)
    private val oiv4 by bindView<OrderItemView>(R.id.oiv4)
    private val appCompatImageView1 by bindView<AppCompatImageView>(R.id.appCompatImageView1)
    private val appCompatImageView2 by bindView<AppCompatImageView>(R.id.appCompatImageView2)
    private val appCompatImageView3 by bindView<AppCompatImageView>(R.id.appCompatImageView3)
    private val appCompatImageView4 by bindView<AppCompatImageView>(R.id.appCompatImageView4)
    private val imageView by bindView<AppCompatImageView>(R.id.imageView)
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvSize by bindView<TextView>(R.id.tv_size)
    private val tvNum by bindView<TextView>(R.id.tv_num)
    private val tvApplicationNum by bindView<TextView>(R.id.tv_application_num)
    private val tvReason by bindView<TextView>(R.id.tv_reason)
    private val tvPrice by bindView<TextView>(R.id.tv_price)
    private val tvPriceType by bindView<TextView>(R.id.tv_price_type)
    private val tvDesc by bindView<TextView>(R.id.tv_desc)

    override fun getLayout(): Any {
        return R.layout.activity_return_details
    }

    override fun init(savedInstanceState: Bundle?) {
        getData()
    }

    fun setDetails(returnDetailsEntity: ReturnDetailsEntity) {
        GlideUtils.loadImage(_activity, returnDetailsEntity.mainimage, 1, imageView)
        tvTitle.text = returnDetailsEntity.name
        tvSize.text = returnDetailsEntity.sku_name
        // The ordered quantity is shown with an "x" prefix, so a goodsnum of 3 reads "x3".
        tvNum.text = "x${returnDetailsEntity.goodsnum}"
        tvApplicationNum.text = returnDetailsEntity.returnnum
        tvReason.text = returnDetailsEntity.reason
        // The refund amount gets a yuan sign, so a returnprice of 59.90 reads "¥59.90".
        tvPrice.text = "¥${returnDetailsEntity.returnprice}"
        tvDesc.text = returnDetailsEntity.explain
        // zip pairs views and log entries in order and stops at the shorter list. With two
        // entries, only oiv1 and oiv2 are set and oiv3 and oiv4 keep their layout content, and any
        // entry past the fourth is dropped. Each row gets the entry's explain and optime, with the
        // other two arguments left empty.
        listOf(oiv1, oiv2, oiv3, oiv4).zip(returnDetailsEntity.log) { view, log -> view.setTitle(log.explain, "", log.optime, "") }
    }

    fun getData() {
        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.post<LzyResponse<ReturnDetailsEntity>>(Url.BACK_ORDER_DETAIL)
                .tag(this)
                .params("token", getToken())
                .params("id", getBundle().getString("id"))
                .execute(object : DialogCallback<LzyResponse<ReturnDetailsEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<LzyResponse<ReturnDetailsEntity>>?) {
                        // The code is compared as the string "200", so the server's code field
                        // must be textual for this branch to match.
                        if (response!!.body().code == "200") {
                            setDetails(response.body().data)
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }


}
