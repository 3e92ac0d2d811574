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
import com.galvirel.jakechen.finance.utils.GlobalUtils;

/**
 * 手势密码: with no stored gesture password the user draws a new one twice to turn the lock on;
 * with one stored, drawing it turns the lock off. SettingActivity finishes itself when it opens
 * this screen (is_gesture_lock=true), so leaving goes back to a new SettingActivity.
 */
public class GesturesPasswordActivity extends BaseActivity {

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
                GlobalUtils.setPassword(mContext, pattern);
                Toast.makeText(mContext, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                backToSetting();
            } else {
                // Starts over from the first drawing.
                firstPattern = null;
                showMsg("两次绘制不一致");
            }
        } else {//关闭手势密码
            if (gesture_password.equals(pattern)) {
                GlobalUtils.setPassword(mContext, "");
                Toast.makeText(mContext, "手势密码已关闭", Toast.LENGTH_SHORT).show();
                backToSetting();
            } else {
                showMsg("手势密码错误");
            }
        }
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
