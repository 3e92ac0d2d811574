package com.galvirel.jakechen.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.adapter.InvestmentRecordAdapter;
import com.galvirel.jakechen.finance.bean.InvestmentRecordJavaBean;

import java.util.List;

/**
 * 投资记录Fragment: lists the deal's load_list (items with name, money and time).
 */
public class InvestmentRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_record, null);
        ListView mListView = (ListView) view.findViewById(R.id.investment_record_list);
        // A null or empty argument gives a null list, which the adapter shows as no rows.
        List<InvestmentRecordJavaBean> mList = new Gson().fromJson(getArguments().getString("msg"),
                new TypeToken<List<InvestmentRecordJavaBean>>() {
                }.getType());
        mListView.setAdapter(new InvestmentRecordAdapter(getContext(), mList));
        return view;
    }

    /**
     * data is the JSON array of load_list.
     */
    public static InvestmentRecordFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("msg", data);
        InvestmentRecordFragment fragment = new InvestmentRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
