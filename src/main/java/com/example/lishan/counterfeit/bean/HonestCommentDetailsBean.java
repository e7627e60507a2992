/*
 * Mutable holder for content, a create_at string and a nested author object with headimgurl and
 * nickname. Every accessor only reads or writes one field, with no validation, so nulls pass
 * straight through.
 */
package com.example.lishan.counterfeit.bean;

public class HonestCommentDetailsBean {

    private UserInfoBean user_info;
    private String create_at;
    private String content;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be built without an outer HonestCommentDetailsBean instance.
     */
    public static class UserInfoBean {

        private String headimgurl;
        private String nickname;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
