/*
 * Base for the app's activities: onCreate registers the activity with BaseApp, applies the
 * ImmersionBar status bar, sets the content from getLayout, binds ButterKnife views and then hands
 * off to the subclass's init. Every setContentView overload also fills an optional head_title view
 * with the activity title. isShow tracks whether the activity sits between onResume and onPause,
 * and getResources pins the font scale. The start helpers put a Bundle under the "data" extra,
 * which getBundle reads back, and the login and token helpers read the saved user from
 * SaveManageHandle.
 */
package com.wc.mylibrary.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.wc.mylibrary.R;
import com.wc.mylibrary.app.BaseApp;
import com.wc.mylibrary.utils.SaveManageHandle;
import com.wc.mylibrary.utils.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and null before that, so subclasses and fragments can use it only
     * from onCreate onward.
     */
    public BaseActivity _activity;

    /**
     * True from onResume until onPause or onBack.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // Stores the time of the latest resume of any BaseActivity in the shared static
        // BaseApp.time.
        BaseApp.time = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to BaseApp's activity list.
        BaseApp.getInstance().removeActivity(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing fontScale to 1 keeps sp-sized text at its designed size whatever font size is
        // chosen in system settings; this runs on every getResources call.
        configuration.fontScale = 1f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _activity = this;
        BaseApp.getInstance().addActivity(this);
        // Status bar setup runs before the layout is set; subclasses change it by overriding
        // isStatusBarEnabled, isStatusBarDarkFont or createStatusBarConfig.
        initImmersion();
        // getLayout may return a layout resource id or a ready View; any other value, null
        // included, leaves the activity without content and initTitle never runs.
        if (getLayout() instanceof Integer) {
            setContentView((Integer) getLayout());
        } else if (getLayout() instanceof View) {
            setContentView((View) getLayout());
        }
        // Binding after setContentView lets ButterKnife find the annotated views, and init runs
        // last so subclasses can use them.
        ButterKnife.bind(_activity);
        init(savedInstanceState);
    }

    //在顶部添加margin,适配刘海屏
    public void setTopMargin(View... views) {
        ImmersionBar.setTitleBar(_activity, views);
    }

    protected abstract Object getLayout();
    
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 是否启用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 默认字体颜色
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected void initImmersion() {
        if (isStatusBarEnabled()) {
            createStatusBarConfig().init();
        }
    }

    /**
     * Subclasses can override this to add ImmersionBar options; initImmersion calls init() on the
     * returned builder only when isStatusBarEnabled is true.
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    protected void heiSe() {
        StatusBarUtil.StatusBarHeiZi(_activity);
    }

    public void myStartActivity(Class<? extends BaseActivity> activity, Bundle bundle) {
        Intent intent = new Intent(_activity, activity);
        // The started activity reads this back through getBundle.
        intent.putExtra("data", bundle);
        BaseActivity.this.startActivity(intent);
    }

    public void myStartActivityForResult(Class<? extends AppCompatActivity> activity, Bundle bundle, int code) {
        Intent intent = new Intent(_activity, activity);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, code);
    }

    /**
     * The View parameter lets layouts wire this up through android:onClick.
     */
    public void onBack(View v) {
        isShow=false;
        this.finish();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitle();
    }

    /**
     * Runs after every setContentView overload; layouts without a head_title view are left
     * unchanged.
     */
    private void initTitle() {
        AppCompatTextView headTitle = findViewById(R.id.head_title);
        if (headTitle != null) {
            headTitle.setText(getTitle().toString());
        }
    }

    public void showToast(String mas) {
        ToastUtils.showShort(mas);
    }

    protected Bundle getBundle() {
        // Never returns null: when there is no "data" extra it returns a new empty Bundle, which
        // is not put back into the intent.
        return getIntent().getBundleExtra("data") == null ? new Bundle() : getIntent().getBundleExtra("data");
    }

    public boolean isLogin() {
        if (SaveManageHandle.getUser() != null) {
            return true;
        }
        return false;
    }

    /**
     * The last setFlags leaves only strike-through and anti-alias set on the paint, clearing any
     * other flags it had.
     */
    protected void strikeThroughText(TextView textview) {
        textview.getPaint().setAntiAlias(true);
        textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    protected String getToken() {
        // Returns an empty string rather than null when no user is saved.
        return SaveManageHandle.getUser() == null ? "" : SaveManageHandle.getUser().getToken();
    }
}
