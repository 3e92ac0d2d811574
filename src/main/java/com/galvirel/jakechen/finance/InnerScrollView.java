package com.galvirel.jakechen.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌套在外层ScrollView中的ScrollView
 * While it can still scroll in the direction of the finger, the outer parentScrollView is told
 * not to intercept; at its top or bottom edge the gesture goes back to the outer one.
 * parentScrollView may stay null, then this behaves like a plain ScrollView.
 */
public class InnerScrollView extends ScrollView {

    public ScrollView parentScrollView;
    private float mLastY;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            setParentScrollAble(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Finger down (dy > 0) scrolls towards the top, finger up towards the bottom.
                float dy = y - mLastY;
                mLastY = y;
                if (dy > 0) {
                    setParentScrollAble(!canScrollVertically(-1));
                } else if (dy < 0) {
                    setParentScrollAble(!canScrollVertically(1));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 是否把滑动交给外层ScrollView
     */
    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }
}
