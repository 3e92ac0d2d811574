/*
 * Shows InvestmentRecordJavaBean rows, each with time, name and money, through a BaseAdapter.
 * getView inflates item_investmeng_record only when no view is recycled, stores its three views in
 * an ItemView kept as the view's tag, and reuses that holder when the list hands back a recycled
 * view.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.PaoMaDengTextView;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.InvestmentRecordJavaBean;

import java.util.List;

public class InvestmentRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<InvestmentRecordJavaBean> itemDataList;

	public InvestmentRecordAdapter(Context context, List<InvestmentRecordJavaBean> itemDataList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.itemDataList = itemDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is then never asked for a row.
		return itemDataList == null ? 0 : itemDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView viewHolder;
		if (convertView == null) {
			viewHolder = new ItemView();
			// Inflated with a null parent, so the row root's layout parameters from XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_investmeng_record, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.id_time);
			viewHolder.name = (PaoMaDengTextView) convertView.findViewById(R.id.id_name);

			viewHolder.money = (TextView) convertView.findViewById(R.id.id_monwy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemView) convertView.getTag();
		}

		// Any exception while filling is printed and the row is still returned; fields not yet set
		// keep the text the recycled view last showed.
		try {
			viewHolder.time.setText(itemDataList.get(position).getTime());
			viewHolder.name.setText(itemDataList.get(position).getName());
			viewHolder.money.setText(itemDataList.get(position).getMoney());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ItemView {
		public PaoMaDengTextView name;
		public TextView money;
		public TextView time;
	}

}
