/*
 * Lists withdrawal records. Each row shows a DrawMoneyLog's amount, pingzheng value, creation date
 * and preformatted status text in four text views. The adapter follows the usual holder pattern:
 * views are found once at inflation, the holder is kept in the row's tag, and each bind fills all
 * four fields from the list element at that position.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.DrawMoneyLog;

import java.util.List;

public class DrawMoneyLogAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DrawMoneyLog> mList;
	
	
	public DrawMoneyLogAdapter(Context context, List<DrawMoneyLog> itemDataList) {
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
	public DrawMoneyLog getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawMoneyViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new DrawMoneyViewHolder();
			// Inflating with a null parent drops the layout_ attributes of the item layout's root.
			convertView = mInflater.inflate(R.layout.item_draw_money_log, null);
			viewHolder.mDrawMoney = (TextView) convertView.findViewById(R.id.item_draw_money_money);
			viewHolder.mDrawPz = (TextView) convertView.findViewById(R.id.item_draw_money_pz);
			viewHolder.mCreateDate = (TextView) convertView.findViewById(R.id.item_draw_money_date);
			viewHolder.mDrawStatus = (TextView) convertView.findViewById(R.id.item_draw_money_status);
			convertView.setTag(viewHolder);
		} else {
			// The tag was set on this row when it was first inflated in the branch above.
			viewHolder = (DrawMoneyViewHolder) convertView.getTag();
		}
		
		DrawMoneyLog mJson = mList.get(position);
		// All four fields are rewritten on every bind so that recycled rows show no stale values.
		viewHolder.mDrawMoney.setText(mJson.getMoney());
		viewHolder.mDrawPz.setText(mJson.getPingzheng());
		viewHolder.mCreateDate.setText(mJson.getCreate_date());
		// The status is shown as the bean's already formatted text, not as a raw code.
		viewHolder.mDrawStatus.setText(mJson.getStatus_format());
		
		return convertView;
	}
	
	public class DrawMoneyViewHolder {
		TextView mDrawMoney;
		TextView mDrawPz;
		TextView mCreateDate;
		TextView mDrawStatus;
	}

}
