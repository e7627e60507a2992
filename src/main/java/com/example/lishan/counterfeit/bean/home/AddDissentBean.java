/*
 * Holds the string ids dissent_id and comment_id plus a nested pre_pay_result object, each with a
 * getter and setter.
 */
package com.example.lishan.counterfeit.bean.home;

public class AddDissentBean {

    private String dissent_id;
    private String comment_id;
    private PrePayResultBean pre_pay_result;

    public String getDissent_id() {
        return dissent_id;
    }

    public void setDissent_id(String dissent_id) {
        this.dissent_id = dissent_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public PrePayResultBean getPre_pay_result() {
        return pre_pay_result;
    }

    public void setPre_pay_result(PrePayResultBean pre_pay_result) {
        this.pre_pay_result = pre_pay_result;
    }

    /**
     * Declares no fields, so an instance carries no values of its own; pre_pay_result stays null
     * unless a caller sets it.
     */
    public static class PrePayResultBean {
    }
}
