/*
 * Specializes BaseMinePublishFragment solely by fixing the status code it reports to 1.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.frag;

/**
 * 我的发布 --- 待处理
 */
public class PublishWillDealFrag extends BaseMinePublishFragment{
    @Override
    protected int getMineStatus() {
        // Sibling fragments return 2 and 3 instead.
        return 1;
    }
}
