/*
 * Shows one loan listing, fetched by the id passed in the intent, and lets the user start an
 * investment in it. onCreate binds the views and posts a detail request; its response fills the
 * progress timeline, rate, term and expected return, marks the stage through subjectProgress, and
 * builds the three-page ViewPager once. onResume reloads the login state and, when a user id is
 * stored, fetches the available balance; that request's success callback asks for the details
 * again. Both buy buttons go through a login and sold-out check to an amount dialog, which tests
 * the amount against the balance, the minimum and the remaining need before it hands off to
 * PayActivity with the listing fields in a Bundle.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseFragmentActivity;
import com.galvirel.jakechen.finance.BasicDialog;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SplashFragmentPagerAdapter;
import com.galvirel.jakechen.finance.bean.PublicInformation;
import com.galvirel.jakechen.finance.bean.SubjectDetails;
import com.galvirel.jakechen.finance.fragment.InvestmentRecordFragment;
import com.galvirel.jakechen.finance.fragment.PublicInformationFragment;
import com.galvirel.jakechen.finance.fragment.SubjectIntroductionFragment;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.widget.RollTextView;
import com.galvirel.jakechen.finance.widget.UnderlineTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的详情界面
 */

public class SubjectDetailsActivity extends BaseFragmentActivity {

    /**
     * Set to this activity in initVariables and used as the Context for the login-status lookup
     * and for toasts.
     */
    private Context mContext;


    private TextView subject_start_time;         //起始时间
    private TextView subject_success_time;       //满标时间
    private TextView subject_repay_start_time;   //回款时间
    private TextView subject_repay_end_time;     //到期时间
    /**
     * Static field, assigned in initView and set back to null in onDestroy so it does not keep
     * this activity's view after destruction; GetTexWeiZhi scrolls it to the end whenever a tab is
     * chosen.
     */
    public static ScrollView subject_details_scrollview;

    /**
     * Page-level balance mask: checking it shows "****" and clears isShowAccountKeyonge. The
     * dialog's own mask checkbox drives it through setChecked, so the page and the dialog stay in
     * step.
     */
    private CheckBox id_chakan;

    private RollTextView subject_rate; //年利率

    private LinearLayout subject_bottom_bar_layout;
    /**
     * 标的下面的四个导航点击事件
     */
    private UnderlineTextView mSubjectIntroduction;
    private UnderlineTextView mSubjectSecurity;
    private UnderlineTextView mPublicInformation;
    private UnderlineTextView mInvestmentRecord;

    private TextView subject_all_invest;         //投他
    private TextView subject_submit;
    private TextView subject_back;         //返回
    private TextView subject_expect_earnings_title; //出借10万元，X后预计回报

    private TextView subject_account_money; //可用金额

    private ImageView subject_help;

    /**
     * Listing id read from the intent extra "subject_id". It is sent as "id" in the detail and
     * invest requests, handed to the introduction and public-information fragments, and forwarded
     * to PayActivity.
     */
    private String subject_id;

    /**
     * Only onKeyDown reads this; while it is true, the back key clears it instead of running the
     * default key handling.
     */
    private boolean bottom_bar_show = false;
    /**
     * True while the balance is shown in clear text; showInvestDialog reads it so the dialog opens
     * with the same masked or shown state as the page.
     */
    private boolean isShowAccountKeyonge = true;

    /**
     * Gates DengLuPanDuan: when true a buy tap opens the amount dialog, and when false it offers
     * the login dialog.
     */
    private boolean loginStatus;

    /**
     * Read from the "user_msg" preferences in onResume; an empty value means no user, so no
     * balance is fetched. Sent as "uid" in requests and passed on to PayActivity.
     */
    private String user_id;  //用户id(登录后的id)

    /**
     * 立即出借对话框
     */
    private BasicDialog mInvestDialog;
    private EditText invest_invest_money;
    /**
     * Mirrors the dialog's amount text on every edit, through the watcher added in
     * onChangeListener.
     */
    private String invest_money = "0";
    private EditText invest_pay_password; //支付密码
    private CheckBox invest_show_account_keyonge;
    private TextView invest_earnings;  //预计回报

    private TextView invest_submit;

    //------------------------
    private ImageView id_qishi_img; //起始
    private ImageView id_manbiao_img; //满标
    private ImageView id_qixi_img; //起息
    private ImageView id_huikuan_img; //回款
    private TextView tex1, tex2, tex3, tex4, tex5, tex6;

    /**
     * startTime, x, y and num carry the touch-sampling state of onTouchEvent from one call to the
     * next.
     */
    long startTime = 0;// 起始时
    int x = 0;
    int y = 0;
    int num = 0;

    private int juli;

    /**
     * 标的名称
     */
    private TextView subject_name;
    /**
     * 标的type
     */
    private TextView subject_loan_type_name;
    /**
     * 标的内容
     */
    private TextView subject_borrow_amount_format;
    /**
     * 预期回报
     */
    private TextView subject_expect_earnings;

