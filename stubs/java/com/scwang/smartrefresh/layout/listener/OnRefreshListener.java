package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.0.x API), which no
 * registry here serves: only the members this app calls.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
