package com.galvirel.jakechen.finance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 多类型列表的ViewHolder基类; bindHolder gets the row's item, or null for a footer row.
 */
public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {

    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(Object item);
}
