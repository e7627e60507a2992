/*
 * Shows a tabbed pager of four fragments, one per tab, with the tab titles taken from a string
 * array resource. initView loads the titles before calling initTabAdapter. getPagerAdapter passes
 * those titles to the adapter, so they must be set before it runs.
 */
package com.example.lishan.counterfeit.ui.center.minepublish;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseTabActivity;
import com.example.lishan.counterfeit.common.adapter.TabPagerAdapter;
import com.example.lishan.counterfeit.ui.center.minepublish.frag.PublishAllFrag;
import com.example.lishan.counterfeit.ui.center.minepublish.frag.PublishDealEndFrag;
import com.example.lishan.counterfeit.ui.center.minepublish.frag.PublishDealingFrag;
import com.example.lishan.counterfeit.ui.center.minepublish.frag.PublishWillDealFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的任务
 */
public class MinePublishActivity extends BaseTabActivity {
    private String[] titles;

    @Override
    public int initLayoutId() {
        return R.layout.activity_mine_publish;
    }

    @Override
    public void initView() {
        setTitle1("我发布的任务");
        // Each title pairs by position with a fragment built in getPagerAdapter.
        titles = getResources().getStringArray(R.array.mine_publish_tab_arr);
        initTabAdapter(getView(R.id.view_pager), getView(R.id.magic_indicator), titles);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // The fragment order must match the order of the titles in the array, because getItem maps
        // each tab position straight to this list. The fragments are built once per adapter and
        // returned again on every call.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PublishAllFrag());
        fragments.add(new PublishWillDealFrag());
        fragments.add(new PublishDealingFrag());
        fragments.add(new PublishDealEndFrag());
        return new TabPagerAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
    }

    @Override
    public void onViewClick(View v) {

    }


}
