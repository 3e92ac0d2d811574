/*
 * Shows past deals in a paged, pull-to-refresh list. initData posts action "deals", method
 * "listsPast" and the current PAGE; page 1 replaces mList and builds a new SubjectAdapter, while
 * later pages, requested through onMoreClick, are appended to mList and the existing adapter is
 * told to redraw. The footer text set on the adapter says whether more can be loaded, and
 * pull-to-refresh resets PAGE to 1 and empties the list before reloading. Tapping an item opens
 * SubjectDetailsActivity only for items of type 13.
 */
package com.galvirel.jakechen.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.SubjectAdapter;
import com.galvirel.jakechen.finance.bean.ProductSubject;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistorySubjectActivity extends Activity implements
        SubjectAdapter.OnItemClickListener,
        SubjectAdapter.OnMoreClickListener {


    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SubjectAdapter mAdapter;

    private static final String TAG = HistorySubjectActivity.class.getSimpleName();
    /**
     * Page sent with the next request: 1 at start and after a refresh, plus one for each
     * onMoreClick, minus one when that page's request fails.
     */
    private int PAGE = 1;//默认页码
    /**
     * Null until the first page arrives; later pages are appended to it.
     */
    private List<ProductSubject> mList;
    private Gson mGson = new Gson();
    private String downString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_subject);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.history_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.history_swipeRefreshLayout);
        //设置下拉时的颜色变化，循环显示，可以写多个，也可以写1个。
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setProgressViewEndTarget(false, 150);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//在刷新时参数都要变为默认的
                // The item listener is removed while mList is empty, because onClick would
                // otherwise index the cleared list; the success callback sets it again. The list
                // view lets go of the adapter until page 1 brings a new one. Before the first page
                // has come there is no list or adapter yet.
                if (mAdapter != null) {
                    mAdapter.setOnItemClickListener(null);
                    mList.clear();
                    mRecyclerView.setAdapter(null);
                }
                PAGE = 1;
                initData();
            }
        });
    }

    private void initData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "listsPast"));
        mRequestParams.add(new RequestParams("page", String.valueOf(PAGE)));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "往期标的数据 : " + response);
                Type mType = new TypeToken<List<ProductSubject>>() {
                }.getType();
                // Later pages append, and an empty page leaves mList unchanged and sets the footer
                // to the no-more-data text; for example, an empty array on page 3 keeps the
                // earlier items and shows that message.
                if (mList != null && PAGE != 1) {
                    List<ProductSubject> mNewList = mGson.fromJson(response, mType);
                    if (mNewList.size() > 0) {
                        mList.addAll(mNewList);
                        downString = "加载更多";
                    } else {
                        downString = "没有更多数据了";
                    }
                } else {
                    // Page 1, or any page while mList is still null, replaces the list with the
                    // parsed array.
                    mList = mGson.fromJson(response, mType);
                    downString = "加载更多";
                }
                // Page 1 gets a new adapter bound to the new list; other pages only notify the
                // current adapter.
                if (PAGE == 1) {
                    mAdapter = new SubjectAdapter(HistorySubjectActivity.this, mList, true);
                    mAdapter.setOnItemClickListener(HistorySubjectActivity.this);
                    mAdapter.setOnMoreClickListener(HistorySubjectActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.setText(downString);
                mAdapter.setOnItemClickListener(HistorySubjectActivity.this);
                // The refresh indicator is stopped here and in onFailure.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取往期标的数据失败 : " + response);
                // A failed later page is asked for again by the next onMoreClick.
                if (PAGE > 1) {
                    PAGE--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(int position) {
        // A position equal to mList.size(), one past the last item, is ignored, and only items
        // whose getType() returns 13 open the details screen with their id passed as subject_id.
        if (position != mList.size()) {
            if (mList.get(position).getType() == ProductSubject.TYPE_SUBJECT) {
                Intent intent = new Intent();
                intent.setClass(this, SubjectDetailsActivity.class);
                intent.putExtra("subject_id", mList.get(position).getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMoreClick() {
        // Requests the next page; because PAGE is no longer 1, the callback appends the result
        // instead of replacing the list.
        PAGE++;
        initData();
    }
}
