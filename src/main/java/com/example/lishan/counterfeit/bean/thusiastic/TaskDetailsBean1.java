/*
 * Holds a task's title, address, begin and end times, commision, commision_one, deposit, desc and
 * an image list, plus two int counts, use_people_num and task_accept_count. A static nested
 * TaskImageBean carries one image_url per image.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

import java.util.List;

public class TaskDetailsBean1 {

    private String title;
    /**
     * commision_one, commision and deposit are all strings, so arithmetic on them needs parsing,
     * and this class enforces no relation between the three.
     */
    private String commision_one;
    /**
     * Both counts are ints that default to 0, and nothing here keeps task_accept_count at or below
     * use_people_num. For example, task_accept_count 7 against use_people_num 5 gives 5 - 7 = -2
     * if a caller subtracts without bounding.
     */
    private int use_people_num;
    private int task_accept_count;
    private String address;
    private String task_begin_time;
    private String task_end_time;
    private String commision;
    private String deposit;
    private String desc;
    /**
     * Null until set, not an empty list.
     */
    private List<TaskImageBean> task_image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommision_one() {
        return commision_one;
    }

    public void setCommision_one(String commision_one) {
        this.commision_one = commision_one;
    }

    public int getUse_people_num() {
        return use_people_num;
    }

    public void setUse_people_num(int use_people_num) {
        this.use_people_num = use_people_num;
    }

    public int getTask_accept_count() {
        return task_accept_count;
    }

    public void setTask_accept_count(int task_accept_count) {
        this.task_accept_count = task_accept_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTask_begin_time() {
        return task_begin_time;
    }

    public void setTask_begin_time(String task_begin_time) {
        this.task_begin_time = task_begin_time;
    }

    public String getTask_end_time() {
        return task_end_time;
    }

    public void setTask_end_time(String task_end_time) {
        this.task_end_time = task_end_time;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TaskImageBean> getTask_image() {
        return task_image;
    }

    public void setTask_image(List<TaskImageBean> task_image) {
        this.task_image = task_image;
    }

    /**
     * Same shape as the other single-image_url holders here, but a distinct type.
     */
    public static class TaskImageBean {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
