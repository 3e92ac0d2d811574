package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.utils.LogUtils;

/**
 * Shows the page from the "url" extra. Unlike BannerWebViewActivity, the callers pass "name" as a
 * string resource id (an int), which is turned into the title here.
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initVariables();
        initView();
    }

    private void initVariables() {
        Intent mIntent = getIntent();
        url = mIntent.getStringExtra("url");
        int name = mIntent.getIntExtra("name", 0);
        TextView webView_title = (TextView) findViewById(R.id.webView_title);
        webView_title.setText(getString(name));

        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        LogUtils.e(TAG, "加载页面 : " + url);
        WebView webview = (WebView) findViewById(R.id.id_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Links on the page open in this same WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
    }
}
