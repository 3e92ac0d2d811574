/*
 * Builds the home screen: a main layout plus a separately inflated header view that is attached to
 * a HeaderRecyclerView, filled by three independent POST requests for disclosure figures, the
 * recommended subject list and banners. From the list, the first subject becomes the headline card
 * and the rest go to a HomeAdapter, and taps on either open SubjectDetailsActivity with that
 * subject's id. A vertical image roll runs as a loop: one Handler posts a Runnable that starts an
 * AnimatorSet, the set's end listener swaps the images and uses a second Handler to schedule the
 * next run, and isStart is checked before each reschedule. Both handlers and the set are stopped
 * before initView rebuilds the loop and in onDestroyView.
 */
package com.galvirel.jakechen.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.X_AboutUsActivity;
import com.galvirel.jakechen.finance.activity.DisclosureActivity;
import com.galvirel.jakechen.finance.activity.ShareActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.activity.WebViewActivity;
import com.galvirel.jakechen.finance.adapter.HomeAdapter;
import com.galvirel.jakechen.finance.bean.HomeBanner;
import com.galvirel.jakechen.finance.bean.HomeDisclosure;
import com.galvirel.jakechen.finance.bean.HomeSubjectList;
import com.galvirel.jakechen.finance.global.AppConfig;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.galvirel.jakechen.finance.utils.LogUtils;
import com.galvirel.jakechen.finance.utils.UpdateUtils;
import com.galvirel.jakechen.finance.widget.HeaderRecyclerView;
import com.galvirel.jakechen.finance.widget.Kanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Views from the main layout and from the header are looked up separately, so each lookup must use
 * the view that actually contains the id.
 */
public class HomeFragment extends IndexBaseFragment implements HomeAdapter.OnItemClickListener{

    private static final String TAG = "HomeFragment";

    private TextView home_repay_money, home_loan_money;
    private TextView home_earnings_money;//累计收益
    private TextView home_top_subject_title, home_top_subject_rate, home_top_subject_raise,
            home_top_subject_timeLimit,
            home_top_subject_min_invest, home_top_subject_invest_residue;//剩余可投
    private LinearLayout home_top_subject_button;
    private ImageView home_top_img;
    private LinearLayout home_roll_layout, home_bottom_layout;
    private ImageView home_roll_img1, home_roll_img2;
    private RelativeLayout home_top_subject;//头条标的
    private RelativeLayout mRecommendLayout;
    private TextView home_number_day;//理财天数
    private Kanner mKanner;
    private TextView home_update_time;//更新时间

    private View home_top_view;
    private View view;
    /**
     * Replaced by the banner response's list rather than filled in place.
     */
    private List<HomeBanner.BannersBean> mImageUrl = new ArrayList<>();

    /**
     * Drawable ids cycled by the roll; refilled with four entries on each initView.
     */
    private List<Integer> imgList = new ArrayList<>();

    /**
     * Set in onCreateView just before jakeLoad so the load check knows the views exist.
     */
    private boolean isPrepared;

    /**
     * Handler posts the runnable that starts a slide; handler2 holds the pause scheduled after
     * each slide. Both are created together in initView, so a non-null handler implies a non-null
     * handler2.
     */
    private Handler handler;
    private Handler handler2;
    private Runnable runnable;

    /**
     * Index in imgList of the image shown in home_roll_img1; wraps to 0 after the last entry.
     */
    private int num = 0;

    private Gson mGson = new Gson();

    /**
     * Recommended subjects after the first one, which goes to the headline card instead.
     */
    private List<HomeSubjectList.RecommendBean> mList = new ArrayList<>();
    private HeaderRecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Replaced by autoAnimation on every initView; the runnable reads this field when it runs, so
     * it always starts the newest set.
     */
    private AnimatorSet animatorSet = new AnimatorSet();


    /**
     * Slide length in milliseconds.
     */
    int mDuration = 800;

