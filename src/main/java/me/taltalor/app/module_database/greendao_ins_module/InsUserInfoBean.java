/*
 * Gathers one user's profile data: name, userId and picture URL; media, follower and following
 * counts; liked and commented counts overall and split by photo and video; three post lists; four
 * relationship beans; and two comments-and-likes beans. Every list and nested bean starts as its
 * own empty instance, while the Long id and the three strings start null. The class only stores
 * values. It does not derive counts from the lists, split the post lists by media type or fill the
 * relationship beans, so the code that loads it must keep these consistent.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InsUserInfoBean {

    public InsUserInfoBean() {
    }

    /**
     * The sixteen arguments cover the scalar fields and the three post lists. They do not cover
     * the four relationship beans or the two comments-and-likes beans, which keep their empty
     * defaults and must be set through their setters. userId comes before userName here, the
     * reverse of the field order, and both are Strings, so swapping them compiles without warning.
     */
    public InsUserInfoBean(Long id, String userId, String userName, String profile_pic_url, int media_count,
            int follower_count, int following_count,
            int mediaLikedCount, int mediaCommentCount, List<InsFeedItemsBean> feedItemsBeans,
            int mediaPhotoLikedCount, int mediaPhotoCommentCount, List<InsFeedItemsBean> feedPhotoItemsBeans,
            int mediaVideoLikedCount, int mediaVideoCommentCount, List<InsFeedItemsBean> feedVideoItemsBeans) {
        this.id = id;

        this.userId = userId;
        this.userName = userName;
        this.profile_pic_url = profile_pic_url;
        this.media_count = media_count;
        this.follower_count = follower_count;
        this.following_count = following_count;
        this.mediaLikedCount = mediaLikedCount;
        this.mediaCommentCount = mediaCommentCount;
        this.feedItemsBeans = feedItemsBeans;
        this.mediaPhotoLikedCount = mediaPhotoLikedCount;
        this.mediaPhotoCommentCount = mediaPhotoCommentCount;
        this.feedPhotoItemsBeans = feedPhotoItemsBeans;
        this.mediaVideoLikedCount = mediaVideoLikedCount;
        this.mediaVideoCommentCount = mediaVideoCommentCount;
        this.feedVideoItemsBeans = feedVideoItemsBeans;
    }

    /**
     * This is a boxed Long, so it is null until the constructor or setId supplies a value.
     */
    private Long id;
    private String userName;
    private String userId;
    private String profile_pic_url;
    /**
     * These counts are plain ints set from outside and none is checked against the others, so
     * media_count need not equal the size of feedItemsBeans.
     */
    private int media_count;
    private int follower_count;
    private int following_count;
    private int mediaLikedCount; // 多少张帖子被赞过
    private int mediaCommentCount; // 多少张帖子被评论过
    /**
     * Nothing in this class makes the photo and video counts add up to mediaLikedCount or
     * mediaCommentCount.
     */
    private int mediaPhotoLikedCount;
    private int mediaPhotoCommentCount;
    private int mediaVideoLikedCount;
    private int mediaVideoCommentCount;

    /**
     * The three lists are separate objects. Putting a post in feedItemsBeans does not add it to
     * the photo or video list, and the class never checks the media_type of the items in any list.
     */
    private List<InsFeedItemsBean> feedItemsBeans = new ArrayList<>();

    private List<InsFeedItemsBean> feedPhotoItemsBeans = new ArrayList<>();

    private List<InsFeedItemsBean> feedVideoItemsBeans = new ArrayList<>();

    // 1. 这个用户关注的人
    private FollowingsBean mFollowingsBean = new FollowingsBean();
    // 2. 关注这个用户的人
    private FollowersBean mFollowersBean = new FollowersBean();
    // 3. 关注这个账户，但是这个账户没有关注的人
    private FollowMeButNotFlowingBean mFollowMeButNotFlowingBean = new FollowMeButNotFlowingBean();
    // 4. 这个账户关注的人，但是这个人没有关注这个账户
    private IFollowingButNotFollowMeBean mIFollowingButNotFollowMeBean = new IFollowingButNotFollowMeBean();

    /**
     * Both fields share the AllCommentsAndLikesBean type but are distinct instances, reached
     * through getAllCommentsAndLiksBean and getAllDeletedCommentsAndUnLikeLiksBean. Passing one
     * bean to both setters would make them share the same lists.
     */
    private AllCommentsAndLikesBean mAllCommentsAndLiksBean = new AllCommentsAndLikesBean();
    private AllCommentsAndLikesBean mAllDeletedCommentsAndUnLikeLiksBean = new AllCommentsAndLikesBean();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    /**
     * Returns the stored list itself. Adding to it changes this bean without touching media_count
     * or the photo and video lists.
     */
    public List<InsFeedItemsBean> getFeedItemsBeans() {
        return feedItemsBeans;
    }

    public void setFeedItemsBeans(List<InsFeedItemsBean> feedItemsBeans) {
        this.feedItemsBeans = feedItemsBeans;
    }

    public int getMedia_count() {
        return media_count;
    }

    public void setMedia_count(int media_count) {
        this.media_count = media_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public int getMediaLikedCount() {
        return mediaLikedCount;
    }

    public void setMediaLikedCount(int mediaLikedCount) {
        this.mediaLikedCount = mediaLikedCount;
    }

    public int getMediaCommentCount() {
        return mediaCommentCount;
    }

    public void setMediaCommentCount(int mediaCommentCount) {
        this.mediaCommentCount = mediaCommentCount;
    }

    public List<InsFeedItemsBean> getFeedPhotoItemsBeans() {
        return feedPhotoItemsBeans;
    }

    public void setFeedPhotoItemsBeans(List<InsFeedItemsBean> feedPhotoItemsBeans) {
        this.feedPhotoItemsBeans = feedPhotoItemsBeans;
    }

    public List<InsFeedItemsBean> getFeedVideoItemsBeans() {
        return feedVideoItemsBeans;
    }

    public void setFeedVideoItemsBeans(List<InsFeedItemsBean> feedVideoItemsBeans) {
        this.feedVideoItemsBeans = feedVideoItemsBeans;
    }

    public int getMediaPhotoLikedCount() {
        return mediaPhotoLikedCount;
    }

    public void setMediaPhotoLikedCount(int mediaPhotoLikedCount) {
        this.mediaPhotoLikedCount = mediaPhotoLikedCount;
    }

    public int getMediaPhotoCommentCount() {
        return mediaPhotoCommentCount;
    }

    public void setMediaPhotoCommentCount(int mediaPhotoCommentCount) {
        this.mediaPhotoCommentCount = mediaPhotoCommentCount;
    }

    public int getMediaVideoLikedCount() {
        return mediaVideoLikedCount;
    }

    public void setMediaVideoLikedCount(int mediaVideoLikedCount) {
        this.mediaVideoLikedCount = mediaVideoLikedCount;
    }

    public int getMediaVideoCommentCount() {
        return mediaVideoCommentCount;
    }

    public void setMediaVideoCommentCount(int mediaVideoCommentCount) {
        this.mediaVideoCommentCount = mediaVideoCommentCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This is never null on a freshly built bean, since the field starts as an empty
     * AllCommentsAndLikesBean; a setter call with null changes that.
     */
    public AllCommentsAndLikesBean getAllCommentsAndLiksBean() {
        return mAllCommentsAndLiksBean;
    }

    public void setAllCommentsAndLiksBean(AllCommentsAndLikesBean mAllCommentsAndLiksBean) {
        this.mAllCommentsAndLiksBean = mAllCommentsAndLiksBean;
    }

    /**
     * The four relationship getters return the nested beans themselves, so callers can fill their
     * user lists in place without calling a setter.
     */
    public FollowingsBean getFollowingsBean() {
        return mFollowingsBean;
    }

    public void setFollowingsBean(FollowingsBean mFollowingsBean) {
        this.mFollowingsBean = mFollowingsBean;
    }

    public FollowersBean getFollowersBean() {
        return mFollowersBean;
    }

    public void setFollowersBean(FollowersBean mFollowersBean) {
        this.mFollowersBean = mFollowersBean;
    }

    public FollowMeButNotFlowingBean getFollowMeButNotFlowingBean() {
        return mFollowMeButNotFlowingBean;
    }

    public void setFollowMeButNotFlowingBean(FollowMeButNotFlowingBean mFollowMeButNotFlowingBean) {
        this.mFollowMeButNotFlowingBean = mFollowMeButNotFlowingBean;
    }

    public IFollowingButNotFollowMeBean getIFollowingButNotFollowMeBean() {
        return mIFollowingButNotFollowMeBean;
    }

    public void setIFollowingButNotFollowMeBean(IFollowingButNotFollowMeBean mIFollowingButNotFollowMeBean) {
        this.mIFollowingButNotFollowMeBean = mIFollowingButNotFollowMeBean;
    }

    /**
     * Returns the second AllCommentsAndLikesBean, which is kept apart from the one returned by
     * getAllCommentsAndLiksBean.
     */
    public AllCommentsAndLikesBean getAllDeletedCommentsAndUnLikeLiksBean() {
        return mAllDeletedCommentsAndUnLikeLiksBean;
    }

    public void setAllDeletedCommentsAndUnLikeLiksBean(AllCommentsAndLikesBean mAllDeletedCommentsAndUnLikeLiksBean) {
        this.mAllDeletedCommentsAndUnLikeLiksBean = mAllDeletedCommentsAndUnLikeLiksBean;
    }

}
