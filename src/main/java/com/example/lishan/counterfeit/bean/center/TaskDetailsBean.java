/*
 * Holds five strings for a task (title, create_at, task_end_time, contact and telno) through plain
 * accessors. MineItemTassk in this package uses this type for its task_details field.
 */
package com.example.lishan.counterfeit.bean.center;

public class TaskDetailsBean {

    private String title;
    private String create_at;
    private String task_end_time;
    private String contact;
    /**
     * Kept as text, so leading zeros or a plus sign are preserved, which a numeric type would
     * drop.
     */
    private String telno;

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

    public String getTask_end_time() {
        return task_end_time;
    }

    public void setTask_end_time(String task_end_time) {
        this.task_end_time = task_end_time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }
}
