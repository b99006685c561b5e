/*
 * Fragment form of the paged list base: the subclass supplies the SmartRefreshLayout, the
 * RecyclerView and the adapter, and getData loads page PAGENUM into list. Pull-to-refresh resets
 * to page 1 and empties list, while load-more advances PAGENUM and sets isLoadMore. The subclass
 * reports through onRequestSuccess or onRequestFailure, which append rows, settle whether more
 * pages remain, close the matching indicator and notify the adapter. Compared with
 * BaseRefreshActivity, the linear list is vertical only, addRefresh and addLoadMore can only
 * enable, and there is no phone-call handling.
 */
package com.wc.mylibrary.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<T, V extends BaseQuickAdapter> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Must be set before initRecycleView and before any result callback, since those call
     * notifyDataSetChanged on it.
     */
    protected V adapter;
    protected List<T> list = new ArrayList<>();

    protected abstract SmartRefreshLayout getRefreshView();

    protected abstract RecyclerView getRecycle();

    protected void initRecycleView() {
        // Both gestures start disabled; enable them with addRefresh or addLoadMore after this
        // call.
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(false);
            getRefreshView().setEnableRefresh(false);
        }
        // _activity is set in BaseFragment.onCreate, so this works from init, which runs later in
        // onCreateView.
        getRecycle().setLayoutManager(new LinearLayoutManager(_activity, OrientationHelper.VERTICAL, false));
        getRecycle().setItemAnimator(new DefaultItemAnimator());
        getRecycle().setAdapter(adapter);
    }

    protected GridLayoutManager initRecycleView(int count) {
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(false);
            getRefreshView().setEnableRefresh(false);
        }
        // count is the column count; the manager is returned for further setup such as span sizes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_activity, count);
        getRecycle().setLayoutManager(gridLayoutManager);
        getRecycle().setItemAnimator(new DefaultItemAnimator());
        getRecycle().setAdapter(adapter);
        return gridLayoutManager;
    }

    @Override
    protected abstract Object getLayout();

    @Override
    protected abstract void init(Bundle savedInstanceState);

    protected void addRefresh() {
        if (getRefreshView() != null) {
            getRefreshView().setEnableRefresh(true);
            getRefreshView().setOnRefreshListener(this);
        }
    }

    protected void addLoadMore(int limmit) {
        // Page size that onRequestSuccess(List) uses to detect the last page.
        LIMMIT = limmit;
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(true);
            getRefreshView().setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    public void refresh() {
        // Public, so code outside the fragment can trigger a reload; the list is emptied first so
        // the response replaces it.
        PAGENUM = 1;
        list.clear();
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before getData reads it, and isLoadMore routes the result to the footer.
        PAGENUM++;
        isLoadMore = true;
        getData();
    }

    protected abstract void getData();

    protected boolean isLoadMore = false;

    protected int LIMMIT = 10;

    //第几页
    protected int PAGENUM = 1;
    //总页数
    protected int allPage = 1;

    protected boolean isLoad = false;


    /**
     * true closes the header and false closes the footer as successful; nothing happens without a
     * refresh view.
     */
    private void reset(boolean isTopReFresh) {
        if (getRefreshView() != null) {
            if (isTopReFresh) {
                getRefreshView().finishRefresh();
            } else {

                getRefreshView().finishLoadMore(true);
            }
        }
    }

    /**
     * 如果有页码，请添加总页数的参数
     *
     * @param list
     * @param allPage
     */
    protected void onRequestSuccess(List<T> list, int allPage) {
        this.allPage = allPage;
        if (list == null || list.size() == 0) {
            // An empty load-more page rolls PAGENUM back and closes the footer as successful, so
            // the same page is asked for again next time.
            if (isLoadMore) PAGENUM--;
            reset(!isLoadMore);
            isLoadMore = false;
            adapter.notifyDataSetChanged();
            return;
        }
        this.list.addAll(list);
        // With allPage 4, page 2 leaves load-more open while page 4 marks no more data.
        if (PAGENUM < allPage) {//开启了下一页
            reset(!isLoadMore);
        } else {//没有下一页了
            if (getRefreshView() != null) {
                getRefreshView().finishLoadMoreWithNoMoreData();
                if (!isLoadMore) {
                    getRefreshView().finishRefresh();
                }
            }
        }
        isLoadMore = false;
        adapter.notifyDataSetChanged();
    }

    protected void onRequestSuccess(List<T> list) {
        if (list == null || list.size() <= 0) {
            if (isLoadMore) {
                // Here an empty load-more page marks no more data as well as rolling PAGENUM back.
                PAGENUM--;
                if (getRefreshView() != null) {
                    getRefreshView().finishLoadMoreWithNoMoreData();
                }
            } else {
                reset(true);
            }
            isLoadMore = false;
            adapter.notifyDataSetChanged();
            return;
        }
        this.list.addAll(list);
        // With LIMMIT 10, a page of 6 rows ends paging and a page of 10 rows keeps it open.
        if (list.size() < LIMMIT) {
            if (getRefreshView() != null) {
                if (!isLoadMore) {
                    getRefreshView().finishRefresh();
                }
                getRefreshView().finishLoadMoreWithNoMoreData();
            }
        } else {
            reset(!isLoadMore);
        }
        isLoadMore = false;
        adapter.notifyDataSetChanged();
    }

    protected void onRequestFailure() {
        if (isLoadMore) {
            // Rolled back so a retry requests the same page; the footer closes as failed.
            PAGENUM--;
            if (getRefreshView() != null) {
                getRefreshView().finishLoadMore(false);
            }
            isLoadMore = false;
        } else {
            reset(true);
            // refresh() emptied the list before the request.
            adapter.notifyDataSetChanged();
        }
    }
}
