/*
 * Lists RewardBean.RewardBeans entries, showing each one's rate, money info, time info and an
 * end-time line formatted through GlobalUtils. No view holder is kept: getView inflates
 * x_item_reward_jiaxi4 only when no view is recycled, runs AutoUtils.autoSize on every call, and
 * looks up the four TextViews each time.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.RewardBean;
import com.galvirel.jakechen.finance.utils.GlobalUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class JiaXiAdapter extends BaseAdapter {

    private Context context;
    private List<RewardBean.RewardBeans> mList;

    public JiaXiAdapter(Context context, List<RewardBean.RewardBeans> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView never runs for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_item_reward_jiaxi4, null);
        }

        AutoUtils.autoSize(convertView);

        TextView tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_dates = (TextView) convertView.findViewById(R.id.tv_dates);
        TextView tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);

        tv_money.setText(mList.get(position).getMoney_info());
        tv_dates.setText(mList.get(position).getTime_info());
        tv_rate.setText(mList.get(position).getRate());
        // The end time is joined with "000" as text, so 123 becomes "123000" before GlobalUtils
        // formats it, and the result follows the fixed prefix.
        tv_endtime.setText("有效期至" + GlobalUtils.getDateToStrings(mList.get(position).getEnd_time() + "000"));

        return convertView;
    }
}
