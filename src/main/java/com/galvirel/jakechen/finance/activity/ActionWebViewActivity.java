/*
 * Shows one activity article: it loads the page at the url extra in a WebView and fetches the
 * article's title by its id extra for the header. initVariables must run first, since initViews
 * loads html_url and initData sends action_id. The title request posts action=article,
 * method=detail and the id, then reads the title field from the JSON reply.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionWebViewActivity extends BaseActivity {

    private static final String TAG = ActionWebViewActivity.class.getSimpleName();
    private TextView mTitle;

    private String action_id;
    private String html_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_web);

        initVariables();

        initViews();

        initData();
    }

    private void initVariables() {
        Intent mIntent = getIntent();
        action_id = mIntent.getStringExtra("id");
        html_url = mIntent.getStringExtra("url");
    }

    private void initViews() {
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Kept as a field so the detail response, which arrives after the views are set up, can
        // fill it.
        mTitle = (TextView) findViewById(R.id.id_activity_title);

        WebView mWebView = (WebView) findViewById(R.id.id_webview);
        mWebView.loadUrl(html_url);
        // Tells the WebView to load from the network instead of its cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links go to the dialer, everything else stays in the WebView
                if(url.startsWith("tel:")) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(mIntent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the URL itself, either by
                // starting the dialer intent or by loading it in this same view.
                return true;
            }
        });
    }

    private void initData() {
        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action", "article"));
        requestParams.add(new RequestParams("method", "detail"));
        requestParams.add(new RequestParams("id", action_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    // A reply that is not a JSON object or lacks title throws here; the exception
                    // is caught and printed, and the header is left unchanged.
                    JSONObject mJson = new JSONObject(response);
                    mTitle.setText(mJson.getString("title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, "获取活动信息失败 : " + response);
            }
        });
    }
}
