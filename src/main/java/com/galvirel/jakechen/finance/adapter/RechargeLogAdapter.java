/*
 * Lists RechargeLog entries, each row showing money, notice_sn, pay date and paid status as the
 * bean already formats them. getView inflates item_recharge_log for new rows, caches the four
 * TextViews in a RechargeViewHolder tag, and refills them from the bean at the given position on
 * every call.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.RechargeLog;

import java.util.List;

public class RechargeLogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RechargeLog> mList;

    public RechargeLogAdapter(Context context, List<RechargeLog> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed in must not be null; an empty list shows
        // no rows.
        return mList.size();
    }

    /**
     * Narrows the return type to RechargeLog, so callers need no cast.
     */
    @Override
    public RechargeLog getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RechargeViewHolder();
            // Inflated with a null parent, so the row root's XML layout parameters are not
            // applied.
            convertView = mInflater
                    .inflate(R.layout.item_recharge_log, null);
            viewHolder.mRechargeMoney = (TextView) convertView.findViewById(R.id.item_recharge_money);
            viewHolder.mRechargePz = (TextView) convertView.findViewById(R.id.item_recharge_pz);
            viewHolder.mRechargeDate = (TextView) convertView.findViewById(R.id.item_recharge_date);
            viewHolder.mRechargeStatus = (TextView) convertView.findViewById(R.id.item_recharge_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RechargeViewHolder) convertView.getTag();
        }

        // With no try block, an exception from the bean or an out-of-range position propagates to
        // the caller.
        RechargeLog mJson = mList.get(position);
        viewHolder.mRechargeMoney.setText(mJson.getMoney_format());
        viewHolder.mRechargePz.setText(mJson.getNotice_sn());
        viewHolder.mRechargeDate.setText(mJson.getPay_date());
        viewHolder.mRechargeStatus.setText(mJson.getIs_paid_format());

        return convertView;
    }

    public class RechargeViewHolder {
        TextView mRechargeDate, mRechargePz, mRechargeMoney, mRechargeStatus;
    }

}
