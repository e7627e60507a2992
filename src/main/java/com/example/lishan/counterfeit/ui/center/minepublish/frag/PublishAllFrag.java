package com.example.lishan.counterfeit.ui.center.minepublish.frag;

public class PublishAllFrag extends BaseMinePublishFragment{
    @Override
    protected int getMineStatus() {
        return -1;
    }
}
