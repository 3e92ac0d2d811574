package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新, 上拉加载更多
 * Holds exactly one child, the list. Pulling down is SwipeRefreshLayout's own refresh and calls
 * onRefresh; scrolling the list to its last item calls onLoadMore, once until refreshFinish or
 * loadmoreFinish ends it. Both finish methods may be called inside the callbacks themselves.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    /** 成功 */
    public static final int SUCCEED = 0;
    /** 失败 */
    public static final int FAIL = 1;

    private OnRefreshListener mListener;
    /** 正在加载更多 */
    private boolean isLoadingMore = false;
    /**
     * Cleared when a load-more fires; set again when a new drag starts or the last item leaves the
     * screen, so one scroll to the bottom loads one page.
     */
    private boolean canLoadMore = true;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        /** 刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is SwipeRefreshLayout's own progress circle; the list comes after it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(mScrollListener);
                break;
            }
        }
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                canLoadMore = true;
            } else if (scrollState == SCROLL_STATE_IDLE && isAtLast(view)) {
                loadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!isAtLast(view)) {
                canLoadMore = true;
            } else if (mScrollState != SCROLL_STATE_IDLE) {
                // Only while the list is really scrolling; a plain layout pass loads nothing.
                loadMore();
            }
        }
    };

    private boolean isAtLast(AbsListView view) {
        int count = view.getCount();
        return count > 0 && view.getLastVisiblePosition() >= count - 1;
    }

    private void loadMore() {
        if (canLoadMore && !isLoadingMore && !isRefreshing() && mListener != null) {
            canLoadMore = false;
            isLoadingMore = true;
            mListener.onLoadMore(this);
        }
    }

    /**
     * 刷新结束, 同时结束正在进行的加载更多
     *
     * @param refreshResult SUCCEED, FAIL or any other end state (e.g. 5: no more data)
     */
    public void refreshFinish(int refreshResult) {
        setRefreshing(false);
        isLoadingMore = false;
    }

    /**
     * 加载更多结束
     *
     * @param refreshResult SUCCEED, FAIL or any other end state (e.g. 5: no more data)
     */
    public void loadmoreFinish(int refreshResult) {
        isLoadingMore = false;
    }
}
