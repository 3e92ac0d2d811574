/*
 * Pager adapter that returns fragments by position from a list the caller builds. The page count
 * is the list size, and the list is kept by reference.
 */
package com.galvirel.jakechen.finance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 通用的Fragment页面适配器 (引导页, 详情页, 日志页)
 */
public class SplashFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentsList;

    public SplashFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragmentsList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentsList.size();
    }
}
