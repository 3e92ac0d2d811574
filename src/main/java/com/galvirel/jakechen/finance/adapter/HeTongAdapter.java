/*
 * Shows each string of the given list as one row of item_hetong. The list is held by reference,
 * not copied, so changes to it appear only after the adapter is told to refresh.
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
 * 名称列表 (合同, 信息披露, 关于我们), 每行一个名称
 */
public class HeTongAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mList;

    public HeTongAdapter(Context context, List<String> list) {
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
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled row is offered. The ViewHolder kept as the
        // row's tag saves the findViewById lookup on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hetong, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on both paths, because a recycled row still shows its previous item's text.
        viewHolder.tv_name.setText(mList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
