/*
 * Takes the password step of sign-in for a mobile number handed over by the launching screen. It
 * posts the number and the typed password to the server. When the server accepts them, it stores
 * the returned account details locally and opens the index screen in a fresh task. The eye icon
 * switches the password field between hidden and plain text. Two links either go back to change
 * the number or open the reset-password screen with the same number. Every login reply is parsed
 * into a Login bean with the one Gson instance held by the activity.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.Login;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Built once in the constructor and reused to parse each login reply.
     */
    private Gson mGson;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText etLogin_password;
    private ImageView login_show_password;
    /**
     * True while the password is shown as plain text. It starts false to match the hidden field
     * and flips on each eye tap.
     */
    private boolean show = false;
    /**
     * The number from the "mobile" extra, sent unchanged as the login username and passed to the
     * reset screen. It is null if the caller did not supply the extra.
     */
    private String login_mobile;

    public LoginActivity(){
        mGson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initVariables();
        initView();
    }

    protected void initVariables() {
        // getStringExtra returns null when the extra is absent, so login_mobile can be null from
        // here on.
        login_mobile = getIntent().getStringExtra("mobile");
    }

    private void initView(){
        etLogin_password = (EditText) findViewById(R.id.change_login_password_password);

        login_show_password = (ImageView) findViewById(R.id.login_show_password);
        login_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        // Changing the number just closes this screen and returns to whichever screen started it.
        TextView login_change_mobile = (TextView) findViewById(R.id.login_change_mobile);
        login_change_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView login_change_password = (TextView) findViewById(R.id.login_change_password);
        login_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChangePassword();
            }
        });

        TextView login_login = (TextView) findViewById(R.id.login_login);
        login_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before login's length check, so surrounding spaces do not
                // count toward the six-character minimum.
                login(login_mobile,etLogin_password.getText().toString().trim());
            }
        });

        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 启动重置登录密码的acitivity
     */
    private void startChangePassword() {
        Intent mIntent = new Intent(mContext, ChangeLoginPasswordActivity.class);
        // Forwards the same number, so the reset screen works on the account being signed into.
        mIntent.putExtra("mobile",login_mobile);
        startActivity(mIntent);
    }

    /**
     * 控制登录密码的显示与隐藏
     */
    private void show(){
        // Each tap flips the flag, so taps alternate. The first shows the password with the
        // open-eye icon and the next hides it again.
        show = !show;
        if (show){
            login_show_password.setImageResource(R.drawable.eye_h_on);
            // TYPE_CLASS_TEXT supplies the class bits that the VISIBLE_PASSWORD variation needs,
            // and together they show the characters in plain text.
            etLogin_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else {
            login_show_password.setImageResource(R.drawable.eye_h_off);
            etLogin_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 登录
     * @param mobile
     * @param password
     */
    private void login(String mobile, String password){
        // The only local check is length. For example, "12345" shows the toast and sends nothing,
        // while "123456" goes to the server.
        if (password.length() < 6){
            Toast.makeText(mContext, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
        }else {
            // The action and method entries name the server operation, and username and password
            // carry the credentials.
            List<RequestParams> parameters = new ArrayList<>();
            parameters.add(new RequestParams("action","user"));
            parameters.add(new RequestParams("method","login"));
            parameters.add(new RequestParams("username",mobile));
            parameters.add(new RequestParams("password",password));

            OkHttpUtils okHttpUtils = new OkHttpUtils(parameters);
            // postJson reports back later through this listener, with either the raw response text
            // or a failure message.
            okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG,"登录返回值 : "+response);
                    try {
                        Login mJson = mGson.fromJson(response, Login.class);
                        String msg = mJson.getMsg();
                        // The server's msg is toasted for each reply that parses, whether or not
                        // the login succeeded.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        // Both no == 1 and user_login_status == 1 are required. Any other pair
                        // only shows the message and leaves the user on this screen.
                        if (mJson.getNo() == 1 && mJson.getUser_login_status() == 1){
                            String user_id = mJson.getUid();
                            String bankcard_mobile = mJson.getMobile();
                            String user_name = mJson.getUser_name();
                            String user_money = String.valueOf(mJson.getUser_money());
                            String real_name = mJson.getReal_name();
                            // A null gesture_lock becomes "", so the equals check below cannot
                            // throw.
                            String gesture_lock = mJson.getGesture_lock() == null ? "":mJson.getGesture_lock();
                            String idno = mJson.getIdno();
                            int has_pay_pwd = mJson.getHas_pay_pwd();
                            String bank_name = mJson.getBank_name();
                            String bankcard = mJson.getBankcard();
                            String user_money_format = mJson.getUser_money_format();
                            String is_qianyue = mJson.getIs_qianyue();
                            //设置手势密码
                            String gesture_password = gesture_lock.equals("0") ? "":gesture_lock;
                            // A gesture_lock of "0" is stored as "", so a value of "0" and a
                            // missing value both reach GlobalUtils.setPassword as "".
                            GlobalUtils.setPassword(LoginActivity.this,gesture_password);
                            // Saves the account fields, plus the typed password and the number
                            // used to sign in, before the index screen opens and reads them.
                            saveData(user_id,bankcard_mobile,user_name,bank_name,has_pay_pwd,
                                    bankcard,real_name,user_money,user_money_format,idno,mJson.getUser_login_status()
                            ,is_qianyue,password,mobile);
                            //启动下一个Activity
                            startIndexActivity();
                        }
                    }catch (Exception e){
                        // Any parse or handling exception, such as a non-JSON body, is only
                        // printed. The user stays here and sees no toast, because the toast comes
                        // after parsing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                    // The failure text from OkHttpUtils is shown to the user as it is.
                    Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     *  启动IndexActivity
     */
    private void startIndexActivity() {
        Intent mIntent = new Intent(LoginActivity.this,IndexActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task first, so pressing back on
        // the index screen cannot return to this login flow.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();
    }

    /**
     * 存储用户信息到本地
     * @param user_id   用户uid
     * @param bankcard_mobile   银行卡绑定手机号
     * @param user_name 用户名
     * @param bank_name 银行名称
     * @param has_pay_pwd   是否设置支付密码
     * @param bankcard  银行卡号
     * @param real_name 真实姓名
     * @param user_money    账户余额
     * @param user_money_format 格式化账户余额
     * @param idno  身份证号
     * @param user_login_status 用户登录状态
     */
    private void saveData(String user_id,String bankcard_mobile,String user_name,String bank_name,int has_pay_pwd,
                          String bankcard,String real_name,String user_money,String user_money_format,String idno,int user_login_status,
                          String is_qianyue,String loginPassword,String register_mobile){
        // Everything goes into the private "user_msg" file, the same file NoticeActivity and
        // NoticeDetailsActivity later read user_id from.
        SharedPreferences mPerferences = getSharedPreferences("user_msg",MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("user_id",user_id);
        mEditor.putString("user_name",user_name);
        mEditor.putString("bankcard_mobile",bankcard_mobile);
        mEditor.putString("bankcard",bankcard);
        mEditor.putString("real_name",real_name);
        mEditor.putString("user_money",user_money);
        mEditor.putString("user_money_format",user_money_format);
        mEditor.putInt("has_pay_pwd",has_pay_pwd);
        mEditor.putString("bank_name",bank_name);
        mEditor.putString("idno",idno);
        mEditor.putInt("user_login_status",user_login_status);
        mEditor.putString("is_qianyue",is_qianyue);
        mEditor.putString("login_password",loginPassword);
        mEditor.putString("register_mobile",register_mobile);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The index screen started right after can therefore already read these values.
        mEditor.apply();
    }

}
