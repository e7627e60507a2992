/*
 * Holds one nickname string; ComplaintItemData nests it as user_details.
 */
package com.example.lishan.counterfeit.bean.center;

public class UserDetailsBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
