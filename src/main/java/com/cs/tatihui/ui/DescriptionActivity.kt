/*
 * Shows a rich-text page fetched from the server. init applies the WebView settings and then calls
 * getData, which posts the bundle's "sitename" to Url.GET_SITE under a loading dialog. On a "200"
 * reply, the returned title fills the header and the returned value is rendered as HTML.
 */
package com.cs.tatihui.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.cs.tatihui.R
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class DescriptionActivity : BaseActivity() {

    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val webView: WebView by bindView(R.id.webView)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any = R.layout.activity_load_rich_text

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // The request goes out only after the settings are in place, so the reply's page loads
        // with JavaScript on and zoom off.
        getData()
    }

    fun getData(){
        // tag(this) ties the request to this activity, so OkGo can look it up by that tag.
        OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE)
            .tag(this)
            .params("sitename", getBundle().getString("sitename"))
            .execute(object : DialogCallback<LzyResponse<DescEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<DescEntity>>) {
                    // Replies with any other code, and failed requests, leave the header and
                    // WebView empty.
                    if (response.body().code == "200"){
                        headTitle.text = response.body().data.title
                        // The raw value goes through Utils.getHtmlData before it reaches the
                        // WebView.
                        val htmlData = Utils.getHtmlData(response.body().data.value)
                        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
                    }
                }
            })
    }
}
