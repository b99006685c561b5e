/*
 * Shows one job passed in the launch bundle under "jobEntity": its name, salary range and company
 * go into text views, and its rich-text content is loaded into a WebView with scripts, file access
 * and zoom turned off. The entity is read lazily, so the first read happens in init.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.cs.tatihui.R
import com.cs.tatihui.entity.JobEntity
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.Utils
import kotterknife.bindView

/**
 * 描述：职位详情
 */
class JobDetailsActivity : BaseActivity() {

    private val headTitle : AppCompatTextView by bindView(R.id.head_title)
    private val tvJob : TextView by bindView(R.id.tv_job)
    private val tvPrice : TextView by bindView(R.id.tv_price)
    private val tvGs : TextView by bindView(R.id.tv_gs)

    private val webView : WebView by bindView(R.id.webView)

    private val icTitle : RelativeLayout by bindView(R.id.ic_title)

    /**
     * Read from the bundle on first access. If the bundle has no "jobEntity", or holds another
     * type, the cast throws when init first touches it.
     */
    val jobEntity : JobEntity by lazy {
        bundle.getSerializable("jobEntity") as JobEntity
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        headTitle.text = ""
        tvJob.text = jobEntity.name
        // Joins the two bounds with a dash, e.g. minmoney 3000 and maxmoney 5000 show as
        // "3000-5000".
        tvPrice.text = "${jobEntity.minmoney}-${jobEntity.maxmoney}"
        tvGs.text = jobEntity.company
        //富文本
        setWebView(jobEntity.content)
    }

    override fun getLayout(): Int = R.layout.activity_job_details



    /**
     * 描述：获取富文本
     */
    private fun setWebView(content: String?) {
        val settings = webView.settings
        settings?.javaScriptEnabled = false
        settings?.allowFileAccess = false
        settings?.setSupportZoom(false)
        settings?.builtInZoomControls = false//设置是否可缩放
        settings?.displayZoomControls = false//隐藏原生缩放控件
        // The content is wrapped by Utils.getHtmlData before loading. A null base URL makes the
        // page load with an about:blank origin.
        webView.loadDataWithBaseURL(null, Utils.getHtmlData(content), "text/html", "utf-8", null)
    }

}
