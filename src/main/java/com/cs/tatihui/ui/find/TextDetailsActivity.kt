/*
 * Shows one article from the find section. The FindEntity passed in the launching bundle under
 * "content" fills the title, the time and the collection icon, and its content is rendered as HTML
 * in a WebView. Tapping the collection icon posts the user token and the entity id to the
 * collection endpoint, and the icon flips only when the server answers with code "200".
 */
package com.cs.tatihui.ui.find

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import butterknife.OnClick

import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.SimpleResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class TextDetailsActivity : BaseActivity() {

    private val ivCollection: AppCompatImageView by bindView(R.id.iv_collection)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvTime: TextView by bindView(R.id.tv_time)
    private val webView: WebView by bindView(R.id.webView)
    /**
     * Read once, on first use in setData during init; the cast throws if the bundle has no
     * "content" entry or that entry holds another type.
     */
    private val findEntity: FindEntity by lazy { bundle.getSerializable("content") as FindEntity }

    override fun getLayout(): Any = R.layout.activity_text_details
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTop)
        setData()
    }

    private fun setData() {
        tvTitle.text=findEntity.title
        tvTime.text=findEntity.addtime
        // Only a collection value of exactly 1 shows the icon as collected; any other number shows
        // it as not collected.
        ivCollection.isSelected=findEntity.collection==1
        setWebView(findEntity.content)
    }

    private fun setWebView(content: String) {
        val webSettings = webView.settings
        // JavaScript is on so scripts inside the article HTML can run, and zoom is off in every
        // form, with no pinch zoom and no zoom controls.
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        val htmlData = Utils.getHtmlData(content)
        // With a null base URL, relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
    }

    @OnClick(R.id.iv_collection)
    fun onViewClicked(view: View) {
        when(view.id){
            R.id.iv_collection -> {
                val doCollection = OkGo.post<SimpleResponse>(Url.COLLECTION)
                    .tag(this)
                    .params("token", token)
                    .params("id", findEntity.id)
                    .params("state", 2)
                doCollection.execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                    override fun onSuccess(response: Response<SimpleResponse>) {
                        // The icon is flipped locally rather than read back from the reply, so it
                        // matches the server only while each successful call flips the stored
                        // state. On any other code the message is shown and the icon stays as it
                        // was.
                        if (response.body().code == "200"){
                            ivCollection.isSelected = !ivCollection.isSelected
                            showToast(response.body().msg)
                        } else{
                            showToast(response.body().msg)
                        }
                    }
                })
            }
        }
    }

}