    /**
     * Checked before each reschedule of the roll; set true in onResume.
     */
    private boolean isStart;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        // The layout is inflated with a null root, so it gets no parent layout params here.
        view = inflater.inflate(R.layout.fragment_home, null);
        // The header is inflated on its own because it goes into the RecyclerView as a header, not
        // into the fragment layout.
        home_top_view = inflater.inflate(R.layout.home_top_view, null);
        jakeLoad();
        return view;
    }

    @Override
    protected void jakeLoad() {
        // Views are bound and requests sent only when the view exists and the isVisible flag is
        // also set; otherwise nothing loads on this call.
        if (isPrepared && isVisible){
            initView();
            initData();
        }
    }

    /**
     * The three requests are sent without waiting for each other, and each success callback writes
     * to its own set of views.
     */
    private void initData() {
        initDisclosureData();//首页数据披露 理财天数 累计收益、...
        initSubjectList();
        initBanner();
    }

    private void initBanner() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getIndex"));//方法名
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "onSuccess : " + response);
                try {
                    HomeBanner mJson = mGson.fromJson(response, HomeBanner.class);
                    mImageUrl = mJson.getBanners();
                    // An empty banner list leaves the Kanner unchanged. A null list throws inside
                    // the try and is only printed.
                    if (mImageUrl.size() != 0) {
                        mKanner.setImagesUrl(mImageUrl);
                    }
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

    private void initSubjectList() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "getList"));//方法名
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Cleared first so a repeated response does not stack duplicates onto earlier
                    // entries.
                    mList.clear();
                    LogUtils.e(TAG, "onSuccess : " + response);
                    HomeSubjectList mJson = mGson.fromJson(response, HomeSubjectList.class);
                    List<HomeSubjectList.RecommendBean> recommend = mJson.getRecommend();
                    // With recommend [A, B, C], A goes to the headline card and mList becomes [B,
                    // C]. With one item, mList stays empty.
                    if (recommend.size() > 0) {
                        setTopSubject(recommend.get(0));
                        for (int i = 0; i < recommend.size(); i++) {
                            if (i > 0) {
                                mList.add(recommend.get(i));
                            }
                        }
                    }
                    // The recommend section is only ever made visible here, never hidden.
                    if (mList.size() > 0) {
                        mRecommendLayout.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built on each response and the bottom layout is shown, even
                    // when mList is empty.
                    mAdapter = new HomeAdapter(getContext(), mList);
                    mAdapter.setOnItemClickListener(HomeFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                    home_bottom_layout.setVisibility(View.VISIBLE);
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

    private void initDisclosureData() {
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "index"));
        mRequestParams.add(new RequestParams("method", "dataDisclosure"));//方法名
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.e(TAG, "onSuccess : " + response);
                    HomeDisclosure mJson = mGson.fromJson(response, HomeDisclosure.class);
                    // String.valueOf turns the value into text; an int passed straight to setText
                    // would be read as a string resource id.
                    home_number_day.setText(String.valueOf(mJson.getDays()));
                    home_repay_money.setText(mJson.getRepay_money());
                    home_loan_money.setText(mJson.getLoan_money());
                    home_earnings_money.setText(mJson.getLoan_total());
                    home_update_time.setText(mJson.getUpdate_time());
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
        // Runs the update check on every resume and sets isStart so pending roll steps keep
        // rescheduling.
        new UpdateUtils(getActivity()).update();
        isStart = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The roll loop stops with the views it animates.
        if (handler != null) {
            animatorSet.cancel();
            handler.removeCallbacks(runnable);
            // Clearing with null removes every pending post, including the anonymous pause
            // runnables, which have no other reference.
            handler2.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        // Without the clear, a second initView would grow the list to eight entries.
        imgList.clear();
        imgList.add(R.drawable.home_roll_1);
        imgList.add(R.drawable.home_roll_2);
        imgList.add(R.drawable.home_roll_3);
        imgList.add(R.drawable.home_roll_4);

        initIconView();
        mRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.history_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addHeaderView(home_top_view);

        home_number_day = (TextView) view.findViewById(R.id.home_number_day);
        home_repay_money = (TextView) view.findViewById(R.id.home_repay_money);
        home_loan_money = (TextView) view.findViewById(R.id.home_loan_money);
        home_earnings_money = (TextView) view.findViewById(R.id.home_earnings_money);
        home_update_time = (TextView) view.findViewById(R.id.home_update_time);

        home_roll_layout = (LinearLayout) view.findViewById(R.id.home_roll_layout);
        home_roll_img1 = (ImageView) view.findViewById(R.id.home_roll_img1);
        home_roll_img2 = (ImageView) view.findViewById(R.id.home_roll_img2);
        home_bottom_layout = (LinearLayout) view.findViewById(R.id.home_bottom_layout);
        home_top_subject = (RelativeLayout) home_top_view.findViewById(R.id.home_top_subject);
        mRecommendLayout = (RelativeLayout) home_top_view.findViewById(R.id.rtv_home_top_view_recommend);
        home_top_img = (ImageView) view.findViewById(R.id.home_top_img);
        // The top image starts fully transparent.
        home_top_img.setAlpha(0);

        mKanner = (Kanner) home_top_view.findViewById(R.id.id_lunbo2);
        home_top_subject_title = (TextView) home_top_view.findViewById(R.id.home_top_subject_title);
        home_top_subject_rate = (TextView) home_top_view.findViewById(R.id.home_top_subject_rate);
        home_top_subject_raise = (TextView) home_top_view.findViewById(R.id.home_top_subject_raise);
        home_top_subject_timeLimit = (TextView) home_top_view.findViewById(R.id.home_top_subject_timeLimit);
        home_top_subject_min_invest = (TextView) home_top_view.findViewById(R.id.home_top_subject_min_invest);
        home_top_subject_invest_residue = (TextView) home_top_view.findViewById(R.id.home_top_subject_invest_residue);
        home_top_subject_button = (LinearLayout) home_top_view.findViewById(R.id.home_top_subject_button);

        if (handler != null) {
            // initView runs again when jakeLoad does: the roll loop started last time stops here.
            animatorSet.cancel();
            handler.removeCallbacks(runnable);
            handler2.removeCallbacksAndMessages(null);
        }
        // Needs home_roll_layout already found, because the new animator targets it. It builds the
        // set that the runnable below starts.
        autoAnimation();
        handler = new Handler();
        handler2 = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                animatorSet.start();

            }
        };
        // The first slide starts 2000 ms after setup.
        handler.postDelayed(runnable, 2000);
    }

    private void autoAnimation() {

        // Slide distance is 30 dp in pixels; if dip2px returns 60, the layout moves from 0 to -60.
        int mDip2Px = GlobalUtils.dip2px(getActivity(), 30);
        animatorSet = new AnimatorSet();

        // A single animator is wrapped in a set so the listener and cancel calls can work on the
        // set.
        ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(home_roll_layout, "translationY", 0, -mDip2Px).setDuration(mDuration);

        animatorSet.playTogether(layoutAnimator);

        // animatorSet is new each time autoAnimation runs, so it holds this one animator and
        // listener.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Advances num with wraparound: with four images, num 3 becomes 0, and num 1
                // becomes 2.
                if (num + 1 >= imgList.size()) {
                    num = 0;
                } else {
                    num = num + 1;
                }

                // img1 takes the image img2 showed during the slide, so resetting the translation
                // brings back the same picture with no visible jump.
                home_roll_img1.setImageResource(imgList.get(num));
                home_roll_layout.setTranslationY(0);
                // img2 always gets the following image: at num 3 it wraps to imgList[0], and at
                // num 2 it gets imgList[3].
                if (num + 1 >= imgList.size()) {
                    home_roll_img2.setImageResource(imgList.get(0));
                } else {
                    home_roll_img2.setImageResource(imgList.get(num + 1));
                }
                // Waits 2000 ms on handler2 and then posts the runnable with another 2000 ms
                // delay. With the 800 ms slide, one slide starts every 4800 ms.
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStart) {
                            handler.postDelayed(runnable, 2000);
                        } else {
                            handler.removeCallbacks(runnable);
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Connects the four header icons to their screens; each click only builds and starts an
     * Intent.
     */
    private void initIconView() {
        ImageView home_share = (ImageView) home_top_view.findViewById(R.id.home_share);
        ImageView home_about_us = (ImageView) home_top_view.findViewById(R.id.home_about_us);
        ImageView home_security = (ImageView) home_top_view.findViewById(R.id.home_security);
        ImageView home_disclosure = (ImageView) home_top_view.findViewById(R.id.home_disclosure);

        home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShareActivity();
            }
        });
        home_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAboutUsActivity();
            }
        });
        home_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSecurityActivity();
            }
        });
        home_disclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDisclosureActivity();
            }
        });

    }

    private void startAboutUsActivity() {
        Intent mIntent = new Intent(getContext(), X_AboutUsActivity.class);
        startActivity(mIntent);
    }

    private void startShareActivity() {
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), ShareActivity.class);
        startActivity(mIntent);
    }

    private void startSecurityActivity() {
        Intent mIntent = new Intent(getContext(), WebViewActivity.class);
        mIntent.putExtra("url", AppConfig.HTML_SECURITY);
        // The extra is the int resource id, not the resolved text, so the receiving screen must
        // read it as an int.
        mIntent.putExtra("name", R.string.home_security);
        startActivity(mIntent);
    }

    private void startDisclosureActivity() {
        Intent intent = new Intent(getContext(), DisclosureActivity.class);
        startActivity(intent);
    }


    /**
     * Fills the headline card from the first recommended subject and makes it visible. Any
     * exception thrown here is caught by the caller's try, which then skips building the list
     * adapter.
     */
    private void setTopSubject(final HomeSubjectList.RecommendBean subject) {

        home_top_subject.setVisibility(View.VISIBLE);

        String rate_extra = subject.getRate_extra();

        // The string comparison handles the exact text "0.0"; parsing catches other zero forms
        // such as "0" or "0.00". A value of "1.5" shows "+1.5%". A non-numeric value throws
        // NumberFormatException.
        if (!rate_extra.equals("0.0") && Float.parseFloat(rate_extra) != 0.0f) {
            home_top_subject_raise.setVisibility(View.VISIBLE);
            home_top_subject_raise.setText("+" + rate_extra + "%");
        } else {
            home_top_subject_raise.setVisibility(View.GONE);
        }
        home_top_subject_rate.setText(subject.getRate() + "%");
        home_top_subject_title.setText(subject.getName());
        home_top_subject_timeLimit.setText("期限" + subject.getRepay_time());
        home_top_subject_min_invest.setText(subject.getMin_loan_money() + "元起投");
        home_top_subject_invest_residue.setText(subject.getShengyu() + "元可投");
        // The listener captures this subject, and a later call replaces it with a new one.
        home_top_subject_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                intent.putExtra("subject_id", subject.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(int position) {
        // Without a connection, only a toast is shown. Otherwise position is used directly as an
        // index into mList, which excludes the headline subject.
        if (!GlobalUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "网络连接错误！！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
            intent.putExtra("subject_id", mList.get(position).getId());
            startActivity(intent);
        }
    }
}
