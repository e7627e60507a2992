/*
 * Mutable holder that pairs a string key with an integer index; the constructor sets both, and
 * each can be read or replaced later through its getter and setter.
 */
package com.example.lishan.counterfeit.bean.search;

public class MessageEvent {


    private String key;
    private int indext;

    public MessageEvent(String key, int indext) {

        this.key = key;
        this.indext = indext;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIndext() {
        return indext;
    }

    public void setIndext(int indext) {
        this.indext = indext;
    }
}
