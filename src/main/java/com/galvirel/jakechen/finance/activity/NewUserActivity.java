/*
 * Shows the new-user page with a fixed title and a back control that closes the screen.
 * initVariables does all the view setup, and initView has an empty body.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;

public class NewUserActivity extends BaseActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser);
        initVariables();
        initView();
    }

    protected void initVariables() {
        TextView centerTitle = (TextView) findViewById(R.id.webView_title);
        // The title is fixed text here rather than a value taken from the launching intent.
        centerTitle.setText("新手专享");
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
    }
}
