/*
 * Shows a list of rate-bonus reward entries, one row per RewardBeans item, and picks each row's
 * layout from the item's status string. getView chooses one of three row layouts for status "1",
 * "2" or "3" and fills the same four fields in each: rate, money info, time info and an expiry
 * date line. The adapter keeps the caller's list reference and reads it on every call, so changes
 * to that list appear once the list view is refreshed.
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

public class Reward_JiaXiAdapter extends BaseAdapter {

    private Context context;
    private List<RewardBean.RewardBeans> mList;

    public Reward_JiaXiAdapter(Context context, List<RewardBean.RewardBeans> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers that need the data must
        // read the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused, so a recycled row
        // built from another status layout is never filled as if it matched.
        if (mList.get(position).getStatus().equals("1")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_item_reward_jiaxi1, null);
            AutoUtils.autoSize(convertView);
            TextView tv_rate = convertView.findViewById(R.id.tv_rate);
            TextView tv_money = convertView.findViewById(R.id.tv_money);
            TextView tv_dates = convertView.findViewById(R.id.tv_dates);
            TextView tv_endtime = convertView.findViewById(R.id.tv_endtime);
            tv_money.setText(mList.get(position).getMoney_info());
            tv_dates.setText(mList.get(position).getTime_info());
            tv_rate.setText(mList.get(position).getRate());
            // Appending "000" to the end time string multiplies its decimal value by 1000 before
            // formatting, e.g. "1700000000" becomes "1700000000000"; the prefix reads "valid
            // until".
            tv_endtime.setText("有效期至" + GlobalUtils.getDateToStrings(mList.get(position).getEnd_time() + "000"));
        } else if (mList.get(position).getStatus().equals("2")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_item_reward_jiaxi2, null);
            AutoUtils.autoSize(convertView);
            TextView tv_rate = convertView.findViewById(R.id.tv_rate);
            TextView tv_money = convertView.findViewById(R.id.tv_money);
            TextView tv_dates = convertView.findViewById(R.id.tv_dates);
            tv_money.setText(mList.get(position).getMoney_info());
            tv_dates.setText(mList.get(position).getTime_info());
            TextView tv_endtime = convertView.findViewById(R.id.tv_endtime);
            tv_rate.setText(mList.get(position).getRate());
            tv_endtime.setText("有效期至" + GlobalUtils.getDateToStrings(mList.get(position).getEnd_time() + "000"));
        } else if (mList.get(position).getStatus().equals("3")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.x_item_reward_jiaxi3, null);
            AutoUtils.autoSize(convertView);
            TextView tv_rate = convertView.findViewById(R.id.tv_rate);
            TextView tv_money = convertView.findViewById(R.id.tv_money);
            TextView tv_dates = convertView.findViewById(R.id.tv_dates);
            TextView tv_endtime = convertView.findViewById(R.id.tv_endtime);
            tv_rate.setText(mList.get(position).getRate());
            tv_money.setText(mList.get(position).getMoney_info());
            tv_dates.setText(mList.get(position).getTime_info());
            tv_endtime.setText("有效期至" + GlobalUtils.getDateToStrings(mList.get(position).getEnd_time() + "000"));
        }
        return convertView;
    }
}
