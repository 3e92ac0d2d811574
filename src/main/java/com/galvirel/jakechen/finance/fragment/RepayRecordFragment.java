package com.galvirel.jakechen.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.RepayRecordAdapter;
import com.galvirel.jakechen.finance.bean.RepayRecordJavaBean;

import java.util.List;

/**
 * 回款计划Fragment: lists the repayment plan (refDetail.load, items with time, jine and zhuangtai).
 */
public class RepayRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repay_record, null);
        ListView mListView = (ListView) view.findViewById(R.id.repay_record_list);
        // "" (no plan) gives a null list, which the adapter shows as no rows.
        List<RepayRecordJavaBean> mList = new Gson().fromJson(getArguments().getString("msg"),
                new TypeToken<List<RepayRecordJavaBean>>() {
                }.getType());
        mListView.setAdapter(new RepayRecordAdapter(getContext(), mList));
        return view;
    }

    /**
     * data is the JSON array of the repayment plan.
     */
    public static RepayRecordFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("msg", data);
        RepayRecordFragment fragment = new RepayRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
