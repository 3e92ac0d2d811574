/*
 * Lists shared contacts, showing each ShareJavaBean's name, mobile and time in one item_haoyou
 * row. getView inflates a row only when no recycled view is given and keeps the found TextViews in
 * an ItemView tag. On later calls it reads them back from the tag before refilling them.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.ShareJavaBean;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    private List<ShareJavaBean> itemData;
    private LayoutInflater inflater;

    public ShareAdapter(Context context, List<ShareJavaBean> itemData) {
        this.context = context;
        this.itemData = itemData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemData.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is provided: getItem always yields null and getItemId always
        // yields 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // The ItemView tag must be set whenever a row is inflated, because the else branch casts
        // the recycled view's tag back to ItemView.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = inflater.inflate(R.layout.item_haoyou, null);
            itemView.name = convertView.findViewById(R.id.id_name);
            itemView.mobile = convertView.findViewById(R.id.id_mob);
            itemView.time = convertView.findViewById(R.id.id_time);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        ShareJavaBean haoYouClass = itemData.get(position);
        itemView.name.setText(haoYouClass.getName());
        itemView.mobile.setText(haoYouClass.getMobile());
        itemView.time.setText(haoYouClass.getTime());

        return convertView;
    }

    class ItemView {
        private TextView name, mobile, time;

    }
}
