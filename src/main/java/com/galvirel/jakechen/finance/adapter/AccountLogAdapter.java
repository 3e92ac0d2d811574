/*
 * Fills a ListView with account log rows, putting each AccountLogBean's money, memo and
 * year-month-day creation time into three text views of one inflated row. Rows are recycled
 * through a holder stored as the row's tag, so findViewById runs only when a row is first
 * inflated. The list is kept by reference, so the caller's later edits show up after
 * notifyDataSetChanged.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.AccountLogBean;

import java.util.List;

public class AccountLogAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AccountLogBean> mList;
	
	
	public AccountLogAdapter(Context context, List<AccountLogBean> itemDataList) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mList = itemDataList;
	}
	
	@Override
	public int getCount() {
		// The count comes straight from the constructor's list, which must not be null.
		return this.mList.size();
	}

	@Override
	public AccountLogBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new AccountViewHolder();
			// Inflating with a null parent drops the layout_ attributes on the item layout's root
			// view.
			convertView = mInflater.inflate(R.layout.item_account_log, null);
			viewHolder.mAccountMoney = (TextView) convertView.findViewById(R.id.item_account_log_money);
			viewHolder.mAccountTitle = (TextView) convertView.findViewById(R.id.item_account_log_title);
			viewHolder.mAccountDate = (TextView) convertView.findViewById(R.id.item_account_log_date);			
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows already carry an AccountViewHolder, because the branch above stores
			// one on each row it inflates.
			viewHolder = (AccountViewHolder) convertView.getTag();
		}
		
		AccountLogBean mJson = mList.get(position);
		// All three fields are set on every bind, so no text from a recycled row's earlier item
		// stays behind.
		viewHolder.mAccountMoney.setText(mJson.getMoney());
		viewHolder.mAccountTitle.setText(mJson.getMemo());
		viewHolder.mAccountDate.setText(mJson.getCreate_time_ymd());
		
		return convertView;
	}
	
	public class AccountViewHolder {
		TextView mAccountMoney;
		TextView mAccountTitle;
		TextView mAccountDate;
	}

}
