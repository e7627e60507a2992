/*
 * Task tab that requests and lists entries with status value 1.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

/**
 * status = 1
 */

public class WillDealFragment extends BaseMineTaskFragment {
    @Override
    protected int getStatus() {
        return 1;
    }
}
