/*
 * Shows four search fragments in a tabbed ViewPager and posts the search text on RxBus under
 * C.SEARCH_TAG after every edit and every page switch. Any subscriber to that tag receives the
 * current query string.
 */
package com.example.lishan.counterfeit.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.home.BaseFragmentAdapter;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.ui.home.searchfgt.EnterpriseFrag;
import com.example.lishan.counterfeit.ui.home.searchfgt.PersonalFrag;
import com.example.lishan.counterfeit.ui.home.searchfgt.RoadsideFrag;
import com.example.lishan.counterfeit.ui.home.searchfgt.ShopFrag;
import com.example.lishan.counterfeit.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class Act_Search extends BaseAct implements ViewPager.OnPageChangeListener {

    private TabLayout myTable;
    private ViewPager myPager;
    private String[] titles;
    private EditText searchtv;
    /**
     * Index of the selected page, 0 to 3 in the order the fragments are added.
     */
    private int honest_type;
    BaseFragmentAdapter baseFragmentAdapter;
    private List<BaseFgt> fragments;


    @Override
    public int initLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void initView() {
        hideHeader();
        setOnClickListener(R.id.search_back);
        titles = getResources().getStringArray(R.array.Search_title);
        myTable = getView(R.id.search_TabLayout);
        myPager = getView(R.id.search_vp);
        searchtv = getView(R.id.search_ed);
        /**
         * item适配
         */
        fragments = new ArrayList<>();
        fragments.add(new EnterpriseFrag());
        fragments.add(new ShopFrag());
        fragments.add(new PersonalFrag());
        fragments.add(new RoadsideFrag());
        // Tab labels come from the Search_title string array and are paired with the fragments by
        // position.
        baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        myPager.setAdapter(baseFragmentAdapter);
        myTable.setupWithViewPager(myPager);
        // MODE_FIXED makes all tabs share the bar's width instead of scrolling.
        myTable.setTabMode(TabLayout.MODE_FIXED);
        myPager.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        searchtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts after every change, including clearing the field, in which case an empty
                // string is sent.
                RxBus.get().post(C.SEARCH_TAG, searchtv.getText().toString());
            }
        });
    }



    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId()==R.id.search_back){
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        honest_type = position;
        // Re-posts on page selection so the newly shown page gets the current text even when it
        // has not changed.
        RxBus.get().post(C.SEARCH_TAG, searchtv.getText().toString());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
