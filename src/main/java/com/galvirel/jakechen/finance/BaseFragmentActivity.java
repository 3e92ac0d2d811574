package com.galvirel.jakechen.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment页面的基类
 * TAG is the subclass's simple name; the subclasses log with it from their callbacks.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
