/*
 * Shows the notices returned by the server's getNotice action as a paged list with pull-to-refresh
 * and load-more. Both request paths send the same four parameters and differ only in what they do
 * with the result. initData replaces the shown list with page 1 and builds a fresh adapter.
 * initDatas appends the next page to that list and redraws. The mGongGao list is shared by both
 * loaders and by the item click handler, which indexes it by position to open AnnouncementActivity
 * with the tapped notice's content and title.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.AnnouncementAdapter;
import com.galvirel.jakechen.finance.bean.AnnouncementBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementMoveActivity extends BaseActivity {

    private ListView lv_gonggao;


    private AnnouncementAdapter announcementAdapter;

    /**
     * Holds the rows shown in the list. initData swaps in the list from the page-1 response and
     * initDatas appends later pages to whatever list is current.
     */
    private List<AnnouncementBean.Announcement> mGongGao = new ArrayList<>();
    private Gson mGson = new Gson();
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number sent as "p". It starts at 1, is reset to 1 on refresh and is raised by one
     * before each load-more request, and lowered again when that request fails.
     */
    private int PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initView();
        initData();


    }

    /**
     * Runs from onCreate and on pull-to-refresh, both with PAGE at 1. On success it drops anything
     * loaded before, because both mGongGao and the adapter are replaced rather than extended.
     */
    private void initData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getNotice"));
        mRequestParams.add(new RequestParams("p",PAGE+""));
        // ps is the page size sent with p; initDatas sends the same 10, so each page is requested
        // with the same size.
        mRequestParams.add(new RequestParams("ps",10+""));
        final OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAGGG",response);
                mGongGao = new ArrayList<>();
                AnnouncementBean mJson = mGson.fromJson(response,AnnouncementBean.class);
                mGongGao = mJson.getList();
                announcementAdapter = new AnnouncementAdapter(AnnouncementMoveActivity.this,mGongGao);
                lv_gonggao.setAdapter(announcementAdapter);
                announcementAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String response) {
                // A failed load only logs, and the list keeps whatever it showed before.
                LogUtils.e("TAGGG","onFailure"+response);
            }
        });

    }

    private void initView() {
        lv_gonggao = (ListView) findViewById(R.id.lv_gonggao);
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementMoveActivity.this.finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        lv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mGongGao directly, so this list must hold the same rows, in the
                // same order, as the adapter displays.
                Intent intent = new Intent(mContext, AnnouncementActivity.class);
                intent.putExtra("url", mGongGao.get(position).getContent());
                intent.putExtra("name", mGongGao.get(position).getTitle());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed 2000 ms later whether or not the request has returned.
                refreshlayout.finishRefresh(2000);
                // Resetting before initData makes the refresh ask for page 1, and the next
                // load-more then continues from page 2.
                PAGE = 1;
                initData();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // PAGE is raised before the request is sent and lowered again if it fails.
                PAGE=PAGE+1;
                initDatas();
            }
        });
    }

    /**
     * Appends page PAGE instead of replacing the list. For example, after a refresh and two
     * successful load-mores, PAGE is 3 and the list holds the items of pages 1, 2 and 3 in that
     * order.
     */
    private void initDatas() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getNotice"));
        mRequestParams.add(new RequestParams("p",PAGE+""));
        mRequestParams.add(new RequestParams("ps",10+""));
        final OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAGGG",response);
                AnnouncementBean mJson = mGson.fromJson(response,AnnouncementBean.class);
                List<AnnouncementBean.Announcement> lists =  mJson.getList();
                // An empty page adds nothing to the list and only shows a short toast.
                if(lists.size()==0){
                    Toast.makeText(mContext,"没有更多数据",Toast.LENGTH_SHORT).show();
                    }else{

                    for (int i = 0;i<lists.size();i++){
                        mGongGao.add(lists.get(i));
                    }
                }

                // Uses the adapter that initData created, or builds it when page 1 has not come.
                if (announcementAdapter == null) {
                    announcementAdapter = new AnnouncementAdapter(AnnouncementMoveActivity.this,mGongGao);
                    lv_gonggao.setAdapter(announcementAdapter);
                } else {
                    announcementAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e("TAGGG","onFailure"+response);
                // For example, a failed request for page 3 sets PAGE back to 2, so the next
                // load-more asks for page 3 again; the guard keeps PAGE from dropping below 1.
                if (PAGE > 1) {
                    PAGE=PAGE-1;
                }
            }
        });

    }
}
