/*
 * Lists RepayRecordJavaBean entries as rows of time, jine and zhuangtai text. The three TextViews
 * are cached in a RePayViewHolder kept in the tag of each inflated item_huikuanjihua view, and a
 * recycled view reuses that holder.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.RepayRecordJavaBean;

import java.util.List;

public class RepayRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RepayRecordJavaBean> mList;

	public RepayRecordAdapter(Context context, List<RepayRecordJavaBean> itemDataList) {
		mInflater = LayoutInflater.from(context);
		this.mList = itemDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getView from running.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RePayViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RePayViewHolder();
			// Null parent: the root's XML layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.item_huikuanjihua, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.id_time);
			viewHolder.jine = (TextView) convertView.findViewById(R.id.id_jine);
			viewHolder.zhuangtai = (TextView) convertView.findViewById(R.id.id_zhuangtai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RePayViewHolder) convertView.getTag();
		}
		// Each setter reads mList.get(position) again; with no try block, any exception here
		// reaches the caller.
		viewHolder.time.setText(mList.get(position).getTime());
		viewHolder.zhuangtai.setText(mList.get(position).getZhuangtai());
		viewHolder.jine.setText(mList.get(position).getJine());
		return convertView;
	}

	public class RePayViewHolder {
		TextView time, jine, zhuangtai;
	}

}
