/*
 * Shows one video item from the find section. The FindEntity from the launching bundle fills the
 * title, the view count, the collection icon and an HTML body, and it sets up an embedded GSY
 * player with a cover image. The player's start button does not play the video in place; it passes
 * the video URL to another app. Pause, resume and destroy are forwarded to GSYVideoManager so the
 * player follows this activity's lifecycle.
 */
package com.cs.tatihui.ui.find

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.ImageView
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
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.GlideUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.Utils
import com.wc.mylibrary.video.SampleCoverVideo

import kotterknife.bindView

class VideoDetailsActivity : BaseActivity() {

    private val video: SampleCoverVideo by bindView(R.id.video)
    private val tvLook: TextView by bindView(R.id.tv_look)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val ivCollection: AppCompatImageView by bindView(R.id.iv_collection)
    private val webView: WebView by bindView(R.id.webView)
    /**
     * Read lazily on first access during init; a missing or mistyped "content" entry makes the
     * cast throw.
     */
    private val findEntity: FindEntity by lazy { bundle.getSerializable("content") as FindEntity }
    override fun getLayout(): Any = R.layout.activity_video_details

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        setData(findEntity)
        setVideo(findEntity.video)
    }

    private fun setVideo(url: String) {
        GSYVideoType.setShowType(0)
        //增加封面
        val imageView = ImageView(_activity)
        // FIT_XY stretches the cover to fill the thumbnail area without keeping the image's
        // proportions.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        GlideUtils.loadImage(_activity,findEntity.image,0,imageView)
        val gsyVideoOption = GSYVideoOptionBuilder()
        // The entity's video path is appended to a fixed host prefix. openVideo builds the same
        // string on its own, so the two must change together.
        gsyVideoOption.setIsTouchWiget(false)
            .setThumbImageView(imageView)
            .setUrl("http://video-cdn.example"+url)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .build(video)
        // The title, back and full screen buttons are hidden, and the start button's listener is
        // replaced, so a tap opens an external player.
        video.titleTextView.visibility= View.GONE
        video.backButton.visibility= View.GONE
        video.fullscreenButton.visibility= View.GONE
        video.startButton.setOnClickListener { openVideo() }
    }

    private fun setData(findEntity: FindEntity) {
        tvTitle.text=findEntity.title
        tvLook.text=findEntity.looknum
        ivCollection.isSelected=findEntity.collection==1
        setWebView(findEntity.content)
    }

    private fun setWebView(content: String) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        val htmlData = Utils.getHtmlData(content)
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
    }

    /**
     * The player state is held by GSYVideoManager rather than by this activity, so each lifecycle
     * step is passed on to it. onDestroy releases every video so none keeps playing after the
     * screen closes.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    @OnClick(R.id.iv_collection)
    fun onViewClicked(view: View) {
        when(view.id){
            R.id.iv_collection -> {
                // This is the same request as on the article screen, with a fixed state of 2, and
                // the icon flips only on a "200" reply.
                val doCollection = OkGo.post<SimpleResponse>(Url.COLLECTION)
                    .tag(this)
                    .params("token", token)
                    .params("id", findEntity.id)
                    .params("state", 2)
                doCollection.execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                    override fun onSuccess(response: Response<SimpleResponse>) {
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

    private fun openVideo() {
        val url= "http://video-cdn.example"+findEntity.video
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url)
        // The MIME type is guessed from the URL's file extension. For an unknown extension it is
        // null, and the intent then carries the URI without a type.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), type)
        startActivity(intent)
    }
}
