package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry here serves: only the
 * members this app calls. The app only casts it and sets a click listener, so it is a plain
 * RelativeLayout that scales nothing.
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
