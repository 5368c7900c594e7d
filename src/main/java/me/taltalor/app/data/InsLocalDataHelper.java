/*
 * Converts API response objects for login, user info, the feed, followers and followings into
 * database beans, and writes them into the shared in-memory UserInfoStore. Login, user-info and
 * feed saves change the InsUserInfoBean that UserInfoStore currently returns, in place. Follower
 * and following saves replace the store's FollowersBean or FollowingsBean with a new one. The
 * singleton also holds the user id and access token; getUserId falls back to the token. User info
 * also drives the static refresh interval on InsApiManager. Nothing in this class writes to the
 * database directly.
 */
package me.taltalor.app.data;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.follower.FollowersResponseData;
import me.dt.insapi.request.api.following.FollowingResponseData;
import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoResponseData;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsCandidatesBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class InsLocalDataHelper {
    /**
     * Starts empty, so getUserId returns accessToken until setUserId is given a non-empty value.
     */
    private String userId = "";
    private String accessToken = "";
    private List<UserBean> userBeans = new ArrayList<>();
    private List<UserBean> pendingUserBeans = new ArrayList<>();

    /**
     * The holder class is initialized on the first call, so the instance is created lazily; JVM
     * class initialization yields exactly one instance without explicit locking.
     */
    public static InsLocalDataHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The login stores the logged-in pk as the access token (SplashActivity, LoginResultServiceImpl),
     * so that is the user id until one is set under this name.
     */
    public String getUserId() {
        return userId == null || userId.isEmpty() ? accessToken : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Only the id, name and picture URL are set; the counts and feed lists on the bean keep their
     * previous values. The pk becomes a string by concatenation, so pk 123 is stored as "123".
     */
    public void saveLoginUser(LoginResponseData.LoggedInUserBean accountUser) {
        InsUserInfoBean userInfoData = UserInfoStore.getInstance().getUserInfo();
        userInfoData.setUserId("" + accountUser.getPk());
        userInfoData.setUserName(accountUser.getUsername());
        userInfoData.setProfile_pic_url(accountUser.getProfile_pic_url());
        Logger.log("InsLocalDataHelper", "saveUserLoginDataFromServerToLocal IgUserInfoData =" + userInfoData.toString());
    }

    /**
     * Divides in floating point, so 2500 gives 2.5 rather than 2; the result is written to a
     * static field that every reader of InsApiManager shares.
     */
    private void recordLatency(int latency) {
        InsApiManager.refreshIntervalMinutes = latency / 1000f;
    }

    /**
     * Sets the same fields as saveLoginUser plus the three counts, then passes their sum to
     * recordLatency; for example, 400 followers, 350 followings and 250 media sum to 1000, giving
     * a refreshIntervalMinutes of 1.0.
     */
    public void saveUserInfo(UserInfoResponseData.UserBean accountUser) {
        InsUserInfoBean userInfoData = UserInfoStore.getInstance().getUserInfo();
        userInfoData.setUserId("" + accountUser.getPk());
        userInfoData.setProfile_pic_url(accountUser.getProfile_pic_url());
        userInfoData.setUserName(accountUser.getUsername());
        userInfoData.setFollower_count(accountUser.getFollower_count());
        userInfoData.setFollowing_count(accountUser.getFollowing_count());
        userInfoData.setMedia_count(accountUser.getMedia_count());
        recordLatency(accountUser.getFollower_count() +
            accountUser.getFollowing_count() +
            accountUser.getMedia_count());
        Logger.log("InsLocalDataHelper", "saveUserLoginDataFromServerToLocal IgUserInfoData =" + userInfoData.toString());
    }

    /**
     * Builds a fresh bean for every item and replaces all three feed lists on the store's bean, so
     * an empty items list leaves three empty lists. feedData and its items list must be non-null,
     * because size() is called without a check.
     */
    public void saveFeed(FeedResponseData feedData) {
        List<FeedResponseData.ItemsBean> data = feedData.getItems();
        int size = data.size();
        // 全部media信息
        List<InsFeedItemsBean> feedItemsBeans = new ArrayList<>();
        // 照片信息
        List<InsFeedItemsBean> photos = new ArrayList<>();
        // 视频信息
        List<InsFeedItemsBean> videos = new ArrayList<>();
        Logger.log("InsLocalDataHelper", String.format("getFeed request end and the size = %s ", size));
        for (int index = 0; index < size; index++) {
            InsFeedItemsBean item = new InsFeedItemsBean();
            FeedResponseData.ItemsBean dataItem = data.get(index);
            item.setId(dataItem.getId());
            item.setPk(dataItem.getPk());
            item.setMedia_type(dataItem.getMedia_type());
            item.setFeed_timestamp(dataItem.getDevice_timestamp());
            // The view count is narrowed to int, so values above Integer.MAX_VALUE wrap around.
            item.setVideo_count((int) dataItem.getView_count());
            FeedResponseData.ItemsBean.ImageVersions2Bean image_versions2 = dataItem.getImage_versions2();
            if (image_versions2 != null) {
                List<FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean> candidates = image_versions2.getCandidates();
                if (candidates != null) {
                    int candidateSize = candidates.size();
                    if (candidateSize != 0) {
                        FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean candidatesBeanNow = candidates.get(0);
                        // Each later candidate is compared with the first one, because
                        // candidatesBeanNow is never reassigned. The URL kept is therefore that of
                        // the last candidate shorter than the first: for heights 1080, 640 and
                        // 320, the URL for 320 wins. With a single candidate, or none shorter,
                        // image_versions2_url stays unset.
                        for (int candidateIndex = 1; candidateIndex < candidateSize; candidateIndex++) {
                            FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean candidatesBean = candidates.get(candidateIndex);
                            if (candidatesBean.getHeight() < candidatesBeanNow.getHeight()) {
                                item.setImage_versions2_url(candidates.get(candidateIndex).getUrl());
                            }
                        }
                    }
                }
            }
            // Separately from the URL choice above, the first candidate is copied with its width
            // and height, whatever its size.
            if (dataItem.getImage_versions2() != null && dataItem.getImage_versions2().getCandidates() != null && dataItem.getImage_versions2().getCandidates().size() != 0) {
                FeedResponseData.ItemsBean.ImageVersions2Bean.CandidatesBean candidatesBean = dataItem.getImage_versions2().getCandidates().get(0);
                InsCandidatesBean candidatesBeanNow = new InsCandidatesBean();
                candidatesBeanNow.setHeight(candidatesBean.getHeight());
                candidatesBeanNow.setUrl(candidatesBean.getUrl());
                candidatesBeanNow.setWidth(candidatesBean.getWidth());
                item.setCandidatesBean(candidatesBeanNow);
            }
            feedItemsBeans.add(item);
            // Items whose type is neither photo nor video appear only in the full list.
            if (item.getMedia_type() == InsFeedItemsBean.FEED_TYPE_PHOTO) {
                photos.add(item);
            } else if (item.getMedia_type() == InsFeedItemsBean.FEED_TYPE_VIDEO) {
                videos.add(item);
            }
        }
        InsUserInfoBean userInfoData = UserInfoStore.getInstance().getUserInfo();
        userInfoData.setFeedItemsBeans(feedItemsBeans);
        userInfoData.setFeedPhotoItemsBeans(photos);
        userInfoData.setFeedVideoItemsBeans(videos);
        Logger.log("InsLocalDataHelper", "saveAllFeedInfoFromServerToLocal IgUserInfoData =" + userInfoData.toString());
    }

    /**
     * A null response or a null users list leaves the store's FollowersBean unchanged. An empty
     * users list replaces it with an empty one. Each user's pk becomes the UserBean id.
     */
    public void saveFollowers(FollowersResponseData followersData) {
        List<UserBean> followers = new ArrayList<>();
        if (followersData != null) {
            List<FollowersResponseData.UsersBean> users = followersData.getUsers();
            if (users != null) {
                int size = users.size();
                for (int index = 0; index < size; index++) {
                    FollowersResponseData.UsersBean usersBean = users.get(index);
                    UserBean userBean = new UserBean();
                    userBean.setProfilePicUrl(usersBean.getProfile_pic_url());
                    userBean.setUserId(usersBean.getPk());
                    userBean.setUserName(usersBean.getUsername());
                    userBean.setPrivate(usersBean.isIs_private());
                    userBean.setVerified(usersBean.isIs_verified());
                    userBean.setFullName(usersBean.getFull_name());
                    followers.add(userBean);
                }
                FollowersBean followersBean = new FollowersBean();
                followersBean.setFollowers(followers);
                UserInfoStore.getInstance().setFollowersBean(followersBean);
            }
        }
    }

    /**
     * Follows the same rules as saveFollowers for null and empty input. In addition, every entry
     * gets meFollow set to true, which follower entries never set here.
     */
    public void saveFollowings(FollowingResponseData followingsData) {
        List<UserBean> followings = new ArrayList<>();
        if (followingsData != null) {
            List<FollowingResponseData.UsersBean> users = followingsData.getUsers();
            if (users != null) {
                int size = users.size();
                for (int index = 0; index < size; index++) {
                    FollowingResponseData.UsersBean usersBean = users.get(index);
                    UserBean userBean = new UserBean();
                    userBean.setProfilePicUrl(usersBean.getProfile_pic_url());
                    userBean.setUserId(usersBean.getPk());
                    userBean.setUserName(usersBean.getUsername());
                    userBean.setPrivate(usersBean.isIs_private());
                    userBean.setVerified(usersBean.isIs_verified());
                    userBean.setFullName(usersBean.getFull_name());
                    userBean.setMeFollow(true);
                    followings.add(userBean);
                }
                FollowingsBean followingsBean = new FollowingsBean();
                followingsBean.setFollowings(followings);
                UserInfoStore.getInstance().setFollowingsBean(followingsBean);
            }
        }
    }

    private static final class SingletonHolder {
        public static final InsLocalDataHelper instance = new InsLocalDataHelper();
    }
}
