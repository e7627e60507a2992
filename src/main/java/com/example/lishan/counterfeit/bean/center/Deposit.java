/*
 * Holds a single float deposit value, read and written through plain accessors.
 */
package com.example.lishan.counterfeit.bean.center;

public class Deposit {

    private float deposit;

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }
}
