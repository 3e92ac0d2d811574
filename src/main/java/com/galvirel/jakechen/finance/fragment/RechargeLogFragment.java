/*
 * Shows the current user's recharge log as a paged ListView with pull-to-refresh and load-more.
 * initView wires both gestures to Handlers that act 2000 ms later: refresh resets PAGE to 1,
 * load-more raises it, and both then call initData. initData posts a request for that page, and
 * its callback appends the parsed RechargeLog rows to mList. canLoadMore gates load-more and is
 * set by whether the last page came back empty. An image replaces the list while mList is empty.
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
import com.galvirel.jakechen.finance.adapter.RechargeLogAdapter;
import com.galvirel.jakechen.finance.bean.RechargeLog;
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
 * 充值日志Fragment
 */
public class RechargeLogFragment extends Fragment {
    private static final String TAG = RechargeLogFragment.class.getSimpleName();
    private View view;
    private ListView mListView;
    private RechargeLogAdapter mAdapter;
    private List<RechargeLog> mList = new ArrayList<>();
    private int PAGE = 1;
    /**
     * Starts true, so the first load-more asks for page 2 before any empty page has been seen.
     */
    private boolean canLoadMore = true;
    private ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_log, null);
        // initView must come first, because initData's callback writes into mListView and img,
        // which initView looks up.
        initView();
        initData();
        return view;
    }

    private void initView() {
        PullToRefreshLayout pullToRefreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload runs 2000 ms after the pull, on the looper of the thread that created
                // the Handler, and not at all once the fragment is detached (the screen was left).
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getContext() == null) return;
                        PAGE = 1;
                        initData();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getContext() == null) return;
                        // Example: if page 2 came back with rows, PAGE becomes 3 and its rows are
                        // appended. Had page 2 been empty, the toast is shown and PAGE stays 2.
                        if (canLoadMore){
                            PAGE++;
                            initData();
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }else{
                            Toast.makeText(getContext(), "没有更多日志", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.loadmoreFinish(5);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            }
        });
        img = (ImageView) view.findViewById(R.id.id_img);
        mListView = (ListView) view.findViewById(R.id.id_tixianrizhiList);

    }

    private void initData() {
        if (PAGE == 1) {
            // On the first load no adapter exists and mList is still empty, so clearing only
            // matters on refresh. Notifying at once removes the old rows from view before the
            // answer comes.
            if (mAdapter != null) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // The user id is read again on every call, so a changed stored id takes effect with the
        // next page.
        SharedPreferences mPreferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        String user_id = mPreferences.getString("user_id", "");
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "inchargeLog"));
        mRequestParams.add(new RequestParams("page", PAGE + ""));
        mRequestParams.add(new RequestParams("uid", user_id));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e(TAG, "资金充值日志 : " + data);
                // The screen was left before the answer came, so there is nothing to show it in.
                if (getContext() == null) return;
                try {
                    // The body is a bare JSON array. An empty array means there are no more pages.
                    JSONArray mJsonArray = new JSONArray(data);
                    if (mJsonArray.length() == 0) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            RechargeLog rechargeLog = new RechargeLog();
                            // A missing key throws JSONException, which ends the loop but keeps
                            // the rows added before it.
                            JSONObject mJson = (JSONObject) mJsonArray.get(i);
                            String id = mJson.getString("id");
                            String pay_date = mJson.getString("pay_date");
                            String money_format = mJson.getString("money_format");
                            String notice_sn = mJson.getString("notice_sn");
                            String is_paid_format = mJson.getString("is_paid_format");

                            rechargeLog.setId(id);
                            rechargeLog.setIs_paid_format(is_paid_format);
                            rechargeLog.setMoney_format(money_format);
                            rechargeLog.setNotice_sn(notice_sn);
                            rechargeLog.setPay_date(pay_date);
                            mList.add(rechargeLog);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a parse error too. With no rows, no adapter is bound; a refresh
                    // that returns nothing leaves the earlier adapter showing the already-cleared
                    // list under the image.
                    if (mList.size() == 0) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                        // Page 1, or the first rows that arrive at all, bind a new adapter over
                        // mList. Later pages only notify it.
                        if (PAGE == 1 || mAdapter == null) {
                            mAdapter = new RechargeLogAdapter(getContext(), mList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String data) {
                // PAGE goes back so the next load-more asks for the failed page again; the list
                // and canLoadMore keep their values.
                PAGE--;
                LogUtils.e(TAG, "获取提现日志失败 : " + data);
            }
        });

    }

    public static RechargeLogFragment newInstance() {
        // The bundle is empty, since nothing is read back from the arguments.
        Bundle bundle = new Bundle();
        RechargeLogFragment mFragment = new RechargeLogFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }
}
