/*
 * Lets a logged-in user change the login password, gated by an SMS code. The user id and mobile
 * number come from the "user_msg" preferences. requestSMS asks the server for a code and then
 * starts a 60-second CountTime, which blocks further requests through the shared sendNoteCode
 * flag. changePassword checks the form locally before posting the old password, new password and
 * code; a reply whose message equals the success text stores the new password and closes the
 * screen.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

public class InnerChangePasswordActivity extends BaseActivity {
    private static final String TAG = InnerChangePasswordActivity.class.getSimpleName();
    private TextView mSubmit, mRequestSMS;
    private EditText etSMS, etLoginPassword, erLoginPasswordConfirm, etHistoryPassword;
    /**
     * Created once in initView; start is called after each successful code request and cancel in
     * onDestroy.
     */
    private CountTime mCountTime;
    private SharedPreferences share;
    /**
     * True when a new code may be requested. It is cleared after a code request gets a reply and
     * set back by CountTime.onFinish, so taps during the countdown do nothing.
     */
    boolean sendNoteCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_change_password);
        // Must be set before any click handler runs, since both requests read user_id from it.
        share = getSharedPreferences("user_msg", MODE_PRIVATE);
        initView();
    }

    private void initView() {
        // 60000 ms in 1000 ms steps gives a label that counts down in whole seconds before another
        // code can be requested.
        mCountTime = new CountTime(60000, 1000);
        mSubmit = (TextView) findViewById(R.id.inner_change_password_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        mRequestSMS = (TextView) findViewById(R.id.inner_change_password_request_sms);
        mRequestSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendNoteCode) {
                    requestSMS();
                }
            }
        });
        findViewById(R.id.inner_change_password_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerChangePasswordActivity.this.finish();
            }
        });
        etSMS = (EditText) findViewById(R.id.inner_change_password_sms);
        etLoginPassword = (EditText) findViewById(R.id.inner_change_password_login_password);
        erLoginPasswordConfirm = (EditText) findViewById(R.id.inner_change_password_login_password_confirm);
        etHistoryPassword = (EditText) findViewById(R.id.inner_change_password_history_password);
    }

    /**
     * 更改密码
     */
    private void changePassword() {
        String sms = etSMS.getText().toString().trim();
        // Checks run in order: code present, new password equal to confirmation, old password
        // present. The first failing check shows its toast and nothing is sent.
        if (TextUtils.isEmpty(sms)) {
            Toast.makeText(InnerChangePasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            String mLoginPassword = etLoginPassword.getText().toString().trim();
            String mLoginPasswordConfirm = erLoginPasswordConfirm.getText().toString().trim();
            if (!mLoginPassword.equals(mLoginPasswordConfirm)) {
                Toast.makeText(InnerChangePasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
            } else {
                String mHistoryLoginPassword = etHistoryPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mHistoryLoginPassword)) {
                    Toast.makeText(InnerChangePasswordActivity.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty string is sent as uid when no user id is stored.
                    String user_id = share.getString("user_id", "");
                    List<RequestParams> requestParams = new ArrayList<>();
                    requestParams.add(new RequestParams("action", "user"));
                    requestParams.add(new RequestParams("method", "save"));
                    requestParams.add(new RequestParams("uid", user_id));
                    requestParams.add(new RequestParams("old_password", mHistoryLoginPassword));
                    requestParams.add(new RequestParams("password", mLoginPassword));
                    requestParams.add(new RequestParams("verifycode", etSMS.getText().toString().trim()));
                    OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
                    okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // The reply is parsed as a JSON array, and each object shows its
                                // msg as a toast. getString("no") keeps no value but throws if the
                                // key is absent, which jumps to the catch and skips that toast and
                                // any later objects.
                                JSONArray mJsonArray = new JSONArray(response);
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject jsonObj = (JSONObject) mJsonArray.get(i);
                                    String msg = jsonObj.getString("msg");
                                    jsonObj.getString("no");
                                    Toast.makeText(InnerChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // Success is recognised only by this exact message text; the
                                    // new password is then stored under "login_password" and the
                                    // screen closes.
                                    if (msg.equals("密码修改成功")) {
                                        share.edit().putString("login_password", mLoginPassword).apply();
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String response) {
                            LogUtils.e(TAG, "修改密码失败 : " + response);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private void requestSMS() {
        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action", "user"));
        requestParams.add(new RequestParams("method", "getVerifyCode"));
        requestParams.add(new RequestParams("uid", share.getString("user_id", "")));
        requestParams.add(new RequestParams("user_mobile", share.getString("register_mobile", "")));
        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Drops the first and last character, treating the reply as a one-element array
                // wrapper: [{"msg":"x","no":1}] becomes {"msg":"x","no":1}, which is then parsed
                // as a single object.
                String s = response.substring(1, response.length() - 1);
                try {
                    JSONObject mJson = new JSONObject(s);
                    String msg = mJson.getString("msg");
                    mJson.getString("no");
                    Toast.makeText(InnerChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The countdown starts after any successful HTTP reply, even one whose body could
                // not be parsed, so a failed parse still blocks new requests for 60 seconds.
                sendNoteCode = false;
                mCountTime.start();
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
        // Stops the timer so onTick and onFinish no longer touch the label once the activity is
        // gone.
        mCountTime.cancel();
    }

    /**
     * 验证码倒计时
     */
    class CountTime extends CountDownTimer {

        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mRequestSMS.setText("获取验证码");
            sendNoteCode = true;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses integer division of the remaining milliseconds: 42700 gives 42, so the label
            // shows whole seconds.
            mRequestSMS.setText("验证码已发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
