/*
 * Publish tab that asks for C.NO_POST_PARAMS as its status value.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.frag;

import com.example.lishan.counterfeit.common.C;

public class PublishAllFrag extends BaseMinePublishFragment{
    @Override
    protected int getMineStatus() {
        return C.NO_POST_PARAMS;
    }
}
