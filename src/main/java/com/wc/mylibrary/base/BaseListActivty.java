/*
 * Ready-made list screen on R.layout.ac_list: it supplies the RecyclerView and SmartRefreshLayout
 * that BaseRefreshActivity asks for, plus LinearLayout slots above and below the list where
 * subclasses add extra views. The four views are looked up as soon as the layout is set and stay
 * null until then, so the add helpers and getters work only from init onward.
 */
package com.wc.mylibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wc.mylibrary.R;

public abstract class BaseListActivty<T, V extends BaseQuickAdapter> extends BaseRefreshActivity<T, V> {
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private LinearLayout head, foot;

    @Override
    protected Object getLayout() {
        return R.layout.ac_list;
    }

    /**
     * BaseActivity sets R.layout.ac_list here, before init, so the views are found for init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
        head = findViewById(R.id.head);
        foot = findViewById(R.id.foot);
    }

    @Override
    protected RecyclerView getRecycle() {
        return rv;
    }

    @Override
    protected SmartRefreshLayout getRefreshView() {
        return srl;
    }

    /**
     * 底部添加views
     *
     * @param view
     */
    protected void addFootView(View view) {
        // Each view is appended after the existing children of the foot container.
        foot.addView(view);
    }

    /**
     * 底部添加views
     *
     * @param view
     * @param pos
     */
    protected void addFootView(View view, int pos) {
        // pos is the child index within the foot LinearLayout.
        foot.addView(view, pos);
    }


    /**
     * 顶部添加views
     *
     * @param layoutId
     */
    protected void addHeadView(int layoutId) {
        // Inflated with no parent, so layout params on the inflated root are dropped and the head
        // LinearLayout applies its default params.
        View view = LayoutInflater.from(_activity).inflate(layoutId, null);
        addHeadView(view);
    }

    /**
     * 顶部添加views
     *
     * @param view
     */
    protected void addHeadView(View view) {
        head.addView(view);
    }

    /**
     * 顶部添加views
     *
     * @param view
     * @param pos
     */
    protected void addHeadView(View view, int pos) {
        head.addView(view, pos);
    }
}
