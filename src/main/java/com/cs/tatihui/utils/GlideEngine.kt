/*
 * Adapts PictureSelector's ImageEngine to Glide as a single object that createGlideEngine hands
 * out. Plain, folder and grid pictures go straight into their ImageView, either through GlideUtils
 * or with a fixed size. The detailed loadImage decodes a Bitmap in a custom target that reports
 * loading to the callback. When the picture arrives, it shows either the ImageView or the
 * long-image view and hides the other.
 */
package com.cs.tatihui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.wc.mylibrary.utils.GlideUtils

/**
 * PictureSelector's image loading done by Glide.
 */
object GlideEngine : ImageEngine {

    @JvmStatic
    fun createGlideEngine(): ImageEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Mode 0 leaves the scaling to the ImageView's own scaleType.
        GlideUtils.loadImage(context, url, 0, imageView)
    }

    /** Very tall pictures go to the long-image view when one is given. */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                if (resource == null) return
                // Long means more than three times as tall as wide: 1080x4000 is long (4000 >
                // 3240), but 1080x3000 is not. Without a long-image view, no picture counts as
                // long.
                val long = longImageView != null && resource.height > resource.width * 3
                imageView.visibility = if (long) View.GONE else View.VISIBLE
                longImageView?.visibility = if (long) View.VISIBLE else View.GONE
                // The !! holds because long is true only when longImageView is non-null.
                if (long) longImageView!!.setImage(ImageSource.cachedBitmap(resource))
                else imageView.setImageBitmap(resource)
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }
}
