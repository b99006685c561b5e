/*
 * Wraps SaveManager's string keys in typed getters and setters, casting or converting whatever
 * getObject returns.
 */
package com.wc.mylibrary.utils;

import com.wc.mylibrary.bean.User;

/**
 * Typed access to the values kept by SaveManager.
 */
public class SaveManageHandle {

    private static final String USER = "user";
    private static final String FIRST = "first";

    //null = 未登录
    public static User.UserinfoBean getUser() {
        return (User.UserinfoBean) SaveManager.getInstance().getObject(USER);
    }

    public static void saveUser(User.UserinfoBean user) {
        SaveManager.getInstance().setObject(USER, user);
    }

    public static boolean getFirst() {
        Boolean first = (Boolean) SaveManager.getInstance().getObject(FIRST);
        // A missing value counts as true, so only a saved false turns the flag off.
        return first == null || first;
    }

    public static void saveFirst(boolean first) {
        SaveManager.getInstance().setObject(FIRST, first);
    }

    //微信支付结果 (errCode + 3), 0 = 无
    public static int getErroCode() {
        Object code = SaveManager.getInstance().getObject("err_code");
        // Reading through Number accepts whichever numeric class was stored. Anything else, or no
        // value at all, gives 0.
        return code instanceof Number ? ((Number) code).intValue() : 0;
    }

    public static String getWxCode() {
        Object code = SaveManager.getInstance().getObject("wx_code");
        // toString accepts a stored value of any class, and a missing key gives null.
        return code == null ? null : code.toString();
    }
}
