/*
 * Loads an image URL into an ImageView with Glide, optionally centre-cropped.
 */
package com.wc.mylibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideUtils {

    /**
     * @param mode 0 = as the ImageView's scaleType, 1 = centerCrop
     */
    public static void loadImage(Context context, String url, int mode, ImageView imageView) {
        // A null context falls back to the ImageView's own context.
        RequestBuilder<Drawable> request = Glide.with(context != null ? context : imageView.getContext()).load(url);
        // Any mode other than 1 adds no transform.
        if (mode == 1) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }
}
