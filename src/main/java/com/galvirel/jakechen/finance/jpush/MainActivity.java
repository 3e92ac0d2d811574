package com.galvirel.jakechen.finance.jpush;

import android.app.Activity;

/**
 * 推送相关页面的基类; MoreServiceActivity extends it and brings its own click handling.
 */
public class MainActivity extends Activity {

}
