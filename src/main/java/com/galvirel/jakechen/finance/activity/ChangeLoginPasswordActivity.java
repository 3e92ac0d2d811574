/*
 * Resets the login password for the mobile number passed in the "mobile" intent extra, using an
 * SMS code. The user first requests a code with user/forgetPwdCode. When the server replies with
 * status "1", a 60-second CountTime blocks further requests and shows the seconds left. Submitting
 * sends user/forgetPwd with the mobile, the new password and the code, and the screen closes when
 * the reply message reports success. The change flag blocks a second submit while one is in
 * flight, and sendNoteCode blocks code requests while the countdown runs.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPasswordActivity extends BaseActivity {
    private static final String TAG = ChangeLoginPasswordActivity.class.getSimpleName();

    private EditText etSMS;
    private EditText etPassword;
    /**
     * False from the moment a submit is posted until its response or failure arrives; true
     * otherwise.
     */
    private boolean change = true;
    private String mobile;
    private TextView request_sms;
    /**
     * False only between a successful code request and the end of the countdown.
     */
    private boolean sendNoteCode = true;
    private CountTime mCountTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        initVariables();
        initView();
    }

    private void initVariables() {
        mobile = getIntent().getStringExtra("mobile");
    }

    private void initView() {
        // Created before the click listeners, so requestSMS and onDestroy always find it set. It
        // runs 60000 ms in total and ticks every 1000 ms.
        mCountTime = new CountTime(60000, 1000);
        TextView change_mobile = findViewById(R.id.change_login_password_mobile);
        TextView change_submit = findViewById(R.id.change_login_password_submit);
        change_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (change) {
                    // Both inputs are trimmed, so surrounding spaces count neither toward the
                    // length check nor in the request.
                    changeSubmit(etSMS.getText().toString().trim(), etPassword.getText().toString().trim());
                }
            }
        });


        request_sms = findViewById(R.id.change_login_password_request_sms);
        request_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendNoteCode) {
                    requestSMS();
                }
            }
        });

        findViewById(R.id.change_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSMS = findViewById(R.id.change_login_password_sms);
        etPassword = findViewById(R.id.change_login_password_password);
        // mobile is null if the extra was absent. The same value is sent in both the code request
        // and the submit.
        change_mobile.setText(mobile);
    }


    private void changeSubmit(String sms, String password) {
        // Only the code length is checked locally. A 5-character code is rejected with a toast,
        // while 6 or more characters are sent. The password is sent without any local check.
        if (sms.length() < 6) {
            Toast.makeText(ChangeLoginPasswordActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            List<RequestParams> mRequestParams = new ArrayList<>();
            mRequestParams.add(new RequestParams("action", "user"));
            mRequestParams.add(new RequestParams("method", "forgetPwd"));
            mRequestParams.add(new RequestParams("mobile", mobile));
            mRequestParams.add(new RequestParams("pwd_m", password));
            mRequestParams.add(new RequestParams("sms_code", sms));
            // Set just before posting, so taps on submit during the request are ignored.
            change = false;
            OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
            okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "修改密码返回值 : " + response);
                    try {
                        // The reply is a JSON array, and each entry's msg is shown. getString
                        // throws if an entry lacks msg or no, which ends the loop in the catch.
                        JSONArray jsonObjs = new JSONArray(response);
                        for (int i = 0; i < jsonObjs.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
                            String msg = jsonObj.getString("msg");
                            String no = jsonObj.getString("no");

                            Toast.makeText(ChangeLoginPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();

                            // 密码修改成功 关闭界面
                            if (msg.equals("密码修改成功")) {
                                finish();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch, so submit works again even when parsing failed.
                    change = true;
                }


                @Override
                public void onFailure(String response) {
                    LogUtils.e(TAG, "修改登录密码失败 : " + response);
                    change = true;
                }
            });
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestSMS() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "forgetPwdCode"));
        mRequestParams.add(new RequestParams("mobile", mobile));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "获取短信验证码返回值 : " + response);

                try {
                    // This reply is a single JSON object with info and status, unlike the array
                    // returned for the password change.
                    JSONObject jsonObj = new JSONObject(response);
                    String info = jsonObj.getString("info");
                    Toast.makeText(ChangeLoginPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
                    String status = jsonObj.getString("status");
                    // The countdown starts only when status is "1", the code was sent. Any other
                    // reply, or a network failure, leaves the button usable right away.
                    if (status.equals("1")) {
                        sendNoteCode = false;
                        mCountTime.start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取短信验证码失败 : " + response);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to request_sms after the
        // activity is gone.
        mCountTime.cancel();
    }

    class CountTime extends CountDownTimer {

        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            request_sms.setText("获取验证码");
            sendNoteCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as 59s.
            request_sms.setText("验证码已发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
