package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.LogUtils;

/**
 * 风险评估: the questionnaire page of the site for the user in the "user_id" extra. The result
 * comes back as detection_type on the Mine tab's next login refresh.
 */
public class FengXianPingGuActivity extends BaseActivity {

    private static final String TAG = FengXianPingGuActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String user_id = getIntent().getStringExtra("user_id");
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=fengxian&uid=" + user_id;
        LogUtils.e(TAG, "风险评估页面 : " + url);

        TextView webView_title = (TextView) findViewById(R.id.webView_title);
        webView_title.setText("风险评估");
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webview = (WebView) findViewById(R.id.id_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The form and its result page stay inside this WebView.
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
