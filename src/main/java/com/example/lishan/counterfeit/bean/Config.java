/*
 * Holds two string settings, poundage and balance_cash, each with a getter and setter; both stay
 * null until set.
 */
package com.example.lishan.counterfeit.bean;

public class Config {

    private String poundage;
    private String balance_cash;

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getBalance_cash() {
        return balance_cash;
    }

    public void setBalance_cash(String balance_cash) {
        this.balance_cash = balance_cash;
    }
}
