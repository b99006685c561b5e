/*
 * Shows one item's details, loaded by the "id" in the launch bundle. On response code "200",
 * init's request stores the entity and setDetails fills the text views, the image banner and an
 * HTML web view. Any other code shows the server message as a toast. The collection label starts
 * from the server's collection flag and then flips locally after each successful collection
 * request. The call button first fetches the "customerservice" site entry, then asks for
 * confirmation before dialing its value. Every request is tagged with this activity.
 */
package com.cs.tatihui.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import cn.bingoogolapple.bgabanner.BGABanner

import com.afollestad.materialdialogs.MaterialDialog
import com.cs.tatihui.R
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.entity.GoodDetailsEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class DeviceDetailsActivity : BaseActivity() {
    private val banner by bindView<BGABanner>(R.id.banner)
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvPrice by bindView<TextView>(R.id.tv_price)
    private val tvAddress by bindView<TextView>(R.id.tv_address)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val webView by bindView<WebView>(R.id.webView)
    private val tvCollection by bindView<TextView>(R.id.tv_collection)
    private val icTitle by bindView<RelativeLayout>(R.id.ic_title)

    /**
     * Holds the last successful details response; it is assigned before setDetails renders it.
     */
    private var mGoodDetailsEntity: GoodDetailsEntity? = null
    /**
     * Banner image URLs copied from the response; fillBanner passes this same list to the banner.
     */
    private val images = ArrayList<String>()
    override fun getLayout(): Any = R.layout.activity_device_details

    override fun init(savedInstanceState: Bundle?) {
        // Adjusts the title bar's top margin, then starts the details request.
        setTopMargin(icTitle)
        getDetails()
    }

    @OnClick(R.id.tv_call, R.id.tv_collection)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_call -> {
                // A loading dialog shows while the request runs. A non-"200" code does nothing,
                // with no toast or dialog.
                OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE)
                    .tag(this)
                    .params("sitename", "customerservice")
                    .execute(object : DialogCallback<LzyResponse<DescEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                        override fun onSuccess(response: Response<LzyResponse<DescEntity>>) {
                            if (response.body().code == "200") {
                                MaterialDialog(_activity).show {
                                    message(text = "是否确认拨打客服电话?")
                                    // Only the positive button dials, using the returned entry's
                                    // value as the number; the negative button just dismisses.
                                    positiveButton(click = {
                                        Utils.callPhone(_activity, response.body().data.value)
                                    })
                                    negativeButton(click = {})
                                }
                            }
                        }
                    })
            }
            R.id.tv_collection -> {
                collection()
            }
        }
    }

    /**
     * Sends the launch-bundle id and the user token with a fixed type parameter. Only a "200" code
     * renders the result.
     */
    private fun getDetails() {
        OkGo.post<LzyResponse<GoodDetailsEntity>>(Url.GET_GOODS_DETAILS)
            .tag(this)
            .params("type", 2)
            .params("id", bundle.getString("id"))
            .params("token", token)
            .execute(object : JsonCallback<LzyResponse<GoodDetailsEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<GoodDetailsEntity>>) {
                    if (response.body().code == "200") {
                        mGoodDetailsEntity = response.body().data
                        setDetails(response.body().data)
                    } else showToast(response.body().msg)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setDetails(goodDetailsEntity: GoodDetailsEntity) {
        tvTitle.text = goodDetailsEntity.name
        tvPrice.text = goodDetailsEntity.price
        tvAddress.text = "发货地 ${goodDetailsEntity.address}"
        tvTime.text = "制造时间 ${goodDetailsEntity.dotime}"
        // A collection value of 1 marks the item as already collected; any other value leaves it
        // unselected. The selected state then picks the label.
        tvCollection.isSelected = goodDetailsEntity.collection == 1
        tvCollection.text = if (tvCollection.isSelected) "已收藏" else "收藏"

        // Banner URLs are appended to images before fillBanner binds that list.
        goodDetailsEntity.banerimages.forEach { images.add(it) }
        fillBanner()
        setWebView(goodDetailsEntity.content)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(content: String?) {
        // The safe call skips configuration if the settings object is null. Scripts are enabled
        // and every zoom control is turned off.
        webView.settings?.let {
            it.javaScriptEnabled = true
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = false
        }
        // The content is passed through Utils.getHtmlData and loaded with a null base URL and a
        // null history URL.
        webView.loadDataWithBaseURL(null, Utils.getHtmlData(content), "text/html", "utf-8", null)
    }

    private fun fillBanner() {
        banner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            // Each banner page is stretched with FIT_XY before GlideUtils loads the URL into it.
            override fun fillBannerItem(banner: BGABanner?, view: ImageView?, imageUrl: String?, position: Int) {
                view!!.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtils.loadImage(_activity, imageUrl, 1, view)
            }
        })
        // The null second argument gives the banner pages no tip texts.
        banner.setData(images, null)
    }

    /**
     * 收藏与取消收藏
     */
    private fun collection() {
        // Every tap sends the same fixed state value with the id and token. On "200" the label is
        // toggled locally rather than reloaded from the server, so it assumes the server flipped
        // too.
        OkGo.post<SimpleResponse>(Url.COLLECTION)
            .tag(this)
            .params("token", token)
            .params("id", bundle.getString("id"))
            .params("state", 3)
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code == "200") {
                        tvCollection.isSelected = !tvCollection.isSelected
                        tvCollection.text = if (tvCollection.isSelected) "已收藏" else "收藏"
                        showToast(response.body().msg)
                    } else showToast(response.body().msg)
                }
            })
    }
}
