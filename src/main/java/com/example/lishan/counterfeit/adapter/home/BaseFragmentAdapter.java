/*
 * Pairs a fragment list supplied by the caller with tab titles passed to TabPagerAdapter, and
 * returns the fragment at the requested page position.
 */
package com.example.lishan.counterfeit.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.lishan.counterfeit.common.adapter.TabPagerAdapter;

import java.util.List;

public class BaseFragmentAdapter extends TabPagerAdapter {

	/**
	 * Stored as given and not copied, so later changes to the caller's list show through.
	 */
	private List<? extends Fragment> fragments;

	public BaseFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
		super(fm, titles);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
