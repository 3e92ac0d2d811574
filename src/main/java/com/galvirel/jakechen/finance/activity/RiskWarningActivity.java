/*
 * Shows the static risk warning page from activity_risk_warning. Its only behaviour is the back
 * control, which finishes the activity and returns to whichever screen opened it.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;

public class RiskWarningActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_warning);
        initView();
    }

    private void initView() {
        findViewById(R.id.risk_warning_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
