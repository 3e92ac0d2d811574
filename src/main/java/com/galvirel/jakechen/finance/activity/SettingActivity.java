/*
 * Settings screen for the logged-in user. It shows name, id number, mobile and app version, and
 * routes to the login-password, pay-password and gesture-password screens, the update check and
 * logout. Profile values are read once from the "user_msg" preferences in initVariables, before
 * initView writes them into views. The gesture switch image is recomputed in onResume from
 * GlobalUtils.getPassword. Logout confirms through a BasicDialog, clears the session via
 * GlobalUtils.logout and restarts at AnalyzeIsRegisterActivity in a new task.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.gestures.demo.GesturesPasswordActivity;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.UpdateUtils;

public class SettingActivity extends BaseActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private String user_id;
    private String real_name;
    private String idno;
    private String register_mobile;
    /**
     * A value of 1 opens the change-pay-password screen. Any other value, including the default 0
     * when the key is missing, opens the setup screen instead.
     */
    private int has_pay_pwd;
    /**
     * Recomputed from the stored gesture password on every onResume, so a local toggle does not
     * persist on its own.
     */
    private boolean gesture_lock_setting = false;//手势密码设置开关
    /**
     * Assigned in initView; initGestureLock depends on it, which holds because onCreate runs
     * initView before the first onResume.
     */
    private ImageView setting_gesture_lock_switch;
    private BasicDialog mLogoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initVariables();
        // Must follow initVariables, because initView writes the loaded profile strings into its
        // TextViews.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //初始化手势密码设置按钮状态
        initGestureLock();
    }

    /**
     * 初始化手势密码,如果存储有密码,则设置开启
     */
    private void initGestureLock() {
        // A null or empty stored password means the switch shows off; any other value shows on.
        String gesture_lock = GlobalUtils.getPassword(this);
        if (TextUtils.isEmpty(gesture_lock)) {//为空,设置关闭
            gesture_lock_setting = false;
            setting_gesture_lock_switch.setImageResource(R.drawable.gesture_lock_off);
        } else {//不为空,设置开启
            gesture_lock_setting = true;
            setting_gesture_lock_switch.setImageResource(R.drawable.gesture_lock_on);
        }
    }

    protected void initVariables() {

        SharedPreferences sharedPreferences = getSharedPreferences("user_msg", MODE_PRIVATE);
        // Missing keys default to empty strings, so a logged-out user sees blank fields and logout
        // sees an empty user_id.
        user_id = sharedPreferences.getString("user_id", "");
        real_name = sharedPreferences.getString("real_name", "");
        idno = sharedPreferences.getString("idno", "");
        register_mobile = sharedPreferences.getString("register_mobile", "");
        has_pay_pwd = sharedPreferences.getInt("has_pay_pwd", 0);

    }

    private void initView() {

        TextView setting_real_name = (TextView) findViewById(R.id.setting_real_name);
        TextView setting_id_no = (TextView) findViewById(R.id.setting_id_no);
        TextView setting_register_mobile = (TextView) findViewById(R.id.setting_register_mobile);
        TextView setting_version_name = (TextView) findViewById(R.id.setting_version_name);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView setting_logout = (TextView) findViewById(R.id.setting_logout);

        setting_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        /*手势密码设置开关,点击按钮进入修改*/
        setting_gesture_lock_switch = (ImageView) findViewById(R.id.setting_gesture_lock_switch);
        setting_gesture_lock_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and image are flipped, but startGesturesPasswordActivity finishes this
                // activity. The state is therefore rebuilt from the stored password on the next
                // onResume.
                gesture_lock_setting = !gesture_lock_setting;
                startGesturesPasswordActivity();
                changeGestureLockSwitchType();
            }
        });
        //检查更新
        RelativeLayout setting_update = (RelativeLayout) findViewById(R.id.setting_update);
        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        RelativeLayout setting_login_password = (RelativeLayout) findViewById(R.id.setting_login_password);
        setting_login_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInnerChangePasswordActivity();
            }
        });
        RelativeLayout setting_pay_password = (RelativeLayout) findViewById(R.id.setting_pay_password);
        setting_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChangeOrSettingPayPasswordActivity();
            }
        });
        RelativeLayout setting_gesture_lock = (RelativeLayout) findViewById(R.id.setting_gesture_lock);
        setting_gesture_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGesturesPasswordActivity();
            }
        });
        //更新控件数据
        setting_id_no.setText(idno);
        setting_real_name.setText(real_name);
        setting_register_mobile.setText(register_mobile);
        // The label is a fixed prefix followed by the value from GlobalUtils.getVersionName.
        setting_version_name.setText("心汇金服" + GlobalUtils.getVersionName(this));

    }

    //修改或设置支付密码
    private void startChangeOrSettingPayPasswordActivity() {
        Intent mIntent = new Intent();
        // has_pay_pwd is read only in onCreate, so a pay password set during this visit takes
        // effect only after the activity is recreated.
        if (has_pay_pwd == 1) {
            mIntent.setClass(this, ChangePayPasswordActivity.class);
        } else {
            mIntent.setClass(this, SettingPayPasswordActivity.class);
        }
        startActivity(mIntent);
    }

    //修改登录密码
    private void startInnerChangePasswordActivity() {
        Intent mIntent = new Intent(this, InnerChangePasswordActivity.class);
        startActivity(mIntent);
    }

    //手势密码设置
    private void startGesturesPasswordActivity() {
        Intent mIntent = new Intent(this, GesturesPasswordActivity.class);
        // Passes is_gesture_lock=true to the gesture screen. finish() then removes settings from
        // the back stack, so a later visit runs onCreate again.
        mIntent.putExtra("is_gesture_lock", true);
        startActivity(mIntent);
        finish();
    }

    //检查更新
    private void update() {
        new UpdateUtils(this).update(true);
    }

    private void changeGestureLockSwitchType() {
        if (gesture_lock_setting) {
            setting_gesture_lock_switch.setImageResource(R.drawable.gesture_lock_on);
        } else {
            setting_gesture_lock_switch.setImageResource(R.drawable.gesture_lock_off);
        }
    }

    //注销登录
    private void logout() {
        // An empty user_id is treated as logged out and only produces a toast.
        if (TextUtils.isEmpty(user_id)) {
            Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
        } else {
            mLogoutDialog = new BasicDialog(this, R.style.Basic_Dialog_Style, R.layout.dialog_select);
            mLogoutDialog.show();

            GlobalUtils.setDialogLayoutParams(this, mLogoutDialog);

            TextView mDialogConfirm = (TextView) mLogoutDialog.findViewById(R.id.dialog_select_confirm);
            TextView mDialogCancel = (TextView) mLogoutDialog.findViewById(R.id.dialog_select_cancel);
            TextView mDialogHintMsg = (TextView) mLogoutDialog.findViewById(R.id.dialog_select_hint_msg);
            mDialogHintMsg.setText("确定退出登录?");

            mDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so its window is closed before the task that
                    // holds this activity is cleared.
                    mLogoutDialog.dismiss();
                    GlobalUtils.logout(SettingActivity.this);
                    Toast.makeText(SettingActivity.this, "退出登录成功！", Toast.LENGTH_SHORT).show();

                    Intent mIntent = new Intent(SettingActivity.this, AnalyzeIsRegisterActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every existing activity, including this
                    // one, so no finish() is needed and Back cannot return to logged-in screens.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }
            });

            mDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLogoutDialog.dismiss();
                }
            });

        }
    }

}
