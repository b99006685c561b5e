/*
 * The Application subclass makes itself reachable through getInstance, initialises the utility and
 * OkGo libraries, and keeps a list of registered activities.
 */
package com.wc.mylibrary.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.wc.mylibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: holds the live activities and initialises the libraries.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    //最近一次回到前台的时间
    public static long time;

    private final List<BaseActivity> activities = new ArrayList<>();

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line has run, getInstance returns null.
        instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
    }

    public void addActivity(BaseActivity activity) {
        // The list keeps duplicates, and removeActivity drops only the first match.
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }
}
