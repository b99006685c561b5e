/*
 * ARouter service that receives an activity and clipboard text to handle.
 */
package com.wc.mylibrary.listeners;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.wc.mylibrary.base.BaseActivity;

/**
 * 粘贴板监听
 *
 */
public interface IClipboardListener extends IProvider {
    void on(BaseActivity activity, String str);
}
