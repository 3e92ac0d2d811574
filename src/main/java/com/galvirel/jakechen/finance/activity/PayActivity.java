/*
 * Shows one investment subject from values passed in intent extras and lets the user invest in it
 * with a pay password and an optional interest-rate coupon. onCreate reads the extras, binds the
 * views and then asks the server which coupons apply to this amount. The text of tv_jiaxi doubles
 * as state: while it reads "暂无加息劵可用", tapping the coupon row does nothing, and otherwise it opens
 * JiaXiActivity. The coupon id returned in onActivityResult is kept in jiaxi_id, which doHttpPay
 * adds to the purchase request only when it is non-empty. pwStr is filled by the password field's
 * listener, and the invest button checks it before sending anything.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.RewardBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.utils.NumberUtils;
import com.galvirel.jakechen.finance.utils.pay.SecurityEditCompileListener;
import com.galvirel.jakechen.finance.utils.pay.SecurityPasswordEditText;
import com.galvirel.jakechen.finance.utils.pay.ShowType;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener{

    private String subject_name;
    private String rate;
    private String times;
    private String needs;
    private String min_loan_money;
    private String subject_money;
    private String subject_id;
    /**
     * Passed to startActivityForResult and checked again in onActivityResult to recognise the
     * coupon picker's result.
     */
    public static final int REQUEST_CODE=1;
    private String pwStr;// 输入的密码
    public static ShowType showType = ShowType.hideNumber; // 风格
    private String user_id;

    private List<RewardBean.RewardBeans> mList=new ArrayList<>();
    private Gson mGson=new Gson();
    private String types;
    private SecurityPasswordEditText editSecurityCode;
    private TextView pw;
    private TextView tv_name,tv_subject_rate,tv_subject_date,tv_subject_money,tv_subject_status,tv_qitou,tv_jiaxi,tv_touzi;
    private AutoRelativeLayout rl_jiaxi;
    /**
     * An empty string means no coupon is chosen, and doHttpPay tests jiaxi_id against "" before
     * sending it.
     */
    private String jiaxi_rate="";
    private String jiaxi_id="";
    private static final String TAG = HistorySubjectActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Every extra is read as a String, and the amounts are sent to the server as-is without
        // numeric parsing.
        Bundle bundle=this.getIntent().getExtras();
        user_id=bundle.getString("user_id");
        subject_money=bundle.getString("subject_money");
        subject_name=bundle.getString("subject_name");
        subject_id=bundle.getString("subject_id");
        rate=bundle.getString("rate");
        times=bundle.getString("times");
        min_loan_money=bundle.getString("min_loan_money");
        needs=bundle.getString("needs");
        types=bundle.getString("types");
        // initView must run first because the coupon query's callback writes to tv_jiaxi, which
        // only exists after it is bound.
        initView();
        doHttpJiaXi();
    }

    //加息
    private void doHttpJiaXi() {
        // uid, money and deal_id let the server return only the coupons usable for this user,
        // amount and subject.
        List<RequestParams> mRequestParams=new ArrayList<>();
        mRequestParams.add(new RequestParams("action","deals"));
        mRequestParams.add(new RequestParams("method","interestrate_use"));
        mRequestParams.add(new RequestParams("uid",user_id));
        mRequestParams.add(new RequestParams("money",subject_money));
        mRequestParams.add(new RequestParams("deal_id",subject_id));

        OkHttpUtils okHttpUtils=new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"产品列表数据 : " + response);
                LogUtils.e(TAG,"onSuccess1"+response);
                Type mType=new TypeToken<List<RewardBean.RewardBeans>>(){}.getType();
                // The response must be a JSON array of RewardBeans, and it replaces whatever mList
                // held before.
                mList=mGson.fromJson(response,mType);
                // An empty list writes the text that onClick treats as "no coupons", which
                // disables the coupon row. A non-empty list clears the text and shows a hint,
                // which enables it.
                if(mList.size()==0)
                {
                    tv_jiaxi.setText("暂无加息劵可用");
                    Log.i("TAGGG", "DDD");
                }else
                {
                    tv_jiaxi.setText("");
                    tv_jiaxi.setHint("请选择加息劵");
                    Log.i("TAGGG", "DDD1111");

                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG,"获取产品列表失败 : " + response);
            }
        });

    }


    private void initView() {
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editSecurityCode = (SecurityPasswordEditText) findViewById(R.id.security_linear);
        // 设置监听
        editSecurityCode.setSecurityEditCompileListener(new SecurityEditCompileListener() {
            @Override
            public void onNumCompleted(String num) {
                // pwStr stays null until the secure field reports a completed entry, and the
                // invest button treats null as no password entered.
                pwStr = num;
            }
        });
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_subject_rate=(TextView)findViewById(R.id.tv_subject_rate);
        tv_subject_date=(TextView)findViewById(R.id.tv_subject_date);
        tv_subject_money=(TextView)findViewById(R.id.tv_subject_money);
        tv_subject_status=(TextView)findViewById(R.id.tv_subject_status);
        tv_qitou=(TextView)findViewById(R.id.tv_qitou);
        pw=(TextView)findViewById(R.id.pw);
        tv_jiaxi=(TextView)findViewById(R.id.tv_jiaxi);
        rl_jiaxi=(AutoRelativeLayout)findViewById(R.id.rl_jiaxi);
        tv_touzi=(TextView)findViewById(R.id.tv_touzi);
        tv_touzi.setOnClickListener(this);
        rl_jiaxi.setOnClickListener(this);
        pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PayActivity.this,ChangePayPasswordActivity.class);
                startActivity(intent);
            }
        });
        tv_name.setText(subject_name);
        tv_subject_date.setText(times);
        tv_subject_rate.setText(rate);
        tv_subject_money.setText(needs+"元");
        tv_subject_status.setText(NumberUtils.fmtMicrometer(min_loan_money)+"元");
        tv_qitou.setText(NumberUtils.fmtMicrometer(subject_money)+"元");
        // This only sets the initial text. For either of the two named repayment types the text is
        // blanked. Any other type shows the "no coupon" text. The coupon query's response later
        // overwrites this in both cases.
        if(types.equals("付息还本")){
            tv_jiaxi.setText("");
        }else if(types.equals("到期还本息")){
            tv_jiaxi.setText("");
        }else {
            tv_jiaxi.setText("暂无加息劵可用");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_jiaxi:
                // The label text is the only gate here. Opening the picker depends on what
                // doHttpJiaXi or initView last wrote into it.
                if(!tv_jiaxi.getText().toString().equals("暂无加息劵可用")){
                    Intent intent=new Intent();
                    intent.setClass(this,JiaXiActivity.class);
                    intent.putExtra("uid",user_id);
                    intent.putExtra("money",subject_money);
                    intent.putExtra("deal_id",subject_id);
                    startActivityForResult(intent,REQUEST_CODE);
                }
                break;
            case R.id.tv_touzi:
                // A password shorter than six characters is rejected locally. Only a complete
                // entry reaches doHttpPay.
                if(pwStr==null||pwStr.length()<6){
                    Toast.makeText(mContext,"请输入支付密码",Toast.LENGTH_SHORT).show();
                }else{
                    doHttpPay();
                }
                break;

        }
    }

    private void doHttpPay() {
        List<RequestParams> mRequestParams=new ArrayList<>();
        mRequestParams.add(new RequestParams("action","user"));
        mRequestParams.add(new RequestParams("method","touzi"));
        mRequestParams.add(new RequestParams("id",subject_id));
        mRequestParams.add(new RequestParams("money",subject_money));
        mRequestParams.add(new RequestParams("paypwd",pwStr));
        mRequestParams.add(new RequestParams("uid",user_id));
        // The coupon id is added only after the picker has returned a non-empty choice.
        if(!jiaxi_id.equals("")){
            mRequestParams.add(new RequestParams("interestrate_id",jiaxi_id));
        }
        OkHttpUtils okHttpUtils=new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "交易返回数据 : " + response);
                try {
                    // The reply is read as a JSON array. Each element's msg is shown as a toast,
                    // and an element whose no is "1" closes the screen. Malformed JSON is only
                    // printed to the stack trace.
                    JSONArray jsonObjs = new JSONArray(response);
                    for(int i = 0; i < jsonObjs.length() ; i++){
                        JSONObject jsonObj = (JSONObject)jsonObjs.get(i);
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if(jsonObj.getString("no").equals("1")){
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "交易失败,返回数据 : " + response);
            }
        });
    }

    /**
     * 加息劵选择页返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE){
            // Any other result code, such as leaving the picker with back, clears the chosen
            // coupon and the label.
            if(resultCode==JiaXiActivity.RESULT_CODE){
                Bundle bundle=data.getExtras();
                jiaxi_rate=bundle.getString("rate");
                // The coupon id arrives under the "deal_id" key of the picker's result extras.
                jiaxi_id=bundle.getString("deal_id");
                // An empty rate means the picker returned without a selection, so both the rate
                // and the id are reset to the "none chosen" state.
                if(jiaxi_rate.equals("")){
                    jiaxi_rate="";
                    jiaxi_id="";
                    tv_jiaxi.setText("");
                }else{
                    // For example, a returned rate of "0.5" shows as "0.5%" in the highlight
                    // colour.
                    tv_jiaxi.setText(jiaxi_rate+"%");
                    tv_jiaxi.setTextColor(getResources().getColor(R.color.d1a14f));
                }
            }else{
                jiaxi_rate="";
                jiaxi_id="";
                tv_jiaxi.setText("");
            }
        }

    }
}
