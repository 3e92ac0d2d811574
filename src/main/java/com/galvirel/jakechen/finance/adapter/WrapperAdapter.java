/*
 * Lets an adapter expose the RecyclerView adapter it wraps.
 */
package com.galvirel.jakechen.finance.adapter;

import android.support.v7.widget.RecyclerView;

public interface WrapperAdapter {
    RecyclerView.Adapter getWrappedAdapter();
}
