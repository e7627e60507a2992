/*
 * Declares only a nested callback interface that hands a clicked item's int position to whoever
 * implements it.
 */
package com.example.lishan.counterfeit.adapter;

public class MyReceiptAdapter {

    //定义Item的点击事件
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }
}
