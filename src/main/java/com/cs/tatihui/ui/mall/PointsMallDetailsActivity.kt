/*
 * Shows one points-mall item and starts its exchange. onResume calls getDetails, which posts the
 * "id" extra, type 3 and the token to GET_GOODS_DETAILS. A successful response is stored and
 * passed to setDetails, which fills the title, the price-and-points text, the image and an HTML
 * description in the WebView. Tapping tv_exchange wraps the item id in a one-entry
 * PayGoodsListEntity list and sends it with form "1" to ConfirmOrderActivity, or opens
 * LoginActivity when the user is not logged in.
 */
package com.cs.tatihui.ui.mall

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.entity.PointsMallDetailsEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.login.LoginActivity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.Utils
import kotterknife.bindView
import java.io.Serializable
import java.util.ArrayList

class PointsMallDetailsActivity : BaseActivity() {
    private var pointsMallDetailsEntity: PointsMallDetailsEntity? = null
    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val ivGoodImage: AppCompatImageView by bindView(R.id.iv_good_image)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvScore: TextView by bindView(R.id.tv_score)
    private val webView: WebView by bindView(R.id.webView)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    /**
     * Replaced on each exchange click, so it holds exactly the current item when handed to the
     * order screen.
     */
    private var payGoodsListEntity: MutableList<PayGoodsListEntity> = ArrayList()

    override fun getLayout(): Any {
      return R.layout.activity_points_mall_details
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
    }

    override fun onResume() {
        super.onResume()
        // Details are fetched again on every resume, so the text, image and WebView are
        // re-rendered each time.
        getDetails()
    }

    private fun getDetails() {
        OkGo.post<LzyResponse<PointsMallDetailsEntity>>(Url.GET_GOODS_DETAILS) // 通过商品的id 获取商品详情
                .tag(this)
                .params("type", 3)
                .params("id", bundle.getString("id"))
                .params("token", getToken())
                .execute(object : JsonCallback<LzyResponse<PointsMallDetailsEntity>>() {
                    override fun onSuccess(response: Response<LzyResponse<PointsMallDetailsEntity>>?) {
                        if (response!!.body().code == "200") {
                            // Kept for the exchange click, which does nothing until a successful
                            // response has set it.
                            pointsMallDetailsEntity = response.body().data
                            setDetails(response.body().data)
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.tv_exchange)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_exchange-> {
                if (pointsMallDetailsEntity == null) return
                // A fresh list stops repeated clicks from piling up duplicate entries.
                payGoodsListEntity = ArrayList()
                // Only the goods id is filled in; the other two constructor fields are passed as
                // empty strings.
                payGoodsListEntity.add(PayGoodsListEntity(pointsMallDetailsEntity!!.id, "", ""))
                val bundle = Bundle()
                bundle.putString("form","1")
                // ArrayList implements Serializable, but the field's declared type MutableList
                // does not, hence the cast.
                bundle.putSerializable("payGoodsListEntity", payGoodsListEntity as Serializable)
                // When not logged in, the prepared bundle is not used; the login screen opens from
                // the top activity with no extras.
                if (!isLogin) {
                    Utils.myStartActivity(ActivityUtils.getTopActivity(), LoginActivity::class.java, null)
                } else {
                    myStartActivity(ConfirmOrderActivity::class.java, bundle)
                }
            }
        }
    }

    fun setDetails(pointsMallDetailsEntity: PointsMallDetailsEntity) {
        headTitle.text = pointsMallDetailsEntity.title
        tvTitle.text = pointsMallDetailsEntity.title
        tvScore.text = pointsMallDetailsEntity.integral + "积分"
        // A null or empty price shows points only, for example integral "500" gives "500积分"; price
        // "9.9" gives "¥9.9+500积分".
        if (TextUtils.isEmpty(pointsMallDetailsEntity.price)) {
            tvScore.text = pointsMallDetailsEntity.integral + "积分"
        } else {
            tvScore.text = "¥" + pointsMallDetailsEntity.price + "+" + pointsMallDetailsEntity.integral + "积分"
        }
        GlideUtils.loadImage(_activity, pointsMallDetailsEntity.image, 1, ivGoodImage)
        setWebView(pointsMallDetailsEntity.content)
    }

    private fun setWebView(content: String) {
        val webSettings = webView.settings
        // Zoom is turned off in every form, both pinch zoom and the on-screen controls.
        if (webSettings != null) {
            webSettings.javaScriptEnabled = true
            webSettings.setSupportZoom(false)
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
        }
        // The content is wrapped by Utils.getHtmlData and loaded with no base URL or history URL,
        // so it renders as standalone HTML in UTF-8.
        webView.loadDataWithBaseURL(null, Utils.getHtmlData(content), "text/html", "utf-8", null)
    }
}
