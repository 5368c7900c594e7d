/*
 * Plain holder for one comment and its author. CommentListConverter serializes it through Gson as
 * part of a JSON list, and Gson reads and writes the fields by their declared names. Those names
 * therefore act as the JSON keys: renaming a field changes the stored key, and rows written before
 * the change then load with that field at its default.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

/**
 * One comment on a post with its author; isDeleted marks a comment that is gone from the post.
 */
@Keep
public class InsFeedItemCommentsBean {

    /**
     * pk and user_id are both long, so nothing in the type system keeps the two apart.
     */
    private long pk;
    private long user_id;
    private String text;
    private int type;
    private int comment_like_count;
    private String userName;
    private String profile_pic_url;
    private String full_name;
    private boolean is_private;
    private boolean is_verified;
    private String image_versions2_url;
    /**
     * camelCase like userName, so its JSON key is isDeleted rather than a snake_case form.
     */
    private boolean isDeleted;

    /**
     * Gson can build the object through this no-argument constructor, so any field missing from
     * the stored JSON stays 0, false or null.
     */
    public InsFeedItemCommentsBean() {
    }

    /**
     * Takes all twelve fields positionally, in declaration order. pk and user_id share a type, and
     * is_private, is_verified and isDeleted are all boolean, so swapped arguments still compile.
     */
    public InsFeedItemCommentsBean(long pk, long user_id, String text, int type, int comment_like_count, String userName, String profile_pic_url, String full_name, boolean is_private, boolean is_verified, String image_versions2_url, boolean isDeleted) {
        this.pk = pk;
        this.user_id = user_id;
        this.text = text;
        this.type = type;
        this.comment_like_count = comment_like_count;
        this.userName = userName;
        this.profile_pic_url = profile_pic_url;
        this.full_name = full_name;
        this.is_private = is_private;
        this.is_verified = is_verified;
        this.image_versions2_url = image_versions2_url;
        this.isDeleted = isDeleted;
    }

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getComment_like_count() {
        return comment_like_count;
    }

    public void setComment_like_count(int comment_like_count) {
        this.comment_like_count = comment_like_count;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * Boolean getters use the get prefix followed by the field name, not an is prefix.
     */
    public boolean getIs_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public boolean getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public String getImage_versions2_url() {
        return image_versions2_url;
    }

    public void setImage_versions2_url(String image_versions2_url) {
        this.image_versions2_url = image_versions2_url;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
