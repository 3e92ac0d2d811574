/*
 * Shows the activity_xinxi layout titled 信息披露, with a back button that finishes the activity;
 * initView adds nothing beyond that.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;

/**
 * 信息披露
 */
public class XinXiActivity extends BaseActivity {


    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinxi);
        // Must follow setContentView, since it looks up webView_title and banner_webView_back in
        // that layout.
        initVariables();
        initView();

    }

    //初始化变量
    protected void initVariables() {
        ((TextView) findViewById(R.id.webView_title)).setText("信息披露");// 设置标题
		//返回按键
		findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    //初始化视图
    private void initView() {

    }




}
