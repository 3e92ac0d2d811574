/*
 * Shows the home page's recommended subjects, one x_item_subject row per RecommendBean. getView
 * reuses a recycled row when given one, resizes it with AutoUtils and looks up its views again on
 * each call. It then fills in the name, rate, remaining amount, repay time and progress. The
 * item's numeric status decides the button label, the button background and the progress bar
 * color.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.HomeSubjectList;
import com.galvirel.jakechen.finance.utils.NumberUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class X_HomeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, which may be null, and getCount
     * treats null as no rows.
     */
    private List<HomeSubjectList.RecommendBean> mList = new ArrayList<>();

    public X_HomeAdapter(Context context, List<HomeSubjectList.RecommendBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeSubjectList.RecommendBean item = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_item_subject, null);
        }
        //要进行主动适配一下，否则chilview还是适配之前的大小
        AutoUtils.autoSize(convertView);
        TextView tv_name = convertView.findViewById(R.id.tv_subject_name);
        TextView tv_subject_rate = convertView.findViewById(R.id.tv_subject_rate);
        TextView tv_subject_date = convertView.findViewById(R.id.tv_subject_date);
        TextView tv_subject_money = convertView.findViewById(R.id.tv_subject_money);
        TextView tv_subject_status = convertView.findViewById(R.id.tv_subject_status);
        TextView tv_subject_nums = convertView.findViewById(R.id.tv_subject_nums);
        ZzHorizontalProgressBar pb_subject = convertView.findViewById(R.id.pb_subject);

        tv_name.setText(item.getName());
        tv_subject_rate.setText(item.getRate());
        // The remaining amount goes through NumberUtils.fmtMicrometer and gets a 元 suffix. The
        // percent label shows progress_point as given, while the bar below uses its value
        // truncated to an int, e.g. "66.7" shows "66.7%" and draws 66.
        tv_subject_money.setText(NumberUtils.fmtMicrometer(item.getShengyu()) + "元");
        tv_subject_date.setText(item.getRepay_time());
        tv_subject_nums.setText(item.getProgress_point() + "%");
        // Status 1 shows "lend now" on the active button style with the R.color.d1a14f resource.
        // Status 8 shows "expired", and status 5 and every other value show "sold out", all of
        // them in the grayed button style with the R.color.cc resource.
        if (item.getStatus() == 1) {
            tv_subject_status.setText("立即出借");
            tv_subject_status.setBackgroundResource(R.drawable.x_subject_btn);
            pb_subject.setProgressColor(context.getResources().getColor(R.color.d1a14f));
            // Every branch sets the progress the same way, so only the label, background and color
            // depend on the status.
            pb_subject.setProgress((int) Float.parseFloat(item.getProgress_point()));
        } else if (item.getStatus() == 8) {
            tv_subject_status.setText("已过期");
            tv_subject_status.setBackgroundResource(R.drawable.x_subject_btn5);
            pb_subject.setProgressColor(context.getResources().getColor(R.color.cc));
            pb_subject.setProgress((int) Float.parseFloat(item.getProgress_point()));
        } else if (item.getStatus() == 5) {
            tv_subject_status.setText("已售罄");
            tv_subject_status.setBackgroundResource(R.drawable.x_subject_btn5);
            pb_subject.setProgressColor(context.getResources().getColor(R.color.cc));
            pb_subject.setProgress((int) Float.parseFloat(item.getProgress_point()));
        } else {
            tv_subject_status.setText("已售罄");
            tv_subject_status.setBackgroundResource(R.drawable.x_subject_btn5);
            pb_subject.setProgressColor(context.getResources().getColor(R.color.cc));
            pb_subject.setProgress((int) Float.parseFloat(item.getProgress_point()));
        }

        return convertView;
    }
}
