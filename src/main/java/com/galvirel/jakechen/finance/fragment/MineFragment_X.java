/*
 * Builds the signed-in user's account page: a name line, balance figures and a set of rows that
 * open other screens. On every resume it reads the "user_msg" preferences. If the user is logged
 * in, it fills the name, requests the balances and posts a login request again with the stored
 * mobile and password. A successful login is written back to the same preferences, and the fields
 * and name are then re-read from them. All clicks go through one switch in onClick. Recharge and
 * withdraw need a bound bank card and "is_qianyue" equal to "1"; otherwise a dialog offers a web
 * page that covers the missing step.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.BankCardActivity;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.CashLogActivity;
import com.galvirel.jakechen.finance.activity.FengXianPingGuActivity;
import com.galvirel.jakechen.finance.activity.MineInvestmentActivity;
import com.galvirel.jakechen.finance.activity.RewardActivity;
import com.galvirel.jakechen.finance.activity.SettingActivity;
import com.galvirel.jakechen.finance.activity.ShareActivity;
import com.galvirel.jakechen.finance.bean.Login;
import com.galvirel.jakechen.finance.bean.MineUserMoney;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.utils.NumberUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for all nine clickable views wired in initView, so every
 * click path starts in onClick.
 */
public class MineFragment_X extends BaseFragment implements View.OnClickListener {

    private static final String TAG=MineFragment_X.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult by the bind-card, recharge and withdraw web
     * pages.
     */
    private static final int REFRESH_FRAGMENT=0X01;

    /**
     * One Gson instance shared by both network callbacks to parse responses into Login and
     * MineUserMoney.
     */
    private Gson mGson=new Gson();

    /**
     * Clickable rows; each id is matched by a case in onClick.
     */
    private AutoLinearLayout ll_mine;
    private AutoLinearLayout ll_one;
    private AutoLinearLayout ll_two;
    private AutoLinearLayout ll_three;
    private AutoLinearLayout ll_four;
    private AutoLinearLayout ll_five;
    private AutoLinearLayout ll_six;

    private TextView tv_name;
    private TextView tv_allmoney;
    private TextView tv_money_lj;
    private TextView tv_money_ds;
    private TextView tv_money_yue;
    private TextView tv_fengxian;

    private TextView tv_tixian;
    private TextView tv_chongzhi;



    /**
     * Read from preferences with "" as the default, so it is empty rather than null when no user
     * is stored; it is appended to every web URL and intent extra that needs a uid.
     */
    private String user_id;
    /**
     * An empty value means no card is bound; onClick uses this to choose between the bind-card
     * flow and the bank card screen.
     */
    private String bankcard;
    private String real_name;
    private String register_mobile;
    private boolean show_asset;
    /**
     * Stays null until the first userMoney response arrives, and String.valueOf then yields "null"
     * when it is passed to BankCardActivity.
     */
    private Float totalBalance;

    private boolean mLoginStatus;

    private SharedPreferences sharedPreferences;

