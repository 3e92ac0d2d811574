/*
 * Lists activity articles fetched page by page from the server and opens a detail screen for a
 * tapped item. Both loaders post action=article and method=getList along with the shared PAGE
 * number. initDatas replaces the list and adapter with the page it gets, while initData appends to
 * them. onResume and pull-to-refresh reset PAGE to 1 and call initDatas; load-more increments PAGE
 * and calls initData. Item taps pass the row's id and rel_url to ActionWebViewActivity.
 */
package com.galvirel.jakechen.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.ActionAdapter;
import com.galvirel.jakechen.finance.bean.FindAction;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.widget.PullToRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionActivity extends BaseActivity {
    private static final String TAG = ActionActivity.class.getSimpleName();
    private ListView mListView;
    private ActionAdapter mAdapter;
    private List<FindAction> mList = new ArrayList<>();
    private Gson mGson = new Gson();

    /**
     * A 1-based page number sent with each request. onResume and refresh reset it, load-more
     * raises it, and it is lowered again when an appended page fails.
     */
    private int PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before initDatas means each return to this screen reloads page 1, replacing
        // any pages that were appended.
        PAGE = 1;
        initDatas();
    }

    // Loads the current page and appends it to the list
    private void initData() {
        List<RequestParams> mParams = new ArrayList<>();
        mParams.add(new RequestParams("action", "article"));
        mParams.add(new RequestParams("method", "getList"));
        mParams.add(new RequestParams("page", String.valueOf(PAGE)));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "示例平台活动列表 : " + response);

                // The anonymous TypeToken subclass keeps the List<FindAction> element type that
                // Gson needs to build FindAction objects rather than generic maps.
                Type listType = new TypeToken<List<FindAction>>() {
                }.getType();
                List<FindAction> mJson = mGson.fromJson(response, listType);

                // With no adapter yet, the parsed page becomes the list; otherwise its items go
                // after the pages already shown, e.g. page 2's items after page 1's.
                if (mAdapter == null) {
                    mList = mJson;
                } else {
                    mList.addAll(mJson);
                }

                // The adapter is built once around mList, and later pages only ask it to redraw.
                if (mAdapter == null) {
                    mAdapter = new ActionAdapter(ActionActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取示例平台活动列表失败 : " + response);
                // The next load-more asks for the failed page again.
                if (PAGE > 1) {
                    PAGE--;
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.id_listview);
        PullToRefreshLayout mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                PAGE = 1;
                initDatas();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request so initData asks for the next page; its
                // onFailure lowers it again.
                PAGE++;
                initData();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(ActionActivity.this, ActionWebViewActivity.class);
                // position indexes mList, the list handed to the adapter, so the extras come from
                // the tapped row.
                mIntent.putExtra("id", mList.get(position).getId());
                mIntent.putExtra("url", mList.get(position).getRel_url());
                startActivity(mIntent);
            }
        });
    }

    // Loads the current page and replaces the list with it
    private void initDatas() {
        List<RequestParams> mParams = new ArrayList<>();
        mParams.add(new RequestParams("action", "article"));
        mParams.add(new RequestParams("method", "getList"));
        mParams.add(new RequestParams("page", String.valueOf(PAGE)));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "示例平台活动列表 : " + response);

                Type listType = new TypeToken<List<FindAction>>() {
                }.getType();
                List<FindAction> mJson = mGson.fromJson(response, listType);

                // The list is rebuilt from scratch, so the size check finds it empty and mList
                // becomes the parsed page itself.
                mList = new ArrayList<>();
                if (mList.size() == 0) {
                    mList = mJson;
                } else {
                    mList.addAll(mJson);
                }

                // A new adapter is created on every full load, replacing the one that initData
                // appends to.
                mAdapter = new ActionAdapter(ActionActivity.this, mList);
                mListView.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取示例平台活动列表失败 : " + response);
            }
        });
    }
}
