/*
 * A pager tab title whose color switches between normal and selected once a swipe passes halfway.
 */
package com.example.lishan.counterfeit.weiget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 页面滑过一半时，标题颜色在普通色和选中色之间切换
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At exactly 0.5 the leaving title turns normal and the entering one selected, so the two
        // never share a color.
        setTextColor(leavePercent >= 0.5f ? getNormalColor() : getSelectedColor());
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= 0.5f ? getSelectedColor() : getNormalColor());
    }
}
