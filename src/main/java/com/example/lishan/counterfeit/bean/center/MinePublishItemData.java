/*
 * Holds a task_id, an int status, a title and three time values: create_at, task_end_time and
 * auto_complete_at. All three times are kept as strings, so any parsing or comparison of them
 * happens outside this class.
 */
package com.example.lishan.counterfeit.bean.center;

public class MinePublishItemData {

    private int task_id;
    private int status;
    private String title;
    /**
     * Stored as received with no format check, so comparing these strings orders them by time only
     * if every value uses the same fixed-width layout.
     */
    private String create_at;
    private String task_end_time;
    private String auto_complete_at;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getTask_end_time() {
        return task_end_time;
    }

    public void setTask_end_time(String task_end_time) {
        this.task_end_time = task_end_time;
    }

    public String getAuto_complete_at() {
        return auto_complete_at;
    }

    public void setAuto_complete_at(String auto_complete_at) {
        this.auto_complete_at = auto_complete_at;
    }
}
