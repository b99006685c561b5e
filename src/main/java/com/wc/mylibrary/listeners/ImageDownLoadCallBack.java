/*
 * Reports an image download's result as a Bitmap, a File, or a failure.
 */
package com.wc.mylibrary.listeners;

import android.graphics.Bitmap;

import java.io.File;

//图片下载
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);
    void onDownLoadFailed();
    void onDownLoadSuccess(File file);
}
