/*
 * Lists the current user's lending records of type "invite" in a pull-to-refresh ListView, fetched
 * page by page from the server. The user id comes from the "user_msg" preferences. initData posts
 * a request for the current PAGE, and its callback appends parsed rows to mList, which the adapter
 * shares; when mList is empty, an image is shown instead. Refresh resets PAGE to 1, and load-more
 * raises it while canLoadMore, set by the last response, allows it. Tapping a row opens
 * InvestmentDetailsActivity with that row's load id and id.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.InvestmentDetailsActivity;
import com.galvirel.jakechen.finance.adapter.MineInvestmentAdapter;
import com.galvirel.jakechen.finance.bean.MineInvestmentJavaBean;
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
 * 我的募集中出借 Fragment
 */
public class RaiseFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = RaiseFragment.class.getSimpleName();
    private LayoutInflater mInflater;
    private View view;
    private ListView listView;
    private ImageView nullData;
    private List<MineInvestmentJavaBean> mList = new ArrayList<>();
    private MineInvestmentAdapter adapter;
    private String user_id;
    private String id;
    private String load_id;
    /**
     * The page number to request next, starting at 1. It is shared by initData, its callbacks and
     * both pull handlers.
     */
    private int PAGE = 1;
    /**
     * Stays false until a response carries a list other than "null", so a load-more before that
     * only shows the no-more toast.
     */
    private boolean canLoadMore;
    private PullToRefreshLayout ptrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getContext());
        view = mInflater.inflate(R.layout.fragment_wodetouzi, null);

        SharedPreferences mPreferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // An absent user id gives an empty uid in the request.
        user_id = mPreferences.getString("user_id", "");

        // Reset here so a recreated view starts again from page 1 and binds a fresh adapter.
        PAGE = 1;
        initView();

        return view;
    }

    private void initView() {
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = ((ListView) view.findViewById(R.id.id_lists));
        listView.setOnItemClickListener(this);
        nullData = ((ImageView) view.findViewById(R.id.id_img));
        initData();
    }

    private void initData() {
        // Page 1 starts the list over; later pages append to the rows already listed.
        if (PAGE == 1) {
            mList.clear();
        }
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "user"));
        mRequestParams.add(new RequestParams("method", "myDeals"));
        mRequestParams.add(new RequestParams("uid", user_id));
        mRequestParams.add(new RequestParams("type", "invite"));
        mRequestParams.add(new RequestParams("page", PAGE + ""));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e(TAG, "我的募集中出借 : " + data);
                JSONObject mJson = null;
                try {
                    mJson = new JSONObject(data);
                    String list = mJson.getString("list");
                    // The server marks the end with the text "null" for list. Any other value,
                    // even with a count of "0", leaves load-more on.
                    if (list.equals("null")) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                        String count = mJson.getString("count");
                        if (!count.equals("0")) {
                            JSONArray jsonArray = new JSONArray(list);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = (JSONObject) jsonArray.get(i);

                                // id and load_id are fields, but here they only hold per-row
                                // values. After the loop they keep the last row's values.
                                id = mJSONObject.getString("id");
                                String repay_time_type = mJSONObject.getString("repay_time_type");
                                // The period number and its type are joined with no separator into
                                // one string for the bean.
                                String repay_time = mJSONObject.getString("repay_time") + repay_time_type;
                                load_id = mJSONObject.getString("load_id");
                                String name = mJSONObject.getString("name");
                                String has_income = mJSONObject.getString("has_income");
                                String borrow_amount = mJSONObject.getString("borrow_amount");
                                String rate = mJSONObject.getString("rate");
                                String loantype = mJSONObject.getString("status");
                                String not_income = mJSONObject.getString("not_income");

                                MineInvestmentJavaBean mJavaBean = new MineInvestmentJavaBean(id, load_id, name, loantype, has_income, not_income, borrow_amount, rate, repay_time);
                                mList.add(mJavaBean);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a JSON error too, so rows parsed before the error are still
                    // shown.
                    if (mList.size() == 0) {
                        nullData.setVisibility(View.VISIBLE);
                    } else {
                        nullData.setVisibility(View.GONE);
                    }
                    // Page 1 binds a new adapter over mList. Later pages only notify, which relies
                    // on the adapter made by an earlier page-1 response.
                    if (PAGE == 1) {
                        adapter = new MineInvestmentAdapter(getContext(), mList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // On failure the list stays, and PAGE goes back so the next load-more asks for the
            // failed page again.
            @Override
            public void onFailure(String data) {
                PAGE--;
                if (getContext() != null) Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static RaiseFragment newInstance() {
        Bundle args = new Bundle();
        RaiseFragment fragment = new RaiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(getContext(), InvestmentDetailsActivity.class);
        // position indexes mList directly, because the adapter is built over the same list.
        mIntent.putExtra("load_id", mList.get(position).getTouziID());
        mIntent.putExtra("id", mList.get(position).getId());
        startActivity(mIntent);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // refreshFinish runs right after the request is posted, not when the response arrives.
        // The adapter is told at once that its rows are gone.
        mList.clear();
        // Guarded because adapter stays null until the first page-1 response arrives.
        if (adapter != null) adapter.notifyDataSetChanged();
        PAGE = 1;
        initData();
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Based on the previous response only; a page that failed leaves it unchanged, and is
        // asked for again.
        if (canLoadMore) {
            // Example: after page 2 came back with a non-"null" list, PAGE becomes 3 and its rows
            // are appended after the existing ones.
            PAGE++;
            initData();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            Toast.makeText(getContext(), "没有更多出借", Toast.LENGTH_SHORT).show();
            pullToRefreshLayout.refreshFinish(5);
        }
    }
}
