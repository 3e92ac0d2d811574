/*
 * Shows a deal's introduction text. onCreateView inflates the layout and links its inner scroll
 * view to whichever detail activity's scroll view is set. It then calls initData with the deal id
 * passed in through newInstance's arguments. initData posts a deals/detail request through
 * OkHttpUtils and, on the main thread, parses the reply into SubjectDetails and fills the text
 * view. A failed request is only logged, so the text view keeps its layout text.
 */
package com.galvirel.jakechen.finance.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvirel.jakechen.finance.InnerScrollView;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.activity.InvestmentDetailsActivity;
import com.galvirel.jakechen.finance.activity.SubjectDetailsActivity;
import com.galvirel.jakechen.finance.bean.SubjectDetails;
import com.galvirel.jakechen.finance.global.OkHttpUtils;
import com.galvirel.jakechen.finance.global.RequestParams;
import com.galvirel.jakechen.finance.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目介绍Fragment: loads the deal (deals/detail) and shows its introduce text.
 */
public class SubjectIntroductionFragment extends BaseFragment {

    private static final String TAG = SubjectIntroductionFragment.class.getSimpleName();

    /**
     * Set in onCreateView before initData is called, so the reply callback has a view to write to.
     */
    private TextView mIntroduce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_introduction, null);
        mIntroduce = (TextView) view.findViewById(R.id.subject_introduce);

        InnerScrollView innerScrollView = (InnerScrollView) view.findViewById(R.id.subject_introduce_scroll);
        // Same parent scroll view as PublicInformationFragment: the detail page's first, the
        // investment page's otherwise.
        if (SubjectDetailsActivity.subject_details_scrollview == null) {
            // When neither static scroll view is set, parentScrollView is left untouched.
            if (InvestmentDetailsActivity.scrollView != null) {
                innerScrollView.parentScrollView = InvestmentDetailsActivity.scrollView;
            }
        } else {
            innerScrollView.parentScrollView = SubjectDetailsActivity.subject_details_scrollview;
        }

        // The argument is the deal id.
        initData(getArguments().getString("msg"));
        return view;
    }

    private void initData(String id) {
        // These three params become one JSON object that OkHttpUtils posts to AppConfig.API_URL.
        List<RequestParams> mRequestParams = new ArrayList<>();
        mRequestParams.add(new RequestParams("action", "deals"));
        mRequestParams.add(new RequestParams("method", "detail"));
        mRequestParams.add(new RequestParams("id", id));
        OkHttpUtils okHttpUtils = new OkHttpUtils(mRequestParams);
        okHttpUtils.postJson(new OkHttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "项目介绍 : " + response);
                // OkHttpUtils delivers onSuccess on the main thread, so parsing here and then
                // setting the text view needs no extra thread switch.
                SubjectDetails mJson = new Gson().fromJson(response, SubjectDetails.class);
                String introduce = mJson.getIntroduce();
                // The text may carry HTML markup.
                if (!TextUtils.isEmpty(introduce)) {
                    mIntroduce.setText(Html.fromHtml(introduce));
                }
            }

            @Override
            public void onFailure(String response) {
                // Only logged; the user sees no message.
                LogUtils.e(TAG, "获取项目介绍失败 : " + response);
            }
        });
    }

    /**
     * data is the deal id.
     */
    public static SubjectIntroductionFragment newInstance(String data) {
        // The id travels in the arguments Bundle, so it survives when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putString("msg", data);
        SubjectIntroductionFragment fragment = new SubjectIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
