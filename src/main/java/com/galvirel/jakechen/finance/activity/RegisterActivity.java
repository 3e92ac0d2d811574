/*
 * Registers a new account for a mobile number handed over by the previous screen. The user
 * requests an SMS code, then submits the code with a password. On success the returned user data
 * is saved to the "user_msg" preferences and the flow moves on to RegisterInviterActivity. Two
 * flags block repeated actions. sendNoteCode blocks further SMS requests for the 60-second
 * CountTime countdown, and register blocks a second submission until the server answers. The eye
 * icon toggles whether the password field shows its text.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.Register;
import com.galvirel.jakechen.finance.bean.RegisterSMS;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private ImageView register_show_password;

    /**
     * Starts true, so the first tap flips it to false and masks the password.
     */
    private boolean show = true;

    private EditText etRegister_password;
    private TextView register_request_sms;
    private EditText etRegister_sms;
    /**
     * Cleared while a registration request is in flight and set back in both response callbacks.
     */
    private boolean register = true;
    private String register_mobile;
    /**
     * Cleared after a successful SMS request and set back only by CountTime.onFinish.
     */
    boolean sendNoteCode = true;
    private Gson mGson = new Gson();
    private CountTime mCountTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initVariables();

        initView();
    }

    protected void initVariables() {
        // getStringExtra returns null if the previous screen put no "mobile" extra.
        register_mobile = getIntent().getStringExtra("mobile");
    }

    private void initView() {

        // The countdown lasts 60000 ms and ticks every 1000 ms. It is created once and started on
        // each successful SMS request.
        mCountTime = new CountTime(60000, 1000);

        etRegister_sms = (EditText) findViewById(R.id.register_sms);

        //密码输入栏
        etRegister_password = (EditText) findViewById(R.id.register_password);

        //显示密码
        register_show_password = (ImageView) findViewById(R.id.register_show_password);
        register_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        register_request_sms = (TextView) findViewById(R.id.register_request_sms);
        register_request_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are ignored, so no second code is requested before it
                // ends.
                if (sendNoteCode) {
                    requestSms();
                }
            }
        });

        //注册提交按钮
        Button register_submit = (Button) findViewById(R.id.register_submit);
        register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(register) {
                    // Both inputs are trimmed, so a code or password made only of spaces counts as
                    // empty.
                    register(etRegister_sms.getText().toString().trim(), register_mobile, etRegister_password.getText().toString().trim());
                }
            }
        });

        TextView register_contract = (TextView) findViewById(R.id.register_contract);
        register_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebViewActivity();
            }});

        //普通返回键
        findViewById(R.id.register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void startWebViewActivity() {
        Intent mIntent = new Intent(mContext, WebViewActivity.class);
        mIntent.putExtra("url", AppConfig.REGISTER_CONTRACT_URL);
        // The extra carries the string resource id as an int, not the resolved text.
        mIntent.putExtra("name", R.string.register_contract_name);
        startActivity(mIntent);
    }

    //显示密码
    private void show() {
        show = !show;
        if (show) {
            //文本可见
            register_show_password.setImageResource(R.drawable.eye_h_on);
            etRegister_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //文本不可见
            register_show_password.setImageResource(R.drawable.eye_h_off);
            etRegister_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void register(String sms_text, final String register_mobile, final String password) {
        // An empty code is rejected first. Otherwise a password under six characters is rejected.
        // Neither case sends a request.
        if (sms_text.length() <= 0) {
            Toast.makeText(this, "请检查验证码", Toast.LENGTH_SHORT).show();
            return;
        } else if (password.length() < 6) {
            Toast.makeText(this, "密码最少为六位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before the request so that repeated taps cannot send duplicate
        // registrations.
        register = false;
        LogUtils.e(TAG, "注册信息 - 手机号码 : " + register_mobile);
        LogUtils.e(TAG, "注册信息 - 短信验证码 : " + sms_text);
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "register"));
        mRequestParams.add(new RequestParams("user_pwd", password));
        // The same password is sent as its own confirmation because the screen has only one
        // password field.
        mRequestParams.add(new RequestParams("user_pwd_confirm", password));
        mRequestParams.add(new RequestParams("verify", sms_text));
        mRequestParams.add(new RequestParams("referer", ""));
        mRequestParams.add(new RequestParams("mobile", register_mobile));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "注册返回信息 : " + response);
                Register mJson = mGson.fromJson(response, Register.class);
                // no == 1 means success. Any other value only shows the server's message and
                // leaves the user on this screen.
                if (mJson.getNo() == 1) {
                    Toast.makeText(mContext, mJson.getMsg(), Toast.LENGTH_SHORT).show();
                    String user_id = mJson.getUid();
                    String user_name = mJson.getUser_name();
                    String has_pay_pwd = mJson.getHas_pay_pwd();
                    saveData(user_id, user_name, register_mobile, has_pay_pwd, password);

                    startRegisterInviterActivity();
                } else {
                    Toast.makeText(mContext, mJson.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Re-enabled after either outcome. After a success the activity is already
                // finishing.
                register = true;
            }

            @Override
            public void onFailure(String response) {
                register = true;
                Toast.makeText(mContext,response,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveData(String user_id, String user_name, String mobile, String has_pay_pwd, String loginPassword) {
        SharedPreferences.Editor editor=getSharedPreferences("user_msg",MODE_PRIVATE).edit();
        LogUtils.e(TAG, "需要保存的用户信息" + user_id + user_name + mobile + has_pay_pwd);
        editor.putString("user_id", user_id);
        editor.putString("user_name", user_name);
        editor.putString("register_mobile", mobile);
        // "1" is stored as 1, and any other value, including null, is stored as 0.
        editor.putInt("has_pay_pwd", "1".equals(has_pay_pwd) ? 1 : 0);
        // Marks the user as logged in straight after registration.
        editor.putInt("user_login_status", 1);
        editor.putString("login_password", loginPassword);
        // apply writes to disk in the background and does not report errors.
        editor.apply();
    }

    private void startRegisterInviterActivity() {
        Intent mIntent = new Intent(mContext, RegisterInviterActivity.class);
        startActivity(mIntent);
        // Finishing removes the registration screen from the back stack.
        finish();
    }

    //短信验证码
    private void requestSms() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "regsms"));
        mRequestParams.add(new RequestParams("mobile", register_mobile));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "短信验证码返回值 : " + response);
                RegisterSMS mJson = mGson.fromJson(response, RegisterSMS.class);
                // Status 1 is success. When the server sends no info text, a local default message
                // is shown instead.
                if (mJson.getStatus() == 1) {
                    String mJsonInfo = TextUtils.isEmpty(mJson.getInfo()) ? "获取成功" : mJson.getInfo();
                    Toast.makeText(mContext, mJsonInfo, Toast.LENGTH_SHORT).show();
                    // Disabled before the timer starts, and CountTime.onFinish re-enables it.
                    sendNoteCode = false;
                    mCountTime.start();
                } else {
                    String mJsonInfo = TextUtils.isEmpty(mJson.getInfo()) ? "获取短信验证码失败" : mJson.getInfo();
                    Toast.makeText(mContext,mJsonInfo, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String response) {
                Toast.makeText(mContext,response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating views after the activity is destroyed.
        mCountTime.cancel();
    }

    class CountTime extends CountDownTimer {
        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔（毫秒）
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: for example 45300 ms remaining shows "再次发送45s".
            register_request_sms.setText("再次发送" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            register_request_sms.setText("获取验证码");
            // Restores the label and allows a new SMS request.
            sendNoteCode = true;
        }
    }
}
