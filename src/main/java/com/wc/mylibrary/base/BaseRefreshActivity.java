/*
 * Paged list base: subclasses supply the refresh layout, the RecyclerView and the adapter, then
 * implement getData to load page PAGENUM into list. Pull-to-refresh restarts at page 1 with an
 * emptied list, and load-more advances PAGENUM and sets isLoadMore. The subclass reports back
 * through onRequestSuccess or onRequestFailure, which append rows, decide whether more pages
 * remain, close the matching refresh or load-more indicator, roll PAGENUM back when nothing
 * arrives, and notify the adapter. It also places phone calls, asking for the CALL_PHONE
 * permission at runtime first when required.
 */
package com.wc.mylibrary.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public abstract class BaseRefreshActivity<T, V extends BaseQuickAdapter> extends CheckPermissionsActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Must be assigned before initRecycleView and before any onRequest callback, since those call
     * notifyDataSetChanged on it.
     */
    protected V adapter;
    /**
     * Rows of every loaded page in order; refresh clears it.
     */
    protected List<T> list = new ArrayList<>();

    protected abstract SmartRefreshLayout getRefreshView();

    protected abstract RecyclerView getRecycle();

    protected final void initRecycleView() {
        initRecycleView(true);
    }

    protected final void initRecycleView(boolean vertical) {
        // Both gestures start disabled; call addRefresh or addLoadMore after this to turn them on.
        // A null refresh view is allowed.
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(false);
            getRefreshView().setEnableRefresh(false);
        }
        // getRecycle must not return null here.
        getRecycle().setLayoutManager(new LinearLayoutManager(_activity, vertical ? OrientationHelper.VERTICAL : OrientationHelper.HORIZONTAL, false));
        getRecycle().setItemAnimator(new DefaultItemAnimator());
        getRecycle().setAdapter(adapter);
    }

    protected final GridLayoutManager initRecycleView(int count) {
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(false);
            getRefreshView().setEnableRefresh(false);
        }
        // count is the number of grid columns; the manager is returned so callers can configure it
        // further, for example with a span size lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_activity, count);
        getRecycle().setLayoutManager(gridLayoutManager);
        getRecycle().setAdapter(adapter);
        return gridLayoutManager;
    }

    @Override
    protected abstract Object getLayout();

    @Override
    protected abstract void init(Bundle savedInstanceState);

    protected void addRefresh() {
        addRefresh(true);
    }

    protected void addRefresh(boolean isOnRefresh) {
        if (getRefreshView() != null) {
            getRefreshView().setEnableRefresh(isOnRefresh);
            // Passing false also removes this activity as the listener.
            getRefreshView().setOnRefreshListener(isOnRefresh ? this : null);
        }
    }

    protected void addLoadMore(int limmit) {
        // limmit is the page size that onRequestSuccess(List) compares against to spot the last
        // page.
        LIMMIT = limmit;
        addLoadMore(true);
    }

    protected void addLoadMore(boolean isOnLoadMore) {
        if (getRefreshView() != null) {
            getRefreshView().setEnableLoadMore(isOnLoadMore);
            getRefreshView().setOnLoadMoreListener(isOnLoadMore ? this : null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    protected void refresh() {
        // Pages start at 1, and the list is emptied before getData so the response replaces the
        // old rows.
        PAGENUM = 1;
        list.clear();
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number advances before getData reads it, and isLoadMore tells the callbacks to
        // close the footer instead of the header.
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



    /**
     * true closes the pull-to-refresh header and false closes the load-more footer as successful;
     * both do nothing without a refresh view.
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
            // An empty load-more page rolls PAGENUM back, so the next load-more asks for the same
            // page again; the footer closes as successful, not as having no more data.
            if (isLoadMore) PAGENUM--;
            reset(!isLoadMore);
            isLoadMore = false;
            adapter.notifyDataSetChanged();
            return;
        }
        this.list.addAll(list);
        // Example: PAGENUM 2 with allPage 3 keeps load-more open; PAGENUM 3 with allPage 3 marks
        // no more data, and on a first-page refresh also closes the header.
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
                // Unlike the two-argument version, an empty load-more page here also marks no more
                // data.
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
        // Without a page count the last page is inferred from size: with LIMMIT 10, 7 rows mean no
        // more data and 10 rows leave load-more open, so a final page of exactly 10 rows takes one
        // more request that returns empty.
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
            // The failed page is rolled back so a retry requests it again, and the footer closes
            // as failed.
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

    private String callPhoneNum;
    protected static final int REQUEST_CODE_ASK_CALL_PHONE = 12166;

    public void requestPermission(String phoneNum) {
        // Kept in a field because the call may happen later, from onRequestPermissionsResult.
        callPhoneNum = phoneNum;
        // Below API 23 CALL_PHONE is granted at install time, so the call is placed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已有电话权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                //拨号
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            // An empty grantResults means the request was interrupted, which is treated as a
            // denial here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(getApplicationContext(), "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go on to the parent class's handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);//直接拨打电话
        // ACTION_CALL needs the CALL_PHONE permission; the number is placed in the tel: URI as
        // given and is null if requestPermission never ran.
        intent.setData(Uri.parse("tel:" + callPhoneNum));
        startActivity(intent);
    }
}
