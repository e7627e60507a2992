/*
 * Holds a single codeno string, stored and returned unchanged.
 */
package com.example.lishan.counterfeit.bean.login;

public class SmsCodeData {

    private String codeno;

    public String getCodeno() {
        return codeno;
    }

    public void setCodeno(String codeno) {
        this.codeno = codeno;
    }
}
