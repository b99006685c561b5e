/*
 * Loads one product's details by the "id" extra, fills the banner, prices, stock and HTML
 * description, and lets the user pick a specification and quantity before adding to cart or
 * buying. getDetails stores the entity, and setDetails picks a default specification through
 * setSku, which resets the quantity. The cart, buy, quantity, specification and share actions all
 * read that stored state, so they do nothing or refuse until the load has succeeded. Collecting,
 * sharing to WeChat and calling customer service each run their own request or SDK call.
 */
package com.cs.tatihui.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.afollestad.materialdialogs.MaterialDialog
import com.cs.tatihui.R
import com.cs.tatihui.dialog.ShareDialog
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.entity.GoodDetailsEntity
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.interfaces.ShareCallBack
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.login.LoginActivity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

import java.io.Serializable

class ProductDetailsActivity : BaseActivity(), View.OnClickListener {
    private val banner by bindView<BGABanner>(R.id.banner)
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvPrice by bindView<TextView>(R.id.tv_price)
    private val tvOutPrice by bindView<TextView>(R.id.tv_out_price)
    private val tvVipPrice by bindView<TextView>(R.id.tv_vip_price)
    private val tvSales by bindView<TextView>(R.id.tv_sales)
    private val tvStock by bindView<TextView>(R.id.tv_stock)
    private val tvSku by bindView<TextView>(R.id.tv_sku)
    private val tvNum by bindView<TextView>(R.id.tv_num)
    private val webView by bindView<WebView>(R.id.webView)
    private val tvCollection by bindView<TextView>(R.id.tv_collection)
    private val icTitle by bindView<RelativeLayout>(R.id.ic_title)

    /**
     * Stays null until the details request succeeds. addCart and buy dereference it, and checkBuy
     * lets them run only after a specification has been set from it.
     */
    private var mGoodDetailsEntity: GoodDetailsEntity? = null
    private var mSku: GoodDetailsEntity.Sku? = null
    /**
     * The quantity to order; the minus and plus buttons move it only while it stays within
     * minNum() and the stock.
     */
    private var num = 1
    /**
     * Reused across loads; setDetails clears it before refilling, so a reload does not repeat
     * images.
     */
    private val images = ArrayList<String>()

