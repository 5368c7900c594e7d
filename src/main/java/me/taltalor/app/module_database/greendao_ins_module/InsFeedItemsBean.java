/*
 * Describes one feed post: a numeric pk and string id, media type, comment and like counts, the
 * comment and liker lists, a candidates object, a timestamp, a video count and an image URL. Both
 * lists and the candidates object start as fresh instances, and id starts as an empty string. That
 * leaves image_versions2_url as the only reference field that is null after no-argument
 * construction. The counts are stored separately from the list sizes, and nothing here keeps them
 * equal.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class InsFeedItemsBean {

    /**
     * These two values match the media_type codes noted on the field below, 1 for a photo and 2
     * for a video. Nothing in this class checks media_type against them.
     */
    public static int FEED_TYPE_PHOTO = 1;
    public static int FEED_TYPE_VIDEO = 2;

    public InsFeedItemsBean() {
    }

    /**
     * The ten arguments fill every field except image_versions2_url, which stays null. A null list
     * or candidates argument overrides the empty default.
     */
    public InsFeedItemsBean(String id, long pk, int media_type, int comment_count, int like_count,
                            List<InsFeedItemCommentsBean> comments, List<UserBean> likers, InsCandidatesBean candidatesBean,
                            long feed_timestamp, int video_count) {
        this.id = id;
        this.pk = pk;

        this.media_type = media_type;
        this.comment_count = comment_count;
        this.like_count = like_count;

        this.comments = comments;
        this.likers = likers;

        this.candidatesBean = candidatesBean;

        this.feed_timestamp = feed_timestamp;
        this.video_count = video_count;
    }

    @Override
    public String toString() {
        // Prints pk, id, type, the two counts and both lists, but not the candidates object,
        // timestamp, video count or image URL. A null comments or likers list throws
        // NullPointerException at toArray. Example: pk 5, id "a", type 1, zero counts and empty
        // lists give InsFeedItemsBean{pk=5, id='a', media_type=1, comment_count=0, like_count=0,
        // comments=[], likers=[]}.
        return "InsFeedItemsBean{" +
                "pk=" + pk +
                ", id='" + id + '\'' +
                ", media_type=" + media_type +
                ", comment_count=" + comment_count +
                ", like_count=" + like_count +
                ", comments=" + Arrays.toString(comments.toArray()) +
                ", likers=" + Arrays.toString(likers.toArray()) +
                '}';
    }

    private long pk;
    private String id = "";
    private int media_type; // 1 = Photo; 2 = Video
    private int comment_count; // 这个post有多少条评论
    private int like_count; // 这个post有多少个赞

    private List<InsFeedItemCommentsBean> comments = new ArrayList<>();

    private List<UserBean> likers = new ArrayList<>();

    private InsCandidatesBean candidatesBean = new InsCandidatesBean(); // 初始化一个空的对象

    private long feed_timestamp; // 该条帖子的发帖时间
    private int video_count; // 本条帖子中包含的视频个数
    private String image_versions2_url;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public List<InsFeedItemCommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<InsFeedItemCommentsBean> comments) {
        this.comments = comments;
    }

    public long getFeed_timestamp() {
        return feed_timestamp;
    }

    public void setFeed_timestamp(long feed_timestamp) {
        this.feed_timestamp = feed_timestamp;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public List<UserBean> getLikers() {
        return likers;
    }

    public void setLikers(List<UserBean> likers) {
        this.likers = likers;
    }

    public String getImage_versions2_url() {
        return image_versions2_url;
    }

    public void setImage_versions2_url(String image_versions2_url) {
        this.image_versions2_url = image_versions2_url;
    }

    public InsCandidatesBean getCandidatesBean() {
        return candidatesBean;
    }

    public void setCandidatesBean(InsCandidatesBean candidatesBean) {
        this.candidatesBean = candidatesBean;
    }
}
