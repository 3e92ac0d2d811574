/*
 * Adapter for the two entry rows of the discovery page. The list only sets how many rows exist;
 * each row's title is chosen from its position alone.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;

import java.util.List;

/**
 * 发现页的两个入口; the title depends only on the position, the list only gives the row count.
 */
public class X_FindAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mList;

    public X_FindAdapter(Context context, List<String> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // Inflates only when no recycled view is passed. The title view is looked up on every call
        // because no holder is kept.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_find, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        // Same titles as the pages FindFragment_X opens for these rows.
        if (position == 0) {
            tv_title.setText("什么是网络借贷");
        } else {
            tv_title.setText("网络平台禁止性行为提示");
        }
        return convertView;
    }
}