    private TextView subject_need;
    /**
     * The need value with its first and last character removed. The dialog submit strips the
     * commas from it and parses the rest as a number, and the value is also forwarded to
     * PayActivity.
     */
    private String needs;

    private TextView subject_repay_time; //投资期限

    private TextView subject_min_loan_money; //最低起的金额

    /**
     * 标的内容部分
     */
    private Gson mGson = new Gson();

    /**
     * Acts as the built-once flag for initViewPager; the tab handlers test mViewPager instead.
     */
    private ArrayList<Fragment> mFragmentList;
    private Fragment mSubjectIntroductionFragment;
    private Fragment mPublicInformationFragment;
    private Fragment mInvestmentRecordFragment;
    private ViewPager mViewPager;

    private int mDuration = 500;

    private String subjectName;

    private String cate_id; //标的类型(上班族)
    private String types; //标的类型(上班族)

    private String introduce; //项目介绍
    private String description; //借款描述
    private String risk_control; //风险控制
    private String basic_situation; //公司基本情况

    private String rate; //收益
    private String repay_time_type; //期限
    private String repay_time; //还款时间
    /**
     * Term text made of repay_time followed by repay_time_type, forwarded to PayActivity as
     * "times".
     */
    private String times;

    private String article_id;
    private String status; //标的状态
    private String gongkaiziliaoTex; //文章详情显示

    /**
     * JSON re-serialized from the load list in the detail response; it is given to the investment
     * record fragment when the pager is built.
     */
    private String load_list; //投资记录

