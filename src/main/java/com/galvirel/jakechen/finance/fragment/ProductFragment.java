/*
 * Loads the product catalogue into a RecyclerView as a flat list of title rows, product rows and a
 * trailing history row, refreshed on every resume and on swipe. initData posts the request, and
 * the reply is parsed on a worker thread into a new list. That list is handed to the UI thread
 * through mRecyclerView.post, where it replaces mList and a new adapter is bound. Tapping a
 * product row opens its details by id, while title and history rows ignore taps.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.adapter.SubjectAdapter;
import com.galvirel.jakechen.finance.bean.ProductSubject;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends BaseFragment implements SubjectAdapter.OnItemClickListener {
    private static final String TAG = ProductFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SubjectAdapter mAdapter;
    private List<ProductSubject> mList = new ArrayList<>();
    /**
     * Page sent with each request; this class only ever sets it to 1.
     */
    private int PAGE = 1;
    /**
     * Scratch reference for the row being built; each row is a new object, so the list holds no
     * shared instances.
     */
    private ProductSubject mJavaBean;
    /**
     * One Gson instance maps each product JSON object onto ProductSubject.
     */
    private Gson mGson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.product_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.product_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner comes to rest 150 pixels from the top, without scaling.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, 150);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first empties the screen while the new request runs.
                PAGE = 1;
                mList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches again, so coming back from a details screen shows current data.
        initData();
    }

    private void initData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "listsCate"));
        mRequestParams.add(new RequestParams("page", String.valueOf(PAGE)));

        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(final String response) {
                LogUtils.e(TAG, "产品列表数据 : " + response);
                // The rows are parsed into a new list on a separate thread; mList and the adapter
                // are touched only later, on the UI thread.
                final List<ProductSubject> mNewList = new ArrayList<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject mJsonObject = new JSONObject(response);

                            // dealNow holds categories, each with a cat_name and a deals array
                            // that arrives as a string and is parsed again.
                            JSONArray dealNow = new JSONArray(mJsonObject.getString("dealNow"));
                            for (int i = 0; i < dealNow.length(); i++) {
                                JSONObject category = new JSONObject(dealNow.get(i).toString());
                                String cat_name = category.getString("cat_name");
                                JSONArray mDealsArray = new JSONArray(category.getString("deals"));
                                // A category with no deals adds nothing, not even its title row.
                                if (mDealsArray.length() > 0) {
                                    mJavaBean = new ProductSubject();
                                    mJavaBean.setCat_name(cat_name);
                                    mJavaBean.setType(ProductSubject.TYPE_TITLE);
                                    mNewList.add(mJavaBean);

                                    for (int t = 0; t < mDealsArray.length(); t++) {
                                        // TYPE_SUBJECT is set after parsing, so the row type does
                                        // not depend on the reply.
                                        mJavaBean = mGson.fromJson(mDealsArray.get(t).toString(), ProductSubject.class);
                                        mJavaBean.setType(ProductSubject.TYPE_SUBJECT);
                                        mNewList.add(mJavaBean);
                                    }
                                }
                            }

                            JSONArray dealPast = new JSONArray(mJsonObject.getString("dealPast"));
                            // Example: categories with 2 and 0 deals plus 3 past deals give 1+2
                            // rows, then 1+3 rows, then one history row, 8 in all.
                            if (dealPast.length() > 0) {
                                mJavaBean = new ProductSubject();
                                mJavaBean.setCat_name("往期产品");
                                mJavaBean.setType(ProductSubject.TYPE_TITLE);
                                mNewList.add(mJavaBean);
                            }
                            for (int i = 0; i < dealPast.length(); i++) {
                                mJavaBean = mGson.fromJson(dealPast.get(i).toString(), ProductSubject.class);
                                mJavaBean.setType(ProductSubject.TYPE_SUBJECT);
                                mNewList.add(mJavaBean);
                            }

                            // The history row ends every fully parsed reply; after a parse error
                            // it is missing and the list holds only the rows built so far.
                            mJavaBean = new ProductSubject();
                            mJavaBean.setCat_name("更多往期产品");
                            mJavaBean.setType(ProductSubject.TYPE_HISTORY);
                            mNewList.add(mJavaBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs after both success and parse failure. It goes through
                            // the list and its context, as the fragment may have left its
                            // activity by now.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // mList takes the new list rather than merging, so onClick
                                    // indexes the same list the adapter shows.
                                    mList = mNewList;
                                    if (PAGE == 1) {
                                        mAdapter = new SubjectAdapter(mRecyclerView.getContext(), mList);
                                        mRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    // The listener is set again each time because the adapter may
                                    // be a new instance.
                                    mAdapter.setOnItemClickListener(ProductFragment.this);

                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }

                    }
                }).start();
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "获取产品列表失败 : " + response);
                // A failed request only stops the spinner; mList and the adapter keep what they
                // had.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(int position) {
        // A position equal to mList.size() is rejected before indexing, and only TYPE_SUBJECT rows
        // open details.
        if (position != mList.size()&&mList.get(position).getType()==ProductSubject.TYPE_SUBJECT) {
            Intent mIntent = new Intent(getContext(), SubjectDetailsActivity.class);
            mIntent.putExtra("subject_id", mList.get(position).getId());
            startActivity(mIntent);
        }
    }
}
