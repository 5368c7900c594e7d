/*
 * Records whether a userName liked a post, identified by both a Long mediaId and a String
 * postMediaId, under a nullable Long id. It implements Serializable with a fixed serialVersionUID.
 * isLike is a primitive that reads false until it is set.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.io.Serializable;

// 点赞过的帖子mediaId信息，与userName绑定
@Keep
public class PostLikeInfoBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException. Keeping it lets compatible field changes still read old data.
     */
    private static final long serialVersionUID = 1L;

    public PostLikeInfoBean() {
    }

    /**
     * mediaId and postMediaId are independent arguments, and nothing here keeps them in step.
     */
    public PostLikeInfoBean(Long id, String userName, Long mediaId, String postMediaId, boolean isLike) {
        this.id = id;
        this.userName = userName;
        this.mediaId = mediaId;
        this.postMediaId = postMediaId;
        this.isLike = isLike;
    }

    private Long id;
    private String userName;
    private Long mediaId;
    private String postMediaId;
    private boolean isLike;// 是否点赞，true或者false

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getPostMediaId() {
        return postMediaId;
    }

    public void setPostMediaId(String postMediaId) {
        this.postMediaId = postMediaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
