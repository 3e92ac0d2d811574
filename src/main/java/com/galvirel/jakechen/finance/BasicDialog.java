package com.galvirel.jakechen.finance;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用弹出框
 * The layout is set in the constructor, so findViewById works right after show().
 */
public class BasicDialog extends Dialog {

    public BasicDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
