/*
 * Shows a vertical list of banks fetched from the server and returns the entry the user taps to
 * the caller. initView attaches a BankAdapter over listData, then initBank posts an
 * index/bankLimitNew request. On success, the response is parsed with Gson, and each bank from the
 * recharge first and second groups is appended to listData before the adapter is notified. A tap
 * arrives through the OnItemClickListener callback onClick, which hands the message back as the
 * activity result and closes the screen.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.BankAdapter;
import com.galvirel.jakechen.finance.bean.AllBank;
import com.galvirel.jakechen.finance.bean.BankJavaBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChangeBankActivity extends BaseActivity implements BankAdapter.OnItemClickListener {
    private static final String TAG = ChangeBankActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Backing list passed to the adapter. It is empty until the bank request succeeds and stays
     * empty if the request fails.
     */
    private List<BankJavaBean> listData = new ArrayList<>();
    private BankAdapter adapter;
    private TextView fanhui;
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzeyinhangka);
        initView();
    }

    private void initView() {

        fanhui = findViewById(R.id.banner_webView_back);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = findViewById(R.id.history_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        //设置ItemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BankAdapter(this, listData);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so rows appended in the response callback appear
        // once notifyDataSetChanged is called.
        initBank();

    }

    private void initBank() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "bankLimitNew"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "获取到银行信息为 : " + response);
                AllBank.RechargeBean recharge = mGson.fromJson(response, AllBank.class).getRecharge();
                // Banks in the first group are appended before those of the second, so the list
                // keeps that order.
                for (AllBank.RechargeBean.FirstBean bank : recharge.getFirst()) {
                    addBank(bank.getC_name(), bank.getLogo_small(), bank.getSingle_limit(), bank.getTotal_limit());
                }
                for (AllBank.RechargeBean.SecondBean bank : recharge.getSecond()) {
                    addBank(bank.getC_name(), bank.getLogo_small(), bank.getSingle_limit(), bank.getTotal_limit());
                }
                // A single notification after both loops refreshes the whole list at once instead
                // of row by row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String response) {
                // A failure only writes a log entry. The list stays as it was and the user sees no
                // message.
                LogUtils.e(TAG, "获取银行信息失败 : " + response);
            }
        });
    }

    private void addBank(String name, String img, String danbixiane, String danrixiane) {
        BankJavaBean bank = new BankJavaBean();
        // Every bank row built here gets type 0, whichever group it came from.
        bank.setType(0);
        bank.setName(name);
        bank.setImg(img);
        bank.setDanbixiane(danbixiane);
        bank.setDanrixiane(danrixiane);
        listData.add(bank);
    }

    @Override
    public void onClick(String msg) {
        Intent intent = new Intent();
        intent.putExtra("msg",msg);
        setResult(11,intent);
        finish();
    }

    @Override
    public void onLongClick(String position, String id) {

    }
}
