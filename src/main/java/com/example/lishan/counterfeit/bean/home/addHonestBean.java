/*
 * Holds two string ids, honest_id and comment_id, each with a getter and setter; both stay null
 * until assigned.
 */
package com.example.lishan.counterfeit.bean.home;

public class addHonestBean {

    private String honest_id;
    private String comment_id;

    public String getHonest_id() {
        return honest_id;
    }

    public void setHonest_id(String honest_id) {
        this.honest_id = honest_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
