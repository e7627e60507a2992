/*
 * Holds content and replay strings plus a nested CreateByBean with headimgurl and nickname, all
 * through plain accessors.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

public class TaskCommentListBean {

    /**
     * Null until set, so getCreate_by() must be checked before reading the nickname.
     */
    private CreateByBean create_by;
    private String content;
    /**
     * Stays null when no replay was set.
     */
    private String replay;

    public CreateByBean getCreate_by() {
        return create_by;
    }

    public void setCreate_by(CreateByBean create_by) {
        this.create_by = create_by;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    /**
     * Same fields as TaskListBean.CreateByBean but a separate type, so values cannot be assigned
     * between them.
     */
    public static class CreateByBean {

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
