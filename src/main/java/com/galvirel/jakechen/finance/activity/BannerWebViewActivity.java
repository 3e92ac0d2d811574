/*
 * Shows a web page whose address comes from the Intent extra "url", with the extra "name" as its
 * title. initVariables sets the title, the back button and url before initView loads the page.
 * Inside the page, "tel:" links are handed to the system, and every other link is loaded in the
 * same WebView, with JavaScript on and caching off.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;

public class BannerWebViewActivity extends BaseActivity{

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initVariables();
        initView();
    }

    /**
     * init some variables in this method.
     */
    protected void initVariables() {
        Intent mIntent = getIntent();
        url = mIntent.getStringExtra("url");
        String title = mIntent.getStringExtra("name");
        TextView webView_title = (TextView)findViewById(R.id.webView_title);
        webView_title.setText(title);

        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerWebViewActivity.this.finish();
            }
        });
    }

    /**
     * load the address passed in the Intent extra "url"
     */
    private void initView() {
        WebView webview = (WebView) findViewById(R.id.id_webview);
        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each page from the network instead of using cached copies.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {
            /**
             * Click the link on the page to jump to the corresponding page
             * @param view WebView
             * @param url  curent address
             * @return always true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A "tel:" address goes out as an ACTION_VIEW intent, so the system's handler gets
                // it rather than the WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView this method has handled the link, so it does
                // not load the address a second time.
                return true;
            }
        });
    }
}
