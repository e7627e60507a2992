/*
 * Mutable holder for a single string identifier, read and written through one getter and setter.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

public class AcceptTaskBean {


    private String accept_id;

    public String getAccept_id() {
        return accept_id;
    }

    public void setAccept_id(String accept_id) {
        this.accept_id = accept_id;
    }
}
