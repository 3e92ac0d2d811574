package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.0.x API), which no
 * registry here serves: only the members this app calls.
 * <p>
 * A SwipeRefreshLayout around exactly one child, the content. Pulling down refreshes. Load more
 * fires when the list or scroll view in the content is scrolled to its end, or when it is pulled up
 * while it cannot scroll further down (a list shorter than the screen), once until finishLoadmore.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private View mScrollable;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mLoadingMore;
    private boolean mAtEnd;
    private boolean mPulledUp;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout adds its spinner first, so the content is the last child
        View content = getChildAt(getChildCount() - 1);
        View found = findScrollable(content);
        mScrollable = found != null ? found : content;
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return mScrollable.canScrollVertically(-1);
            }
        });
        if (mScrollable instanceof AbsListView) {
            ((AbsListView) mScrollable).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    checkEnd();
                }
            });
        } else if (Build.VERSION.SDK_INT >= 23) {
            mScrollable.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkEnd();
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fires load more when the content has been scrolled and just reached its end.
     */
    private void checkEnd() {
        boolean atEnd = mScrollable.canScrollVertically(-1) && !mScrollable.canScrollVertically(1);
        if (atEnd && !mAtEnd) {
            loadmore();
        }
        mAtEnd = atEnd;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulledUp && mScrollable != null && mDownY - ev.getY() > mTouchSlop
                        && !mScrollable.canScrollVertically(1)) {
                    mPulledUp = true;
                    loadmore();
                }
                break;
        }
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        // a pull released far enough has just started the spinner
        if (!wasRefreshing && isRefreshing() && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return handled;
    }

    private void loadmore() {
        if (mLoadmoreListener != null && !mLoadingMore) {
            mLoadingMore = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /**
     * The listener is called as soon as the released pull starts the spinner, not through
     * SwipeRefreshLayout's own listener, which waits for the end of the spinner's view animation.
     */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingMore = false;
            }
        }, delayed);
    }
}
