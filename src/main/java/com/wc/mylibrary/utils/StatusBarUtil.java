/*
 * Switches the given activity's status bar text and icons to the dark style through ImmersionBar,
 * which applies it when init runs.
 */
package com.wc.mylibrary.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtil {

    //状态栏黑色字体
    public static void StatusBarHeiZi(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }
}
