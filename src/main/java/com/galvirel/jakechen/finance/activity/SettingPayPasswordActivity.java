/*
 * Collects a pay password in two passes of this same screen and sends it to the server once both
 * entries match. The first pass (num absent or "0") checks that the PayPasswordLayout holds at
 * least six characters. It then restarts this activity with num "1" and the entry as pwd, and
 * closes itself. The second pass compares the new entry with pwd and, on a match, posts it along
 * with the user id that onResume loads from the "user_msg" preferences. A success response sets
 * has_pay_pwd in those preferences and shows a result dialog whose confirm button closes the
 * screen.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.PayPasswordLayout;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SettingPayPasswordActivity extends BaseActivity
{

    private static final String TAG = SettingPayPasswordActivity.class.getSimpleName();

    private PayPasswordLayout payPasswordLayout;
    private TextView anniu;
    private TextView id_tishi;
    /**
     * Pass marker from the launch intent: "0" or absent for the first entry, "1" for the
     * confirmation. The "0" default is always replaced in onCreate, by null when the extra is
     * missing.
     */
    private String num = "0";
    /**
     * Password typed in the first pass, carried to the confirmation pass through the intent extra
     * of the same name.
     */
    private String pwd = "0";
    /**
     * Loaded in onResume with an empty-string default and sent as uid; onResume runs before the
     * user can press the button, so it is set by the time setPayPassword needs it.
     */
    private String user_id ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pay_password);
        Intent intent = getIntent();
        num = intent.getStringExtra("num");
        pwd = intent.getStringExtra("pwd");

        initView();

    }

    /**
     * 获取视图
     */
    private void initView() {

        payPasswordLayout = (PayPasswordLayout) findViewById(R.id.invest_pay_password);
        anniu = (TextView) findViewById(R.id.id_anniu);
        id_tishi = (TextView) findViewById(R.id.id_tishi);
        //返回按键
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Only the confirmation pass relabels the button and prompt; the first pass keeps the
        // layout's own texts.
        if (num != null && num.equals("1")) {
            anniu.setText("确定");
            id_tishi.setText("再次确认支付密码");
        }



        //确认设置支付密码
        anniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               // Null is grouped with "0", so a launch without extras starts the first pass.
               if (num != null && !num.equals("0")) {


                   // Fewer than six characters counts as unfinished: for example, 4 digits shows
                   // the toast and the screen stays open.
                   if (payPasswordLayout.getMsg().length() < 6) {

                       Toast.makeText(SettingPayPasswordActivity.this, "先设置好密码哦", Toast.LENGTH_SHORT).show();

                   } else if (payPasswordLayout.getMsg().equals(pwd)) {

                       // Any value other than "1" that reaches this branch sends no request, even
                       // when the entries match.
                       if (num.equals("1")) {


                           setPayPassword();
                       }

                   } else {

                       Toast.makeText(SettingPayPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();

                   }



               } else {


                   if (payPasswordLayout.getMsg().length() < 6) {

                       Toast.makeText(SettingPayPasswordActivity.this, "先设置好密码哦", Toast.LENGTH_SHORT).show();

                   } else {


                       // Relaunches this same activity as the confirmation pass; finish() then
                       // removes the first pass, so back does not return to it.
                       Intent intent = new Intent();
                       intent.setClass(SettingPayPasswordActivity.this,SettingPayPasswordActivity.class);
                       intent.putExtra("num", "1");
                       intent.putExtra("pwd", payPasswordLayout.getMsg());


                       startActivity(intent);

                       finish();


                   }

               }




            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences share = getSharedPreferences("user_msg",MODE_PRIVATE);
        user_id = share.getString("user_id","");
    }

    /**
     * Sends the current entry as both paypassword and paypwdconfirm, because at this point it is
     * already known to equal the first entry.
     */
    private void setPayPassword() {

        List<RequestParams> requestParams = new ArrayList<>();
        requestParams.add(new RequestParams("action","user"));
        requestParams.add(new RequestParams("method","setPayPwd"));
        requestParams.add(new RequestParams("paypassword",payPasswordLayout.getMsg()));
        requestParams.add(new RequestParams("paypwdconfirm",payPasswordLayout.getMsg()));
        requestParams.add(new RequestParams("uid",user_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(requestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e(TAG,"修改支付密码返回值 :" + response);
                try {

                    JSONObject mJson = new JSONObject(response);

                    String msg = mJson.getString("msg");

                    // A "no" of "1" means success; any other value only shows the server's msg. A
                    // missing msg or no key, or a body that is not JSON, throws before any toast
                    // and is only printed by the catch.
                    if (mJson.getString("no").equals("1")) {

                        Toast.makeText(SettingPayPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();

                        SharedPreferences share = getSharedPreferences("user_msg",MODE_PRIVATE);

                        SharedPreferences.Editor edit = share.edit();

                        // Records that a pay password now exists, in the same "user_msg"
                        // preferences that hold user_id; commit writes it synchronously before the
                        // dialog appears.
                        edit.putInt("has_pay_pwd",1);

                        edit.commit();


                        showWinDialog(msg);


                    } else {
                        Toast.makeText(SettingPayPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored: no toast, and the screen stays open so the button can be
            // pressed again.
            @Override
            public void onFailure(String response) {

            }

        });
    }

    private void showWinDialog(String text)
    {

        // The layout params are applied after show(). Confirming both dismisses the dialog and
        // finishes this activity, and the server text is parsed as HTML.
        final BasicDialog dialog = new BasicDialog(SettingPayPasswordActivity.this, R.style.base_dialog_style, R.layout.dialog_lingqu);
        dialog.show();
        GlobalUtils.setDialogLayoutParams(SettingPayPasswordActivity.this, dialog);

        TextView id_tishi = (TextView) dialog.findViewById(R.id.id_tishi);
        TextView id_msg = (TextView) dialog.findViewById(R.id.id_msg);
        TextView id_gongxi = (TextView) dialog.findViewById(R.id.id_gongxi);

        id_tishi.setText("操作结果");
        id_msg.setText(Html.fromHtml(text));
        id_gongxi.setVisibility(View.GONE);

        TextView queren = (TextView) dialog.findViewById(R.id.id_queren);
        queren.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isOnKey = false;

        // Only the back key finishes the screen, and only the delete key reaches DeleteTex. False
        // is returned for every key but back, so that key is not consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            isOnKey = super.onKeyDown(keyCode, event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            //点击删除键
            payPasswordLayout.DeleteTex();
        }

        return isOnKey;

    }

}
