/*
 * Holds a balance kept as a String, so callers must parse it before doing arithmetic.
 */
package com.example.lishan.counterfeit.bean.center;

public class Wallet {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
