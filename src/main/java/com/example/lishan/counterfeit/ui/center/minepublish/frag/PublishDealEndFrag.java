/*
 * Specializes BaseMinePublishFragment solely by fixing the status code it reports to 3.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.frag;

/**
 * 我的发布 --- 已完成
 */
public class PublishDealEndFrag extends BaseMinePublishFragment{
    @Override
    protected int getMineStatus() {
        // Sibling fragments return 2 and 1 instead.
        return 3;
    }
}
