/*
 * Shows an announcement whose HTML body and title arrive as the url and name intent extras.
 * initVariables reads the extras and wires up the title and back button before initView renders
 * the HTML.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;

public class AnnouncementActivity extends BaseActivity {
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initVariables();
        initView();
    }

    protected void initVariables(){
        Intent mIntent = getIntent();
        url = mIntent.getStringExtra("url");
        String title = mIntent.getStringExtra("name");
        TextView webView_title = (TextView)findViewById(R.id.webView_title);
        webView_title.setText(title);
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    // The "url" extra holds HTML content, which is wrapped in a page body
    private void initView(){
        WebView webview = (WebView)findViewById(R.id.id_webview);
        String html = "<html><body>" + url + "</body></html>";
        Log.i("TAGGG", url);
        // loadDataWithBaseURL resolves relative links and image paths in the HTML against
        // AppConfig.IMA_PATH; the final null leaves the history URL unset.
        webview.loadDataWithBaseURL(AppConfig.IMA_PATH, html, "text/html", "utf-8", null);
        webview.getSettings().setJavaScriptEnabled(true);
    }
}
