/*
 * Holds an int message_id with a title and a create_at string, through plain getters and setters
 * with no checks.
 */
package com.example.lishan.counterfeit.bean.home;

public class UserMessageBean {

    private int message_id;
    private String title;
    /**
     * Raw text; no date parsing happens here.
     */
    private String create_at;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
