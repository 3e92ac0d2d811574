/*
 * Shows a screen with a fixed title and a back control that closes it; onCreate sets the layout
 * first so initVariables can find the title and back views.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;

public class AboutMyActivity extends BaseActivity {
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initVariables();
        initView();
    }

    protected void initVariables(){
        TextView webView_title = (TextView)findViewById(R.id.webView_title);
        webView_title.setText("关于我们");
        // finish ends this screen and returns to the one that started it.
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView(){
    }
}
