/*
 * Pairs an adv_pic string with an integer adv_type via getters and setters; adv_type reads 0 until
 * set.
 */
package com.example.lishan.counterfeit.bean.home;

public class AdvsBean {

    private String adv_pic;
    private int adv_type;

    public String getAdv_pic() {
        return adv_pic;
    }

    public void setAdv_pic(String adv_pic) {
        this.adv_pic = adv_pic;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(int adv_type) {
        this.adv_type = adv_type;
    }
}
