/*
 * Holds an id, content, create_at, an author in UserInfoBean, lists of video and image entries,
 * and a separate videoImage list of plain strings. Three static nested classes carry the author's
 * headimgurl and nickname, one video_url, and one image_url.
 */
package com.example.lishan.counterfeit.bean.home;

import java.util.List;

public class HonestDetailsBean {

    private int id;
    private String content;
    private String create_at;
    private UserInfoBean user_info;
    /**
     * Each list may be null, not just empty, when never set, so check it before iterating or
     * calling size().
     */
    private List<CommentVideoBean> comment_video;
    private List<CommentImageBean> comment_image;
    /**
     * Holds bare strings rather than wrapper objects, and nothing here ties its length or order to
     * comment_video, so any pairing by index is left to the caller.
     */
    private List<String> videoImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<CommentVideoBean> getComment_video() {
        return comment_video;
    }

    public void setComment_video(List<CommentVideoBean> comment_video) {
        this.comment_video = comment_video;
    }

    public List<CommentImageBean> getComment_image() {
        return comment_image;
    }

    public void setComment_image(List<CommentImageBean> comment_image) {
        this.comment_image = comment_image;
    }

    public List<String> getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(List<String> videoImage) {
        this.videoImage = videoImage;
    }

    /**
     * Same shape as HonestCommentDetailsBean.UserInfoBean but a separate type, so one cannot be
     * assigned to the other.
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

    public static class CommentVideoBean {

        private String video_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Same shape as JuBaoDetail.ReportImageBean but not interchangeable with it.
     */
    public static class CommentImageBean {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
