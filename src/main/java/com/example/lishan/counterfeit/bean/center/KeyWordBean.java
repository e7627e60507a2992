/*
 * Pairs an integer key_id with its key_words text through plain getters and setters; key_id reads
 * 0 until set.
 */
package com.example.lishan.counterfeit.bean.center;

public class KeyWordBean {

    private int key_id;
    private String key_words;

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_words() {
        return key_words;
    }

    public void setKey_words(String key_words) {
        this.key_words = key_words;
    }
}
