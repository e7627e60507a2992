/*
 * Task tab that requests and lists entries with status value 2.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

/**
 * status = 2
 */

public class WillEndFragment extends BaseMineTaskFragment {
    @Override
    protected int getStatus() {
        return 2;
    }
}
