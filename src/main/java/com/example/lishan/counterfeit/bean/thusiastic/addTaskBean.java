/*
 * Mutable data holder for a string task identifier, an integer upload value and a list, each with
 * its own getter and setter.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

import java.util.List;

public class addTaskBean {


    private String task_id;
    private int image_upload;
    /**
     * The wildcard element type means code holding this list can read entries only as Object and
     * cannot add non-null elements through it.
     */
    private List<?> pre_pay_result;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getImage_upload() {
        return image_upload;
    }

    public void setImage_upload(int image_upload) {
        this.image_upload = image_upload;
    }

    public List<?> getPre_pay_result() {
        return pre_pay_result;
    }

    public void setPre_pay_result(List<?> pre_pay_result) {
        this.pre_pay_result = pre_pay_result;
    }
}