    override fun getLayout(): Any = R.layout.activity_product_details

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        strikeThroughText(tvOutPrice)
        // One listener serves all eight buttons, and onClick dispatches on the view id.
        intArrayOf(R.id.tv_sku, R.id.tv_jian, R.id.tv_jia, R.id.tv_collection, R.id.tv_share, R.id.tv_call,
            R.id.tv_add_cart, R.id.tv_buy).forEach { findViewById<View>(it).setOnClickListener(this) }
        getDetails()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_sku -> selectSku()
            // Minus stops at the minimum quantity; with a minimum of 2, the count cannot go from 2
            // to 1.
            R.id.tv_jian -> if (mSku != null && num > minNum()) setNum(num - 1)
            // Plus stops at the stock, so stock "5" lets the count rise to 5 and no further. A
            // stock string that is not a whole number counts as 0, and plus then does nothing.
            R.id.tv_jia -> if (mSku != null && num < (mSku!!.stock.toIntOrNull() ?: 0)) setNum(num + 1)
            R.id.tv_collection -> collection()
            R.id.tv_share -> share()
            R.id.tv_call -> callService()
            R.id.tv_add_cart -> if (checkBuy()) addCart()
            R.id.tv_buy -> if (checkBuy()) buy()
        }
    }

    private fun getDetails() {
        // Posts the product id from the launching bundle and the user token; the tag ties the
        // request to this activity.
        OkGo.post<LzyResponse<GoodDetailsEntity>>(Url.GET_GOODS_DETAILS)
            .tag(this)
            .params("type", 1)
            .params("id", bundle.getString("id"))
            .params("token", token)
            .execute(object : JsonCallback<LzyResponse<GoodDetailsEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<GoodDetailsEntity>>) {
                    // A reply with a code other than "200" still arrives here, so the code is
                    // checked and the server message is shown instead.
                    if (response.body().code == "200") {
                        mGoodDetailsEntity = response.body().data
                        setDetails(response.body().data)
                    } else showToast(response.body().msg)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setDetails(entity: GoodDetailsEntity) {
        tvTitle.text = entity.name
        tvPrice.text = "¥${entity.price}"
        tvOutPrice.text = "¥${entity.out_price}"
        tvSales.text = "销量 ${entity.sale_volume}"
        tvStock.text = "库存 ${entity.stock}"
        // The server flag 1 means collected, and the label follows the selected state.
        tvCollection.isSelected = entity.collection == 1
        tvCollection.text = if (tvCollection.isSelected) "已收藏" else "收藏"

        images.clear()
        images.addAll(entity.banerimages)
        fillBanner()
        setWebView(entity.content)

        val skus = entity.sku
        // Clears stale selection flags, then selects the specification with moren == 1, or else
        // the first one. With an empty list no specification is set, and cart and buy keep asking
        // for one.
        skus.forEach { it.selected = false }
        (skus.firstOrNull { it.moren == 1 } ?: skus.firstOrNull())?.let { setSku(it) }
    }

    @SuppressLint("SetTextI18n")
    private fun setSku(sku: GoodDetailsEntity.Sku) {
        // Only one specification is flagged at a time: the previous one is cleared before the new
        // one is marked.
        mSku?.selected = false
        sku.selected = true
        mSku = sku
        tvSku.text = sku.sku
        tvPrice.text = "¥${sku.price}"
        tvOutPrice.text = "¥${sku.out_price}"
        tvVipPrice.text = "会员价 ¥${sku.vip_price}"
        // The member-price line is hidden when that price is null or empty.
        tvVipPrice.visibility = if (sku.vip_price.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvStock.text = "库存 ${sku.stock}"
        // Every change of specification restarts the quantity at that specification's minimum.
        setNum(minNum())
    }

    /**
     * The minimum purchase quantity comes from risenum and is at least 1: "3" gives 3, "0" gives
     * 1, and a missing or non-numeric value gives 1.
     */
    private fun minNum(): Int = maxOf(mSku?.risenum?.toIntOrNull() ?: 1, 1)

    private fun setNum(n: Int) {
        num = n
        tvNum.text = n.toString()
    }

    private fun selectSku() {
        val skus = mGoodDetailsEntity?.sku ?: return
        if (skus.isEmpty()) return
        // The list shows specification names in the same order as skus, so the tapped index
        // selects the matching entry.
        AlertDialog.Builder(_activity)
            .setItems(skus.map { it.sku }.toTypedArray()) { _, which -> setSku(skus[which]) }
            .show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(content: String?) {
        webView.settings?.let {
            // JavaScript is enabled for the description HTML, and zoom and its controls are turned
            // off.
            it.javaScriptEnabled = true
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = false
        }
        webView.loadDataWithBaseURL(null, Utils.getHtmlData(content), "text/html", "utf-8", null)
    }

    private fun fillBanner() {
        banner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, view: ImageView?, imageUrl: String?, position: Int) {
                // Banner images are stretched to fill the view, ignoring aspect ratio.
                view!!.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.loadImage(_activity, imageUrl, 1, view)
            }
        })
        banner.setData(images, null)
    }

    /**
     * Cart and buy need a loaded sku and a login; logged-out users go to login (index 0: it just closes).
     */
    private fun checkBuy(): Boolean {
        if (mSku == null) {
            showToast("请选择规格")
            return false
        }
        // A null stored user counts as logged out, so the login screen opens and the action stops.
        if (SaveManageHandle.getUser() == null) {
            myStartActivity(LoginActivity::class.java, null)
            return false
        }
        return true
    }

    /**
     * goods_in_cart state 1 adds one piece, as the cart's plus button does.
     */
    private fun addCart() {
        OkGo.post<SimpleResponse>(Url.GOODS_IN_CART)
            .tag(this)
            .params("token", token)
            .params("goods_id", mGoodDetailsEntity!!.id)
            .params("sku_id", mSku!!.sku_id)
            .params("state", 1)
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    // The server message is shown whatever the reply code, so success and refusal
                    // both reach the user.
                    showToast(response.body().msg)
                }
            })
    }

    private fun buy() {
        val payGoodsListEntity: MutableList<PayGoodsListEntity> = ArrayList()
        // The order page receives a one-item list holding the product id and quantity as strings,
        // plus the specification id.
        payGoodsListEntity.add(PayGoodsListEntity(mGoodDetailsEntity!!.id.toString(), num.toString(), mSku!!.sku_id))
        val bundle = Bundle()
        // putSerializable needs the cast; the list is an ArrayList, which is Serializable.
        bundle.putSerializable("payGoodsListEntity", payGoodsListEntity as Serializable)
        myStartActivity(ConfirmOrderActivity::class.java, bundle)
    }

    /**
     * 收藏与取消收藏
     */
    private fun collection() {
        OkGo.post<SimpleResponse>(Url.COLLECTION)
            .tag(this)
            .params("token", token)
            .params("id", bundle.getString("id"))
            .params("state", 1)
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code == "200") {
                        // The label flips only when the server returns "200"; the message is shown
                        // either way.
                        tvCollection.isSelected = !tvCollection.isSelected
                        tvCollection.text = if (tvCollection.isSelected) "已收藏" else "收藏"
                    }
                    showToast(response.body().msg)
                }
            })
    }

    private fun share() {
        // Sharing does nothing until the details have loaded, because the link, title and text
        // come from the entity.
        val entity = mGoodDetailsEntity ?: return
        val dialog = ShareDialog(_activity)
        dialog.setCallBack(object : ShareCallBack {
            // Session sends to a chat and Timeline posts to Moments; both close the dialog first.
            override fun onWX() = shareWx(entity, SendMessageToWX.Req.WXSceneSession, dialog)
            override fun onPYQ() = shareWx(entity, SendMessageToWX.Req.WXSceneTimeline, dialog)
        })
        dialog.show()
    }

    private fun shareWx(entity: GoodDetailsEntity, scene: Int, dialog: ShareDialog) {
        dialog.dismiss()
        val api = WXAPIFactory.createWXAPI(_activity, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        val msg = WXMediaMessage(WXWebpageObject(entity.share_url))
        msg.title = entity.share_title
        msg.description = entity.share_content
        val req = SendMessageToWX.Req()
        // The timestamp makes each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        // sendReq returns false when the request cannot be handed to WeChat, for example when it
        // is not installed.
        if (!api.sendReq(req)) showToast("分享失败，请确认已安装微信")
    }

    private fun callService() {
        // Fetches the site entry named customerservice; its value is the phone number dialled
        // after the user confirms.
        OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE)
            .tag(this)
            .params("sitename", "customerservice")
            .execute(object : DialogCallback<LzyResponse<DescEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<DescEntity>>) {
                    // With any other code, nothing is shown.
                    if (response.body().code == "200") {
                        MaterialDialog(_activity).show {
                            message(text = "是否确认拨打客服电话?")
                            positiveButton(click = {
                                Utils.callPhone(_activity, response.body().data.value)
                            })
                            negativeButton(click = {})
                        }
                    }
                }
            })
    }
}
