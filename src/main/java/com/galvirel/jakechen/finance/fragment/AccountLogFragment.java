/*
 * Shows the account log of the user whose id is stored under user_id as a paged, pull-to-refresh
 * list. onCreateView inflates the layout, wires the pull layout in initViews and loads page 1
 * through initData. A pull-down or pull-up posts INIT or LOAD to mHandler, which resets or
 * increments PAGE, calls initData and tells the layout the gesture is finished. initData posts the
 * request through OkHttpUtils, and its success callback appends parsed AccountLogBean rows to
 * mList before showing either the empty image or the list. PAGE, mList and mAdapter are shared by
 * the handler, initData and both callbacks.
 */
package com.galvirel.jakechen.finance.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.AccountLogAdapter;
import com.galvirel.jakechen.finance.bean.AccountLogBean;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户日志的Fragment
 */
public class AccountLogFragment extends Fragment {
    private static final String TAG = AccountLogFragment.class.getSimpleName();
    /**
     * Message codes for mHandler: INIT reloads from page 1, LOAD fetches the next page.
     */
    private static final int INIT = 1;
    private static final int LOAD = 2;
    /** 下拉刷新和加载更多的Handler */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The finish call always reports SUCCEED, right after initData returns, whatever the
            // request later yields.
            switch (msg.what) {
                case INIT:
                    // Example: after two load-mores PAGE is 3, and a refresh sets it to 1 so
                    // initData empties mList before asking for page 1 again.
                    PAGE = 1;
                    initData();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case LOAD:
                    // PAGE is raised before the request is sent, and onFailure lowers it again.
                    PAGE++;
                    initData();
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        };
    };
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page number sent as the page parameter: page 1 replaces the list, and higher pages append to
     * it.
     */
    private int PAGE = 1;
    private ImageView mNullImage;
    /**
     * Rows shown by the list; initData clears it for page 1, and each successful response appends
     * to it.
     */
    private List<AccountLogBean> mList = new ArrayList<>();
    private AccountLogAdapter mAdapter;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhanghurizhi, null);
        initViews(view);
        // Each new view starts again from the first page.
        PAGE = 1;
        initData();
        return view;
    }

    private void initViews(View view) {
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // 上啦加载更多，下拉刷新的监听
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Both gestures only post a message delayed by 2000 ms. The load itself runs later in
            // mHandler, unless the view is destroyed first.
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                mHandler.sendEmptyMessageDelayed(INIT, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载更多操作
                mHandler.sendEmptyMessageDelayed(LOAD, 2000);
            }
        });
        mNullImage = (ImageView) view.findViewById(R.id.id_img);
        mListView = (ListView) view.findViewById(R.id.id_zhanghurizhiList);
    }


    /** 初始化数据（从服务器获取数据） */
    private void initData() {
        // 网络请求时跑到第一页刷新数据
        if (PAGE == 1 && mAdapter != null) {
            // When mAdapter is still null no non-empty response has arrived, so mList is already
            // empty and there is nothing to clear.
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // 从 sp 中获取id
        SharedPreferences preferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // With no stored id, an empty uid is sent.
        String user_id = preferences.getString("user_id", "");
        // URL ： ?action=user&method=moneyLog&page=1&uid=userid
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "moneyLog"));
        mRequestParams.add(new RequestParams("page", PAGE + ""));
        mRequestParams.add(new RequestParams("uid", user_id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "账户日志 : " + response);
                // The screen was left before the answer came, so there is nothing to show it in.
                if (getContext() == null) return;

                try {
                    // A response that is not a JSON array, or an item without one of the four
                    // keys, throws JSONException; rows added before the bad item stay in mList.
                    JSONArray mJsonArray = new JSONArray(response);
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        AccountLogBean mJavaBean = new AccountLogBean();
                        JSONObject mJson = (JSONObject) mJsonArray.get(i);
                        String id = mJson.getString("id");
                        String create_time_ymd = mJson.getString("create_time_ymd");
                        String money = mJson.getString("money");
                        String memo = mJson.getString("memo");
                        mJavaBean.setId(id);
                        mJavaBean.setCreate_time_ymd(create_time_ymd);
                        mJavaBean.setMemo(memo);
                        mJavaBean.setMoney(money);
                        mList.add(mJavaBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
                    // 解析完成，显示数据
                    if (mList.size() == 0) {
                        // This runs after parsing and after a parse error alike, so the view
                        // always reflects whatever mList holds now.
                        mNullImage.setVisibility(View.VISIBLE);
                    }else {
                        mNullImage.setVisibility(View.GONE);
                        // A new adapter is bound for page 1, or when none exists yet; later pages
                        // were appended to the same mList, so notifying the current adapter is
                        // enough.
                        if (PAGE == 1 || mAdapter == null) {
                            mAdapter = new AccountLogAdapter(getContext(),mList);
                            mListView.setAdapter(mAdapter);
                        }else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                // A failure is logged, and PAGE goes back so the next load-more asks for the failed
                // page again. The list and the empty image keep their current state.
                PAGE--;
                LogUtils.e(TAG, "获取账户日志失败 : " + response);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // A pull still waiting in mHandler would load into the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 创建Fragment实例
     * @return Fragment
     */
    public static AccountLogFragment newInstance() {
        // The bundle is empty because the fragment takes no arguments.
        Bundle bundle = new Bundle();
        AccountLogFragment mFragment = new AccountLogFragment();
        mFragment.setArguments(bundle);
        return  mFragment;
    }
}
