/*
 * Holds a string feedback_id and an integer image_upload, each with a getter and setter;
 * image_upload is 0 and feedback_id null until assigned.
 */
package com.example.lishan.counterfeit.bean.center;

public class addFeedbackBean {

    private String feedback_id;
    private int image_upload;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public int getImage_upload() {
        return image_upload;
    }

    public void setImage_upload(int image_upload) {
        this.image_upload = image_upload;
    }
}
