/*
 * Specializes BaseMinePublishFragment solely by fixing the status code it reports to 2.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.frag;

/**
 * 我的发布 --- 进行中
 */
public class PublishDealingFrag extends BaseMinePublishFragment{
    @Override
    protected int getMineStatus() {
        // Sibling fragments return 3 and 1 instead.
        return 2;
    }
}
