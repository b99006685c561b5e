/*
 * Shows a web page in an AgentWeb view, with the address and header title read from the launch
 * bundle. An optional header button fetches a service description and shows it in a dialog. The
 * view is built in init, and back, pause, resume and destroy are forwarded to it.
 */
package com.cs.tatihui.ui.webview

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import butterknife.OnClick
import com.cs.tatihui.R
import com.cs.tatihui.dialog.DescriptionDialog
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import kotterknife.bindView

/**
 * form=1 服务规则 带说明
 */

class WebActivity : BaseActivity() {
    private val headEdit:AppCompatImageView by bindView(R.id.head_edit)

    private val headTitle:TextView by bindView(R.id.head_title)
    private val rlTop:RelativeLayout by bindView(R.id.rl_top)
    private val webLayout:LinearLayout by bindView(R.id.web_layout)

    /**
     * These are read from the launch bundle on first use, which happens in init. A missing url or
     * title key gives null.
     */
    private val url: String? by lazy { bundle.getString("url") }
    private val pageTitle: String? by lazy { bundle.getString("title") }
    /**
     * When the key is absent, form is "0", so only an explicit "1" shows the description button.
     */
    private val form: String? by lazy { bundle.getString("form", "0") }

    override fun getLayout(): Any {
        return R.layout.activity_web
    }

    /**
     * This is set only in init. The lifecycle overrides and onBackPressed all use it afterwards.
     */
    private lateinit var mAgentWeb: AgentWeb

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTop)
        if (form == "1") {
            headEdit.visibility = View.VISIBLE
            headEdit.setImageResource(R.drawable.ic_shuoming)
        }
        headTitle.text = pageTitle

        // The web view fills webLayout, and links that would open another app
        // are not followed.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, -1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 2)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(url)
    }

    @OnClick(R.id.head_edit)
    public fun onViewClicked(view: View) {
        when (view.id) {
            // Asks Url.GET_SITE for the entry named serviceexplain. The request is tagged with
            // this activity, and that tag is what onDestroy cancels.
            R.id.head_edit -> OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE)
                    .tag(this)
                    .params("sitename", "serviceexplain")
                    .execute(object : JsonCallback<LzyResponse<DescEntity>>() {
                        public override fun onSuccess(response: Response<LzyResponse<DescEntity>>?) {
                            // A dialog opens only when the body code is "200". Any other code ends
                            // the call without showing anything.
                            if (response!!.body().code == "200") {
                                val dialog = DescriptionDialog(_activity)
                                dialog.show()
                                dialog.setContent(response.body().data.value)
                            }
                        }
                    })
        }
    }

    override fun onBackPressed() {
        // Back first steps through the page history. The activity closes only when there is no
        // page to return to. For example, after following two links from the first page, the third
        // press leaves.
        if (mAgentWeb.webCreator.webView.canGoBack()) {
            mAgentWeb.webCreator.webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The web view is paused before super.onPause, and resumed before super.onResume.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        mAgentWeb.webLifeCycle.onDestroy()
        // The description request ends with the screen, so its answer opens no dialog after it.
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
