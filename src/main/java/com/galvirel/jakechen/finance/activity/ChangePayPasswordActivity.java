/*
 * Sets a new pay password after verifying it with an SMS code. The code request
 * (user/getVerifyCode) and the submit (user/checkPayPwd) both read the user id from the "user_msg"
 * shared preferences, and the code request also sends the stored register_mobile. Once a code
 * reply parses, a 60-second CountTime disables further requests through sendNoteCode and shows the
 * seconds left, and onFinish re-enables them. submit checks the password length, the confirmation
 * and a non-empty code before posting. The screen closes when a reply entry has no equal to "1".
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

public class ChangePayPasswordActivity extends BaseActivity {
    private static final String TAG = ChangePayPasswordActivity.class.getSimpleName();

    private TextView mRequestSms;
    private EditText sms;
    private EditText paypassword;
    private EditText paypwdconfirm;

    private CountTime mCountTime;

    /**
     * True when a code may be requested. It is cleared when a code reply parses and set again by
     * CountTime.onFinish.
     */
    boolean sendNoteCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_password);
        initView();
    }


    private void initView() {
        // Runs 60000 ms with a tick every 1000 ms. It is built first so the click handler and
        // onDestroy can use it.
        mCountTime = new CountTime(60000, 1000);
        mRequestSms = findViewById(R.id.setting_pay_password_request_sms);
        mRequestSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendNoteCode) {
                    requestSMS();
                }
            }
        });

        TextView mSubmit = findViewById(R.id.change_pay_password_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        sms = findViewById(R.id.id_yanzhengma);
        paypassword = findViewById(R.id.change_login_password_password);
        paypwdconfirm = findViewById(R.id.id_mimaagain);


    }

    private void requestSMS() {
        // Missing keys yield empty strings, which are sent as they are.
        SharedPreferences share = getSharedPreferences("user_msg", MODE_PRIVATE);
        String register_mobile = share.getString("register_mobile", "");
        String user_id = share.getString("user_id", "");
        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action", "user"));
        requestParams.add(new RequestParams("method", "getVerifyCode"));
        requestParams.add(new RequestParams("uid", user_id));
        requestParams.add(new RequestParams("user_mobile", register_mobile));

        final OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "获取短信验证码返回值");
                try {
                    JSONArray mJsonArray = new JSONArray(response);
                    // Only the first entry's msg is shown.
                    if (mJsonArray.length() > 0) {
                        JSONObject jsonObj = (JSONObject) mJsonArray.get(0);
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(ChangePayPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    // The countdown starts whenever the reply parses as an array, whatever its
                    // content. Only a parse error or a network failure leaves the button usable at
                    // once.
                    sendNoteCode = false;
                    mCountTime.start();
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

    private void submit() {
        String mPayPassword = paypassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: a length of at least 6, then a match
        // with the confirmation, then a non-empty code. For example, "12345" fails the first check
        // whatever the confirmation holds.
        if (mPayPassword.length() < 6) {
            Toast.makeText(this, "支付密码至少为六位", Toast.LENGTH_SHORT).show();
        } else {

            String mConfirmPayPassword = paypwdconfirm.getText().toString().trim();
            if (!mPayPassword.equals(mConfirmPayPassword)) {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                String mSms = sms.getText().toString().trim();

                if (TextUtils.isEmpty(mSms)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences share = getSharedPreferences("user_msg", MODE_PRIVATE);
                    String user_id = share.getString("user_id", "");

                    List<RequestParams> requestParams = new ArrayList<>();
                    requestParams.add(new RequestParams("action", "user"));
                    requestParams.add(new RequestParams("method", "checkPayPwd"));
                    requestParams.add(new RequestParams("uid", user_id));
                    // The fields are read again and trimmed the same way, giving the values that
                    // were just validated.
                    requestParams.add(new RequestParams("paypassword", paypassword.getText().toString().trim()));
                    requestParams.add(new RequestParams("paypwdconfirm", paypwdconfirm.getText().toString().trim()));
                    requestParams.add(new RequestParams("verify", sms.getText().toString().trim()));

                    OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
                    okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Each entry's msg is shown, and an entry whose no is "1" closes
                                // the screen. A missing key throws and ends the loop in the catch.
                                JSONArray mJson = new JSONArray(response);
                                for (int i = 0; i < mJson.length(); i++) {
                                    JSONObject jsonObj = (JSONObject) mJson.get(i);
                                    String msg = jsonObj.getString("msg");
                                    String no = jsonObj.getString("no");
                                    Toast.makeText(ChangePayPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    if (no.equals("1")) {
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String response) {
                            // A failure only logs. The fields keep their input, so the user can
                            // submit again.
                            LogUtils.e(TAG, "修改密码失败 : " + response);
                        }
                    });
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update mRequestSms after the activity is
        // destroyed.
        mCountTime.cancel();
    }

    class CountTime extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mRequestSms.setText("获取验证码");
            sendNoteCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated, so 30999 ms left shows as 30s.
            mRequestSms.setText("再次获取" + millisUntilFinished / 1000 + "s");
        }
    }
}
