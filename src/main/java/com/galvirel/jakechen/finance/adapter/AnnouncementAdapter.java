/*
 * Shows announcements as rows of a title and a formatted creation date. A null list counts as
 * empty. The adapter keeps no view holder, so it looks up both text views on every bind and
 * applies AutoUtils.autoSize to each row, whether it is new or recycled.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.AnnouncementBean;
import com.galvirel.jakechen.finance.utils.DateFormatUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	private Context context ;
	private List<AnnouncementBean.Announcement> mGongGao;
	
	public AnnouncementAdapter(Context context, List<AnnouncementBean.Announcement> gongGao) {
		super();
		this.context = context;
		mGongGao = gongGao;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked to read from it.
		return mGongGao == null ? 0 : mGongGao.size();
	}

	@Override
	public Object getItem(int p) {
		// Returns the position itself, not the announcement, so callers that need the data must
		// index the list.
		return p;
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflating with a null parent drops the root layout params declared in the item XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.x_item_announcement, null);
		}
		AutoUtils.autoSize(convertView);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		
		tv_name.setText(mGongGao.get(position).getTitle());
		// The raw create_time goes through DateFormatUtils.timedate before it is displayed.
		tv_date.setText(DateFormatUtils.timedate(mGongGao.get(position).getCreate_time()));
		
		return convertView;
	}

}
