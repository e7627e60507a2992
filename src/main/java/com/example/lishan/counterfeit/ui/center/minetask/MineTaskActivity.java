/*
 * Screen with three tabs of accepted tasks, in the order status 1, 2 and 3, shown by
 * WillDealFragment, WillEndFragment and EndFragment. initView loads the tab titles from
 * R.array.MyReceipt_title and passes them, with the pager and indicator views, to initTabAdapter.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseTabActivity;
import com.example.lishan.counterfeit.common.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的接单
 */
public class MineTaskActivity extends BaseTabActivity {

    /**
     * Filled by initView; getPagerAdapter reads it, so it is null until initView runs.
     */
    private String[] titles;

    @Override
    public void updateUI() {

    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // Each call builds new fragments, and tab position n returns list index n, so position 0
        // is status 1.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WillDealFragment());
        fragments.add(new WillEndFragment());
        fragments.add(new EndFragment());
        // The adapter is built with titles, so this must run after initView has loaded them.
        return new TabPagerAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };
    }

    @Override
    public void initView() {
        setTitle1("我的接单");
        titles = getResources().getStringArray(R.array.MyReceipt_title);

        initTabAdapter(getView(R.id.view_pager), getView(R.id.magic_indicator), titles);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.act_mine_task_layout;
    }
}
