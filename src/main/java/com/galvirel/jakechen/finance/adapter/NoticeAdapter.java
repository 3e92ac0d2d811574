/*
 * Shows NoticeJavaBean entries as rows of title and content text. When the context is null, the
 * constructor keeps nothing, and getCount treats the resulting null list as empty. getView
 * inflates item_notice for new rows and reuses an ItemView holder stored in the row's tag.
 */
package com.galvirel.jakechen.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.NoticeJavaBean;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private List<NoticeJavaBean> itemData;
    private Context mContext;
    private LayoutInflater inflater;
    public NoticeAdapter(Context context,
                         List<NoticeJavaBean> itemData) {
        if (context != null) {
            mContext = context;
            this.itemData = itemData;
            inflater = LayoutInflater.from(this.mContext);
        }

    }

    @Override
    public int getCount() {
        // Returning 0 for a null list is what keeps getView from using the null inflater when the
        // context was null.
        return itemData == null ? 0 : itemData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = inflater.inflate(R.layout.item_notice, null);
            itemView.title =  (TextView) convertView
                    .findViewById(R.id.home_top_subject_title);
            itemView.msg = (TextView) convertView.findViewById(R.id.id_msg);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        // Errors while filling are swallowed without logging; the row is returned with whatever
        // text its views already had.
        try {
            NoticeJavaBean gongGaoClass = this.itemData.get(position);
            itemView.title.setText(gongGaoClass.getTitle());
            itemView.msg.setText(gongGaoClass.getContent());
        } catch (Exception e) {
        }
        return convertView;
    }

    class ItemView {
        private TextView title;// 标题
        private TextView msg;// 消息
    }
}
