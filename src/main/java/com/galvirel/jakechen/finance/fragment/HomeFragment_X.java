/*
 * Builds a finance app's home screen from four POST requests and sends taps on its parts to other
 * screens. Once the layout is inflated and the fragment is visible, jakeLoad wires the views and
 * requests the notice marquee. It then requests the disclosure figures, the recommended subject
 * list and the banner. Each callback parses its JSON body with the shared Gson instance and fills
 * its own views, and parse errors are only printed. Pull-to-refresh repeats the last three
 * requests but not the notices. The list fields keep the parsed entries so that later taps can
 * look them up by position.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.AnnouncementActivity;
import com.galvirel.jakechen.finance.activity.AnnouncementMoveActivity;
import com.galvirel.jakechen.finance.activity.BannerWebViewActivity;
import com.galvirel.jakechen.finance.activity.InformationDisclosureActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.activity.X_AboutUsActivity;
import com.galvirel.jakechen.finance.adapter.X_HomeAdapter;
import com.galvirel.jakechen.finance.bean.AnnouncementBean;
import com.galvirel.jakechen.finance.bean.HomeBanner;
import com.galvirel.jakechen.finance.bean.HomeDisclosure;
import com.galvirel.jakechen.finance.bean.HomeSubjectList;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlideImageLoader;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.utils.NumberUtils;
import com.galvirel.jakechen.finance.utils.UpdateUtils;
import com.galvirel.jakechen.finance.view.MyListView;
import com.galvirel.jakechen.finance.widget.Kanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunsky.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment_X extends IndexBaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView before jakeLoad runs. jakeLoad does nothing until it is true, because
     * the views it looks up exist only after inflation.
     */
    private boolean isPrepared;
    /**
     * 页面是否可见状态
     */
    private boolean isStart;
    private View view;
    private TextView tv_money, tv_allmoney, tv_people;
    /**
     * Marquee item views built from the latest notice response; they are cleared before each
     * refill, so items from earlier responses do not pile up.
     */
    List<View> views = new ArrayList<>();
    private MarqueeView upview2;

    private static final String TAG = "HomeFragment";
    private AutoLinearLayout ll_one, ll_two, ll_three, ll_four;
    /**
     * Banners from the latest response. Banner click positions index into this list, so it must
     * stay in the same order as the image list handed to the Banner.
     */
    private List<HomeBanner.BannersBean> mImageUrl = new ArrayList<>();

    private Banner banner;
    private AutoLinearLayout tv_move;
    /**
     * Notices from the latest response. Each marquee item's click handler reads this field at
     * click time, using the index it captured.
     */
    private List<AnnouncementBean.Announcement> mGongGao = new ArrayList<>();

    private MyListView lv_home;
    private X_HomeAdapter mAdapter;
    private SmartRefreshLayout refreshLayout1;
    /**
     * Rows behind lv_home. Row click positions index into this list, so it must match what the
     * adapter shows.
     */
    private List<HomeSubjectList.RecommendBean> mList = new ArrayList<>();
    private Gson mGson = new Gson();
    private Kanner mKanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        // With a null parent, the root element's layout_ attributes are not applied to the
        // inflated view.
        view = inflater.inflate(R.layout.x_fragment_home, null);
        // jakeLoad may return early here when the fragment is not yet visible. Then nothing is
        // looked up or requested until it is called again.
        jakeLoad();
        return view;
    }

    @Override
    protected void jakeLoad() {
        // isVisible comes from the base class. Both flags must hold, so loading waits for the
        // inflated view and for visibility.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
        initData();
    }


    private void initView() {
        refreshLayout1 = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout1);
        tv_move = (AutoLinearLayout) view.findViewById(R.id.tv_move);
        tv_move.setOnClickListener(this);
        mKanner = (Kanner) view.findViewById(R.id.id_lunbo2);
        ll_one = (AutoLinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (AutoLinearLayout) view.findViewById(R.id.ll_two);
        ll_three = (AutoLinearLayout) view.findViewById(R.id.ll_three);
        ll_four = (AutoLinearLayout) view.findViewById(R.id.ll_four);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);

        banner = (Banner) view.findViewById(R.id.banner);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_allmoney = (TextView) view.findViewById(R.id.tv_allmoney);
        tv_people = (TextView) view.findViewById(R.id.tv_people);


        upview2 = (MarqueeView) view.findViewById(R.id.upview2);
        lv_home = (MyListView) view.findViewById(R.id.lv_home);
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                // position maps straight into mList because initSubjectList builds the adapter
                // over mList.
                intent.putExtra("subject_id", mList.get(position).getId());
                startActivity(intent);
            }
        });
        // Notices are requested only here, so a pull-to-refresh, which calls only initData, does
        // not reload them.
        setViewSingleLine();
        refreshLayout1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 1000 ms, whether or not the requests started
                // below have returned or failed.
                refreshlayout.finishRefresh(1000);
                initData();

            }
        });

    }

    private void setViewSingleLine() {
        //公告
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getNotice"));
        mRequestParams.add(new RequestParams("p", "1"));
        mRequestParams.add(new RequestParams("ps", "3"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "onSuccess公告 : " + response);

                try {
                    // Old marquee items are dropped first, so a repeated response replaces the
                    // marquee rather than extending it.
                    upview2.removeAllViews();
                    views.clear();
                    mGongGao = new ArrayList<>();
                    AnnouncementBean mJson = mGson.fromJson(response, AnnouncementBean.class);
                    mGongGao = mJson.getList();

                    for (int i = 0; i < mGongGao.size(); i++) {
                        // Copied into a final local so each click handler keeps its own index
                        // instead of the loop counter.
                        final int position = i;
                        LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.x_item_view_single, null);
                        final TextView tv_title = (TextView) moreView.findViewById(R.id.tv_title);
                        moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), AnnouncementActivity.class);
                                // The notice's content goes into the "url" extra and its title
                                // into "name".
                                intent.putExtra("url", mGongGao.get(position).getContent());
                                intent.putExtra("name", mGongGao.get(position).getTitle());
                                getActivity().startActivity(intent);
                            }
                        });
                        tv_title.setText(mGongGao.get(i).getTitle());
                        views.add(moreView);
                    }

                    upview2.setViews(views);
                } catch (Exception e) {
                    // A malformed or error body, or one without a list, is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "onFailure" + response);
            }
        });
    }

    private void initData() {

        // Each of the three callbacks touches only its own views and fields, so none of them
        // depends on another having finished.
        initDisclosureData();
        initSubjectList();
        initBanner();
    }

    //banner
    private void initBanner() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getIndex"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "onSuccess : " + response);
                try {
                    HomeBanner mJson = mGson.fromJson(response, HomeBanner.class);
                    mImageUrl = mJson.getBanners();
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < mImageUrl.size(); i++) {
                        // Each banner's code value is the image source given to GlideImageLoader.
                        // One image per banner keeps click positions aligned with mImageUrl.
                        images.add(mImageUrl.get(i).getCode());
                    }
                    banner
                            .setImages(images)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Log.i("TAGGGG", mImageUrl.get(position).toString());
                                    // A banner with an empty url is still shown, but tapping it
                                    // does nothing.
                                    if (!mImageUrl.get(position).getUrl().equals("")) {
                                        Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                                        intent.putExtra("url", mImageUrl.get(position).getUrl());
                                        intent.putExtra("name", mImageUrl.get(position).getName());
                                        getActivity().startActivity(intent);
                                    }

                                }
                            })
                            .start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "onFailure" + response);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        isStart = false;
    }

    private void initSubjectList() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getList"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Cleared before parsing so a refresh replaces the rows instead of appending
                    // to them. If parsing then fails, the list stays empty.
                    mList.clear();
                    LogUtils.e(TAG, "onSuccess1" + response);
                    HomeSubjectList mJson = mGson.fromJson(response, HomeSubjectList.class);
                    List<HomeSubjectList.RecommendBean> recommend = mJson.getRecommend();
                    // A null recommend list throws here and is caught below, leaving mList empty.
                    if (recommend.size() > 0) {
                        for (int i = 0; i < recommend.size(); i++) {
                            mList.add(recommend.get(i));
                        }
                    }
                    // A new adapter is created on every successful response and set on the list
                    // view.
                    mAdapter = new X_HomeAdapter(getContext(), mList);
                    lv_home.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "onFailure : " + response);
            }
        });

    }

    /**
     * 主页数据披露
     */
    private void initDisclosureData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "dataDisclosure"));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.e(TAG, "onSuccess : " + response);
                    HomeDisclosure mJson = mGson.fromJson(response, HomeDisclosure.class);
                    // The user count is shown as returned. Both amounts pass through
                    // NumberUtils.fmtMicrometer and get a 元 suffix.
                    tv_people.setText(mJson.getUser_count());
                    tv_money.setText(NumberUtils.fmtMicrometer(mJson.getLoad_count()) + "元");
                    tv_allmoney.setText(NumberUtils.fmtMicrometer(mJson.getTotal_repay_money()) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                LogUtils.e(TAG, "onSuccess : " + response);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The update check runs on every resume, not only when the fragment is first created.
        new UpdateUtils(getActivity()).update();
        isStart = true;
    }

    @Override
    public void onClick(View v) {
        // Every matched case replaces this intent, and an id that matches no case starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_one:
                intent = new Intent(getActivity(), BannerWebViewActivity.class);
                // ll_one and ll_two open fixed pages under AppConfig.HOST, each with a fixed
                // title, in BannerWebViewActivity, the same screen that banner taps open.
                intent.putExtra("url", AppConfig.HOST + "appapi3/banner2.html");
                intent.putExtra("name", "银行存管");
                getActivity().startActivity(intent);
                break;
            case R.id.ll_two:
                intent = new Intent(getActivity(), BannerWebViewActivity.class);
                intent.putExtra("url", AppConfig.HOST + "appapi3/banner6.html");
                intent.putExtra("name", "新手指引");
                getActivity().startActivity(intent);
                break;
            case R.id.ll_three:
                intent = new Intent(getActivity(), InformationDisclosureActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_four:
                intent = new Intent(getActivity(), X_AboutUsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_move:
                intent = new Intent(getActivity(), AnnouncementMoveActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
