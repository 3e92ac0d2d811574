/*
 * Shows one investment's details. onCreate reads the user id from the "user_msg" preferences and
 * the "id" and "load_id" extras, binds the summary views, then posts a "dealDetail" request. The
 * success callback fills the summary text views and the status label, and keeps the load list,
 * repayment plan and subject id in fields. Only then does it build the four-page ViewPager, whose
 * fragments receive those fields. Four UnderlineTextView tabs and the pager are kept in step by
 * onClick and a page listener, and a tab click also scrolls the outer ScrollView to its end.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseFragmentActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SplashFragmentPagerAdapter;
import com.galvirel.jakechen.finance.fragment.InvestmentRecordFragment;
import com.galvirel.jakechen.finance.fragment.PublicInformationFragment;
import com.galvirel.jakechen.finance.fragment.RepayRecordFragment;
import com.galvirel.jakechen.finance.fragment.SubjectIntroductionFragment;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.widget.UnderlineTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资详情页类
 */
public class InvestmentDetailsActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Static, so it outlives the instance; set in initView and reset to null in onDestroy.
     */
    public static ScrollView scrollView;
    private TextView mBack;
    private static final String TAG = InvestmentDetailsActivity.class.getSimpleName();
    private TextView id_shouyiyuqi, id_tzjeqx, id_shouyilv, id_jixiri, id_hkfangshi,
            id_daoqishijian, id_zhuangtai, id_xq_name;
    private LinearLayout id_jieshaolay;
    private LinearLayout.LayoutParams params;
    private UnderlineTextView chanpinjieshao, huikuanjihua, gongkaiziliao, touzijilu;
    private ViewPager mPager;
    private Fragment chanpinjieshaoF, huikuanjihuaF, gongkaiziliaoF, touzijiluF;
    private ArrayList<Fragment> fragmentsList; // list of Fragment
    private RelativeLayout hetong;

    private String id;
    private String user_id;
    private String load_id;
    /**
     * Raw "load_list" string from the detail response, handed unparsed to
     * InvestmentRecordFragment.
     */
    private String touzijiluMsg;
    /**
     * Set to the subject id from the intent, not to a response field, and passed to
     * PublicInformationFragment.
     */
    private String gongkaiziliaoTex;
    private String HuiKuanJiHua;
    /**
     * Read and cleared only in onKeyDown; while false, key events go to the default handling.
     */
    private boolean isZhanShi = false;

    /**
     * Starts as "" so RepayRecordFragment gets an empty string when the response carries an empty
     * refDetail.
     */
    private String hk_jihua = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touzixiangqing);
        // Empty when no user is stored; it is then sent as uid and passed on to HeTongActivity.
        user_id = getSharedPreferences("user_msg", MODE_PRIVATE).getString("user_id", "");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        load_id = intent.getStringExtra("load_id");
        // initView must run first, because the response callback writes into the views it looks
        // up.
        initView();
        initData();
    }

    // 接口信息
    private void initData() {
        // Parameters are action "user", method "dealDetail", the stored user id and both intent
        // ids.
        List<RequestParams> mRequestParams = new ArrayList<RequestParams>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "dealDetail"));
        mRequestParams.add(new RequestParams("uid", user_id));
        mRequestParams.add(new RequestParams("id", id));
        mRequestParams.add(new RequestParams("load_id", load_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e(TAG, "出借详情信息 : " + response);
                try {
                    // Each getString throws JSONException when its key is missing, so one absent
                    // field stops the rest of this block: later views stay unset and InitViewPager
                    // is never reached.
                    JSONObject jsonObj = new JSONObject(response);
                    touzijiluMsg = jsonObj.getString("load_list");
                    String article_id = jsonObj.getString("article_id");
                    String view_info_content = jsonObj.getString("view_info_content");

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", article_id);
                    jsonObject1.put("tex", view_info_content);
                    jsonObj.getString("load_list");
                    String name = jsonObj.getString("name");
                    String money = jsonObj.getString("money");
                    String except_income = jsonObj.getString("except_income");
                    String income = jsonObj.getString("income");
                    String repay_start_time = jsonObj.getString("repay_start_time");
                    String repay_end_time = jsonObj.getString("repay_end_time");
                    String repay_time_type = jsonObj.getString("repay_time_type");
                    String repay_time = jsonObj.getString("repay_time");
                    String status = jsonObj.getString("status");
                    // The status is set before the remaining fields are read, so it still shows if
                    // a later key is missing.
                    ZhuangTaiZhanShi(status);
                    String loantype = jsonObj.getString("loantype");
                    String rate = jsonObj.getString("rate");
                    // 回款计划数据
                    String refDetail = jsonObj.getString("refDetail");
                    // An empty refDetail skips parsing and leaves hk_jihua as it was. A non-empty
                    // one must be JSON object text with a "load" key, whose value becomes the
                    // repayment plan.
                    if (!refDetail.equals("")) {
                        JSONObject jsonObject = new JSONObject(refDetail);
                        hk_jihua = jsonObject.getString("load");
                    }

                    JSONObject json1 = new JSONObject();
                    json1.put("id", article_id);
                    json1.put("tex", id);
                    gongkaiziliaoTex = id;
                    id_xq_name.setText(name);
                    id_daoqishijian.setText(repay_end_time);
                    id_hkfangshi.setText(loantype);
                    id_jixiri.setText(repay_start_time);
                    // For example, rate "8.5" shows as "8.5%".
                    id_shouyilv.setText(rate + "%");
                    // Amount, then term: money "10000", repay_time "3" and repay_time_type "M"
                    // give "10000/3M".
                    id_tzjeqx.setText(money + "/" + repay_time + repay_time_type);
                    // Actual income comes before expected income, for example "120/150".
                    id_shouyiyuqi.setText(income + "/" + except_income);

                    // Runs on each successful response and builds a fresh pager and fragment list
                    // from the fields set above.
                    InitViewPager();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String response) {

            }
        });
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.subject_details_scrollview);
        id_xq_name = (TextView) findViewById(R.id.id_xq_name);
        id_zhuangtai = (TextView) findViewById(R.id.id_zhuangtai);
        // Tapping the status label opens SubjectDetailsActivity for this subject, passing the
        // intent id as "subject_id".
        id_zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InvestmentDetailsActivity.this, SubjectDetailsActivity.class);
                intent.putExtra("subject_id", id);
                startActivity(intent);
            }
        });
        id_shouyiyuqi = (TextView) findViewById(R.id.id_shouyiyuqi);
        id_tzjeqx = (TextView) findViewById(R.id.id_tzjeqx);
        id_shouyilv = (TextView) findViewById(R.id.id_shouyilv);
        id_jixiri = (TextView) findViewById(R.id.id_jixiri);
        id_hkfangshi = (TextView) findViewById(R.id.id_hkfangshi);
        id_daoqishijian = (TextView) findViewById(R.id.id_daoqishijian);

        mBack = (TextView) findViewById(R.id.history_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hetong = (RelativeLayout) findViewById(R.id.id_hetong);
        // Opens HeTongActivity with the same user id, id and load_id this screen was started with.
        hetong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InvestmentDetailsActivity.this, HeTongActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("id", id);
                intent.putExtra("load_id", load_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps the status codes "0" to "6" to their Chinese labels; any other value leaves the label's
     * current text in place.
     */
    private void ZhuangTaiZhanShi(String status) {
        switch (status) {
            case "0":
                id_zhuangtai.setText("等材料");
                break;
            case "1":
                id_zhuangtai.setText("进行中");
                break;
            case "2":
                id_zhuangtai.setText("已满标");
                break;
            case "3":
                id_zhuangtai.setText("已流标");
                break;
            case "4":
                id_zhuangtai.setText("还款中");
                break;
            case "5":
                id_zhuangtai.setText("已还清");
                break;
            case "6":
                id_zhuangtai.setText("等待银行审核");
                break;
        }
    }

    /**
     * Looks up the tabs and pager here rather than in initView, so they are bound and clickable
     * only once a detail response has arrived.
     */
    private void InitViewPager() {
        id_jieshaolay = (LinearLayout) findViewById(R.id.id_touzi_jieshaolay);
        chanpinjieshao = (UnderlineTextView) findViewById(R.id.id_xiangmujieshao);
        huikuanjihua = (UnderlineTextView) findViewById(R.id.id_huikuanjihua);
        gongkaiziliao = (UnderlineTextView) findViewById(R.id.subject_public_information);
        touzijilu = (UnderlineTextView) findViewById(R.id.subject_investment_record);

        chanpinjieshao.setOnClickListener(this);
        huikuanjihua.setOnClickListener(this);
        gongkaiziliao.setOnClickListener(this);
        touzijilu.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.index_content);
        fragmentsList = new ArrayList<>();
        chanpinjieshaoF = SubjectIntroductionFragment.newInstance(id);
        huikuanjihuaF = RepayRecordFragment.newInstance(hk_jihua);
        gongkaiziliaoF = PublicInformationFragment.newInstance(gongkaiziliaoTex);
        touzijiluF = InvestmentRecordFragment.newInstance(touzijiluMsg);

        // The add order fixes the page indices used elsewhere: 0 introduction, 1 repayment plan, 2
        // public information, 3 investment record. onClick and onPageSelected rely on these
        // numbers, so reordering the adds needs matching changes there.
        fragmentsList.add(chanpinjieshaoF);
        fragmentsList.add(huikuanjihuaF);
        fragmentsList.add(gongkaiziliaoF);
        fragmentsList.add(touzijiluF);
        mPager.setAdapter(new SplashFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // Page 0 shows first, matching the underline put on the introduction tab at the end of
        // this method.
        mPager.setCurrentItem(0);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping onto page 1 underlines the repayment-plan tab and clears the other
                // three.
                switch (position) {
                    case 1:
                        huikuanjihua.showUnderLine();
                        chanpinjieshao.hideUnderLine();
                        gongkaiziliao.hideUnderLine();
                        touzijilu.hideUnderLine();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置layout的高度
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppConfig.PH
                        - GlobalUtils.dip2px(this, 80.0F));
        // The tab area gets full width and a height of AppConfig.PH minus the pixel value for 80
        // dp. If PH is 1920 and dip2px returns 240, the area is 1680 px high.
        id_jieshaolay.setLayoutParams(params);
        chanpinjieshao.showUnderLine();
    }

    @Override
    public void onClick(View v) {

        // Each tab underlines itself, clears the other three, scrolls the outer ScrollView down
        // and then selects its page by the index fixed in InitViewPager. These listeners are
        // attached only in InitViewPager, so mPager is already set when a click arrives.
        switch (v.getId()) {
            case R.id.id_huikuanjihua:
                huikuanjihua.showUnderLine();
                chanpinjieshao.hideUnderLine();
                gongkaiziliao.hideUnderLine();
                touzijilu.hideUnderLine();
                GetTexWeiZhi();
                mPager.setCurrentItem(1);
                break;
            case R.id.id_xiangmujieshao:
                chanpinjieshao.showUnderLine();
                huikuanjihua.hideUnderLine();
                gongkaiziliao.hideUnderLine();
                touzijilu.hideUnderLine();
                GetTexWeiZhi();
                mPager.setCurrentItem(0);
                break;
            case R.id.subject_investment_record:
                touzijilu.showUnderLine();
                chanpinjieshao.hideUnderLine();
                huikuanjihua.hideUnderLine();
                gongkaiziliao.hideUnderLine();
                GetTexWeiZhi();
                mPager.setCurrentItem(3);
                break;
            case R.id.subject_public_information:
                gongkaiziliao.showUnderLine();
                chanpinjieshao.hideUnderLine();
                huikuanjihua.hideUnderLine();
                touzijilu.hideUnderLine();
                GetTexWeiZhi();
                mPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Scrolls this screen's outer ScrollView to its end so the tab content below the summary comes
     * into view. It is looked up here, as the static field may hold another instance's, or null.
     */
    private void GetTexWeiZhi() {
        ((ScrollView) findViewById(R.id.subject_details_scrollview)).fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isZhanShi is true, super.onKeyDown is skipped and false is returned, so the
        // default key handling does not run. Back then only clears the flag, and the next key
        // press goes to super.
        boolean flag;
        if (!isZhanShi) {
            flag = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    isZhanShi = false;
                    break;
            }
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at this destroyed screen's view.
        scrollView = null;
    }


}
