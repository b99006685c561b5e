/*
 * Generic callback that passes one value of type T back from a header view.
 */
package com.wc.mylibrary.listeners;

/**
 * 头部视图回调
 */
public interface OnHeadViewListener<T> {
    void onHeadViewCallBack(T data);
}
