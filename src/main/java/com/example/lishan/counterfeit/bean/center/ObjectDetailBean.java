/*
 * Holds one details string behind a getter and setter; it is null until set.
 */
package com.example.lishan.counterfeit.bean.center;

public class ObjectDetailBean {

    private String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
