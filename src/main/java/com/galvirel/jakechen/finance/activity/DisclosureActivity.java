/*
 * Shows a disclosure screen filled by three independent POST requests, each sent with action
 * "index" and a different method value. onCreate binds the views and prepares the pie chart first,
 * because every success callback writes straight into those fields and getPieData reads the colors
 * that initPieChart stores. The month and operations responses are copied as strings into text
 * views, and missing month values are shown as "0". The deals response gives four counts, which
 * are turned into whole-number percentages of their sum and drawn as a four-slice pie chart, next
 * to member and completed-deal counts shown as labels. Failures are only logged.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.DisclosureData;
import com.galvirel.jakechen.finance.bean.DisclosureDealsNumbers;
import com.galvirel.jakechen.finance.bean.DisclosureMonth;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DisclosureActivity extends BaseActivity {

    private static final String TAG = DisclosureActivity.class.getSimpleName();
    private TextView disclosure_loan_money_month;
    private TextView disclosure_repay_money_month;
    private TextView disclosure_loan_total_month;
    private TextView disclosure_loan_money;
    private TextView disclosure_loan_total;
    private TextView disclosure_repay_money;
    private TextView disclosure_daishou;
    private PieChart mPieChart;
    private TextView register_number;
    private TextView subject_success_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure);
        // initView must run before the three requests, because it assigns the text views and fills
        // colorLists, and both are used inside the response callbacks.
        initView();
        // The three requests are independent and may complete in any order; each callback touches
        // only its own views, except that the deals callback also sets allSubjectNumber and
        // mSubjectList.
        getMonthDetails();
        getSubjectDetails();
        getOperationalData();
    }

    private void initView() {
        initPieChart();
        findViewById(R.id.disclosure_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        disclosure_loan_money_month = (TextView) findViewById(R.id.disclosure_loan_money_month);
        disclosure_repay_money_month = (TextView) findViewById(R.id.disclosure_repay_money_month);
        disclosure_loan_total_month = (TextView) findViewById(R.id.disclosure_loan_total_month);

        disclosure_loan_money = (TextView) findViewById(R.id.disclosure_loan_money);
        disclosure_loan_total = (TextView) findViewById(R.id.disclosure_loan_total);
        disclosure_repay_money = (TextView) findViewById(R.id.disclosure_repay_money);
        disclosure_daishou = (TextView) findViewById(R.id.disclosure_daishou);

        register_number = (TextView) findViewById(R.id.disclosure_register_number);
        subject_success_number = (TextView) findViewById(R.id.disclosure_subject_success_number);
    }

    /**
     * One Gson instance is shared by all three callbacks to map the JSON response bodies onto
     * their bean classes.
     */
    private Gson mGson = new Gson();

    /**
     * 月份数据回调
     */
    private void getMonthDetails() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "dataDisclosureMonth"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "数据披露信息:" + response);
                DisclosureMonth mJson = mGson.fromJson(response, DisclosureMonth.class);
                String loan_money_month = null, loan_total_month = null, repay_money_month = null;
                // Each month field that is absent from the JSON (null after parsing) is shown as
                // "0" instead; for example, a body of {"loan_money_month":"1200"} shows 1200, 0
                // and 0.
                if (mJson.getLoan_money_month() == null) {
                    loan_money_month = "0";
                } else {
                    loan_money_month = mJson.getLoan_money_month();
                }
                if (mJson.getLoan_total_month() == null) {
                    loan_total_month = "0";
                } else {
                    loan_total_month = mJson.getLoan_total_month();
                }
                if (mJson.getRepay_money_month() == null) {
                    repay_money_month = "0";
                } else {
                    repay_money_month = mJson.getRepay_money_month();
                }
                disclosure_loan_money_month.setText(loan_money_month);
                disclosure_loan_total_month.setText(loan_total_month);
                disclosure_repay_money_month.setText(repay_money_month);

            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取当月披露数据失败 : " + response);
            }
        });
    }

    //标的数据列表
    private List<Integer> mSubjectList = new ArrayList<>();
    /**
     * Sum of the four month_total counts, which calculate divides by, so it is set before any
     * calculate call; mSubjectList, above, holds the four percentages in 3, 6, 9, 12 order, and
     * getPieData maps index i to slice i and to colorLists index i.
     */
    private int allSubjectNumber;//总标数

    /**
     * 获取标的数据
     */
    private void getSubjectDetails() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "dataDealsNumbers"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "标的数据披露 : " + response);
                DisclosureDealsNumbers mJson = mGson.fromJson(response, DisclosureDealsNumbers.class);
                String month_total_3 = mJson.getMonth_total_3();
                String month_total_6 = mJson.getMonth_total_6();
                String month_total_9 = mJson.getMonth_total_9();
                String month_total_12 = mJson.getMonth_total_12();
                String member_total = mJson.getMember_total();
                String deals_done = mJson.getDeals_done();
                // A null or non-numeric count makes Integer.parseInt throw NumberFormatException
                // here, before any label or the chart is set.
                allSubjectNumber = Integer.parseInt(month_total_3) + Integer.parseInt(month_total_6) + Integer.parseInt(month_total_9) + Integer.parseInt(month_total_12);
                // Example: counts 10, 20, 30 and 40 give a total of 100 and percentages 10, 20, 30
                // and 40, while counts 1, 1, 1 and 0 give 33, 33, 33 and 0 because calculate
                // truncates.
                mSubjectList.add(calculate(month_total_3));
                mSubjectList.add(calculate(month_total_6));
                mSubjectList.add(calculate(month_total_9));
                mSubjectList.add(calculate(month_total_12));

                // member_total and deals_done are shown as received, without being parsed as
                // numbers.
                register_number.setText("注册人数 : " + member_total);
                subject_success_number.setText("已完成标数量 : " + deals_done);
                // The chart gets data only here, after all four percentages are in mSubjectList,
                // so it stays empty until this response arrives.
                PieData mPieData = getPieData(mSubjectList);
                showChart(mPieChart, mPieData);
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取标的数据失败 : " + response);
            }
        });
    }

    /**
     * Returns number as a truncated percentage of allSubjectNumber. Float division keeps a count
     * smaller than the total from becoming 0 before scaling: 7 of 30 gives 23.33 and returns 23.
     * If the total is 0, a count of 0 gives 0/0, which is NaN, and the int cast turns NaN into 0.
     */
    private int calculate(String number) {
        Float parseFloat = Float.parseFloat(number);
        return (int) (parseFloat / allSubjectNumber * 100);
    }

    /**
     * 获取运营数据
     */
    private void getOperationalData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "dataDisclosure"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Any exception thrown while parsing or while setting the labels is caught and
                // only printed, so the labels not yet reached stay unchanged; fields are passed to
                // setText without the null-to-"0" step used for the month data.
                try {
                    LogUtils.e(TAG, "运营数据披露 : " + response);
                    DisclosureData mJson = mGson.fromJson(response, DisclosureData.class);
                    String daishou = mJson.getDaishou();
                    String repay_money = mJson.getRepay_money();
                    String loan_money = mJson.getLoan_money();
                    String loan_total = mJson.getLoan_total();
                    disclosure_repay_money.setText(repay_money);
                    disclosure_loan_money.setText(loan_money);
                    disclosure_loan_total.setText(loan_total);
                    disclosure_daishou.setText(daishou);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取运营数据失败 : " + response);
            }
        });
    }

    List<Integer> colorLists = new ArrayList<>();

    private void initPieChart() {
        // Chart height is AppConfig.PW scaled by 270/714 in integer arithmetic, multiplying first
        // so the fraction is not lost; a PW of 1080 gives 291600 / 714 = 408.
        int viewH = AppConfig.PW * 270 / 714;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                viewH);
        // Four slice colors in slice order; getPieData reads colorLists.get(i) for every slice, so
        // the list it is given must have at most four entries.
        colorLists.add(-13264677);
        colorLists.add(-15093288);
        colorLists.add(-6565666);
        colorLists.add(-7688005);
        mPieChart = (PieChart) findViewById(R.id.disclosure_pieChart);
        mPieChart.setLayoutParams(layoutParams);
    }


    /**
     * 展示饼状图
     *
     * @param pieChart pieChart
     * @param pieData  pieData
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        // In MPAndroidChart these radii are percentages of the pie radius, not pixels.
        pieChart.setHoleRadius(65);  //半径
        pieChart.setTransparentCircleRadius(44); // 半透明圈
        pieChart.setDescription("");
        pieChart.setDrawCenterText(false);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(-20); // 初始旋转角度
        pieChart.setRotationEnabled(true); // 可以手动旋转
        // Percent mode shows each slice as its share of the total; the inputs are already
        // percentages, and the values are hidden anyway by setDrawValues(false) in getPieData.
        pieChart.setUsePercentValues(true);  //显示成百分比
        //设置数据
        pieChart.animateXY(1000, 1000);
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setEnabled(false);
    }

    /**
     * Builds one slice per list entry: an empty x label, an Entry whose value is the percentage
     * and whose x index is its position, and the color at the same index. With no slice gap and no
     * selection shift, slices stay touching and do not move out when tapped.
     */
    private PieData getPieData(List<Integer> mList) {
        int count = mList.size();
        ArrayList<String> mXValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        for (int i = 0; i < count; i++) {
            mXValues.add("");
        }
        ArrayList<Entry> mYValues = new ArrayList<Entry>();   //yVals用来表示封装每个饼块的实际数据
        // 饼图数据
        for (int i = 0; i < count; i++) {
            // The Integer is unboxed and widened to the float value the Entry holds.
            mYValues.add(new Entry(mList.get(i), i));
        }
        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(mYValues, "");
        pieDataSet.setSliceSpace(0f);  //设置个饼状图之间的距离

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // 饼图颜色
        for (int i = 0; i < count; i++) {
            colors.add(colorLists.get(i));
        }

        pieDataSet.setColors(colors);
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(mXValues, pieDataSet);
        //影藏文字
        pieData.setDrawValues(false);
        return pieData;
    }
}
