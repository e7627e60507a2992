/*
 * Holds a task_id, title, create_at and commision_one, with the creator's headimgurl and nickname
 * in a nested CreateByBean, all through plain accessors.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

public class TaskListBean {

    private int task_id;
    /**
     * Null until set; in that case getCreate_by().getNickname() throws NullPointerException.
     */
    private CreateByBean create_by;
    private String title;
    private String create_at;
    /**
     * A String, so any sum or comparison of amounts across a list must parse each entry first.
     */
    private String commision_one;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public CreateByBean getCreate_by() {
        return create_by;
    }

    public void setCreate_by(CreateByBean create_by) {
        this.create_by = create_by;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCommision_one() {
        return commision_one;
    }

    public void setCommision_one(String commision_one) {
        this.commision_one = commision_one;
    }

    /**
     * Static nested, so it is created without a TaskListBean and shares no state with the outer
     * object.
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
