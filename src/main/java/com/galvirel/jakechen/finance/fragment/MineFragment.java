/*
 * Runs the account screen. It binds a fixed layout and wires each entry to a login check followed
 * by an activity or a web page. On each resume it reads the cached user from the "user_msg"
 * preferences. When GlobalUtils reports a login, it requests the money summary and the badge
 * status, then replays the login with the stored mobile and password and rewrites the cached
 * profile from the reply. The money callback keeps formatted strings in fields, which
 * showOrHindAsset renders or masks and which the asset-details screen receives as extras. Recharge
 * and withdraw also need a non-empty bank card and an is_qianyue flag of "1"; otherwise a dialog
 * offers the binding or signing page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.AnalyzeIsRegisterActivity;
import com.galvirel.jakechen.finance.activity.AssetDetailsActivity;
import com.galvirel.jakechen.finance.activity.BankCardActivity;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.CashLogActivity;
import com.galvirel.jakechen.finance.activity.MineInvestmentActivity;
import com.galvirel.jakechen.finance.activity.NoticeActivity;
import com.galvirel.jakechen.finance.activity.SettingActivity;
import com.galvirel.jakechen.finance.bean.Login;
import com.galvirel.jakechen.finance.bean.MineBadge;
import com.galvirel.jakechen.finance.bean.MineUserMoney;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.widget.CustomBadgeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult when opening the bind-card, withdraw and
     * recharge web pages.
     */
    private static final int REFRESH_FRAGMENT = 1;
    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Whether figures are shown or masked with asterisks. It is reloaded from the "show_asset"
     * preference, which defaults to true, and flipped by isShowAsset.
     */
    private boolean show_asset = true;

    private TextView mine_all_asset, mine_total_invest, mine_total_interest, mine_wait_earnings, mine_wait_money, mine_residue_money;
    private ImageView mine_is_show_asset, mine_bankcard_badge, mine_recharge_badge;
    private TextView mLoginOrUsername;
    /**
     * Cached profile values read from "user_msg". An empty user_id is what each guarded action
     * treats as not logged in. An empty bankcard routes recharge and withdraw to the bind-card
     * dialog.
     */
    private String user_id, real_name, register_mobile, bankcard;

    /**
     * The pattern always gives two decimals, so 1234.5 renders as "1234.50" and 7 as "7.00".
     */
    DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private SharedPreferences sharedPreferences;
    private Gson mGson = new Gson();
    private boolean mLoginStatus;
    /**
     * Display strings filled by the userMoney reply. keyongyver stays null until the first reply
     * arrives, and isShowAsset checks for that before toggling.
     */
    private String deal_ing_money, total_invest, total_interest, keyongyver;
    /**
     * Raw float shown as the total asset and passed as a string extra to the bank card and
     * asset-details screens. Before the first reply it is null, and String.valueOf turns it into
     * "null".
     */
    private Float totalBalance;
    private String zaitouzijin;
    private String chongzhizhong;
    private String waitMoney;
    private String waitEarnings;
    private CustomBadgeView mCustomBadge;
    private String keyong;
    private String dmoney;
    private String tixianmoney;
    /**
     * Each dialog field holds the latest instance so its own button listeners can dismiss it. A
     * new dialog is built on every call.
     */
    private BasicDialog mDialog;
    private BasicDialog mAddBankcardDialog;
    private BasicDialog mContractDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run here, because onResume dereferences the views and the
        // sharedPreferences field that it assigns.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initView(view);

        return view;
    }

    private void initView(View inflate) {
        // Opened once and reused by onResume to read user_id. Other methods reopen the same
        // "user_msg" file by name.
        sharedPreferences = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        //  金额
        LinearLayout mine_asset = (LinearLayout) inflate.findViewById(R.id.mine_asset);
        mine_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAssetDetailsActivity();
            }
        });
        //  充值
        LinearLayout mine_recharge = (LinearLayout) inflate.findViewById(R.id.mine_recharge);
        mine_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a login prompt when user_id is empty, then the
                // bind-card dialog when bankcard is empty, then the signing flag. The flag is read
                // fresh from preferences because saveData may have rewritten it after the login
                // replay.
                if (!isShowLoginDialog(user_id)) {
                    if (TextUtils.isEmpty(bankcard)) {
                        showAddBankcardDialog();
                    } else {
                        // Defaults to "0", so a user with no stored flag is treated as not signed
                        // and gets the signing dialog.
                        String is_qianyue = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE).getString("is_qianyue", "0");
                        if (is_qianyue.equals("1")) {
                            //  已签约可以正常充值
                            startRechargeWebActivity();
                        } else {
                            //  没有签约
                            showContractDialog();
                        }
                    }
                }
            }
        });
        //  提现
        LinearLayout mine_withdraw = (LinearLayout) inflate.findViewById(R.id.mine_withdraw);
        mine_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gating as recharge, but it ends at the withdraw web page.
                if (!isShowLoginDialog(user_id)) {
                    if (TextUtils.isEmpty(bankcard)) {
                        showAddBankcardDialog();
                    } else {
                        String is_qianyue = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE).getString("is_qianyue", "0");
                        if (is_qianyue.equals("1")) {
                            //  已签约可以正常提现
                            startDrawMoneyActivity();
                        } else {
                            //  没有签约
                            showContractDialog();
                        }
                    }
                }
            }
        });
        //  我的银行卡
        LinearLayout mine_bankcard = (LinearLayout) inflate.findViewById(R.id.mine_bankcard);
        mine_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowLoginDialog(user_id)) {
                    // Unlike recharge and withdraw, an empty bankcard here opens the bind-card
                    // page directly, without the confirmation dialog.
                    if (TextUtils.isEmpty(bankcard)) {
                        startAddBankcardActivity();
                    } else {
                        startBankcardActivity();
                    }
                }
            }
        });
        //  消息中心
        ImageView mine_notice = (ImageView) inflate.findViewById(R.id.mine_notice);
        mine_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNoticeActivity();
            }
        });
        //  我的投资
        LinearLayout mine_investment = (LinearLayout) inflate.findViewById(R.id.mine_investment);
        mine_investment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInvestmentActivity();
            }
        });
        //  资金流水
        LinearLayout mine_cash_log = (LinearLayout) inflate.findViewById(R.id.mine_cash_log);
        mine_cash_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCshLogActivity();
            }
        });
        //  用户头像
        ImageView mine_icon = (ImageView) inflate.findViewById(R.id.mine_icon);
        mine_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name label share one routing: registration when logged out,
                // settings when logged in.
                startLoginActivity();
            }
        });
        //  是否显示资金
        mine_is_show_asset = (ImageView) inflate.findViewById(R.id.mine_is_show_asset);
        mine_is_show_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only acts once money data has loaded; see isShowAsset.
                isShowAsset();
            }
        });
        //  用户名和我的名字
        mLoginOrUsername = (TextView) inflate.findViewById(R.id.mine_login_or_username);
        mLoginOrUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginOrAndMobileActivity();
            }
        });
        mine_total_invest = (TextView) inflate.findViewById(R.id.mine_total_invest);
        mine_total_interest = (TextView) inflate.findViewById(R.id.mine_total_interest);
        mine_residue_money = (TextView) inflate.findViewById(R.id.mine_residue_money);
        mine_wait_earnings = (TextView) inflate.findViewById(R.id.mine_wait_earnings);
        mine_all_asset = (TextView) inflate.findViewById(R.id.mine_all_asset);
        mine_wait_money = (TextView) inflate.findViewById(R.id.mine_wait_money);

        // Notice badge, plus two image badges whose visibility is set from the userStatus reply in
        // setMineBadgeGoneOrVisible.
        mCustomBadge = (CustomBadgeView) inflate.findViewById(R.id.mine_notice_badge);
        mine_recharge_badge = (ImageView) inflate.findViewById(R.id.mine_recharge_badge);
        mine_bankcard_badge = (ImageView) inflate.findViewById(R.id.mine_bankcard_badge);

    }

    //  在Fragment展示的时候调用
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "MineFragment填充数据啦");
        // Reads user_id even when logged out, so the click guards reflect the latest preferences
        // after returning from login or settings screens.
        user_id = sharedPreferences.getString("user_id", "");
        initVariables();

    }

    /**
     * Branches on GlobalUtils.getLoginStatus, not on user_id. When logged in, it refreshes the
     * name, the cached fields, both server requests and then the login replay. When logged out, it
     * resets every figure to "0.00" and shows the login prompt text.
     */
    protected void initVariables() {
        mLoginStatus = GlobalUtils.getLoginStatus(getActivity());
        if (mLoginStatus) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
            real_name = sharedPreferences.getString("real_name", "");
            // The display name prefers real_name and falls back to the registered mobile when
            // real_name is empty.
            if (!TextUtils.isEmpty(real_name)) {
                mLoginOrUsername.setText(real_name);
            } else {
                register_mobile = sharedPreferences.getString("register_mobile", "");
                mLoginOrUsername.setText(register_mobile);
            }

            user_id = sharedPreferences.getString("user_id", "");
            bankcard = sharedPreferences.getString("bankcard", "");
            show_asset = sharedPreferences.getBoolean("show_asset", true);
            // Both requests send the user_id just read. Their callbacks update the views whenever
            // each reply arrives, independently of each other.
            initUserMoney();
            initUserBadge();
            //  给原来的用户模拟登录存用户信息
            simulateLoginSubmit();
        } else {
            //  用户没有登录，不请求用户的信息
            initUserDefault();
        }
    }

    //  隐藏资金
    private void isShowAsset() {
        // Requires a logged-in id and a loaded keyongyver, because showOrHindAsset passes
        // keyongyver to Float.parseFloat, which throws on null.
        if (!TextUtils.isEmpty(user_id) && keyongyver != null) {
            show_asset = !show_asset;
            showOrHindAsset();
            SharedPreferences share = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            // Persisted so that the next initVariables or refreshVariables call restores the same
            // choice.
            edit.putBoolean("show_asset", show_asset);
            edit.apply();
        }
    }



    private void startLoginActivity() {
        // Delegates to the same routing used by the name label.
        startLoginOrAndMobileActivity();
    }

    /**
     * 资金流水
     */
    private void startCshLogActivity() {
        // This and the navigation methods below start nothing when isShowLoginDialog has just
        // shown the login prompt.
        if (!isShowLoginDialog(user_id)) {
            Intent mIntent = new Intent(getContext(), CashLogActivity.class);
            startActivity(mIntent);
        }
    }
    
    
    /**
     * 我的投资
     */
    private void startInvestmentActivity() {
        if (!isShowLoginDialog(user_id)) {
            Intent mIntent = new Intent(getContext(), MineInvestmentActivity.class);
            startActivity(mIntent);
        }
    }


    /**
     * 消息中心
     */
    private void startNoticeActivity() {
        if (!isShowLoginDialog(user_id)) {
            Intent mIntent = new Intent(getContext(), NoticeActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 银行卡信息
     */
    private void startBankcardActivity() {
        Intent mIntent = new Intent(getContext(), BankCardActivity.class);
        // Passes the raw total as text under the key "zzz"; for example 1500.5f becomes "1500.5".
        mIntent.putExtra("zzz", String.valueOf(totalBalance));
        startActivity(mIntent);

    }

    /**
     * 开通绑卡
     */
    private void startAddBankcardActivity() {
        Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
        LogUtils.e(TAG, "用户ID : " + user_id);
        // Web pages are addressed by ctl and act query values on AppConfig.HOST, with the current
        // user_id appended as uid.
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=bangka&uid=" + user_id;
        mIntent.putExtra("name", "开户绑卡");
        mIntent.putExtra("url", url);
        // Launched for a result with REFRESH_FRAGMENT. When the page closes, the fragment resumes
        // again, and onResume re-reads preferences and re-requests the account data.
        startActivityForResult(mIntent, REFRESH_FRAGMENT);
    }

    /**
     * 提现webView
     */
    private void startDrawMoneyActivity() {
        Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=a_tixian&uid=" + user_id;
        mIntent.putExtra("name", "提现");
        mIntent.putExtra("url", url);
        startActivityForResult(mIntent, REFRESH_FRAGMENT);

    }

    /**
     * 充值webView
     */
    private void startRechargeWebActivity() {

        Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
        String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=a_chongzhi&uid=" + user_id;
        mIntent.putExtra("name", "充值");
        mIntent.putExtra("url", url);
        startActivityForResult(mIntent, REFRESH_FRAGMENT);
    }

    /**
     * 资产详情
     */
    private void startAssetDetailsActivity() {
        if (!isShowLoginDialog(user_id)) {
            // Connectivity is checked here before opening. The other navigation entries do not
            // check it.
            if (!GlobalUtils.isConnected(getContext())) {
                Toast.makeText(getContext(), "网络连接错误！！", Toast.LENGTH_SHORT).show();
            } else {
                Intent mIntent = new Intent(getContext(), AssetDetailsActivity.class);
                // Every extra is a string taken from the last userMoney reply. Fields never filled
                // stay null, and totalBalance arrives as "null" in that case.
                mIntent.putExtra("totalBalance", String.valueOf(totalBalance));
                mIntent.putExtra("zaitouzijin", zaitouzijin);
                mIntent.putExtra("keyongyver", keyongyver);
                mIntent.putExtra("chongzhizhong", chongzhizhong);
                mIntent.putExtra("waitMoney", waitMoney);
                mIntent.putExtra("waitEarnings", waitEarnings);
                mIntent.putExtra("dmoney", dmoney);
                mIntent.putExtra("tixianmoney", tixianmoney);
                mIntent.putExtra("deal_ing_money", deal_ing_money);
                startActivity(mIntent);
            }
        }
    }


    /**
     * 未登录时显示
     */
    private void initUserDefault() {
        // Shown when not logged in. The eye icon and show_asset are left as they were.
        String mStringFloatZero = "0.00";
        mine_wait_earnings.setText(mStringFloatZero);
        mine_wait_money.setText(mStringFloatZero);
        mine_total_interest.setText(mStringFloatZero);
        mine_total_invest.setText(mStringFloatZero);
        mine_all_asset.setText(mStringFloatZero);
        mine_residue_money.setText(mStringFloatZero);
        mLoginOrUsername.setText("点击登录");
    }


    /**
     * 模拟登录一下刷新一下用户信息
     */
    private void simulateLoginSubmit() {
        // Repeats the login check, re-issues the money and badge requests, then posts a user/login
        // request with the stored mobile and password.
        if (mLoginStatus) {
            initUserMoney();
            initUserBadge();
            String password = "";
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
            password = sharedPreferences.getString("login_password", "");
            final String mobile = sharedPreferences.getString("register_mobile", "");
            LogUtils.e(TAG, "模拟登录-用户账号为 : " + mobile);
            List<RequestParams> parameters = new ArrayList<>();
            parameters.add(new RequestParams("action", "user"));
            parameters.add(new RequestParams("method", "login"));
            parameters.add(new RequestParams("username", mobile));
            parameters.add(new RequestParams("password", password));
            OkHttpUtils okHttpUtils = new OkHttpUtils(parameters);
            // A final copy, so the anonymous callback can hand the same password back to saveData
            // under "login_password".
            final String finalPassword = password;
            okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "登录返回值 : " + response);
                    Login mJson = mGson.fromJson(response, Login.class);
                    int no = mJson.getNo();
                    int user_login_status = mJson.getUser_login_status();
                    // The profile is written only when both no and user_login_status equal 1 and
                    // the fragment still has an activity. Both saveData and refreshVariables call
                    // getActivity().
                    if (no == 1 && user_login_status == 1 && getActivity() != null) {
                        String user_id = mJson.getUid();
                        String bankcard_mobile = mJson.getMobile();
                        String user_name = mJson.getUser_name();
                        String user_money = String.valueOf(mJson.getUser_money());
                        String real_name = mJson.getReal_name();
                        String gesture_lock = mJson.getGesture_lock() == null ? "" : mJson.getGesture_lock();
                        String idno = mJson.getIdno();
                        int has_pay_pwd = mJson.getHas_pay_pwd();
                        String bank_name = mJson.getBank_name();
                        String bankcard = mJson.getBankcard();
                        String user_money_format = mJson.getUser_money_format();
                        String is_qianyue = mJson.getIs_qianyue();
                        // A gesture_lock of "0", or a missing one mapped to "" above, stores an
                        // empty gesture password. Any other value is stored unchanged.
                        String password = gesture_lock.equals("0") ? "" : gesture_lock;
                        //  存储用户的用户名和登录状态等信息
                        GlobalUtils.setPassword(getActivity(), password);
                        saveData(user_id, bankcard_mobile, user_name, bank_name, has_pay_pwd, bankcard, real_name, user_money, user_money_format, idno, user_login_status, is_qianyue, finalPassword);
                        // SharedPreferences.apply updates the in-memory values at once, so this
                        // re-read already sees what saveData just wrote.
                        refreshVariables();//  刷新数据
                    }
                }

                @Override
                public void onFailure(String response) {
                    LogUtils.e(TAG, "获取个人信息失败 : " + response);
                }
            });

        } else {
            LogUtils.e(TAG, "用户没有登录,不模拟登录刷新");
        }
    }

    /**
     * 更新用户名
     */
    private void refreshVariables() {
        // Same reads as initVariables but without network requests, so it cannot start another
        // login replay.
        mLoginStatus = GlobalUtils.getLoginStatus(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        bankcard = sharedPreferences.getString("bankcard", "");
        show_asset = sharedPreferences.getBoolean("show_asset", true);
        real_name = sharedPreferences.getString("real_name", "");
        if (!TextUtils.isEmpty(real_name)) {
            mLoginOrUsername.setText(real_name);
        } else {
            register_mobile = sharedPreferences.getString("register_mobile", "");
            mLoginOrUsername.setText(register_mobile);
        }
    }

    /**
     * 保存用户信息
     */
    private void saveData(String user_id, String bankcard_mobile, String user_name, String bank_name, int has_pay_pwd, String bankcard, String real_name, String user_money, String user_money_format, String idno, int user_login_status, String is_qianyue, String loginPassword) {
        // The argument order must match the call in simulateLoginSubmit: eleven of the thirteen
        // parameters are Strings, so a swapped pair would still compile and store values under the
        // wrong keys.
        SharedPreferences share = getActivity().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("user_id", user_id);
        edit.putString("user_name", user_name);
        edit.putString("bankcard_mobile", bankcard_mobile);
        edit.putString("bankcard", bankcard);
        edit.putString("real_name", real_name);
        edit.putString("user_money", user_money);
        edit.putString("user_money_format", user_money_format);
        edit.putInt("has_pay_pwd", has_pay_pwd);
        edit.putString("bank_name", bank_name);
        edit.putString("idno", idno);
        edit.putInt("user_login_status", user_login_status);
        edit.putString("is_qianyue", is_qianyue);
        edit.putString("login_password", loginPassword);
        // apply writes to disk asynchronously; readers of the same preferences see the new values
        // immediately.
        edit.apply();
    }

    /**
     * 请求用户资金情况
     */
    private void initUserMoney() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "userMoney"));
        mRequestParams.add(new RequestParams("uid", user_id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "账户资金情况 : " + response);
                // Drops replies that arrive after the fragment is detached, since the preference
                // updates below need a Context.
                if (getContext() == null) {
                    return;
                }
                MineUserMoney mJson = mGson.fromJson(response, MineUserMoney.class);
                // The names cross over: totalBalance comes from getKeyongyver, while the
                // keyongyver field comes from getZhanghuyver.
                totalBalance = mJson.getKeyongyver();
                // numberFormat turns "0", "null" and "0.00" into "0.00" and leaves other text as
                // is; for example "35.2" stays "35.2".
                keyongyver = numberFormat(String.valueOf(mJson.getZhanghuyver()));
                zaitouzijin = numberFormat(mJson.getZaitouzijin());
                // chongzhizhong, total_interest, total_invest and deal_ing_money skip numberFormat
                // and keep their raw text.
                chongzhizhong = String.valueOf(mJson.getChongzhizhong());
                waitMoney = numberFormat(String.valueOf(mJson.getWaitMoney()));
                waitEarnings = numberFormat(String.valueOf(mJson.getWaitEarnings()));
                keyong = numberFormat(String.valueOf(mJson.getKeyong()));
                dmoney = numberFormat(String.valueOf(mJson.getDmoney()));
                tixianmoney = numberFormat(String.valueOf(mJson.getTixianmoney()));
                total_interest = mJson.getTotal_interest();
                total_invest = String.valueOf(mJson.getTotal_invest());
                deal_ing_money = String.valueOf(mJson.getDeal_ing_money());

                // The cached mobile numbers are rewritten in preferences on every money reply.
                GlobalUtils.amendUserMsg(getContext(), "register_mobile", mJson.getMobile());
                GlobalUtils.amendUserMsg(getContext(), "bank_mobile", mJson.getMobileBank());

                if (keyongyver == null || keyongyver.equals("0") || keyongyver.equals("null")) {
                    keyongyver = "0.00";
                }
                // Renders or masks the fresh values according to the current show_asset.
                showOrHindAsset();
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取账户资金情况失败 : " + response);
            }
        });
    }


    /**
     * 没有开通绑卡时显示
     */
    private void showAddBankcardDialog(){
        mAddBankcardDialog = new BasicDialog(getActivity(), R.style.base_dialog_style, R.layout.dialog_select);
        mAddBankcardDialog.show();
        // Not cancelable by the back key or an outside touch, so only confirm or cancel closes it.
        mAddBankcardDialog.setCancelable(false);
        GlobalUtils.setDialogLayoutParams(getActivity(), mAddBankcardDialog);
        TextView hintMsg = (TextView) mAddBankcardDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mAddBankcardDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mAddBankcardDialog.findViewById(R.id.dialog_select_cancel);
        hintMsg.setText("您还未绑定银行卡，马上去绑卡吧~");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去立即绑卡
                Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
                // Same bind-card page as startAddBankcardActivity, but opened without a title
                // extra or a result code.
                String url = AppConfig.HOST + "index.php?ctl=aboutfee&act=bangka&uid=" + user_id;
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




    /**
     * 没有电子合约显示
     */
    private void showContractDialog(){
        // Built like the bind-card dialog from the same layout. Only the message and the confirm
        // target differ.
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
                //去立即电子合约
                Intent mIntent = new Intent(getActivity(), BannerWebViewActivity.class);
                // Signing page, addressed the same way with the current uid.
                mIntent.putExtra("url", AppConfig.HOST + "index.php?ctl=aboutfee&act=app_qianyue&uid=" + user_id);
                startActivity(mIntent);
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
     * 数据类型过滤
     */
    private String numberFormat(String s) {
        // Maps "0", "null" and "0.00" to "0.00". A null argument throws on equals, which the catch
        // also turns into "0.00". Anything else, such as "12.5" or "0.0", is returned unchanged.
        try {
            if (s.equals("0") || s.equals("null") || s.equals("0.00")) {
                s = "0.00";
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "0.00";
        }
        return s;
    }

    /**
     * 初始化用户小标签的状态
     */
    private void initUserBadge() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "userStatus"));
        mRequestParams.add(new RequestParams("uid", user_id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "Badge : " + response);
                MineBadge mJson = mGson.fromJson(response, MineBadge.class);
                // The flags are compared as strings, so only an exact "0" counts as unset; any
                // other value, such as "1" or "2", counts as set.
                String is_read = String.valueOf(mJson.getIs_read());
                String is_bank = String.valueOf(mJson.getIs_bank());
                String pay_passwd = String.valueOf(mJson.getPay_passwd());

                setMineBadgeGoneOrVisible(is_read, is_bank, pay_passwd);
            }

            // A failed request leaves the badges as they were.
            @Override
            public void onFailure(String response) {

            }
        });
    }

    /**
     * @param is_read   是否阅读过
     * @param is_bank   是否开过户
     * @param pay_passwd 是否有支付密码
     */
    private void setMineBadgeGoneOrVisible(String is_read, String is_bank, String pay_passwd) {
        // The notice badge is hidden when is_read is "0" and shown for any other value.
        if (is_read.equals("0")) {
            mCustomBadge.setVisibility(View.GONE);
        } else {
            mCustomBadge.setVisibility(View.VISIBLE);
        }

        if (is_bank.equals("0")) {
            //没有开户显示
            mine_bankcard_badge.setVisibility(View.VISIBLE);
        } else {
            //开过户隐藏
            mine_bankcard_badge.setVisibility(View.GONE);
            // The payment-password badge is only updated when is_bank is not "0". With is_bank
            // "0", it keeps whatever visibility it had.
            if (pay_passwd.equals("0")) {
                //  没有支付密码显示
                mine_recharge_badge.setVisibility(View.VISIBLE);
            } else {
                //  有支付密码隐藏
                mine_recharge_badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否弹登录窗口
     */
    private boolean isShowLoginDialog(String user_id) {
        // Returns true after showing the prompt, so callers proceed only when it returns false.
        if (TextUtils.isEmpty(user_id)) {
            showLoginDialog();
            return true;
        }
        return false;
    }

    /**
     * 隐藏不隐藏资金
     */
    private void showOrHindAsset() {
        if (show_asset) {
            // Float.parseFloat throws on null or non-numeric text. total_interest and total_invest
            // are parsed the same way, and all three come from the userMoney reply.
            mine_residue_money.setText(mDecimalFormat.format(Float.parseFloat(keyongyver)));
            mine_all_asset.setText(mDecimalFormat.format(totalBalance));
            // Shrinks the total's text when the formatted string has more than seven characters;
            // for example, 12345.67 formats to "12345.67", which is eight.
            if (mine_all_asset.getText().toString().length()>7){
                mine_all_asset.setTextSize(26);
            }
            mine_is_show_asset.setImageResource(R.drawable.eye_on);
            mine_wait_earnings.setText(waitEarnings);
            mine_wait_money.setText(waitMoney);
            mine_total_interest.setText(mDecimalFormat.format(Float.parseFloat(total_interest)));
            mine_total_invest.setText(mDecimalFormat.format(Float.parseFloat(total_invest)));


        } else {
            // Masked mode only replaces the text and keeps the loaded values in fields, so
            // toggling back needs no new request.
            mine_is_show_asset.setImageResource(R.drawable.eye_off);
            mine_all_asset.setText("****");
            mine_residue_money.setText("***");
            mine_wait_earnings.setText("****");
            mine_wait_money.setText("****");
            mine_total_interest.setText("****");
            mine_total_invest.setText("****");
        }
    }

    /**
     * 判断是否登录
     * 跳设置和注册
     */
    private void startLoginOrAndMobileActivity() {
        // Both conditions test for emptiness: null or "" opens registration, and any other id
        // opens settings.
        if (TextUtils.isEmpty(user_id) || TextUtils.equals("", user_id)) {
            //  跳转注册页
            Intent mIntent = new Intent(getContext(), AnalyzeIsRegisterActivity.class);
            startActivity(mIntent);
        } else {
            //  跳转设置页
            Intent mIntent = new Intent(getContext(), SettingActivity.class);
            startActivity(mIntent);
        }
    }


    /**
     * 没有登录的时候显示
     */
    private void showLoginDialog() {
        // Unlike the bind-card and signing dialogs, this one stays cancelable and is built from
        // getContext().
        mDialog = new BasicDialog(getContext(), R.style.base_dialog_style, R.layout.dialog_select);
        mDialog.show();
        GlobalUtils.setDialogLayoutParams(getContext(), mDialog);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView confirm = (TextView) mDialog.findViewById(R.id.dialog_select_confirm);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_select_cancel);
        title.setText("您还未登录，赶快登录出借吧");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the same registration screen that the name label opens when logged
                // out.
                Intent mIntent = new Intent(getContext(), AnalyzeIsRegisterActivity.class);
                startActivity(mIntent);
                mDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


}
