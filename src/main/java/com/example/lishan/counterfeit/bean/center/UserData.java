/*
 * Holds an int id, token, telno, nickname, headimgurl and an is_complete_register value through
 * plain accessors with no validation.
 */
package com.example.lishan.counterfeit.bean.center;

public class UserData {

    /**
     * An unset id reads 0.
     */
    private int id;
    /**
     * Stored and returned exactly as set; nothing here checks or changes it.
     */
    private String token;
    private String telno;
    private String nickname;
    private String headimgurl;
    /**
     * An int, not a boolean, so any value is accepted, and an unset one reads 0.
     */
    private int is_complete_register;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getIs_complete_register() {
        return is_complete_register;
    }

    public void setIs_complete_register(int is_complete_register) {
        this.is_complete_register = is_complete_register;
    }
}
