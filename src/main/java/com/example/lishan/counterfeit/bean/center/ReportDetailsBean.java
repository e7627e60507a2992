/*
 * Carries a replay string and an integer status through plain getters and setters; status reads 0
 * until set.
 */
package com.example.lishan.counterfeit.bean.center;

public class ReportDetailsBean {

    private String replay;
    private int status;

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
