/*
 * TextView whose isFocused always answers true, so marquee scrolling, which the platform runs only
 * for focused text, keeps going without real focus.
 */
package com.galvirel.jakechen.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView
 * Always reports focus, so ellipsize="marquee" keeps scrolling inside list rows.
 */
public class PaoMaDengTextView extends TextView {

    public PaoMaDengTextView(Context context) {
        super(context);
    }

    public PaoMaDengTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaoMaDengTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constant true makes every instance look focused at once, so several rows can scroll
     * together.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
