/*
 * Carries real_name, idcard_no, three idcard_pic strings, create_at, update_at, replay and status,
 * each behind a getter and setter, with no logic of its own.
 */
package com.example.lishan.counterfeit.bean.home;

public class UserAuthDetailsBean {

    private String real_name;
    /**
     * Declared boolean, so its getter is named isIdcard_no and it reads false until set.
     */
    private boolean idcard_no;
    private String idcard_pic_front;
    private String idcard_pic_back;
    private String idcard_pic_by_hand;
    private String create_at;
    private String update_at;
    /**
     * Declared as Object, so any value can be stored and callers need a type check or cast to use
     * it; it is null until set.
     */
    private Object replay;
    /**
     * Reads 0 until set.
     */
    private int status;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public boolean isIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(boolean idcard_no) {
        this.idcard_no = idcard_no;
    }

    public String getIdcard_pic_front() {
        return idcard_pic_front;
    }

    public void setIdcard_pic_front(String idcard_pic_front) {
        this.idcard_pic_front = idcard_pic_front;
    }

    public String getIdcard_pic_back() {
        return idcard_pic_back;
    }

    public void setIdcard_pic_back(String idcard_pic_back) {
        this.idcard_pic_back = idcard_pic_back;
    }

    public String getIdcard_pic_by_hand() {
        return idcard_pic_by_hand;
    }

    public void setIdcard_pic_by_hand(String idcard_pic_by_hand) {
        this.idcard_pic_by_hand = idcard_pic_by_hand;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * Hands back the stored Object as is, so the caller decides how to treat its runtime type.
     */
    public Object getReplay() {
        return replay;
    }

    public void setReplay(Object replay) {
        this.replay = replay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
