/*
 * Shows the signed-in user's held investment deals as a paged list, with pull-to-refresh and
 * load-more. onCreateView reads the stored user id, and initView wires the listeners and requests
 * the first page through initData. Its callback turns each item of the response's list into a bean
 * in itemDataList, switches the empty-state image, and then either builds the adapter on page 1 or
 * refreshes it. Refresh resets PAGE to 1, while load-more raises PAGE only when canLoadMore is
 * set. PAGE, canLoadMore and itemDataList are shared by all these paths.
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
 * 我的投资中的持有中
 */

public class HoldFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Set true after any response whose list is not the text "null", even an empty array, and
     * false after a "null" list or a parse error. Starting false, it refuses load-more until a
     * page has succeeded.
     */
    private boolean canLoadMore;
    private ListView listView;
    private PullToRefreshLayout ptrl;
    /**
     * Accumulates items across pages and backs the adapter; onItemClick reads it by list position,
     * so it must stay in step with what the adapter shows.
     */
    private List<MineInvestmentJavaBean> itemDataList = new ArrayList<>();
    private MineInvestmentAdapter adapter;
    /**
     * Only the last parsed item's value remains here; each bean keeps its own copy.
     */
    private String id;
    private String load_id;
    /**
     * One-based page number sent as "page"; onFailure steps it back after a failed request.
     */
    private int PAGE = 1;
    private ImageView nullData;
    private static final String TAG = HoldFragment.class.getSimpleName();
    private String user_id;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // Falls back to an empty string when no id is stored, and that value is still sent as uid.
        user_id = sharedPreferences.getString("user_id","");
        view = inflater.inflate(R.layout.fragment_wodetouzi, null);
        initView();
        return view;
    }

    private void initView() {
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.id_lists);
        listView.setOnItemClickListener(this);
        nullData = (ImageView) view.findViewById(R.id.id_img);
        initData();
    }

    private void initData() {
        // Page 1 starts from an empty list so refreshed results replace the old ones instead of
        // being appended.
        if (PAGE == 1) itemDataList.clear();
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action","user"));
        mRequestParams.add(new RequestParams("method","myDeals"));
        mRequestParams.add(new RequestParams("uid",user_id));
        mRequestParams.add(new RequestParams("type","ing"));
        mRequestParams.add(new RequestParams("page",PAGE+""));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"我持有的出借 : "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String list = jsonObject.getString("list");
                    // A list field whose text is "null" means the page has no items and stops
                    // further load-more.
                    if (list.equals("null")){
                        canLoadMore = false;
                    }else {
                        canLoadMore = true;
                        JSONArray jsonArray = new JSONArray(list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            id = jsonObject1.getString("id");
                            String repay_time_type = jsonObject1.getString("repay_time_type");
                            // The duration text is the raw time followed directly by its type
                            // string, with no separator.
                            String repay_time = jsonObject1.getString("repay_time") + repay_time_type;
                            load_id = jsonObject1.getString("load_id");
                            String name = jsonObject1.getString("name");
                            String has_income = jsonObject1.getString("has_income");
                            String borrow_amount = jsonObject1.getString("borrow_amount");
                            String rate = jsonObject1.getString("rate");
                            // The status field is stored in the bean as its loan type.
                            String loantype = jsonObject1.getString("status");
                            String not_income = jsonObject1.getString("not_income");
                            MineInvestmentJavaBean bean = new MineInvestmentJavaBean(id, load_id, name, loantype, has_income, not_income, borrow_amount, rate, repay_time);
                            itemDataList.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    canLoadMore = false;
                    e.printStackTrace();
                }finally {
                    // Runs after a good parse and after a JSON error, so the empty image and list
                    // always match whatever itemDataList holds.
                    if (itemDataList.size() == 0){
                        nullData.setVisibility(View.VISIBLE);
                    }else {
                        nullData.setVisibility(View.GONE);
                    }
                    // Only page 1 creates and attaches the adapter; later pages rely on that
                    // adapter already existing and just notify it.
                    if (PAGE == 1){
                        adapter = new MineInvestmentAdapter(getContext(), itemDataList);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                // The failed page is asked for again by the next load-more.
                PAGE -= 1;
                // Skipped when the fragment has no context, for example after it is detached.
                if (getContext() != null) Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static HoldFragment newInstance(){
        Bundle args = new Bundle();
        HoldFragment fragment = new HoldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), InvestmentDetailsActivity.class);
        // The bean's getTouziID value is passed as "load_id", and its id as "id".
        intent.putExtra("load_id", itemDataList.get(position).getTouziID());
        intent.putExtra("id", itemDataList.get(position).getId());
        startActivity(intent);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // initData clears again for page 1; this clear also empties the list while the request is
        // running, and the adapter is told so at once.
        itemDataList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Set after the clears so initData treats this request as page 1.
        PAGE = 1;
        initData();
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: if page 3 came back with a "null" list, canLoadMore is false and the next pull
        // shows the toast without making a request.
        if (canLoadMore){
            PAGE += 1;
            initData();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }else {
            // no more data to load
            pullToRefreshLayout.refreshFinish(5);
            // Only this branch tells the user that no more deals are available.
            Toast.makeText(getContext(), "没有更多出借", Toast.LENGTH_SHORT).show();
        }
    }
}
