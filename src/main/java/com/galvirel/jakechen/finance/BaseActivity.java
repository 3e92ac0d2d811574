package com.galvirel.jakechen.finance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 普通页面的基类
 * Only supplies mContext; every screen draws its own title bar and declares its own TAG.
 */
public class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
