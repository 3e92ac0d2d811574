package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.0.x API), which no
 * registry here serves: only the members this app calls.
 */
public interface RefreshLayout {

    /**
     * Ends the refresh after delayed ms.
     */
    void finishRefresh(int delayed);

    /**
     * Ends the load more after delayed ms.
     */
    void finishLoadmore(int delayed);
}