    /**
     * A new dialog is built each time one is shown; these fields only keep the latest instance so
     * its button listeners can dismiss it.
     */
    private BasicDialog mAddBankcardDialog;
    private BasicDialog mContractDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Passing null as the parent keeps the view unattached here; the fragment framework
        // attaches the returned view itself.
        View view= inflater.inflate(R.layout.x_fragment_mine,null);
        initView(view);
        return view;

    }

    private void initView(View view) {
        // Must run before onResume, because onResume reads from this field; the fragment lifecycle
        // calls onCreateView first.
        sharedPreferences = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_allmoney = (TextView) view.findViewById(R.id.tv_allmoney);
        tv_money_ds = (TextView) view.findViewById(R.id.tv_money_ds);
        tv_money_lj = (TextView) view.findViewById(R.id.tv_money_lj);
        tv_money_yue = (TextView) view.findViewById(R.id.tv_money_yue);

        tv_tixian = (TextView) view.findViewById(R.id.tv_tixian);
        tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);

        ll_mine = (AutoLinearLayout) view.findViewById(R.id.ll_mine);
        ll_one = (AutoLinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (AutoLinearLayout) view.findViewById(R.id.ll_two);
        ll_three = (AutoLinearLayout) view.findViewById(R.id.ll_three);
        ll_four = (AutoLinearLayout) view.findViewById(R.id.ll_four);
        ll_five = (AutoLinearLayout) view.findViewById(R.id.ll_five);
        ll_six = (AutoLinearLayout) view.findViewById(R.id.ll_six);

        tv_fengxian = (TextView) view.findViewById(R.id.tv_fengxian);


        // Every listener points at this fragment, so adding a clickable view needs both a
        // registration here and a case in onClick.
        ll_mine.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        ll_six.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "MineFragment填充数据啦");
        // Loaded before the login check so that user_id is current even for a logged-out user;
        // onClick on ll_mine relies on it to choose between the settings and register screens.
        user_id=sharedPreferences.getString("user_id","");
        initVariables();
    }

    /**
     * 初始化变量
     */
    private void initVariables() {
        // Decides whether the page is filled from the stored account or left to initUserDefault.
        mLoginStatus= GlobalUtils.getLoginStatus(getActivity());
        if(mLoginStatus){
            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
            real_name=sharedPreferences.getString("real_name","");
            // Shows the real name when it is non-empty and falls back to the registered mobile,
            // for example "" becomes the stored mobile number.
            if(!TextUtils.isEmpty(real_name)){
                tv_name.setText(real_name);
            }else{
                register_mobile=sharedPreferences.getString("register_mobile","");
                tv_name.setText(register_mobile);
            }
            user_id=sharedPreferences.getString("user_id","");
            bankcard=sharedPreferences.getString("bankcard","");
            // Defaults to true when the key has never been written.
            show_asset =sharedPreferences.getBoolean("show_asset",true);
            // user_id must be assigned before this call, because initUserMoney sends it as the uid
            // parameter.
            initUserMoney();
            initUserBadge();
            /**模拟登陆校验**/
            simulateLoginSubmit();
        }else{
            // initUserDefault has an empty body, so a logged-out resume leaves the views showing
            // whatever they held before.
            initUserDefault();
        }
    }

    /**模拟登陆的变量填充**/
    private void simulateLoginSubmit() {
        // Repeats the login check so the method can be called on its own without posting a request
        // for a logged-out user.
        if(mLoginStatus){
            // Starts the balance request again, so a logged-in resume sends it twice: once from
            // initVariables and once from here.
            initUserMoney();
            initUserBadge();
            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
            // Declared final so the anonymous callback can capture it and hand it back to saveData
            // unchanged.
            final String login_password=sharedPreferences.getString("login_password","");
            String mobile=sharedPreferences.getString("register_mobile","");
            LogUtils.e(TAG, "模拟登录-用户账号为 : " + mobile);
            // The request carries action=user, method=login and the stored registered mobile as
            // the username.
            List<RequestParams> parameters=new ArrayList<>();
            parameters.add(new RequestParams("action","user"));
            parameters.add(new RequestParams("method","login"));
            parameters.add(new RequestParams("username",mobile));
            parameters.add(new RequestParams("password",login_password));
            OkHttpUtils okHttpUtils=new OkHttpUtils(parameters);
            okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "登录返回值 : " + response);
                    Login mJson=mGson.fromJson(response, Login.class);
                    // The getActivity() check drops responses that arrive after the fragment has
                    // detached, since saveData and refreshVariables both need the activity.
                    if(mJson.getNo()==1 && getActivity()!=null){
                        // Profile data is saved only when the login status is 1; any other status
                        // leaves preferences untouched.
                        if(mJson.getUser_login_status()==1){
                            String user_id=mJson.getUid();
                            String bankcard_mobile=mJson.getMobile();
                            String user_name=mJson.getUser_name();
                            String user_money=String.valueOf(mJson.getUser_money());
                            String real_name=mJson.getReal_name();
                            // A null gesture lock becomes "", and the check further down turns "0"
                            // into "" as well, so GlobalUtils.setPassword receives "" in both
                            // cases.
                            String gesture_lock=(mJson.getGesture_lock()==null)? "":mJson.getGesture_lock();
                            String idno=mJson.getIdno();
                            int has_pay_pwd=mJson.getHas_pay_pwd();
                            String bank_name=mJson.getBank_name();
                            String bankcard=mJson.getBankcard();
                            String user_money_format=mJson.getUser_money_format();
                            String is_qianyue=mJson.getIs_qianyue();
                            gesture_lock=gesture_lock.equals("0")?"":gesture_lock;
                            // An empty detection type hides the label; any other value is shown in
                            // parentheses, so "A" displays as "(A)".
                            if (mJson.getDetection_type().equals("")) {
                                tv_fengxian.setVisibility(View.GONE);
                            } else {
                                tv_fengxian.setText("(" + mJson.getDetection_type() + ")");
                                tv_fengxian.setVisibility(View.VISIBLE);
                            }
                            GlobalUtils.setPassword(getActivity(), gesture_lock);
                            // saveData uses apply(), which updates the in-memory preferences at
                            // once, so refreshVariables on the next line already reads the new
                            // values.
                            saveData(user_id,bankcard_mobile,user_name,bank_name,has_pay_pwd,bankcard,real_name,user_money,user_money_format,idno,mJson.getUser_login_status(),is_qianyue,login_password);
                            refreshVariables();
                        }
                    }
                }

                @Override
                public void onFailure(String response) {
                    LogUtils.e(TAG, "获取个人信息失败 : " + response);
                }
            });
        }else{
            LogUtils.e(TAG, "用户没有登录,不模拟登录刷新");
        }
    }

    /**
     * Re-reads the saved profile into the fields and the name view without starting any request,
     * so calling it from the login callback cannot loop back into another login.
     */
    private void refreshVariables(){
        mLoginStatus= GlobalUtils.getLoginStatus(getActivity());
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        user_id=sharedPreferences.getString("user_id","");
        bankcard=sharedPreferences.getString("bankcard","");
        show_asset =sharedPreferences.getBoolean("show_asset",true);
        real_name=sharedPreferences.getString("real_name","");
        if(!TextUtils.isEmpty(real_name)){
            tv_name.setText(real_name);
        }else{
            register_mobile=sharedPreferences.getString("register_mobile","");
            tv_name.setText(register_mobile);
        }
    }

    /**
     * 账户徽章系统
     */
    private void initUserBadge() {

    }

    /**
     * 初始化在线用户的个人账户情况
     */
    private void initUserMoney() {
        // The request carries action=user, method=userMoney and the current user_id as uid.
        List<RequestParams> mRequestParams=new ArrayList<>();
        mRequestParams.add(new RequestParams("action","user"));
        mRequestParams.add(new RequestParams("method","userMoney"));
        mRequestParams.add(new RequestParams("uid",user_id));
        OkHttpUtils okHttpUtils=new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"账户资金情况 : "+response);
                // Returns before touching any view or preference when the fragment is no longer
                // attached to a context.
                if(getContext()==null){
                    return;
                }
                MineUserMoney mJson=mGson.fromJson(response, MineUserMoney.class);
                // Kept in a field so the ll_two click can pass it on to BankCardActivity.
                totalBalance = mJson.getTotalBalance();
                tv_allmoney.setText(NumberUtils.fmtMicrometer(String.valueOf(mJson.getZhye())));
                tv_money_lj.setText(NumberUtils.fmtMicrometer(String.valueOf(mJson.getDmoney())));
                String keyongyver = NumberUtils.fmtMicrometer(String.valueOf(mJson.getZhanghuyver()));
                // The mobile numbers from this response are written back to preferences, and the
                // login request on the next resume reads "register_mobile" from there.
                GlobalUtils.amendUserMsg(getContext(), "register_mobile", mJson.getMobile());
                GlobalUtils.amendUserMsg(getContext(), "bank_mobile", mJson.getMobileBank());

                // If the formatted available balance is null, "0" or "null", fmtMicrometer("0.00")
                // is shown instead; otherwise the raw value is formatted again for display.
                if (keyongyver == null || keyongyver.equals("0") || keyongyver.equals("null")) {
                    tv_money_yue.setText(NumberUtils.fmtMicrometer("0.00"));
                } else {
                    tv_money_yue.setText(NumberUtils.fmtMicrometer(String.valueOf(mJson.getZhanghuyver())));
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG,"获取账户资金情况失败 : "+response);
            }
        });
    }

    /**
     * 默认账户
     */
    private void initUserDefault(){

    }
    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids without a case fall to default and do nothing.
        switch (v.getId()){
            case R.id.ll_five:
                Intent mIntent=new Intent(getContext(), CashLogActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_four:
                Intent mIntent4=new Intent(getContext(),RewardActivity.class);
                mIntent4.putExtra("user_id",user_id);
                startActivity(mIntent4);
                break;
            case R.id.ll_mine:
                // A non-empty user_id opens SettingActivity; an empty one opens
                // AnalyzeIsRegisterActivity.
                if(!TextUtils.isEmpty(user_id) && !TextUtils.equals("",user_id)){
                    Intent mIntent1=new Intent(getContext(), SettingActivity.class);
                    startActivity(mIntent1);
                }else{
                    Intent mIntent2=new Intent(getContext(),AnalyzeIsRegisterActivity.class);
                    startActivity(mIntent2);
                }
                break;
            case R.id.ll_one:
                Intent mIntent3=new Intent(getContext(),MineInvestmentActivity.class);
                startActivity(mIntent3);
                break;
            case R.id.ll_six:
                Intent mIntent5=new Intent(getContext(), ShareActivity.class);
                startActivity(mIntent5);
                break;
            case R.id.ll_three:
                Intent mIntent7 = new Intent(getContext(), FengXianPingGuActivity.class);
                mIntent7.putExtra("user_id", user_id);
                startActivity(mIntent7);
                break;
            case R.id.ll_two:
                // With no bank card stored, opens the bind-card web page for a result with the
                // title extra; otherwise opens BankCardActivity with totalBalance as the "zzz"
                // extra.
                if(TextUtils.isEmpty(bankcard)){
                    Intent mIntent9=new Intent(getActivity(),BannerWebViewActivity.class);
                    LogUtils.e(TAG, "用户ID : " + user_id);
                    String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=bangka&uid="+user_id;
                    mIntent9.putExtra("name","开户绑卡");
                    mIntent9.putExtra("url",url);
                    startActivityForResult(mIntent9,REFRESH_FRAGMENT);
                }else{
                    Intent mIntent8=new Intent(getContext(),BankCardActivity.class);
                    mIntent8.putExtra("zzz",String.valueOf(
                            totalBalance));
                    startActivity(mIntent8);
                }
                break;
            // Recharge and withdraw follow the same gate: a missing card shows the bind-card
            // dialog, then an unsigned contract shows the contract dialog.
            case R.id.tv_chongzhi://充值

                if(TextUtils.isEmpty(bankcard)){
                    showAddBankcardDialog();
                } else {
                    // Read from preferences at click time rather than from a field, with a default
                    // of "0", so an account that never had the key saved gets the contract dialog.
                    String is_qianyue = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE).getString("is_qianyue", "0");
                    if (is_qianyue.equals("1")) {
                        startRechargeWebActivity();
                    } else {
                        showContractDialog();
                    }
                }
                break;
            case R.id.tv_tixian://提现

                if(TextUtils.isEmpty(bankcard)){
                    showAddBankcardDialog();
                } else {
                    String is_qianyue = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE).getString("is_qianyue", "0");
                    if (is_qianyue.equals("1")) {
                        startDrawMoneyActivity();
                    } else {
                        showContractDialog();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     *签约
     */
    private void showContractDialog() {
        // Built fresh on every call; setCancelable(false) means only the confirm or cancel button
        // closes it.
        mContractDialog = new BasicDialog(getActivity(), R.style.base_dialog_style, R.layout.dialog_select);
        mContractDialog.show();
        mContractDialog.setCancelable(false);
        GlobalUtils.setDialogLayoutParams(getActivity(), mContractDialog);
        TextView hintMsg = (TextView) mContractDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mContractDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mContractDialog.findViewById(R.id.dialog_select_cancel);
        hintMsg.setText("您还未签约，马上去签约吧~");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contract web page with the current uid, then closes the dialog; it
                // uses startActivity, so no result comes back.
                Intent mIntent1=new Intent(getActivity(),BannerWebViewActivity.class);
                mIntent1.putExtra("url", AppConfig.HOST + "index.php?ctl=aboutfee&act=app_qianyue&uid="+user_id);
                startActivity(mIntent1);
                mContractDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContractDialog.dismiss();
            }
        });
    }

    /**
     * Writes thirteen profile values from the login response under the "user_msg" keys that the
     * rest of the page reads, two of them as ints, and apply() saves them to disk asynchronously.
     */
    private void saveData(String user_id,String bankcard_mobile,String user_name,String bank_name,int has_pay_pwd,String bankcard, String real_name, String user_money, String user_money_format, String idno, int user_login_status, String is_qianyue, String loginPassword) {
        SharedPreferences.Editor editor=getActivity().getSharedPreferences("user_msg",Context.MODE_PRIVATE).edit();
        editor.putString("user_id",user_id);
        editor.putString("user_name",user_name);
        editor.putString("bankcard_mobile",bankcard_mobile);
        editor.putString("bankcard",bankcard);
        editor.putString("real_name",real_name);
        editor.putString("user_money",user_money);
        editor.putString("user_money_format",user_money_format);
        editor.putInt("has_pay_pwd",has_pay_pwd);
        editor.putString("bank_name",bank_name);
        editor.putString("idno",idno);
        editor.putInt("user_login_status", user_login_status);
        editor.putString("is_qianyue", is_qianyue);
        editor.putString("login_password", loginPassword);
        editor.apply();
    }

    /**
     * 添加银行卡
     */
    private void showAddBankcardDialog(){
        // Uses the same layout and style as the contract dialog, with different hint text and
        // target URL.
        mAddBankcardDialog=new BasicDialog(getActivity(),R.style.base_dialog_style,R.layout.dialog_select);
        mAddBankcardDialog.show();
        mAddBankcardDialog.setCancelable(false);
        GlobalUtils.setDialogLayoutParams(getActivity(),mAddBankcardDialog);
        TextView hintMsg=(TextView)mAddBankcardDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm=(TextView)mAddBankcardDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel=(TextView)mAddBankcardDialog.findViewById(R.id.dialog_select_cancel);
        hintMsg.setText("您还未绑定银行卡，马上去绑卡吧~");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the ll_two path, this opens the bind-card page without a "name" extra and
                // without a request code.
                Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
                String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=bangka&uid="+user_id;
                mIntent.putExtra("url", url);
                startActivity(mIntent);
                mAddBankcardDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddBankcardDialog.dismiss();
            }
        });
    }

    //启动充值页面
    private void startRechargeWebActivity() {

        // Opens the recharge web page for the current uid, using the "充值" (recharge) title and the
        // shared REFRESH_FRAGMENT request code.
        Intent mIntent9 = new Intent(getActivity(), BannerWebViewActivity.class);
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=a_chongzhi&uid="+user_id;
        mIntent9.putExtra("name","充值");
        mIntent9.putExtra("url", url);
        startActivityForResult(mIntent9,REFRESH_FRAGMENT);
    }

    /**
     * Withdraw counterpart of startRechargeWebActivity: same activity and request code, with
     * act=a_tixian in the URL and a "提现" (withdraw) title.
     */
    private void startDrawMoneyActivity() {

        Intent mIntent9 = new Intent(getActivity(), BannerWebViewActivity.class);
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=a_tixian&uid="+user_id;
        mIntent9.putExtra("name","提现");
        mIntent9.putExtra("url", url);
        startActivityForResult(mIntent9,REFRESH_FRAGMENT);

    }


}
