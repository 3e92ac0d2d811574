package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry here serves: only the
 * members this app calls. The app only casts it and sets click listeners and visibility, so it is a
 * plain LinearLayout that scales nothing.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
