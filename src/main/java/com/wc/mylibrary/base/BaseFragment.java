/*
 * Base for fragments: it holds the host as a BaseActivity, builds the fragment's view from
 * getLayout, binds ButterKnife views to it and then calls init. The immersive status bar is off by
 * default; when a subclass enables it, the configuration is built in onCreate and kept for
 * getStatusBarConfig. onDestroyView releases the view bindings, and onDestroy cancels the OkGo
 * requests tagged with this fragment. The remaining helpers start activities with a "data" Bundle
 * extra, show toasts and read the saved user.
 */
package com.wc.mylibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.wc.mylibrary.utils.SaveManageHandle;
import com.wc.mylibrary.utils.StatusBarUtil;

public abstract class BaseFragment extends Fragment {


    public BaseActivity _activity;

    private Unbinder mUnbinder = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast throws ClassCastException; _activity stays
        // null until onCreate.
        _activity=(BaseActivity)getActivity();
        initImmersion();
    }

    protected abstract Object getLayout();

    protected abstract void init(Bundle savedInstanceState);

    //在顶部添加margin,适配刘海屏
    public void setTopMargin(View... views) {
        ImmersionBar.setTitleBar(_activity, views);
    }

    /**
     * 只有用的沉浸式标题栏的才能用
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean statusBarDarkFont() {
        return true;
    }

    protected void initImmersion() {
        if (isStatusBarEnabled()) {
            statusBarConfig().init();
        }
    }

    protected ImmersionBar getStatusBarConfig() {
        // Null unless isStatusBarEnabled returned true when onCreate ran, because only
        // statusBarConfig assigns this field.
        return mImmersionBar;
    }

    private ImmersionBar statusBarConfig() {
        // Also turns on ImmersionBar's keyboard handling, and stores the builder in mImmersionBar
        // as it returns it.
        return mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(statusBarDarkFont())
                .keyboardEnable(true);
    }

    private ImmersionBar mImmersionBar;


    protected void heiSe() {
        StatusBarUtil.StatusBarHeiZi(_activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // A layout id is inflated without attaching to container, because the fragment manager
        // adds the returned view itself; a View is returned as is.
        if (getLayout() instanceof Integer) {
            view= inflater.inflate((Integer) getLayout(), container, false);
        }else if(getLayout() instanceof View){
            view=(View) getLayout();
        }
        // With no view nothing is bound, yet init still runs and the fragment shows no UI.
        if(view!=null) {
            mUnbinder= ButterKnife.bind(this, view);
        }

        init(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView produced no view.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The requests tagged with this fragment answer no more: their callbacks use the unbound views.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // myOnAttach is an empty hook for subclasses, called here with the attaching context.
        myOnAttach(context);
    }

    public void myOnAttach(Context context) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload forwards to myOnAttach only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            myOnAttach(activity);
        }
    }

    protected BaseFragment getTheParentFragment() {
        // Returns null when the fragment is not nested; a parent that is not a BaseFragment makes
        // the cast throw.
        return (BaseFragment) super.getParentFragment();
    }
    public void myStartActivity( Class<? extends BaseActivity> activity, Bundle bundle){
        Intent intent = new Intent( getActivity(), activity);
        // The target activity reads this back through its getBundle.
        intent.putExtra("data",bundle);
        startActivity(intent);
    }

    public void myStartActivityForResult(Class<? extends AppCompatActivity> activity, Bundle bundle, int code) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, code);
    }

    public void showToast(String mas) {
        ToastUtils.showShort(mas);
    }

    public boolean isLogin(){
        if(SaveManageHandle.getUser()!=null){
            return true;
        }
        return false;
    }

    public void onBack(View v){
        // Finishes the whole host activity, not just this fragment.
        _activity.finish();
    }

    public String getToken(){
        // Empty string when no user is saved.
        return SaveManageHandle.getUser()==null?"":SaveManageHandle.getUser().getToken();
    }
}
