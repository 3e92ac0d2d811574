/*
 * Shows past products from the listsPast request in a ListView with SmartRefreshLayout
 * pull-to-refresh and load-more, and opens a product's details on tap. The shared PAGE counter
 * picks the page: resume and refresh set it to 1, load-more increments it, and initData snapshots
 * it for the reply. Page 1 replaces mList and rebinds the adapter, while later pages append to
 * mList and notify the existing adapter.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.HistorySubjectActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.adapter.X_HomeAdapter;
import com.galvirel.jakechen.finance.bean.HomeSubjectList;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductFragment_X extends BaseFragment {
    private static final String TAG = HistorySubjectActivity.class.getSimpleName();
    private ListView lv;
    /**
     * Next page to ask for; load-more increments it with no upper bound, and neither failures nor
     * empty pages step it back.
     */
    private int PAGE = 1;
    private List<HomeSubjectList.RecommendBean> mList = new ArrayList<>();
    private Gson mGson = new Gson();
    private X_HomeAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_fragment_product, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        lv = (ListView) view.findViewById(R.id.lv_product);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                // The position indexes mList directly, the list the current adapter was built
                // with.
                intent.putExtra("subject_id", mList.get(position).getId());
                startActivity(intent);
            }
        });

        // Refresh only resets the page; mList is replaced when the page-1 reply arrives, so old
        // rows stay visible until then.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed on a fixed 2000 ms delay, not when the reply arrives.
                refreshlayout.finishRefresh(2000);
                PAGE = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                // Example: after pages 1 and 2 this asks for page 3; if that comes back empty,
                // PAGE stays 3 and the next load-more asks for 4.
                PAGE++;
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 1 on every resume.
        PAGE = 1;
        initData();
    }

    private void initData() {
        // The reply is handled as the page it asks for, even when PAGE has moved on since.
        final int page = PAGE;
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "listsPast"));
        mRequestParams.add(new RequestParams("page", String.valueOf(PAGE)));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "产品列表数据 : " + response);
                LogUtils.e(TAG, "onSuccess1" + response);
                // Gson reads the whole reply as a JSON array of RecommendBean.
                Type mType = new TypeToken<List<HomeSubjectList.RecommendBean>>() {
                }.getType();
                if (page == 1) {
                    // Page 1 replaces the reference, so an adapter built on the old list no longer
                    // sees mList.
                    mList = mGson.fromJson(response, mType);
                } else {
                    // Later pages append to mList. An empty page adds nothing and only shows a
                    // toast, while the fragment is still attached.
                    List<HomeSubjectList.RecommendBean> mNewList = mGson.fromJson(response, mType);
                    if (mNewList.size() > 0) {
                        mList.addAll(mNewList);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }

                if (page == 1 || mAdapter == null) {
                    // The adapter is rebuilt around the list that page 1 just replaced, or built
                    // the first time when a later page comes before any page 1.
                    mAdapter = new X_HomeAdapter(getContext(), mList);
                    lv.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String response) {
                // Only a log entry is made; the list, the adapter and PAGE stay as they are.
                LogUtils.e(TAG, "获取产品列表失败 : " + response);
            }
        });
    }


}
