/*
 * Holds two strings, period and deposit_dissent, kept as text, so any numeric use must parse them
 * first.
 */
package com.example.lishan.counterfeit.bean.home;

public class AppConfigureBean {

    private String period;
    /**
     * Null until set.
     */
    private String deposit_dissent;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDeposit_dissent() {
        return deposit_dissent;
    }

    public void setDeposit_dissent(String deposit_dissent) {
        this.deposit_dissent = deposit_dissent;
    }
}
