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
import com.galvirel.jakechen.finance.bean.BankJavaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank selection screen. A picked item goes back to the caller through setResult.
 */
public class ChangeBankActivity extends BaseActivity implements BankAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private List<BankJavaBean> listData = new ArrayList<>();
    private BankAdapter adapter;
    private TextView fanhui;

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
        // With nested scrolling off, an enclosing scroll container scrolls the list as one piece.
        recyclerView.setNestedScrollingEnabled(false);
        //设置ItemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BankAdapter(this, listData);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(String msg) {
        // The caller must check for result code 11, not RESULT_OK. It reads the choice from the
        // "msg" extra.
        Intent intent = new Intent();
        intent.putExtra("msg",msg);
        setResult(11,intent);
        finish();
    }

    @Override
    public void onLongClick(String position, String id) {

    }
}
