package com.galvirel.jakechen.finance.gestures.demo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.SettingActivity;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: with no stored gesture password the user draws a new one twice to turn the lock on;
 * with one stored, drawing it turns the lock off. The server keeps it too (user/setGestureLock),
 * because every login reply's gesture_lock replaces the stored one. SettingActivity finishes
 * itself when it opens this screen (is_gesture_lock=true), so leaving goes back to a new
 * SettingActivity.
 */
public class GesturesPasswordActivity extends BaseActivity {

    private static final String TAG = GesturesPasswordActivity.class.getSimpleName();

    private boolean is_gesture_lock;
    /** The stored gesture password, "" when the lock is off. */
    private String gesture_password;
    /** The first drawing while a new password is set, null before it. */
    private String firstPattern;
    private TextView gestures_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestures_password);
        is_gesture_lock = getIntent().getBooleanExtra("is_gesture_lock", false);
        gesture_password = GlobalUtils.getPassword(this);
        initView();
    }

    private void initView() {
        TextView webView_title = (TextView) findViewById(R.id.webView_title);
        gestures_hint = (TextView) findViewById(R.id.gestures_hint);
        if (TextUtils.isEmpty(gesture_password)) {
            webView_title.setText("设置手势密码");
            gestures_hint.setText("请绘制手势密码");
        } else {
            webView_title.setText("关闭手势密码");
            gestures_hint.setText("请绘制原手势密码");
        }
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSetting();
            }
        });
        GestureLockView gestures_lock = (GestureLockView) findViewById(R.id.gestures_lock);
        gestures_lock.setOnPatternListener(new GestureLockView.OnPatternListener() {
            @Override
            public void onPatternComplete(String pattern) {
                checkPattern(pattern);
            }
        });
    }

    private void checkPattern(String pattern) {
        if (pattern.length() < 4) {
            showMsg("至少连接4个点");
            return;
        }
        if (TextUtils.isEmpty(gesture_password)) {//设置手势密码
            if (firstPattern == null) {
                firstPattern = pattern;
                gestures_hint.setText("再次绘制手势密码");
            } else if (firstPattern.equals(pattern)) {
                saveGestureLock(pattern, "手势密码设置成功");
            } else {
                // Starts over from the first drawing.
                firstPattern = null;
                showMsg("两次绘制不一致");
            }
        } else {//关闭手势密码
            if (gesture_password.equals(pattern)) {
                saveGestureLock("", "手势密码已关闭");
            } else {
                showMsg("手势密码错误");
            }
        }
    }

    /**
     * 手势密码也存到服务器: 登录(包括我的页面的模拟登录)用返回的gesture_lock覆盖本地的手势密码
     * @param password 新的手势密码, 空串表示关闭(服务器上为"0")
     */
    private void saveGestureLock(final String password, final String msg) {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "setGestureLock"));
        mRequestParams.add(new RequestParams("uid", getSharedPreferences("user_msg", MODE_PRIVATE).getString("user_id", "")));
        mRequestParams.add(new RequestParams("gesture_lock", TextUtils.isEmpty(password) ? "0" : password));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "保存手势密码返回值 : " + response);
                try {
                    JSONObject mJson = new JSONObject(response);
                    if (mJson.getInt("no") == 1) {
                        GlobalUtils.setPassword(mContext, password);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        backToSetting();
                    } else {
                        showMsg(mJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "保存手势密码失败 : " + response);
                showMsg("保存失败,请重试");
            }
        });
    }

    private void showMsg(String msg) {
        gestures_hint.setText(msg);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        backToSetting();
    }

    /**
     * Settings finished itself when it opened this screen, so it is started again.
     */
    private void backToSetting() {
        if (is_gesture_lock) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        finish();
    }
}
