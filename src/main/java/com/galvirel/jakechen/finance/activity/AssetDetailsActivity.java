/*
 * Shows an asset breakdown passed in as Intent string extras: each amount is written into a text
 * view, and five amounts are drawn as slices of a pie chart by their share of totalBalance.
 * initVariables must run before initView, because initView builds the chart from mPercentageList,
 * which initVariables fills. Slice i takes colour i of mColorList, in the order deal_ing_money,
 * waitMoney, waitEarnings, dmoney, keyongyver. The totals and the five charted amounts must be
 * numeric strings, since Float.parseFloat throws on null or unparsable text.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetDetailsActivity extends BaseActivity {
    private static final String TAG = AssetDetailsActivity.class.getSimpleName();
    private PieChart mPieChart;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Five slice colours, filled in initView before getPieData reads them by slice index.
     */
    List<Integer> mColorList = new ArrayList<>();
    private TextView zichanzonge,
            daishoubenjin,
            mDealIngMoney,
            daishoushouyi,
            dongjie,
            z_keyongyue;
    private String chongzhizhong,keyongyver,tixianmoney,
    waitMoney,totalBalance,waitEarnings,dmoney,deal_ing_money;
    /**
     * Five whole-number percentages, in the slice order that getPieData and mColorList share.
     */
    private List<Integer> mPercentageList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_details);
        initVariables();
        initView();
    }

    private void initVariables() {
        Intent mIntent = getIntent();
        keyongyver = mIntent.getStringExtra("keyongyver");
        chongzhizhong = mIntent.getStringExtra("chongzhizhong");
        tixianmoney =mIntent.getStringExtra("tixianmoney");
        waitMoney = mIntent.getStringExtra("waitMoney");
        totalBalance = mIntent.getStringExtra("totalBalance");
        waitEarnings = mIntent.getStringExtra("waitEarnings");
        dmoney = mIntent.getStringExtra("dmoney");
        deal_ing_money = mIntent.getStringExtra("deal_ing_money");
        LogUtils.e(TAG,"deal_ing_money : "+deal_ing_money);
        LogUtils.e(TAG,"waitMoney : "+waitMoney);
        LogUtils.e(TAG,"waitEarnings : "+waitEarnings);
        LogUtils.e(TAG,"dmoney : "+dmoney);
        LogUtils.e(TAG,"keyongyver : "+keyongyver);
        // With a zero total no share can be divided out, so the last slice gets 100 and the chart
        // shows one full ring in that slice's colour.
        if (Float.parseFloat(totalBalance) == 0){
            mPercentageList.add(0);
            mPercentageList.add(0);
            mPercentageList.add(0);
            mPercentageList.add(0);
            mPercentageList.add(100);
        }else {
            mPercentageList.add(calculatePercentage(deal_ing_money));
            mPercentageList.add(calculatePercentage(waitMoney));
            mPercentageList.add(calculatePercentage(waitEarnings));
            mPercentageList.add(calculatePercentage(dmoney));
            mPercentageList.add(calculatePercentage(keyongyver));
        }

    }
    private int calculatePercentage(String money){
        // The cast truncates toward zero. For example, 333 of a total of 1000 gives 0.333 × 100 =
        // 33.3, which becomes 33, so three equal thirds add up to 99, not 100.
        return Float.parseFloat(money) == 0 ? 0 :(int)((Float.parseFloat(money)/(Float.parseFloat(totalBalance)))*100);
    }

    private void initView() {
        mColorList.add(Color.rgb(169,53,250));
        mColorList.add(Color.rgb(250,92,92));
        mColorList.add(Color.rgb(255,139,54));
        mColorList.add(Color.rgb(251,213,0));
        mColorList.add(Color.rgb(46,182,246));
        mPieChart = (PieChart) findViewById(R.id.disclosure_piechart);
        // The chart is made square, AppConfig.PW/2-20 pixels on each side; for example, a PW of
        // 1000 gives 480.
        layoutParams = new LinearLayout.LayoutParams(AppConfig.PW/2-20,AppConfig.PW/2-20);
        mPieChart.setLayoutParams(layoutParams);
        zichanzonge = (TextView) findViewById(R.id.mine_all_asset);
        daishoubenjin = (TextView) findViewById(R.id.mine_wait_money);
        // mColorList is already filled at this point, which getPieData needs for its colour
        // lookups.
        PieData mPieData = getPieData(mPercentageList);

        showChart(mPieChart, mPieData);

        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetDetailsActivity.this.finish();
            }
        });

        mDealIngMoney = (TextView) findViewById(R.id.id_touzizhong);

        daishoushouyi = (TextView) findViewById(R.id.mine_wait_earnings);
        dongjie = (TextView) findViewById(R.id.id_chongzhidongjie);
        z_keyongyue = (TextView) findViewById(R.id.id_keyong);

        daishoushouyi.setText(waitEarnings);
        dongjie.setText(dmoney);
        z_keyongyue.setText(keyongyver);





        zichanzonge.setText(totalBalance);
        daishoubenjin.setText(waitMoney);
        mDealIngMoney.setText(deal_ing_money);
    };


    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        // The hole covers 40 percent of the radius and a translucent ring reaches to 44 percent,
        // leaving a doughnut shape.
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(44f);
        // The description and the legend (below) are cleared, since every slice label is an empty
        // string.
        pieChart.setDescription("");
        pieChart.setDrawCenterText(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(-20f);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);

        pieChart.animateXY(1000, 1000);  //设置动画

        // 设置数据
        pieChart.setData(pieData);

        // 底部标注
        Legend mLegend = pieChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 饼状图数据
     */
    private PieData getPieData(List<Integer> biliList) {
        // Builds one slice per percentage, with an x-value, an entry and a colour at the same
        // index i. The list may hold at most as many values as mColorList has colours, or the
        // colour lookup goes out of range.
        int count = biliList.size(); // 饼图数量

        ArrayList<String> xValues = new ArrayList<String>();  // xVals用来表示每个饼块上的内容
        for (int i = 0; i < count; i++) {
            // Each entry needs an x label at its index, so blank labels are added to keep the
            // slices unlabelled.
            xValues.add("");
        }


        // y轴的集合
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            float value = biliList.get(i);
            // The whole-number percentage becomes the slice value, and i ties it to its blank
            // label.
            yValues.add(new Entry(value, i));
        }

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f);  //设置个饼状图之间的距离

        ArrayList<Integer> colors = new ArrayList<Integer>();  //饼图颜色
        for (int i = 0; i < count; i++) {
            colors.add(mColorList.get(i));
        }

        pieDataSet.setColors(colors);

        // 自定义间隔
        float space = getResources().getDisplayMetrics().density * 0;
        // A zero shift keeps a tapped slice from moving outward.
        pieDataSet.setSelectionShift(0f);  //选中态多出的长度

        PieData pieData = new PieData(xValues, pieDataSet);
        // No numbers are drawn on the slices; the amounts appear only in the text views.
        pieData.setDrawValues(false);
        return pieData;
    }
}
