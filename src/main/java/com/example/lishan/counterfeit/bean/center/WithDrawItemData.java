/*
 * Holds one entry's titleDate, price, int status, real_name, alipay_no, create_at and update_at.
 * Every field is a plain accessor with no validation.
 */
package com.example.lishan.counterfeit.bean.center;

public class WithDrawItemData {

    private String titleDate;
    /**
     * Kept as a String with no rounding or currency handling here, so amount math has to parse it
     * first.
     */
    private String price;
    /**
     * An unset status reads 0.
     */
    private int status;
    private String real_name;
    private String alipay_no;
    /**
     * create_at and update_at are raw strings, and nothing checks that one comes before the other.
     */
    private String create_at;
    private String update_at;

    public String getTitleDate() {
        return titleDate;
    }

    public void setTitleDate(String titleDate) {
        this.titleDate = titleDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAlipay_no() {
        return alipay_no;
    }

    public void setAlipay_no(String alipay_no) {
        this.alipay_no = alipay_no;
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
}
