/*
 * ARouter service that runs a version check for the given activity.
 */
package com.wc.mylibrary.listeners;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.wc.mylibrary.base.BaseActivity;

/**
 * 版本更新监听
 *
 */
public interface IVersionListener extends IProvider {
    void checkVersion(BaseActivity baseActivity);
}
