/*
 * Lets a newly registered user name an inviter by phone number, then moves on to the index screen.
 * An empty field skips straight to IndexActivity. A filled field posts an updateParentByMobile
 * request, using the user id stored in the "user_msg" preferences. Only a successful response
 * moves the user on.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时输入的邀请人
 */
public class RegisterInviterActivity extends Activity {

    private static final String TAG = RegisterInviterActivity.class.getSimpleName();
    private EditText etPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_inviter);
        init();
    }

    private void init() {
        // Kept as a field because the click listener reads its text when the button is pressed,
        // not when the listener is set up.
        etPhone = (EditText) findViewById(R.id.id_yaoqingren);
        TextView submit = (TextView) findViewById(R.id.dialog_select_confirm);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a field holding only spaces counts as empty and skips
                // the request entirely.
                String mPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    startIndexActivity();
                } else {
                    submit(mPhone);
                }
            }
        });
    }

    private void submit(String phone) {
        SharedPreferences share = getSharedPreferences("user_msg", MODE_PRIVATE);
        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action", "user"));
        requestParams.add(new RequestParams("method", "updateParentByMobile"));
        requestParams.add(new RequestParams("mobile", phone));
        // If no "user_id" is stored, uid is sent as an empty string.
        requestParams.add(new RequestParams("uid", share.getString("user_id", "")));
        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "提交注册邀请人信息 : " + response);
                try {
                    JSONObject mJson = new JSONObject(response);
                    if (mJson.getString("no").equals("1")) {
                        startIndexActivity();
                    } else {
                        Toast.makeText(RegisterInviterActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                // On failure nothing is shown and the user stays on this screen, so pressing
                // submit again repeats the request.
                LogUtils.e(TAG, "提交注册邀请人失败 : " + response);
            }
        });
    }

    private void startIndexActivity() {
        Intent mIntent = new Intent(this, IndexActivity.class);
        // CLEAR_TASK with NEW_TASK removes the registration screens from the back stack, so Back
        // on the index screen cannot return here.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        finish();
    }
}
