/*
 * Runs the shared search flow with type "1", keeps the keyword for the follow-up query and reports
 * page index 1.
 */
package com.example.lishan.counterfeit.ui.home.searchfgt;

public class EnterpriseFrag extends Fgt_search {

    private String key;

    @Override
    protected void requestData(String keyword) {
        // The keyword is stored first, because requestInfoData reads it through getKey.
        this.key=keyword;
       requestData(keyword,"1");
    }

    @Override
    protected String getKey() {
        return key;
    }

    @Override
    protected int getIndexPager() {
        return 1;
    }
}
