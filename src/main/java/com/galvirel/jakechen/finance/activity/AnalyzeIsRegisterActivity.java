/*
 * Asks for a mobile number and sends the user on to login or registration, depending on whether
 * the server already knows the number. The submit button passes the trimmed input to
 * analyzeIsRegister, which rejects anything not eleven characters long with a toast. Otherwise it
 * posts action=user and method=checkMobile with the number. The JSON reply is parsed into
 * AnalyzeCheckMobile, and its no value picks the next screen, which receives the number in the
 * mobile extra.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BasicActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.AnalyzeCheckMobile;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeIsRegisterActivity extends BasicActivity {
    private static final String TAG = AnalyzeIsRegisterActivity.class.getSimpleName();
    private EditText analyze_mobile;
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_is_register);
        initView();
    }

    private void initView() {
        analyze_mobile = (EditText) findViewById(R.id.analyze_mobile);

        findViewById(R.id.analyze_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.analyze_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces before the length check, so padding
                // does not count toward the eleven characters.
                analyzeIsRegister(analyze_mobile.getText().toString().trim());
            }
        });
    }

    // Asks the server whether the number is registered, then opens login or registration
    private void analyzeIsRegister(final String checkMobile) {
        // Only the character count is checked here; an empty or ten-character entry shows the
        // toast and sends no request.
        if (checkMobile.length() != 11) {
            Toast.makeText(this, "请检查手机号码", Toast.LENGTH_SHORT).show();
        } else {
            List<RequestParams> mRequestParams = new ArrayList<>();
            mRequestParams.add(new RequestParams("action", "user"));
            mRequestParams.add(new RequestParams("method", "checkMobile"));
            mRequestParams.add(new RequestParams("mobile", checkMobile));

            OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
            okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "检测手机号码返回值 : " + response);
                    AnalyzeCheckMobile analyzeCheckMobile = mGson.fromJson(response, AnalyzeCheckMobile.class);
                    try {
                        // A no of 1 opens login, and any other value, including 0, opens
                        // registration. If parsing produced null, this call throws and the catch
                        // shows the exception text in a toast.
                        if (analyzeCheckMobile.getNo() == 1) {
                            startLoginActivity(checkMobile);
                        } else {
                            startRegisterActivity(checkMobile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AnalyzeIsRegisterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String response) {
                    // On failure only a log line is written; the user stays on this screen with no
                    // message.
                    LogUtils.e(TAG, "检查手机号码返回值失败 : " + response);
                }
            });
        }
    }

    private void startLoginActivity(String mobile) {
        // Both starters forward the checked number under the mobile extra; this screen is not
        // finished, so it stays on the back stack.
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.putExtra("mobile", mobile);
        startActivity(mIntent);
    }

    private void startRegisterActivity(String mobile) {
        Intent mIntent = new Intent(mContext, RegisterActivity.class);
        mIntent.putExtra("mobile", mobile);
        startActivity(mIntent);
    }

}
