/*
 * Task tab that requests and lists entries with status value 3.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

/**
 * status 状态码为3,接单已完成
 */

public class EndFragment extends BaseMineTaskFragment {
    @Override
    protected int getStatus() {
        return 3;
    }
}