    /**
     * Null until the detail response arrives. DengLuPanDuan opens the amount dialog only once this
     * is set, and the dialog submit parses it as the integer minimum.
     */
    private String min_loan_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.activity_subject_details);
        initVariables();
        initView();
        // The detail request starts here for every visitor. For a logged-in user, the getUserMoney
        // call made from onResume triggers a second detail request once the balance arrives.
        initData();

    }

    /**
     * Reads the listing id and the first login state; it runs before initData, which sends
     * subject_id.
     */
    protected void initVariables() {
        mContext = this;
        Intent intent = getIntent();
        subject_id = intent.getStringExtra("subject_id");
        // Read again in onResume, with user_id, so a login made from the login dialog counts
        // on return.
        loginStatus = GlobalUtils.getLoginStatus(mContext);

    }


    /**
     * Binds every view in the layout and wires the tabs, the balance mask, the buy buttons, back
     * and help; the text of these views is filled later by the detail and balance callbacks.
     */
    private void initView() {
        subject_details_scrollview = (ScrollView) findViewById(R.id.subject_details_scrollview);
        subject_start_time = (TextView) findViewById(R.id.subject_start_time);
        subject_success_time = (TextView) findViewById(R.id.subject_success_time);
        subject_repay_start_time = (TextView) findViewById(R.id.subject_repay_start_time);
        subject_repay_end_time = (TextView) findViewById(R.id.subject_repay_end_time);

        subject_bottom_bar_layout = (LinearLayout) findViewById(R.id.subject_bottom_bar_layout);

        mSubjectIntroduction = (UnderlineTextView) findViewById(R.id.subject_introduction);
        mSubjectIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickIntroduction();
            }
        });
        mSubjectSecurity = (UnderlineTextView) findViewById(R.id.subject_security);
        mSubjectSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSecurity();
            }
        });
        mPublicInformation = (UnderlineTextView) findViewById(R.id.subject_public_information);
        mPublicInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInformation();
            }
        });
        mInvestmentRecord = (UnderlineTextView) findViewById(R.id.subject_investment_record);
        mInvestmentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInvestmentRecord();
            }
        });


        subject_all_invest = (TextView) findViewById(R.id.subject_all_invest);
        subject_submit = (TextView) findViewById(R.id.subject_submit);
        subject_back = (TextView) findViewById(R.id.subject_back);

        subject_expect_earnings_title = (TextView) findViewById(R.id.subject_expect_earnings_titie);

        subject_account_money = (TextView) findViewById(R.id.subject_account_money);
        //显示可用金额
        id_chakan = (CheckBox) findViewById(R.id.id_chakan);
        // Unchecking restores keyongye as last fetched, so until getUserMoney succeeds it shows
        // the default "0.00".
        id_chakan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subject_account_money.setText("****");
                    isShowAccountKeyonge = false;
                } else {
                    subject_account_money.setText(keyongye);
                    isShowAccountKeyonge = true;
                }
            }
        });

        subject_help = (ImageView) findViewById(R.id.subject_help);

        id_qishi_img = (ImageView) findViewById(R.id.id_qishi_img); //起始
        id_manbiao_img = (ImageView) findViewById(R.id.id_manbiao_img); //满表
        id_qixi_img = (ImageView) findViewById(R.id.id_qixi_img);
        id_huikuan_img = (ImageView) findViewById(R.id.id_huikuan_img);

        tex1 = (TextView) findViewById(R.id.id_tex1);
        tex2 = (TextView) findViewById(R.id.id_tex2);
        tex3 = (TextView) findViewById(R.id.id_tex3);
        tex4 = (TextView) findViewById(R.id.id_tex4);
        tex5 = (TextView) findViewById(R.id.id_tex5);
        tex6 = (TextView) findViewById(R.id.id_tex6);

        subject_rate = (RollTextView) findViewById(R.id.subject_rate); //年利率

        subject_success_time_title = (TextView) findViewById(R.id.subject_success_time_title);
        subject_repay_start_time_title = (TextView) findViewById(R.id.subject_repay_start_time_title);

        subject_name = (TextView) findViewById(R.id.subject_name);
        subject_loan_type_name = (TextView) findViewById(R.id.subject_loan_type_name);
        subject_borrow_amount_format = (TextView) findViewById(R.id.subject_borrow_amount_format);
        subject_expect_earnings = (TextView) findViewById(R.id.subject_expect_earnings);

        subject_need = (TextView) findViewById(R.id.subject_need);
        subject_repay_time = (TextView) findViewById(R.id.subject_repay_time);

        subject_min_loan_money = (TextView) findViewById(R.id.subject_min_loan_money);


        // Buy with no preset amount: the empty string tells showInvestDialog to leave the amount
        // field blank.
        subject_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DengLuPanDuan("");
            }
        });


        // Invest-all passes the current balance string, which showInvestDialog truncates to whole
        // units for the preset amount; for example "1234.56" becomes 1234.
        subject_all_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DengLuPanDuan(keyongye); //传递可用余额
            }
        });
        subject_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subject_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebViewActivity();
            }
        });


        // Gives the bottom bar the full width and a height of AppConfig.PH minus 80 dp, converted
        // to pixels by GlobalUtils.dip2px.
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.PH - GlobalUtils.dip2px(this, 80));
        subject_bottom_bar_layout.setLayoutParams(layoutParams);

        // The first tab is underlined at start so that it matches page 0, the page selected in
        // initViewPager.
        mSubjectIntroduction.showUnderLine();
    }


    /**
     * Opens WebViewActivity on AppConfig.QUESTION_PATH. The "name" extra is the string resource
     * id, an int, not the resolved text.
     */
    private void startWebViewActivity() {
        Intent mIntent = new Intent(mContext, WebViewActivity.class);
        mIntent.putExtra("url", AppConfig.QUESTION_PATH);
        mIntent.putExtra("name", R.string.common_problems);
        startActivity(mIntent);
    }

    /**
     * Each tab handler does nothing until the detail response has built the pager. After that it
     * underlines its own tab, removes the underline from the other three, scrolls the page to the
     * end and selects its page index.
     */
    private void onClickInvestmentRecord() {
        if (mViewPager != null) {
            mInvestmentRecord.showUnderLine();
            mSubjectIntroduction.hideUnderLine();
            mSubjectSecurity.hideUnderLine();
            mPublicInformation.hideUnderLine();
            GetTexWeiZhi();
            mViewPager.setCurrentItem(3);
        }
    }


    /**
     * Page 1 holds the public information fragment built in initViewPager.
     */
    private void onClickInformation() {
        if (mViewPager != null) {
            mPublicInformation.showUnderLine();
            mSubjectIntroduction.hideUnderLine();
            mSubjectSecurity.hideUnderLine();
            mInvestmentRecord.hideUnderLine();
            GetTexWeiZhi();
            mViewPager.setCurrentItem(1);
        }
    }

    private void onClickSecurity() {
        if (mViewPager != null) {
            mSubjectSecurity.showUnderLine();
            mSubjectIntroduction.hideUnderLine();
            mPublicInformation.hideUnderLine();
            mInvestmentRecord.hideUnderLine();
            GetTexWeiZhi();
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Page 0 holds the introduction fragment.
     */
    private void onClickIntroduction() {
        if (mViewPager != null) {
            mSubjectIntroduction.showUnderLine();
            mSubjectSecurity.hideUnderLine();
            mPublicInformation.hideUnderLine();
            mInvestmentRecord.hideUnderLine();
            GetTexWeiZhi();
            mViewPager.setCurrentItem(0);
        }
    }


    /**
     * Builds the fragments and the pager from fields the detail response has just filled, which is
     * why it is called only at the end of that callback.
     */
    private void initViewPager() {
        //这种判断可能会因为没有刷新，导致页面数据不更新
        if (mFragmentList == null) {

            mViewPager = (ViewPager) findViewById(R.id.subject_details_viewPager);
            mFragmentList = new ArrayList<Fragment>();


            // The introduction and public-information pages take subject_id, while the record page
            // takes load_list as JSON.
            mSubjectIntroductionFragment = SubjectIntroductionFragment.newInstance(subject_id);
            mPublicInformationFragment = PublicInformationFragment.newInstance(subject_id);
            mInvestmentRecordFragment = InvestmentRecordFragment.newInstance(load_list);


            mFragmentList.add(mSubjectIntroductionFragment);
            mFragmentList.add(mPublicInformationFragment);
            mFragmentList.add(mInvestmentRecordFragment);


            // The order of mFragmentList fixes the page indices 0, 1 and 2 that the tab handlers
            // and the switch below rely on.
            mViewPager.setAdapter(new SplashFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the underline in step with swipes: page 0 underlines the introduction
                    // tab, 1 the public information tab and 2 the investment record tab.
                    switch (position) {
                        case 0:
                            mSubjectIntroduction.showUnderLine();
                            mSubjectSecurity.hideUnderLine();
                            mPublicInformation.hideUnderLine();
                            mInvestmentRecord.hideUnderLine();
                            break;

                        case 1:
                            mPublicInformation.showUnderLine();
                            mSubjectIntroduction.hideUnderLine();
                            mSubjectSecurity.hideUnderLine();
                            mInvestmentRecord.hideUnderLine();
                            break;

                        case 2:
                            mInvestmentRecord.showUnderLine();
                            mSubjectIntroduction.hideUnderLine();
                            mSubjectSecurity.hideUnderLine();
                            mPublicInformation.hideUnderLine();
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }
    }


    /**
     * Runs after onCreate and again on every return, for example from the activity opened by the
     * login dialog, so user_id and loginStatus reflect the latest login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user_id = getSharedPreferences("user_msg", MODE_PRIVATE).getString("user_id", "");
        loginStatus = GlobalUtils.getLoginStatus(mContext);
        // With no stored user id, no balance request goes out and keyongye keeps its last value.
        if (!TextUtils.isEmpty(user_id)) {
            getUserMoney(); //获取可用资金
        }

    }

    /**
     * Scrolls subject_details_scrollview to its end; every tab handler calls this before switching
     * page.
     */
    private void GetTexWeiZhi() {
        subject_details_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
    }


    /**
     * Samples touches that reach the activity at most once every 70 ms. A sample counts as an
     * upward swipe when the finger rose more than 70 px since the last sample, and rose by more
     * than it moved sideways.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int newX = (int) event.getX();
        int newY = (int) event.getY();
        long curTime = System.currentTimeMillis();
        // Any event within 70 ms of the last sample is passed on without changing x, y or num.
        if ((curTime - startTime) > 70) {
            startTime = curTime;
            // 向上滑动（纵向滑动距离大于70px且大于横向滑动距离）

            if (y - newY > 70 && ((y - newY) > Math.abs(newX - x)) && x != 0) {
                // num steps 0, 1, 0 on consecutive upward samples and returns to 0 on any other
                // sample; the x != 0 test skips samples while x is still 0, as it is before the
                // first one. Example: last sample (100, 500) and new sample (120, 400) give a rise
                // of 100, which is more than 70 and more than 20, so num goes from 0 to 1.
                num += 1;
                if (num > 1) {
                    num = 0;
                }
            } else {
                num = 0;
            }

            // The sampled position becomes the reference point for the next sample.
            x = (int) event.getX();
            y = (int) event.getY();

        }
        // The sampling never consumes the event; the result is whatever the default handling
        // returns.
        return super.onTouchEvent(event);
    }

    /**
     * 获取标的详情
     */
    private void initData() {
        // Posts action "deals", method "detail" and the listing id; every page field comes from
        // the success callback of this request.
        List<RequestParams> mRequestParams = new ArrayList<RequestParams>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "detail"));
        mRequestParams.add(new RequestParams("id", subject_id));
        /**
         * 获取标的详情
         */
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                /**
                 * 获取标的详情数据
                 */
                LogUtils.e(TAG, "标的内容 : " + response);
                // Gson maps the body onto SubjectDetails, and the four timeline dates come from
                // its deal progress part.
                SubjectDetails mJson = mGson.fromJson(response, SubjectDetails.class);
                String start_time = mJson.getDeal_progress().getStart_time();
                String success_time = mJson.getDeal_progress().getSuccess_time();
                String repay_start_time = mJson.getDeal_progress().getRepay_start_time();
                String repay_end_time = mJson.getDeal_progress().getRepay_end_time();
                subject_start_time.setText(start_time);
                subject_success_time.setText(success_time);
                subject_repay_start_time.setText(repay_start_time);
                subject_repay_end_time.setText(repay_end_time);

                //投资记录
                load_list = mGson.toJson(mJson.getLoad_list());

                // Name, category id and status are kept in fields: status drives subjectProgress,
                // and the name is sent to PayActivity.
                subjectName = mJson.getName();
                cate_id = mJson.getCate_id();
                status = mJson.getStatus(); //标的状态

                subject_name.setText(subjectName);

                description = mJson.getDescription();
                introduce = mJson.getIntroduce();
                risk_control = mJson.getRisk_control();

                basic_situation = mJson.getBasic_situation(); //公司基本情况

                rate = mJson.getRate();
                // rate keeps the server text, including any "%"; both earnings formulas strip the
                // "%" before parsing.
                subject_rate.setTexts(rate);//年利率

                //项目类型显示
                String loantypename = mJson.getLoantypename();
                types = loantypename;
                subject_loan_type_name.setText(loantypename);
                //项目额
                String borrow_amount_format = mJson.getBorrow_amount_format();
                subject_borrow_amount_format.setText(borrow_amount_format);

                //期限+期限类型
                repay_time_type = mJson.getRepay_time_type();

                repay_time = mJson.getRepay_time();
                // Term label: for example, repay_time "6" and repay_time_type "个月" give "6个月". It
                // titles the 100,000 return line and goes to PayActivity as times.
                final String time = repay_time + repay_time_type;
                times = repay_time + repay_time_type;
                subject_repay_time.setText(time);

                //预计回报
                subject_expect_earnings_title.setText("出借10万元，" + time + "后预计回报");

                //预计盈利
                if (repay_time_type.equals("个月")) {
                    // Monthly simple interest on a principal of 100,000: principal × annual rate /
                    // 12 × months / 100. With rate "12%" and repay_time "6" this gives 100000 × 12
                    // / 12 × 6 / 100 = 6000. For any other term type, the expected return keeps
                    // its layout text.
                    float rates = Float.parseFloat(rate.replace("%", ""));
                    float sy = 100000 * rates / 12 * Float.parseFloat(repay_time) / 100;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // Formatting with "0.00" and parsing back to float limits the value to two
                    // decimals, but the float's own string form is what gets displayed, so 6000
                    // shows as "6000.0".
                    sy = Float.parseFloat(decimalFormat.format(sy));

                    subject_expect_earnings.setText(Html.fromHtml("<font size=\"7\" color=\"#FF0000\">" + sy + "</font>元"));
                }

                //最小金额
                min_loan_money = mJson.getMin_loan_money();
                subject_min_loan_money.setText(min_loan_money);

                //需要金额+剩余金额
                String need = mJson.getNeed();
                // Removes the first and last character of need for later numeric use, while
                // subject_need still shows the full text.
                needs = mJson.getNeed().substring(1, mJson.getNeed().length() - 1);
                Log.i("TAGGGG", needs);
                subject_need.setText(need);

                // The article id and the listing id are packed into a PublicInformation and kept
                // as JSON in gongkaiziliaoTex.
                article_id = String.valueOf(mJson.getArticle_id());
                //通过传值的方式显示富文本
                /**
                 * 传递文章id,显示文章
                 */
                PublicInformation mPublicInformation = new PublicInformation();
                mPublicInformation.setId(article_id);
                mPublicInformation.setTex(subject_id);
                gongkaiziliaoTex = mGson.toJson(mPublicInformation);

                if (mSubjectIntroductionFragment == null) {
                    mSubjectIntroductionFragment = SubjectIntroductionFragment.newInstance(introduce);
                }
                // subjectProgress runs before the pager is built; it sets the sold-out or expired
                // button text that DengLuPanDuan checks.
                subjectProgress(); //标的进度

                initViewPager();
            }

            @Override
            public void onFailure(String response) {
                // A failed request only logs. On a first load this leaves layout defaults and a
                // null min_loan_money, so for a logged-in user the buy buttons do nothing.
                LogUtils.e(TAG, "获取标的详情失败 : " + response);
            }
        });
    }

    //有限判断用户是否登录
    private void DengLuPanDuan(String money) {
        // money is "" from the buy button or the balance text from invest-all, and it reaches
        // showInvestDialog unchanged.
        if (loginStatus) {
            // Sold-out and expired are read from the button text that subjectProgress sets. Until
            // the detail response has set min_loan_money, the dialog does not open, since its
            // submit checks parse that amount.
            if (subject_submit.getText().toString().trim().equals("已售罄")) {
                Toast.makeText(SubjectDetailsActivity.this, "该标的已售罄", Toast.LENGTH_SHORT).show();
            } else if (subject_submit.getText().toString().trim().equals("已过期")) {
                Toast.makeText(SubjectDetailsActivity.this, "该标的已过期", Toast.LENGTH_SHORT).show();
            } else if (min_loan_money != null) {
                showInvestDialog(money);
            }
        } else {
            // A visitor who is not logged in is still told when a listing is sold out or expired,
            // before being offered the login dialog.
            if (subject_submit.getText().toString().trim().equals("已售罄")) {
                Toast.makeText(SubjectDetailsActivity.this, "该标的已售罄", Toast.LENGTH_SHORT).show();
            } else if (subject_submit.getText().toString().trim().equals("已过期")) {
                Toast.makeText(SubjectDetailsActivity.this, "该标的已过期", Toast.LENGTH_SHORT).show();
            } else {
                showLoginDialog();
            }
        }
    }

    private BasicDialog mLoginDialog;

    private void showLoginDialog() {
        // A new dialog is built on every call; GlobalUtils.setDialogLayoutParams is applied after
        // show().
        mLoginDialog = new BasicDialog(this, R.style.base_dialog_style, R.layout.dialog_select);
        mLoginDialog.show();
        GlobalUtils.setDialogLayoutParams(this, mLoginDialog);

        TextView hint_msg = (TextView) mLoginDialog.findViewById(R.id.dialog_select_hint_msg);
        TextView select_confirm = (TextView) mLoginDialog.findViewById(R.id.dialog_select_confirm);
        TextView select_cancel = (TextView) mLoginDialog.findViewById(R.id.dialog_select_cancel);
        hint_msg.setText("您还未登录，赶快登录出借吧");
        select_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user comes back from the activity started here, onResume rereads
                // user_id and the login state, so the next buy tap can open the amount dialog.
                Intent mIntent = new Intent(SubjectDetailsActivity.this, AnalyzeIsRegisterActivity.class);
                startActivity(mIntent);
                mLoginDialog.dismiss();
            }
        });
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginDialog.dismiss();
            }
        });
    }


    /**
     * 设置弹出框
     */
    private void showInvestDialog(String money) {
        // A new dialog is built on every buy tap, centred on screen.
        mInvestDialog = new BasicDialog(this, R.style.base_dialog_style, R.layout.x_dialog_invest);
        mInvestDialog.show();
        Window window = mInvestDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        // Width is 80 percent of the display width; for example, a 1080 px wide display gives 864
        // px.
        mWindowParams.width = (getWindowManager().getDefaultDisplay().getWidth()) * 80 / 100;
        window.setAttributes(mWindowParams);

        invest_invest_money = (EditText) mInvestDialog.findViewById(R.id.invest_invest_money); //投资金额
        // The watcher is attached before any text is set, so typing, the all-invest button and the
        // preset amount below all refresh the expected return.
        onChangeListener(invest_invest_money);
        TextView invest_all_invest = (TextView) mInvestDialog.findViewById(R.id.invest_all_invest); //全投
        // Fills the amount with the balance truncated to whole units, for example keyongye
        // "1234.56" gives 1234; the watcher then recalculates the return.
        invest_all_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //向下取整
                invest_invest_money.setText(String.valueOf((int) Float.parseFloat(keyongye)));
            }
        });

        invest_pay_password = (EditText) mInvestDialog.findViewById(R.id.invest_pay_password);

        TextView invest_account_keyongye = (TextView) mInvestDialog.findViewById(R.id.invest_account_keyongye);
        invest_show_account_keyonge = (CheckBox) mInvestDialog.findViewById(R.id.invest_show_account_keyonge);
        // Checking masks both the dialog balance and the page balance, and checks id_chakan, whose
        // own listener also clears isShowAccountKeyonge. Unchecking unchecks id_chakan, whose
        // listener sets the flag back to true and restores the page text.
        invest_show_account_keyonge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subject_account_money.setText("****"); //标的页面

                    invest_account_keyongye.setText("****");

                    id_chakan.setChecked(true);
                    isShowAccountKeyonge = false;
                } else {
                    id_chakan.setChecked(false);
                    subject_account_money.setText(keyongye); //标的页面

                    invest_account_keyongye.setText(keyongye);
                }
            }
        });

        // Matches the page state. setChecked(true) fires the listener above, which masks both
        // texts. When the box is already unchecked, setChecked(false) fires no listener, so the
        // balance text is set here directly.
        if (!isShowAccountKeyonge) {
            invest_show_account_keyonge.setChecked(true);
            invest_account_keyongye.setText("****");  //设置****
        } else {
            invest_show_account_keyonge.setChecked(false);
            invest_account_keyongye.setText(keyongye);  //设置最新的金额

        }

        invest_submit = (TextView) mInvestDialog.findViewById(R.id.invest_submit);
        // The checks run in this order: empty amount, amount above the balance in whole units,
        // amount below min_loan_money, amount above the remaining need with commas removed.
        // Example: keyongye "1234.56", amount "1200", min "100" and needs "5,000" give 1234 ≥
        // 1200, 1200 ≥ 100 and 1200 ≤ 5000, so PayActivity opens.
        invest_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (invest_invest_money.getText().toString().length() == 0) {

                    Toast.makeText(mContext, "请输入出借金额", Toast.LENGTH_SHORT).show();

                } else if ((int) Float.parseFloat(keyongye) < Integer.parseInt(invest_invest_money.getText().toString())) {

                    Toast.makeText(mContext, "您的可用金额不足，请充值", Toast.LENGTH_SHORT).show();

                } else if (Integer.parseInt(invest_invest_money.getText().toString()) < Integer.parseInt(min_loan_money)) {

                    Toast.makeText(mContext, "您输入的金额小于最小出借金额", Toast.LENGTH_SHORT).show();

                } else if (Integer.parseInt(invest_invest_money.getText().toString()) > (int) Float.parseFloat(needs.replaceAll(",", ""))) {

                    Toast.makeText(mContext, "您输入的金额大于剩余金额", Toast.LENGTH_SHORT).show();

                } else {

                    Log.i("TAGGG出借", "成功");

                    // PayActivity receives the amount, the user id and the listing fields; the pay
                    // password field of this dialog is not put in the Bundle.
                    Intent intent = new Intent(SubjectDetailsActivity.this, PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("subject_money", invest_invest_money.getText().toString());
                    bundle.putString("subject_name", subjectName);
                    bundle.putString("subject_id", subject_id);
                    bundle.putString("rate", rate); //年利率
                    bundle.putString("times", times); //期限
                    bundle.putString("min_loan_money", min_loan_money); //最小出借金额
                    bundle.putString("needs", needs); //还需金额
                    bundle.putString("types", types); //标的类型

                    /**
                     * subject_money  出借额
                     subject_name  标的名称
                     subject_id  标的id
                     rate  年利率
                     times  期限
                     min_loan_money  最小出借额
                     needs  还需额
                     types  标的类型
                     */
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The dialog closes only after a valid amount; any failed check leaves it open
                    // so the amount can be corrected.
                    mInvestDialog.dismiss();
                }
            }
        });
        invest_earnings = (TextView) mInvestDialog.findViewById(R.id.invest_earnings);  //预计回报率

        TextView invest_change_pay_password = (TextView) mInvestDialog.findViewById(R.id.invest_change_pay_password); //修改支付密码
        // The preset is applied after invest_earnings is looked up, because setText fires the
        // watcher and the watcher writes to invest_earnings. A non-empty money is truncated to
        // whole units.
        if (!money.equals("")) {
            invest_invest_money.setText(String.valueOf((int) Float.parseFloat(money)));
        }
        invest_change_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectDetailsActivity.this, ChangePayPasswordActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * 立即出借提交
     */
    private void submitInvest() {
        // Sends an investment using the dialog's pay password and amount; if either field is
        // empty, only a toast is shown.
        String invest_password = invest_pay_password.getText().toString();
        if (invest_password.length() <= 0) {
            Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
        } else {

            String invest_money = invest_invest_money.getText().toString();
            if (invest_money.length() <= 0) {
                Toast.makeText(this, "请输入买入金额", Toast.LENGTH_SHORT).show();
            } else {
                // The button is restyled and relabelled before the request is sent, so the pending
                // state is visible while it runs.
                invest_submit.setBackgroundResource(R.drawable.btn_yuanjiao_on);
                invest_submit.setText("正在提交...");
                // Posts action "user", method "touzi" with the listing id, the amount, the pay
                // password and the user id.
                List<RequestParams> mRequestParams = new ArrayList<RequestParams>();
                mRequestParams.add(new RequestParams("action", "user"));
                mRequestParams.add(new RequestParams("method", "touzi"));
                mRequestParams.add(new RequestParams("id", subject_id));
                mRequestParams.add(new RequestParams("money", invest_money));
                mRequestParams.add(new RequestParams("paypwd", invest_password));
                mRequestParams.add(new RequestParams("uid", user_id));

                /**
                 * 交易返回信息
                 * msg 返回信息
                 * no   返回值，1 时交易成功
                 */
                OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
                okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(TAG, "交易返回数据 : " + response);
                        try {
                            // The body is read as a JSON array, and every element is handled the
                            // same way: its msg is toasted and the dialog dismissed, and a no of
                            // "1" also finishes this activity. A body that is not a JSON array
                            // only prints the JSONException.
                            JSONArray jsonObjs = new JSONArray(response);
                            for (int i = 0; i < jsonObjs.length(); i++) {
                                JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
                                String msg = jsonObj.getString("msg");
                                Toast.makeText(SubjectDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                mInvestDialog.dismiss();
                                if (jsonObj.getString("no").equals("1")) {
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        // A failed request only logs and leaves the dialog as it is.
                        LogUtils.e(TAG, "交易失败,返回数据 : " + response);
                    }
                });
            }
        }
    }


    /**
     * 设置监听动态改变收益率
     *
     * @param editText
     */
    public void onChangeListener(EditText editText) {
        // Every edit passes the new text to calculateEarnings and stores it in invest_money.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateEarnings(String.valueOf(s));
                invest_money = String.valueOf(s);
            }
        });

    }

    /**
     * 收益计算
     * <p/>
     * //本期利息=贷款本金*贷款年利率/12*期数
     *
     * @param mMoney
     */
    private void calculateEarnings(String mMoney) {


        // Empty input shows "0.00元" instead of trying to parse an empty string.
        if (TextUtils.isEmpty(mMoney)) {
            invest_earnings.setText("0.00元");
        } else {
            try {
                //预计盈利
                if (repay_time_type.equals("个月")) {
                    // Same formula as the page's 100,000 figure, with the typed amount as
                    // principal: "5000" at rate "12%" over "6" months gives 5000 × 12 / 12 × 6 /
                    // 100 = 300, shown as "300.00元". Non-monthly terms leave the text unchanged.
                    float rates = Float.parseFloat(rate.replace("%", ""));
                    float sy = Float.parseFloat(mMoney) * rates / 12 * Float.parseFloat(repay_time) / 100;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    invest_earnings.setText(decimalFormat.format(sy) + "元");
                }


            } catch (Exception e) {
                // Non-numeric input, or a rate or term not yet loaded, is caught here and leaves
                // the previous text on screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * 标的进度
     */
    private void subjectProgress() {

        // Each stage status repeats the changes of the stage before it and adds its own, so the
        // timeline is filled up to the current stage. Statuses "2", "4" and "5" set the button
        // text that DengLuPanDuan reads as sold out, and "8" sets the expired text. Any value
        // outside the five cases changes nothing.
        switch (status) {
            // Status "1" highlights only the start marker and leaves the buy button as laid out.
            case "1": //只有起始
                id_qishi_img.setImageResource(R.drawable.qs);
                tex1.setBackgroundColor(getResources().getColor(R.color.color_orange));
                subject_start_time.setTextColor(getResources().getColor(R.color.d1a14f));

                break;
            case "2": //满标
                id_qishi_img.setImageResource(R.drawable.qs);
                id_manbiao_img.setImageResource(R.drawable.asd);

                tex1.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex2.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex3.setBackgroundColor(getResources().getColor(R.color.color_orange));

                subject_success_time_title.setText("满标");

                subject_submit.setText("已售罄");
                subject_submit.setBackgroundColor(getResources().getColor(R.color.color_light_black));

                subject_start_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_success_time.setTextColor(getResources().getColor(R.color.d1a14f));

                break;
            case "4": //起息
                id_qishi_img.setImageResource(R.drawable.qs);
                id_manbiao_img.setImageResource(R.drawable.asd);
                id_qixi_img.setImageResource(R.drawable.dds);

                tex1.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex2.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex3.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex4.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex5.setBackgroundColor(getResources().getColor(R.color.color_orange));

                subject_success_time_title.setText("满标");
                subject_repay_start_time_title.setText("起息");
                subject_submit.setText("已售罄");
                subject_submit.setBackgroundColor(getResources().getColor(R.color.color_light_black));

                subject_start_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_success_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_repay_start_time.setTextColor(getResources().getColor(R.color.d1a14f));

                break;
            case "5": //回款
                id_qishi_img.setImageResource(R.drawable.qs);
                id_manbiao_img.setImageResource(R.drawable.asd);
                id_qixi_img.setImageResource(R.drawable.dds);
                id_huikuan_img.setImageResource(R.drawable.colds);

                tex1.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex2.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex3.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex4.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex5.setBackgroundColor(getResources().getColor(R.color.color_orange));
                tex6.setBackgroundColor(getResources().getColor(R.color.color_orange));

                subject_success_time_title.setText("满标");
                subject_repay_start_time_title.setText("起息");
                subject_submit.setText("已售罄");
                subject_submit.setBackgroundColor(getResources().getColor(R.color.color_light_black));

                subject_start_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_success_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_repay_start_time.setTextColor(getResources().getColor(R.color.d1a14f));
                subject_repay_end_time.setTextColor(getResources().getColor(R.color.d1a14f));

                break;
            case "8": //过期
                subject_submit.setText("已过期");
                subject_submit.setBackgroundColor(getResources().getColor(R.color.color_light_black));
                break;
        }

    }

    /**
     * 获取用户可用余额
     */
    private void getUserMoney() {
        // Posts action "user", method "userMoney" with uid; onResume calls this only when a user
        // id is stored.
        List<RequestParams> mRequestParams = new ArrayList<RequestParams>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "userMoney"));
        mRequestParams.add(new RequestParams("uid", user_id));

        /**
         * 获取可用资金
         */
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e(TAG, "获取可用资金 : " + response);
                //余额
                //zhanghuyver

                try {
                    // The balance is read from the "zhanghuyver" key and written to the page
                    // balance text.
                    JSONObject jsonObj = new JSONObject(response);
                    keyongye = jsonObj.getString("zhanghuyver");

                    subject_account_money.setText(keyongye); //标的页面

                } catch (JSONException e) {
                    // The finally block below requests the details again whether or not this parse
                    // succeeded; a failed request skips that step.
                    e.printStackTrace();
                } finally {
                    /**
                     * 获得可用余额后，向服务器获取数据
                     */
                    initData();
                }
            }

            @Override
            public void onFailure(String response) {

            }
        });
    }

    /**
     * Balance kept as text, "0.00" until getUserMoney succeeds. The invest-all button, the dialog
     * preset and the submit check all parse it with Float.parseFloat and truncate it to an int.
     */
    private String keyongye = "0.00";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With bottom_bar_show false, every key goes to the default handling. While it is true,
        // back only clears the flag, and the method returns false without the default handling.
        boolean implemented = false;
        if (!bottom_bar_show) {
            implemented = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    bottom_bar_show = false;
                    break;
                default:
                    break;
            }
        }
        return implemented;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static scroll view reference so it does not outlive this activity, then calls
        // StopThread on the rate view.
        subject_details_scrollview = null;
        subject_rate.StopThread();

    }

    /**
     * Both titles are bound in initView and relabelled by subjectProgress as the stage advances.
     */
    private TextView subject_repay_start_time_title; //回款
    private TextView subject_success_time_title; //满标

}
