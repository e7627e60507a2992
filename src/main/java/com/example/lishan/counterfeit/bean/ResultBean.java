/*
 * Generic wrapper whose data field takes the caller's type parameter, so one class can carry any
 * payload next to an int code and a des string.
 */
package com.example.lishan.counterfeit.bean;

/**
 * 接口返回的统一格式：{code, des, data}
 */
public class ResultBean<T> {

    private int code;
    private String des;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
