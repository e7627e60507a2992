/*
 * Holds an honest_id, a title, an address and honest_comment_count. The id and the count are ints;
 * the rest are strings.
 */
package com.example.lishan.counterfeit.bean.search;

public class SearchBean {

    /**
     * An unset id reads 0.
     */
    private int honest_id;
    private String title;
    private String address;
    /**
     * An int, so an unset count reads 0 and cannot be told apart from a real zero.
     */
    private int honest_comment_count;

    public int getHonest_id() {
        return honest_id;
    }

    public void setHonest_id(int honest_id) {
        this.honest_id = honest_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHonest_comment_count() {
        return honest_comment_count;
    }

    public void setHonest_comment_count(int honest_comment_count) {
        this.honest_comment_count = honest_comment_count;
    }
}
