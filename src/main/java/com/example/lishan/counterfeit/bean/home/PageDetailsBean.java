/*
 * Holds one details string; it has the same shape as ObjectDetailBean but is a distinct type.
 */
package com.example.lishan.counterfeit.bean.home;

public class PageDetailsBean {

    private String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
