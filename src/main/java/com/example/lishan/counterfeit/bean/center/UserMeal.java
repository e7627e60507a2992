/*
 * Holds expires_in as a string and overplus as an integer, each with a getter and setter; overplus
 * reads 0 until set.
 */
package com.example.lishan.counterfeit.bean.center;

public class UserMeal {

    private String expires_in;
    private int overplus;

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public int getOverplus() {
        return overplus;
    }

    public void setOverplus(int overplus) {
        this.overplus = overplus;
    }
}
