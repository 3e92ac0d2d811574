/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, with getCount and getItem read
 * straight from the list; getItemPosition keeps the PagerAdapter default, which reports every page
 * as unchanged.
 */
package com.galvirel.jakechen.finance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvirel.jakechen.finance.fragment.BaseFragment;

import java.util.ArrayList;

public class IndexFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> mFragmentsList;

    /**
     * Leaves mFragmentsList null, while getCount and getItem both read it.
     */
    public IndexFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public IndexFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> mFragmentsList) {
        super(fm);
        this.mFragmentsList = mFragmentsList;
    }

    @Override
    public int getCount() {
        return mFragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
