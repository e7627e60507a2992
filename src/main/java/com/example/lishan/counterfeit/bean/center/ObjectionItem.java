/*
 * Holds a dissent_id, an int status, replay text and a deposit string, plus a nested CommentBean
 * with content, nickname and headimgurl. Every member is a plain field accessor.
 */
package com.example.lishan.counterfeit.bean.center;

public class ObjectionItem {

    private int dissent_id;
    private int status;
    private String replay;
    /**
     * Kept as a String, not a number, so any arithmetic first needs parsing, which throws
     * NumberFormatException on text that is not numeric.
     */
    private String deposit;
    /**
     * Null until set, so reading comment fields needs getComment() checked for null first.
     */
    private CommentBean comment;

    public int getDissent_id() {
        return dissent_id;
    }

    public void setDissent_id(int dissent_id) {
        this.dissent_id = dissent_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /**
     * Static nested, so it can be built without an ObjectionItem instance.
     */
    public static class CommentBean {

        private String content;
        private String nickname;
        private String headimgurl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
    }
}
