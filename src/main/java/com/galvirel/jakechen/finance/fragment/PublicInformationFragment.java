/*
 * Shows a deal's public information page in an embedded WebView. newInstance stores the deal id
 * under "msg". onCreateView inflates the layout, sets up the WebView and the inner scroll view,
 * then builds the page address from AppConfig.HOST plus that id and loads it. Link clicks, back
 * key presses and WebView teardown are all handled inside the fragment. The inner scroll view is
 * tied to whichever detail screen's static scroll view is set.
 */
package com.galvirel.jakechen.finance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirel.jakechen.finance.InnerScrollView;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.InvestmentDetailsActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.global.AppConfig;

/**
 * 公开资料Fragment
 *
 */
public class PublicInformationFragment extends Fragment {
    private View view;
    private WebView mWebView;
    private String url;
    private InnerScrollView innerScrollView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gongkaiziliao, null);
        // initView must run before initData, because initData loads into mWebView, which initView
        // looks up.
        initView();
        // getArguments() is only filled by newInstance, so the fragment must be created through
        // it. For example, msg "12" gives HOST + "index.php?ctl=mobile&act=deal_content&id=12".
        url = AppConfig.HOST + "index.php?ctl=mobile&act=deal_content&id=" + getArguments().getString("msg");
        Log.i("TAGGGG", url);
        initData();
        return view;
    }

    private void initData() {
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void initView() {
        mWebView = ((WebView) view.findViewById(R.id.webview));
        loadingWebview();

        innerScrollView = ((InnerScrollView) view.findViewById(R.id.scroll_2));
        // SubjectDetailsActivity's scroll view wins when it is set. InvestmentDetailsActivity's is
        // used only when the first is null. If both are null, parentScrollView keeps whatever
        // value it had.
        if (SubjectDetailsActivity.subject_details_scrollview == null) {
            if (InvestmentDetailsActivity.scrollView != null) {
                innerScrollView.parentScrollView = InvestmentDetailsActivity.scrollView;
            }
        } else {
            innerScrollView.parentScrollView = SubjectDetailsActivity.subject_details_scrollview;
        }


    }

    private void loadingWebview() {

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only a back key-down with history is consumed. Every other key returns false
                    // and goes on to the rest of the app, so back leaves the screen once history
                    // runs out.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && mWebView.canGoBack()) { // 表示按返回键
                        // 时的操作
                        mWebView.goBack(); // 后退
                        return true; // 已处理
                    }
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the page view instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("LongLogTag")
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Child views are dropped and the WebView destroyed before the view hierarchy goes, to
        // release its resources. mWebView must not be used after this point.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroyView();
    }


    public static PublicInformationFragment newInstance(String data) {
        Bundle args = new Bundle();

        // The key "msg" must match the one onCreateView reads when building the URL.
        args.putString("msg", data);
        PublicInformationFragment fragment = new PublicInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
