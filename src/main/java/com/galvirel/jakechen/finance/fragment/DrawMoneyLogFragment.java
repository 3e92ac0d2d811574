/*
 * Shows the user's withdrawal log as a paged list with pull-to-refresh and load-more. onCreateView
 * inflates the layout, wires the pull layout in intitView and loads page 1 through initData. Each
 * gesture builds a fresh Handler whose delayed message resets or advances PAGE and calls initData.
 * A load-more is refused with a toast while canLoadMore is false. initData posts the request
 * through OkHttpUtils, and its success callback updates canLoadMore, appends parsed DrawMoneyLog
 * rows to mList, then shows either img or the list. PAGE, mList, canLoadMore and mAdapter are
 * shared by the gesture handlers, initData and both callbacks.
 */
package com.galvirel.jakechen.finance.fragment;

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
import android.widget.Toast;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.DrawMoneyLogAdapter;
import com.galvirel.jakechen.finance.bean.DrawMoneyLog;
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
 * 提现日志的Fragment
 */
public class DrawMoneyLogFragment extends Fragment {

    private static final String TAG = DrawMoneyLogFragment.class.getSimpleName();
    /**
     * Inflated root, kept so that intitView can find the child views in it.
     */
    private View view;
    private PullToRefreshLayout ptrl;
    private ListView mListView;
    private DrawMoneyLogAdapter mAdapter;
    private ImageView img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_draw_money_log, null);
        intitView();
        // Each new view starts again from the first page.
        PAGE = 1;
        initData();

        return view;
    }

    private void intitView() {
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Each gesture creates a new Handler on the calling thread and posts to it with a 2000
            // ms delay. Once the fragment is detached (the screen was left), the message does
            // nothing.
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getContext() == null) return;
                        PAGE = 1;
                        initData();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getContext() == null) return;
                        // 加载下一页的数据
                        if (canLoadMore) {
                            // Example: pages 1 and 2 returned rows and page 3 returned an empty
                            // array, so canLoadMore is false and PAGE stays 3. Further pull-ups
                            // then send no request and only show the toast, until a refresh that
                            // gets rows sets canLoadMore back to true.
                            PAGE += 1;
                            initData();
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }else {
                            Toast.makeText(getContext(), "没有更多日志", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.loadmoreFinish(5);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
        img = (ImageView) view.findViewById(R.id.id_img);
        mListView = (ListView) view.findViewById(R.id.id_chongzhirizhiList);
    }

    /**
     * Page number sent as the page parameter. It is raised before a load-more request, set to 1 by
     * a refresh and lowered by onFailure.
     */
    private int PAGE = 1;
    /**
     * Rows shown by the list; initData clears it for page 1, and each non-empty response appends
     * to it.
     */
    private List<DrawMoneyLog> mList = new ArrayList<>();
    /** 标记，是否可以继续加载更多数据 */
    private boolean canLoadMore = true;

    /** 初始化数据 */
    private void initData() {
        // 网络请求时跑到第一页刷新数据
        if (PAGE == 1 && mAdapter != null) {
            // When mAdapter is still null no non-empty list has been shown yet, so mList is
            // already empty.
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // 从 sp 中获取id
        SharedPreferences preferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // With no stored id, an empty uid is sent.
        String user_id = preferences.getString("user_id", "");
        // URL ： ?action=user&method=carryLog&page=1&uid=userid
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "carryLog"));
        mRequestParams.add(new RequestParams("page", PAGE + ""));
        mRequestParams.add(new RequestParams("uid", user_id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "提现资金日志 : " + response);
                // The screen was left before the answer came, so there is nothing to show it in.
                if (getContext() == null) return;
                try {
                    // A response that is not a JSON array, or an item without one of the five
                    // keys, throws JSONException; rows parsed before the bad item stay in mList.
                    JSONArray mJsonArray = new JSONArray(response);
                    // 当一页也没有数据的时候，就说明已经没有更多了
                    if (mJsonArray.length() == 0) {
                        canLoadMore = false;
                        // This return still runs the finally block. After a refresh that cleared
                        // the list, img is shown; after a later empty page, the existing rows stay
                        // as they are.
                        return;
                    }else {
                        // Any non-empty page turns loading back on, including page 1 after a
                        // refresh.
                        canLoadMore = true;
                    }

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        DrawMoneyLog mJavaBean = new DrawMoneyLog();
                        JSONObject mJson = (JSONObject) mJsonArray.get(i);
                        String id = mJson.getString("id");
                        String create_date = mJson.getString("create_date");
                        String money = mJson.getString("money");
                        String pingzheng = mJson.getString("pingzheng");
                        String status_format = mJson.getString("status_format");
                        mJavaBean.setId(id);
                        mJavaBean.setMoney(money);
                        mJavaBean.setPingzheng(pingzheng);
                        mJavaBean.setCreate_date(create_date);
                        mJavaBean.setStatus_format(status_format);
                        mList.add(mJavaBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
                    // 解析完成，显示数据
                    if (mList.size() == 0) {
                        // The finally block runs after parsing, an early return or a parse error,
                        // so the view always reflects whatever mList holds now.
                        img.setVisibility(View.VISIBLE);
                    }else {
                        img.setVisibility(View.GONE);
                        // A new adapter is bound for page 1, or when none exists yet; later pages
                        // were appended to the same mList, so notifying the current adapter is
                        // enough.
                        if (PAGE == 1 || mAdapter == null) {
                            mAdapter = new DrawMoneyLogAdapter(getContext(),mList);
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
                // page again. canLoadMore, the list and img keep their current state.
                PAGE -= 1;
                LogUtils.e(TAG, "获取提现日志失败 : " + response);
            }
        });
    }

    /**
     * 创建Fragment实例
     * @return Fragment
     */
    public static DrawMoneyLogFragment newInstance() {
        // The bundle is empty because the fragment takes no arguments.
        Bundle bundle = new Bundle();

        DrawMoneyLogFragment mFragment = new DrawMoneyLogFragment();
        mFragment.setArguments(bundle);

        return  mFragment;
    }
}
