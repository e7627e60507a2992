/*
 * Base activity that builds a tab strip over a ViewPager. The subclass supplies the page adapter
 * and a titles array, and initTabAdapter creates one clickable title view per title plus a red
 * line indicator, then binds the indicator to the pager. Tab taps and page changes go to two empty
 * hooks that subclasses may override, and isAdjustMode chooses whether the navigator uses adjust
 * mode. Tapping a tab calls setCurrentItem with that title's index, so the titles should line up
 * one-to-one with the adapter's pages.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.weiget.ColorFlipPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public abstract class BaseTabActivity extends BaseAct {

    protected abstract PagerAdapter getPagerAdapter();

    protected void initTabAdapter(final ViewPager mViewPager, MagicIndicator magicIndicator,
                                  final String[] titles) {
        mViewPager.setAdapter(getPagerAdapter());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        // The if/else only copies isAdjustMode() into the navigator; an override that returns
        // false turns adjust mode off.
        if (isAdjustMode())
            commonNavigator.setAdjustMode(true);
        else
            commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per title, so the tab count follows the array length and not the
                // adapter's page count.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a ColorFlipPagerTitleView that is gray when not selected and red
                // when selected.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pager moves first and the hook is told afterwards; because index is
                        // final, each listener keeps the position of its own tab.
                        mViewPager.setCurrentItem(index);
                        magicIndicatorTabClick(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line has a fixed size of 22dp by 2dp with a 1dp corner radius, converted to
                // pixels for the current screen; MODE_EXACTLY uses that width instead of the
                // title's width.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 22));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(BaseTabActivity.this, R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager scrolling; the listener added below only
        // forwards page selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs whenever the selected page changes, whether by swiping or by a tab tap, so
                // a tap that changes the page reaches both hooks.
                viewPagerPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing by default; override it to react when a tab is tapped.
     */
    protected void magicIndicatorTabClick(int index) {

    }

    protected void viewPagerPageSelected(int position) {
    }

    public boolean isAdjustMode(){
        // Returns true by default; override it to return false and turn adjust mode off.
        return true;
    }

}
