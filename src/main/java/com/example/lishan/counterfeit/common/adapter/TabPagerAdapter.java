/*
 * Backs a tab pager whose page count and tab titles both come from the title array given at
 * construction; subclasses supply the fragment for each position.
 */
package com.example.lishan.counterfeit.common.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles;

	public TabPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		// The list is fixed-size and backed by the caller's array, so the page count can never
		// change after construction.
		this.titles = Arrays.asList(titles);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Throws IndexOutOfBoundsException for a position at or past the title count.
		return titles.get(position);
	}

	/**
	 * 不销毁页面，保留已创建的Fragment
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
