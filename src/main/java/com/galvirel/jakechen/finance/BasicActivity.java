/*
 * Base for the login and sign-up screens: its only work is storing the activity itself as mContext
 * in onCreate, just as BaseActivity does.
 */
package com.galvirel.jakechen.finance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 登录/注册入口页面的基类, 与BaseActivity相同
 */
public class BasicActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
