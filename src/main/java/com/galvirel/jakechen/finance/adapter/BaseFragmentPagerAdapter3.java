/*
 * Pages through a list of MainFragment instances supplied by the caller, mapping each position
 * directly to a list index. getItem and getCount both read that list, so only the two-argument
 * constructor gives a usable adapter.
 */
package com.galvirel.jakechen.finance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvirel.jakechen.finance.fragment.MainFragment;

import java.util.ArrayList;

public class BaseFragmentPagerAdapter3 extends FragmentPagerAdapter {

	private ArrayList<MainFragment> mFragmentsList;
	
	public BaseFragmentPagerAdapter3(FragmentManager fm) {
		super(fm);
	}

	public BaseFragmentPagerAdapter3(FragmentManager fm,ArrayList<MainFragment> Fragments) {
		super(fm);
		this.mFragmentsList = Fragments;

	}

	@Override
	public Fragment getItem(int position) {
		
		// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for that
		// position yet.
		return mFragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentsList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default reports POSITION_UNCHANGED, so notifyDataSetChanged does not replace pages
		// that were already created.
		return super.getItemPosition(object);
	}

}
