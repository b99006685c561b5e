/*
 * Renders HTML handed in by the caller, with no network request. The header takes the bundle's
 * "name". The WebView, with JavaScript on and all zoom off, loads the bundle's "content" after
 * Utils.getHtmlData has processed it.
 */
package com.cs.tatihui.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.cs.tatihui.R
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.Utils

import kotterknife.bindView

class LoadRichTextActivity : BaseActivity() {

    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val webView: WebView by bindView(R.id.webView)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any = R.layout.activity_load_rich_text

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        headTitle.text = getBundle().getString("name")
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // The same HTML preparation as DescriptionActivity, applied to a value from the launching
        // bundle instead of a server reply.
        val htmlData = Utils.getHtmlData(getBundle().getString("content"))
        // A null base URL leaves relative links unresolved.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
    }
}
