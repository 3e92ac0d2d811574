/*
 * Shows the signed-in user's paid-off lendings as a paged, pull-to-refresh list and opens a
 * details screen for a tapped row. The user id read from shared preferences and the page counter
 * yema feed each request built in initData. The reply is parsed into itemDataList, which is the
 * same list the adapter is bound to. Refresh resets yema to 1 and clears the list, load-more bumps
 * yema only while the last reply set canLoadMore, and a failed request steps yema back. Page 1
 * builds a fresh adapter, while later pages append to the list and just notify it.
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

//已清出借
public class PayOffFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = PayOffFragment.class.getSimpleName();
    private ListView listView;
    private ImageView nullData;
    private MineInvestmentAdapter adapter;

    private LayoutInflater mInflater;
    private View view;
    private List<MineInvestmentJavaBean> itemDataList=new ArrayList<>();
    /**
     * id and load_id are overwritten for every parsed row, so after a reply they hold the last
     * row's values; clicks read their ids from the beans instead.
     */
    private String user_id,id,load_id;
    /**
     * Page number sent as "page"; on page 1 initData clears itemDataList before asking.
     */
    private int yema=1;
    /**
     * Set by each successful reply and false until the first one, so a load-more before then only
     * shows the no-more toast.
     */
    private boolean canLoadMore;

    private PullToRefreshLayout ptrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The passed inflater is not used; a new one is taken from the fragment's context and the
        // layout is inflated with no parent.
        mInflater= LayoutInflater.from(getContext());
        view=mInflater.inflate(R.layout.fragment_wodetouzi, null);
        SharedPreferences shared=getContext().getSharedPreferences("user_msg", Context.MODE_PRIVATE);
        // With no stored id the request goes out with an empty uid.
        user_id=shared.getString("user_id","");
        // Reset so a recreated view starts again from the first page; initView then sends that
        // request.
        yema=1;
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
        // Page 1 starts from an empty list; later pages keep earlier rows so new ones are appended
        // after them.
        if(yema==1){
            itemDataList.clear();
        }

        List<RequestParams> canshuList = new ArrayList<>();
        canshuList.add(new RequestParams("action", "user"));
        canshuList.add(new RequestParams("method", "myDeals"));
        canshuList.add(new RequestParams("uid", user_id));
        canshuList.add(new RequestParams("type", "over"));
        canshuList.add(new RequestParams("page", yema+""));

        OkHttpUtils okHttpUtils = new OkHttpUtils(canshuList);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG,"我的已还清出借 : "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //列表
                    String list = jsonObject.getString("list");
                    // Only the literal text null ends paging; any other value, even an empty
                    // array, leaves canLoadMore true.
                    if (list.equals("null")) {
                        canLoadMore=false;
                    } else {
                        canLoadMore=true;
                        JSONArray jsonArray = new JSONArray(list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject investmentJsonObject = (JSONObject) jsonArray.get(i);
                            //出借Id
                            id = investmentJsonObject.getString("id");
                            //收益天数
                            String repay_time_type = investmentJsonObject.getString("repay_time_type");
                            String repay_time=investmentJsonObject.getString("repay_time");
                            // The two values are joined with no separator, so "12" and "X" give
                            // "12X".
                            String time_limit =repay_time+repay_time_type;
                            //借款Id
                            load_id = investmentJsonObject.getString("load_id");
                            //名称
                            String name = investmentJsonObject.getString("name");
                            //借款金额
                            String borrow_amount = investmentJsonObject.getString("borrow_amount");
                            //已收收益
                            String has_income = investmentJsonObject.getString("has_income");
                            //年化利率
                            String rate = investmentJsonObject.getString("rate");
                            //出借状态
                            String loantype=investmentJsonObject.getString("status");
                            //待收收益
                            String not_income=investmentJsonObject.getString("not_income");

                            // Arguments go in the bean's constructor order.
                            itemDataList.add(new MineInvestmentJavaBean(id, load_id, name, loantype, has_income, not_income, borrow_amount, rate, time_limit));
                        }

                    }
                } catch (JSONException e) {
                    // A missing key or malformed reply lands here; rows added before the error
                    // stay in the list, and the finally block still updates the views.
                    e.printStackTrace();
                } finally {
                    // Runs after success and parse errors alike, so the empty-state image follows
                    // the list size.
                    if (itemDataList.size() == 0) {
                        nullData.setVisibility(View.VISIBLE);
                    } else {
                        nullData.setVisibility(View.GONE);
                    }
                    // A new adapter is made on page 1 around itemDataList; on later pages the
                    // adapter made then already holds this same list, so a notify is enough.
                    if (yema == 1) {
                        adapter = new MineInvestmentAdapter(getContext(), itemDataList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(String response) {
                // The failed page is asked for again by the next load-more.
                yema--;
                if (getContext() != null) Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The argument bundle is empty and nothing reads it.
     */
    public static PayOffFragment newInstance() {
        Bundle args = new Bundle();
        PayOffFragment fragment = new PayOffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes itemDataList directly, since the list has no header rows.
        intent.putExtra("load_id", itemDataList.get(position).getTouziID());
        intent.putExtra("id",itemDataList.get(position).getId());
        intent.setClass(getContext(), InvestmentDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        itemDataList.clear();
        // The adapter is told at once that its rows are gone.
        if (adapter != null) adapter.notifyDataSetChanged();
        // Back to page 1 so initData rebuilds the adapter; refreshFinish is reported as soon as
        // initData returns.
        yema=1;
        initData();
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (canLoadMore) {
            yema++;
            initData();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            // With no more pages the layout is finished with status 5 and a toast is shown instead
            // of a request.
            pullToRefreshLayout.refreshFinish(5);
            Toast.makeText(getContext(), "没有更多出借", Toast.LENGTH_SHORT).show();
        }
    }
}
