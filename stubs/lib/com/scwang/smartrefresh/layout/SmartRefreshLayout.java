// Stands in for SmartRefreshLayout 1.x: pull-down refresh and load-more at the end of the content's RecyclerView.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content child. Pulling the content down past a threshold while it is at its top
 * fires onRefresh; scrolling or pulling its RecyclerView past the end fires onLoadMore. Both
 * also fire from autoRefresh()/autoLoadMore(). Each fires only when enabled, with a listener,
 * and while no refresh or load is pending; load-more also stops after
 * finishLoadMoreWithNoMoreData() until the next finishRefresh().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;
    private RecyclerView scrollTarget;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshListener == null || refreshing || loading) return false;
        refreshing = true;
        // onRefresh runs at once, inside this call; the library's SmartRefreshLayout first
        // animates its header into view and only then calls onRefresh.
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || loadMoreListener == null || loading || refreshing || noMoreData) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /** Also clears the no-more-data state. */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        noMoreData = false;
        View content = getContent();
        if (content != null) content.animate().translationY(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here and only the loading flag is cleared, whereas the library's
        // footer shows a failed state when it is false.
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView rv = findRecyclerView(getContent());
        if (rv != scrollTarget) {
            if (scrollTarget != null) scrollTarget.removeOnScrollListener(scrollListener);
            scrollTarget = rv;
            if (rv != null) rv.addOnScrollListener(scrollListener);
        }
    }

    private static RecyclerView findRecyclerView(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView rv = findRecyclerView(g.getChildAt(i));
                if (rv != null) return rv;
            }
        }
        return null;
    }

    private View target() {
        return scrollTarget != null ? scrollTarget : getContent();
    }

    private boolean canPullDown() {
        View t = target();
        return enableRefresh && refreshListener != null && !refreshing && !loading && t != null && !t.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View t = target();
        return t != null && !t.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) autoLoadMore();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && canPullDown()) {
                    dragging = true;
                    downY = ev.getY();
                } else if (dragging && content != null) {
                    // No refresh header is drawn behind the content; the pull only shifts the
                    // content down, where the library shows its header in that gap.
                    content.setTranslationY(Math.min(Math.max(0, dy / 2), triggerDistance * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    dragging = false;
                    boolean fire = content.getTranslationY() >= triggerDistance;
                    content.animate().translationY(fire ? triggerDistance : 0);
                    if (!fire || !autoRefresh()) content.animate().translationY(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
