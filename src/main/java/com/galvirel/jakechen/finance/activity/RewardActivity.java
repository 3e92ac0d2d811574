/*
 * Shows a user's activity rewards under two tabs. Tab one (type 1) shows only a placeholder image.
 * Tab two (type 2) loads pages of RewardBean.RewardBeans from a deals/interestrate request into a
 * ListView through Reward_JiaXiAdapter. PAGE and type are shared by the tab click handler, the
 * refresh and load-more listeners and the response callback. The listeners set PAGE before calling
 * doHttpJiaXi, and the callback reads the page its request was sent with to decide whether to
 * replace or append the list.
 */
package com.galvirel.jakechen.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.BaseActivity;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.Reward_JiaXiAdapter;
import com.galvirel.jakechen.finance.bean.RewardBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HistorySubjectActivity.class.getSimpleName();
    /**
     * One-based page number sent with each request. Refresh resets it to 1, load-more increments
     * it, a failed later page lowers it again, and the response callback reads the value its
     * request was sent with to choose between replacing and appending.
     */
    private int PAGE = 1;
    /**
     * Selected tab, 1 or 2; only 2 starts network loading from the refresh and load-more
     * listeners.
     */
    private int type = 1;
    private String user_id;
    /**
     * Holds every loaded row. Page 1 replaces it with a fresh list parsed by Gson, and later pages
     * are appended to that same object. Because the adapter wraps this object,
     * notifyDataSetChanged picks up the appended rows.
     */
    private List<RewardBean.RewardBeans> mList = new ArrayList<>();
    private Gson mGson = new Gson();
    private List<String> mLists = new ArrayList<>();
    private TextView tv_one;
    private TextView tv_two;
    private ImageView ima_one;
    private ImageView ima_two;
    private ListView lv_reward;
    private AutoLinearLayout ll_reward;
    private ImageView ima_three;
    private Reward_JiaXiAdapter reward_jiaXiAdapter;
    private String url;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        initVariables();
        // The user id comes from the "user_id" extra. Requests start only from a tab click or a
        // refresh, both after onCreate, so it is always set first.
        user_id = getIntent().getStringExtra("user_id");
        initView();
    }

    protected void initVariables() {
        ((TextView) findViewById(R.id.webView_title)).setText("活动奖励");
        findViewById(R.id.banner_webView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        ima_one = (ImageView) findViewById(R.id.ima_one);
        ima_two = (ImageView) findViewById(R.id.ima_two);
        ima_three = (ImageView) findViewById(R.id.ima_three);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        ll_reward = (AutoLinearLayout) findViewById(R.id.ll_reward);
        lv_reward = (ListView) findViewById(R.id.lv_reward);
        // The initial state matches tab one: the list is hidden and the placeholder is shown.
        ll_reward.setVisibility(View.GONE);
        ima_three.setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after a fixed 2000 ms delay, whether or not the request has
                // answered yet.
                refreshlayout.finishRefresh(2000);
                PAGE = 1;

                // On tab one a refresh only resets PAGE and sends no request.
                if (type != 1) {
                    doHttpJiaXi();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // PAGE is incremented before the request, so the callback sees the new page number
                // and appends.
                PAGE = PAGE + 1;
                if (type == 2) {
                    doHttpJiaXi();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one:
                tv_one.setTextColor(getResources().getColor(R.color.d1a14f));
                tv_two.setTextColor(getResources().getColor(R.color.color_black));
                ima_one.setVisibility(View.VISIBLE);
                ima_two.setVisibility(View.GONE);
                ll_reward.setVisibility(View.GONE);
                ima_three.setVisibility(View.VISIBLE);
                ima_three.setImageDrawable(getResources().getDrawable(R.drawable.hongbao_null));
                ll_reward.setVisibility(View.GONE);
                type = 1;
                break;
            // Selecting tab two fetches from page 1.
            case R.id.tv_two:
                tv_two.setTextColor(getResources().getColor(R.color.d1a14f));
                tv_one.setTextColor(getResources().getColor(R.color.color_black));
                ima_two.setVisibility(View.VISIBLE);
                ima_one.setVisibility(View.GONE);
                ima_three.setImageDrawable(getResources().getDrawable(R.drawable.jiaxi_null));
                ima_three.setVisibility(View.GONE);
                ll_reward.setVisibility(View.VISIBLE);
                type = 2;
                PAGE = 1;
                doHttpJiaXi();
                break;
        }
    }

    private void doHttpJiaXi() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "interestrate"));
        mRequestParams.add(new RequestParams("uid", user_id));
        mRequestParams.add(new RequestParams("type", "0"));
        mRequestParams.add(new RequestParams("page", String.valueOf(PAGE)));
        final int mPage = PAGE;
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "产品列表数据 : " + response);
                LogUtils.e(TAG, "onSuccess1" + response);
                // The TypeToken captures the generic List type, which Gson needs because the
                // response body is parsed as a JSON array of RewardBeans.
                Type mType = new TypeToken<List<RewardBean.RewardBeans>>() {
                }.getType();
                // Page 1 replaces the list and toggles between placeholder and list by size. For
                // example, a response of [] gives size 0, so the placeholder shows and the list
                // hides.
                if (mPage == 1) {
                    mList = mGson.fromJson(response, mType);
                    if (mList.size() == 0) {
                        ima_three.setVisibility(View.VISIBLE);
                        ll_reward.setVisibility(View.GONE);
                    } else {
                        ima_three.setVisibility(View.GONE);
                        ll_reward.setVisibility(View.VISIBLE);
                    }

                } else {
                    List<RewardBean.RewardBeans> mNewList = mGson.fromJson(response, mType);
                    // An empty later page leaves mList unchanged and shows a "no more data" toast,
                    // while PAGE keeps its incremented value.
                    if (mNewList.size() > 0) {
                        mList.addAll(mNewList);
                    } else {
                        Toast.makeText(RewardActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
                if (mPage == 1 || reward_jiaXiAdapter == null) {
                    // A new adapter is built because mList now points to a new object, or because
                    // page 1 failed and no adapter exists yet. Example:
                    // page 1 returns 10 rows and the adapter shows 10. Page 2 then returns 5 rows,
                    // the same list grows to 15, and the notify on the other branch redraws it.
                    reward_jiaXiAdapter = new Reward_JiaXiAdapter(RewardActivity.this, mList);
                    lv_reward.setAdapter(reward_jiaXiAdapter);
                    reward_jiaXiAdapter.notifyDataSetChanged();

                } else {
                    reward_jiaXiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                // Failure is logged and a failed later page lowers PAGE again, so the next
                // load-more asks for it again; the list and the adapter are left as they were.
                LogUtils.e(TAG, "获取产品列表失败 : " + response);
                if (PAGE > 1) {
                    PAGE--;
                }
            }
        });
    }
}
