/*
 * Runs one data refresh for the signed-in account. After the shared HTTP client is configured,
 * refresh() throttles repeated calls, resets the per-refresh counters and caches, and loads the
 * user's profile. When the profile loads, it starts the feed, followers and following requests
 * without waiting for one another. The feed callback then starts one likers request and one
 * comments request per feed item. Those callbacks copy other users into the stored user info and
 * add the server-reported counts to atomic totals. Each request group tracks its outstanding work
 * in an AtomicInteger, and when a group reaches 0 a synchronized check method posts EventBus
 * readiness events and analytics events.
 */
package me.taltalor.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.request.api.feed.GetAllFeedManager;
import me.dt.insapi.request.api.follower.FollowersResponseData;
import me.dt.insapi.request.api.follower.GetAllFollowersManager;
import me.dt.insapi.request.api.following.FollowingResponseData;
import me.dt.insapi.request.api.following.GetAllFollowingManager;
import me.dt.insapi.request.api.mediacomments.GetMediaCommentsRequest;
import me.dt.insapi.request.api.mediacomments.MediaCommentResponseData;
import me.dt.insapi.request.api.medialikers.GetMediaLikersRequest;
import me.dt.insapi.request.api.medialikers.MediaLikersResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoResponseData;
import me.dt.insapi.request.api.userinfo.UserInfoWithIDRequest;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.OkHttpManager;
import me.dt.libok.configdata.OKConfigData;
import me.dt.libok.interceptors.ClearInvalidResponseInterceptor;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.tracker.TrackerParams;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import org.greenrobot.eventbus.EventBus;

public class InsApiManager {

    private static final String TAG = "InsAPIManager";
    /**
     * Holder idiom: the JVM builds INSTANCE when SingletonHolder is first loaded, on the first
     * getInstance call, and class initialization is serialized, so only one instance is created.
     */
    private static final class SingletonHolder {
        public static final InsApiManager INSTANCE = new InsApiManager();
    }
    public static InsApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The common request fields are set up before the OkHttp client. Passing a null cookieJar
     * makes initOkHttp build a cookie jar persisted in SharedPreferences; a non-null jar is used
     * as given.
     */
    public void init(Context context, boolean isDebug, ClearableCookieJar cookieJar) {
        IGCommonFieldsManager.getInstance().init(context);
        initOkHttp(context, isDebug, cookieJar);
    }


    /**
     * Puts the three named base URLs into the config under their ApiConstants keys and makes the
     * main URL the default base. The header map stays empty, and request logging is enabled only
     * when isDebug is true.
     */
    private void initOkHttp(Context context, boolean isDebug, ClearableCookieJar cookieJar) {
        OKConfigData okConfigData = new OKConfigData();
        HashMap<String, String> map = new HashMap<>();
        map.put(ApiConstants.MAIN_URL_KEY, ApiConstants.getMainUrl());
        map.put(ApiConstants.SECOND_URL_KEY, ApiConstants.getSecondUrl());
        map.put(ApiConstants.THIRD_URL_KEY, ApiConstants.getThirdUrl());

        HashMap<String, String> headerMap = new HashMap<>();

        okConfigData.setUrlHeadTag(ApiConstants.URL_HEAD_TAG);
        okConfigData.setOkHttpBaseUrlMap(map);
        okConfigData.setOkHttpHeadersMap(headerMap);
        okConfigData.setOkHttpBaseUrl(ApiConstants.getMainUrl());
        okConfigData.setConnectTimeout(ApiConstants.CONNECT_TIMEOUT);
        okConfigData.setReadTimeout(ApiConstants.READ_TIMEOUT);
        okConfigData.setWriteTimeout(ApiConstants.WRITE_TIMEOUT);
        okConfigData.setPrintLog(isDebug);
        okConfigData.getInterceptors().add(new ClearInvalidResponseInterceptor());
        // With no jar supplied, the cookies go into a SetCookieCache in memory and are also
        // written through SharedPrefsCookiePersistor, so they survive a process restart.
        if (cookieJar == null) {
            okConfigData.setCookiesJar(new PersistentCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(context)));
        } else {
            okConfigData.setCookiesJar(cookieJar);
        }

        // The finished config is handed to the OkHttpManager singleton in one call, after every
        // setter above has run.
        OkHttpManager.getInstance().init(okConfigData);
    }


    /**
     * These count outstanding requests per group, and every check method treats 0 as finished.
     * They stay null until the first accepted refresh calls resetCounters, and every callback that
     * reads them is started only after that call.
     */
    private AtomicInteger pendingLikersRequests;
    private AtomicInteger pendingCommentsRequests;

    /**
     * Running sums of server-reported like and comment counts over the whole feed. The photo and
     * video sums cover only those two media types, so a total can exceed photo plus video.
     */
    private AtomicInteger totalLikes;
    private AtomicInteger photoLikes;
    private AtomicInteger videoLikes;
    private AtomicInteger totalComments;
    private AtomicInteger photoComments;
    private AtomicInteger videoComments;

    /**
     * One request each. Their 0 after resetCounters is replaced by 1 when the matching load method
     * starts.
     */
    private AtomicInteger pendingFollowersRequests;
    private AtomicInteger pendingFollowingRequests;
    private AtomicInteger pendingFeedRequests;
    /**
     * Called at the start of each accepted refresh, so every group begins at 0. loadFeed,
     * loadFollowers, loadFollowing and the feed callback then set their own counters to the number
     * of requests they start.
     */
    private void resetCounters() {
        pendingLikersRequests = new AtomicInteger(0);
        pendingCommentsRequests = new AtomicInteger(0);
        totalLikes= new AtomicInteger(0);
        photoLikes = new AtomicInteger(0);
        videoLikes = new AtomicInteger(0);
        totalComments= new AtomicInteger(0);
        photoComments = new AtomicInteger(0);
        videoComments = new AtomicInteger(0);
        pendingFollowersRequests = new AtomicInteger(0);
        pendingFollowingRequests = new AtomicInteger(0);
        pendingFeedRequests = new AtomicInteger(0);
    }


    /**
     * Empties the merged comment, liker and commenter lists, the follower and following lists, and
     * the two follow-difference lists held by UserInfoStore, so results from the previous refresh
     * do not remain in them.
     */
    public void clearCaches() {
        UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllComments().clear();
        UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllLikers().clear();
        UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllCommentUsers().clear();
        UserInfoStore.getInstance().getFollowersBean().getFollowers().clear();
        UserInfoStore.getInstance().getFollowingsBean().getFollowings().clear();
        UserInfoStore.getInstance().getFollowMeButNotFlowingBean().getFollowMeButNotFlowingUsers().clear();
        UserInfoStore.getInstance().getIFollowingButNotFollowMeBean().getIFollowingButNotFollowMeUsers().clear();
    }

    /**
     * Time of the last accepted refresh in epoch milliseconds. Starting at 0 makes the first call
     * pass the throttle.
     */
    public static Long lastRefreshTime = 0L;
    /**
     * Public and static, so every caller shares the interval and it can be changed from outside;
     * refresh() multiplies it by 60 to get seconds.
     */
    public static float refreshIntervalMinutes = 2;

    /**
     * Throttled: a call within refreshIntervalMinutes of the last accepted one only posts
     * StopLoading and loads nothing. With the default 2, a call 90 s after the last one is skipped
     * (90 < 120), and one after 130 s goes ahead.
     */
    public void refresh() {
        // Whole seconds truncated by integer division. For example, 119999 ms gives 119, which
        // still counts as under 120.
        int duration = (int) ((System.currentTimeMillis() - lastRefreshTime) / (1000));
        Logger.log(TAG, "duration " + duration);
        if (duration < refreshIntervalMinutes * 60) {
            Logger.log(TAG, String.format("last refresh Time <  %s min", refreshIntervalMinutes + ""));
            EventBus.getDefault().post(new DataTypes.StopLoading());
            return;// at least 2 mins between two refresh request
        }
        // Stamped before any request starts, so the interval is measured from this accepted call
        // whether or not its requests later succeed.
        lastRefreshTime= System.currentTimeMillis();
        // The counters are reset before the caches are cleared and before any request is issued,
        // so every callback of this refresh counts against fresh values.
        resetCounters();
        clearCaches();
        // With no stored user id, the counters and caches are still cleared, but no request is
        // made and no event is posted.
        String s = InsLocalDataHelper.getInstance().getUserId();
        if (!TextUtils.isEmpty(s)) {
            loadUserInfo(s);
        }
    }

    /**
     * Start of the request chain. The feed, followers and following loads begin only when this
     * request succeeds with a non-null user. On failure, or when the user is null, nothing further
     * loads in this refresh.
     */
    private void loadUserInfo(final String userId) {
        Analytics.getInstance().sentEvent(InsEventNames.userDetailInfoStart);
        UserInfoWithIDRequest request = new UserInfoWithIDRequest(userId);
        request.execute(new InsRequestCallBack<UserInfoResponseData>() {
            @Override
            public void onSuccess(int statusCode, UserInfoResponseData userInfoResponseData) {
                Logger.log(TAG, "getUserInfo onSuccess ");
                UserInfoResponseData.UserBean userInfo = userInfoResponseData.getUser();

                //save user userInfoResponseData and User Info
                if (userInfo != null) {
                    InsLocalDataHelper.getInstance().saveUserInfo(userInfo);
                    EventBus.getDefault().post(new DataTypes.UserInfoLoaded());
                    Analytics.getInstance().sentEvent(InsEventNames.userDetailInfoSuccess);
                    Analytics.getInstance().sentEvent(InsEventNames.insDataStart);
                    // loadFeed runs first so pendingFeedRequests is already 1 before a followers
                    // callback can call checkAnalyticsComplete. Otherwise the feed counter would
                    // still read 0 from resetCounters, and with likers, comments and followers at
                    // 0 the analytics group would look finished before the feed arrived.
                    loadFeed(userId);
                    loadFollowers();
                    loadFollowing();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.log(TAG, "getUserInfo onFailure = " + s);
                Analytics.getInstance().sentEvent(InsEventNames.userDetailInfoFailed);
            }
        });
    }

    private void loadFeed(String userId) {
        // One feed request is outstanding until onSuccess. If the feed request fails, this stays
        // at 1, so neither the comments-and-likes group nor the analytics group completes in this
        // refresh.
        pendingFeedRequests = new AtomicInteger(1);
        GetAllFeedManager.getInstance().getAllFeed(userId, new GetAllFeedManager.GetAllFeedCallBack() {
            @Override
            public void onSuccess(FeedResponseData data) {
                //cache feed data  to local
                InsLocalDataHelper.getInstance().saveFeed(data);
                //get every feed media likers and comment
                List<InsFeedItemsBean> insFeedItemsBeans = UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans();
                // The items are read back from UserInfoStore after saveFeed, so the per-item
                // requests work on the stored beans and write likers and comments onto them.
                int imageCount = insFeedItemsBeans.size();
                // Both per-item counters are set before the feed counter drops, so a followers
                // callback that sees the feed done also sees these pending. For example, with 3
                // items, 3 likers and 3 comments requests start, and each group finishes on its
                // third counted response.
                pendingLikersRequests = new AtomicInteger(imageCount);
                pendingCommentsRequests = new AtomicInteger(imageCount);
                pendingFeedRequests.decrementAndGet();
                // With an empty feed no likers or comments requests are made, and the like and
                // comment totals are never copied onto the user info in this refresh; the groups
                // that wait on them are complete at once.
                for (int i = 0; i < imageCount; i++) {
                    InsFeedItemsBean insFeedItemsBean = insFeedItemsBeans.get(i);
                    loadLikers(insFeedItemsBean);
                    loadComments(insFeedItemsBean);
                }
                if (imageCount == 0) {
                    checkCommentsAndLikesComplete();
                    checkAnalyticsComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.log(TAG, "getFeed onFailure = " + message);
                BundleCreator.Builder builder = BundleCreator.create();
                builder.put(TrackerParams.ERROR_MESSAGE, "getAllFeed:" + message);
                Analytics.getInstance().sentEvent(InsEventNames.insDataFailed, builder);
            }
        });
    }

    private void loadFollowers() {
        // Decremented on both success and failure, so a later following success can still find
        // this counter at 0 when it runs checkFollowersComplete.
        pendingFollowersRequests = new AtomicInteger(1);
        String userId = InsLocalDataHelper.getInstance().getUserId();
        GetAllFollowersManager.getInstance().getAllFollowers(userId, new GetAllFollowersManager.GetAllFollowersCallBack() {
            @Override
            public void onSuccess(FollowersResponseData data) {
                // The counter drops before the data is saved, but the checks below run only after
                // saveFollowers and the FollowersLoaded post.
                pendingFollowersRequests.decrementAndGet();
                //cache followersdata to local
                InsLocalDataHelper.getInstance().saveFollowers(data);
                EventBus.getDefault().post(new DataTypes.FollowersLoaded());
                // Both checks run because this callback may be the last of the followers and
                // following pair and also the last of the four analytics groups.
                checkFollowersComplete();
                checkAnalyticsComplete();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.log(TAG, "getAllFollowers onFailure = " + message);
                // The counter reaches 0 here, but no check method runs. Completion then depends on
                // another group's callback calling the check methods.
                pendingFollowersRequests.decrementAndGet();
                BundleCreator.Builder builder = BundleCreator.create();
                builder.put(TrackerParams.ERROR_MESSAGE, "getAllFollowers:" + message);
                Analytics.getInstance().sentEvent(InsEventNames.insDataFailed, builder);
                EventBus.getDefault().post(new DataTypes.StopLoading());
            }
        });

    }

    private void loadFollowing() {
        // One request. The counter is read by checkFollowersComplete and sendFinalEvent, but not
        // by analyticsGroupsDone.
        pendingFollowingRequests = new AtomicInteger(1);
        String userId = InsLocalDataHelper.getInstance().getUserId();
        GetAllFollowingManager.getInstance().getAllFollowers(userId, new GetAllFollowingManager.GetAllFollowingCallBack() {
            @Override
            public void onSuccess(FollowingResponseData data) {
                // Decremented before the save and the checks, so checkFollowersComplete and
                // sendFinalEvent below see this request as finished.
                pendingFollowingRequests.decrementAndGet();
                //cache followingdata to local
                InsLocalDataHelper.getInstance().saveFollowings(data);
                EventBus.getDefault().post(new DataTypes.FollowingsLoaded());
                // The success analytics event is gated on this counter in sendFinalEvent, so it is
                // sent here if every other group has already finished.
                checkFollowersComplete();
                if (analyticsGroupsDone()) {
                    sendFinalEvent();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.log(TAG, "getAllFollowing onFailure = " + message);
                // As in the followers failure handler, the counter drops, but no check method or
                // final event runs from here.
                pendingFollowingRequests.decrementAndGet();
                BundleCreator.Builder builder = BundleCreator.create();
                builder.put(TrackerParams.ERROR_MESSAGE, "getAllFollowing:" + message);
                Analytics.getInstance().sentEvent(InsEventNames.insDataFailed, builder);
                EventBus.getDefault().post(new DataTypes.StopLoading());
            }
        });
    }

    /**
     * Loads the likers of one feed item. Other users who liked it are stored on the item and in
     * the merged liker list, and the server count is added to the totals. When the last counted
     * likers response of the refresh arrives, the totals are written onto the user info and the
     * completion checks run.
     */
    private void loadLikers(final InsFeedItemsBean insFeedItemsBean) {
        GetMediaLikersRequest getMediaLikersRequest = new GetMediaLikersRequest(insFeedItemsBean.getId());
        getMediaLikersRequest.execute(new InsRequestCallBack<MediaLikersResponseData>() {
            @Override
            public void onSuccess(int statusCode, MediaLikersResponseData mediaLikersResponseData) {
                // Read up front because both the merge below and the completion branch write to
                // this user info.
                InsUserInfoBean insUserInfoBean = UserInfoStore.getInstance().getUserInfo();
                List<FeedResponseData.ItemsBean.LikersBean> users = mediaLikersResponseData.getUsers();
                if (users != null) {
                    int size = users.size();
                    Logger.log(TAG, "getMediaLikers onSuccess,size =  " + size);
                    // Used to leave out the user's own like. Each liker's pk is turned into a
                    // string so it can be compared with the stored id.
                    String myUserId = InsLocalDataHelper.getInstance().getUserId();
                    if (size != 0) {
                        List<UserBean> specificMediaLikeUserBeans = new ArrayList<>();
                        for (int k = 0; k < size; k++) {
                            UserBean userBean = new UserBean();
                            FeedResponseData.ItemsBean.LikersBean likersBean = users.get(k);
                            String otherUserId = likersBean.getPk() + "";
                            if (myUserId.equals(otherUserId)) {
                                Logger.log(TAG, "getMediaLikers is self like");
                            } else {
                                userBean.setFullName(likersBean.getFull_name());
                                userBean.setPrivate(likersBean.isIs_private());
                                userBean.setVerified(likersBean.isIs_verified());
                                userBean.setUserId(likersBean.getPk());
                                userBean.setProfilePicId(likersBean.getProfile_pic_id());
                                userBean.setProfilePicUrl(likersBean.getProfile_pic_url());
                                userBean.setUserName(likersBean.getUsername());
                                userBean.setImageVersions2Url(insFeedItemsBean.getImage_versions2_url());
                                specificMediaLikeUserBeans.add(userBean);
                            }
                        }
                        insFeedItemsBean.setLikers(specificMediaLikeUserBeans);
                        // like_count and the totals use the server's user_count, not the filtered
                        // list size. For example, with user_count 5 and one self like, the item
                        // keeps 4 UserBeans but 5 is added to totalLikes.
                        insFeedItemsBean.setLike_count(mediaLikersResponseData.getUser_count());
                        //merge all local liked
                        insUserInfoBean.getAllCommentsAndLiksBean().getAllLikers().addAll(specificMediaLikeUserBeans);

                        totalLikes.getAndAdd(mediaLikersResponseData.getUser_count());
                        // A media type that is neither photo nor video adds to totalLikes only.
                        // For example, a photo with 10 likes, a video with 4 and another type with
                        // 3 give total 17, photo 10 and video 4.
                        if (insFeedItemsBean.getMedia_type() == InsFeedItemsBean.FEED_TYPE_PHOTO) {
                            photoLikes.getAndAdd(mediaLikersResponseData.getUser_count());
                        } else if (insFeedItemsBean.getMedia_type() == InsFeedItemsBean.FEED_TYPE_VIDEO) {
                            videoLikes.getAndAdd(mediaLikersResponseData.getUser_count());
                        }
                    }

                    // Reached only when users is non-null, an empty list included. The response
                    // that brings the counter to 0 is counted last and publishes the totals.
                    int likers = pendingLikersRequests.decrementAndGet();
                    if (likers == 0) {
                        int likeCount = totalLikes.get();
                        int photoLikeCount = photoLikes.get();
                        int videoLikeCount = videoLikes.get();
                        // The totals are copied onto the user info only here, once every likers
                        // response of this refresh has been counted.
                        insUserInfoBean.setMediaLikedCount(likeCount);
                        insUserInfoBean.setMediaPhotoLikedCount(photoLikeCount);
                        insUserInfoBean.setMediaVideoLikedCount(videoLikeCount);
                        Logger.log(TAG, "getMediaLikers complete and feedMediaLikedAmount= " + likeCount);
                        Logger.log(TAG, "getMediaLikers complete and feedPhotoMediaLikedAmount= " + photoLikeCount);
                        Logger.log(TAG, "getMediaLikers complete and feedVideoMediaLikedAmount= " + videoLikeCount);
                        Logger.log(TAG, "saveEveryFeedLikedInfoFromServerToLocal IgUserInfoData =" + insUserInfoBean.toString());
                        // Whichever of the likers and comments groups reaches 0 second sees the
                        // pair complete in checkCommentsAndLikesComplete. That same callback may
                        // also be the last of the analytics groups.
                        checkCommentsAndLikesComplete();
                        checkAnalyticsComplete();
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.log(TAG, "getMediaLikers onFailure = " + message);
                BundleCreator.Builder builder = BundleCreator.create();
                builder.put(TrackerParams.ERROR_MESSAGE, "getMediaLikers:" + message);
                Analytics.getInstance().sentEvent(InsEventNames.insDataFailed, builder);
                EventBus.getDefault().post(new DataTypes.StopLoading());
            }
        });
    }

    /**
     * Works like loadLikers, but for comments. For each comment by another user it builds one
     * comment record and one UserBean for its author, then merges both lists into the user info.
     */
    private void loadComments(final InsFeedItemsBean insFeedItemsBean) {
        GetMediaCommentsRequest getMediaCommentsRequest = new GetMediaCommentsRequest(insFeedItemsBean.getId());
        getMediaCommentsRequest.execute(new InsRequestCallBack<MediaCommentResponseData>() {
            @Override
            public void onSuccess(int statusCode, MediaCommentResponseData mediaCommentResponseData) {
                List<MediaCommentResponseData.CommentsBean> comments = mediaCommentResponseData.getComments();
                if (comments != null) {
                    int size = comments.size();
                    Logger.log(TAG, "getMediaComments onSuccess,size =  " + size);
                    String myUserId = InsLocalDataHelper.getInstance().getUserId();
                    if (size != 0) {
                        // Fetched inside the non-empty branch only, so the completion branch below
                        // fetches the user info again.
                        InsUserInfoBean insUserInfoBean = UserInfoStore.getInstance().getUserInfo();
                        List<InsFeedItemCommentsBean> specificMediaCommentBeans = new ArrayList<>();
                        List<UserBean> specificMediaCommentUserBeans = new ArrayList<>();
                        for (int k = 0; k < size; k++) {
                            InsFeedItemCommentsBean insFeedCommentsItemBean = new InsFeedItemCommentsBean();
                            UserBean userBean = new UserBean();
                            MediaCommentResponseData.CommentsBean commentsBean = comments.get(k);
                            MediaCommentResponseData.CommentsBean.UserBeanX userBeanX = commentsBean.getUser();
                            // The commenter's pk is turned into a string so the user's own
                            // comments can be left out by comparing it with the stored id.
                            String otherUserId = userBeanX.getPk() + "";
                            if (myUserId.equals(otherUserId)) {
                                Logger.log(TAG, "getMediaComments is self comment");
                            } else {
                                insFeedCommentsItemBean.setComment_like_count(commentsBean.getComment_like_count());
                                insFeedCommentsItemBean.setPk(commentsBean.getPk());
                                insFeedCommentsItemBean.setText(commentsBean.getText());
                                insFeedCommentsItemBean.setType(commentsBean.getType());
                                insFeedCommentsItemBean.setUser_id(commentsBean.getUser_id());
                                insFeedCommentsItemBean.setUserName(commentsBean.getUser().getUsername());
                                insFeedCommentsItemBean.setProfile_pic_url(commentsBean.getUser().getProfile_pic_url());
                                insFeedCommentsItemBean.setFull_name(commentsBean.getUser().getFull_name());
                                insFeedCommentsItemBean.setIs_private(commentsBean.getUser().isIs_private());
                                insFeedCommentsItemBean.setIs_verified(commentsBean.getUser().isIs_verified());
                                insFeedCommentsItemBean.setImage_versions2_url(insFeedItemsBean.getImage_versions2_url());
                                specificMediaCommentBeans.add(insFeedCommentsItemBean);


//                                遍历评论获取特定评论用户对象
                                userBean.setUserName(userBeanX.getUsername());
                                // A user with several comments on one item yields several
                                // UserBeans here, one per comment; no duplicates are removed
                                // before the merge.
                                userBean.setUserId(userBeanX.getPk());
                                userBean.setFullName(userBeanX.getFull_name());
                                userBean.setProfilePicUrl(userBeanX.getProfile_pic_url());
                                userBean.setProfilePicId(userBeanX.getProfile_pic_id());
                                userBean.setPrivate(userBeanX.isIs_private());
                                userBean.setVerified(userBeanX.isIs_verified());
                                userBean.setImageVersions2Url(insFeedItemsBean.getImage_versions2_url());
                                specificMediaCommentUserBeans.add(userBean);
                            }
                        }
                        insFeedItemsBean.setComments(specificMediaCommentBeans);
                        // The server's comment_count is kept as is. For example, with a count of 6
                        // and 2 of the user's own comments, the item stores 4 records but keeps 6.
                        insFeedItemsBean.setComment_count(mediaCommentResponseData.getComment_count());
                        //merge all local comment
                        insUserInfoBean.getAllCommentsAndLiksBean().getAllComments().addAll(specificMediaCommentBeans);
                        // Comment records and commenter UserBeans are appended to the user info's
                        // merged lists, so results from every item of the feed accumulate there.
                        insUserInfoBean.getAllCommentsAndLiksBean().getAllCommentUsers().addAll(specificMediaCommentUserBeans);


                        // Same split as for likes: only the photo and video types get their own
                        // sums, and totalComments counts every item.
                        totalComments.getAndAdd(mediaCommentResponseData.getComment_count());
                        if (insFeedItemsBean.getMedia_type() == InsFeedItemsBean.FEED_TYPE_PHOTO) {
                            photoComments.getAndAdd(mediaCommentResponseData.getComment_count());
                        } else if (insFeedItemsBean.getMedia_type() == InsFeedItemsBean.FEED_TYPE_VIDEO) {
                            videoComments.getAndAdd(mediaCommentResponseData.getComment_count());
                        }
                    }
                    // As with likers, this is reached only when comments is non-null. The response
                    // that brings the counter to 0 publishes the comment totals.
                    int pendingComments = pendingCommentsRequests.decrementAndGet();
                    if (pendingComments == 0) {

                        int commentCount = totalComments.get();
                        int photoCommentCount = photoComments.get();
                        int videoCommentCount = videoComments.get();
                        // The user info is fetched again here because the one read in the
                        // non-empty branch is out of scope.
                        InsUserInfoBean insUserInfoBean = UserInfoStore.getInstance().getUserInfo();
                        insUserInfoBean.setMediaCommentCount(commentCount);
                        insUserInfoBean.setMediaPhotoCommentCount(photoCommentCount);
                        insUserInfoBean.setMediaVideoCommentCount(videoCommentCount);
                        Logger.log(TAG, "getMediaComments complete and feedMediaCommentAmount= " + commentCount);
                        Logger.log(TAG, "getMediaComments complete and feedPhotoMediaCommentAmount= " + photoCommentCount);
                        Logger.log(TAG, "getMediaComments complete and feedVideoMediaCommentAmount= " + videoCommentCount);
                        Logger.log(TAG, "saveEveryFeedLikedInfoFromServerToLocal IgUserInfoData =" + insUserInfoBean.toString());
                        checkCommentsAndLikesComplete();
                        checkAnalyticsComplete();
                    }
                }

            }

            @Override
            public void onFailure(int i, String s) {
                Logger.log(TAG, "getMediaComments onFailure = " + s);
                BundleCreator.Builder builder = BundleCreator.create();
                builder.put(TrackerParams.ERROR_MESSAGE, "getMediaComments:" + s);
                Analytics.getInstance().sentEvent(InsEventNames.insDataFailed, builder);
                EventBus.getDefault().post(new DataTypes.StopLoading());
            }
        });
    }

    /**
     * Synchronized on this instance, so no two check methods run at the same time; the counters
     * are only read here. Posts the two events once both per-item groups read 0.
     */
    private synchronized void checkCommentsAndLikesComplete() {
        if (pendingLikersRequests.get() == 0 && pendingCommentsRequests.get() == 0) {
            Logger.log(TAG, "monitorAllCommentAndLikesRequestComplete");
            EventBus.getDefault().post(new DataTypes.LoopDataReady());
            EventBus.getDefault().post(new DataTypes.DeletedDataReady());
        }
    }

    /**
     * Posts its two events once both the followers and the following counters read 0. It is called
     * from the success callbacks of both requests.
     */
    private synchronized void checkFollowersComplete() {
        if (pendingFollowersRequests.get() == 0 && pendingFollowingRequests.get() == 0) {
            Logger.log(TAG, "monitorAllFollowersAndFlowingRequestComplete");
            EventBus.getDefault().post(new DataTypes.NoFollowMeReady());
            EventBus.getDefault().post(new DataTypes.MeNoFollowReady());
        }
    }

    /**
     * When the four groups in analyticsGroupsDone are at 0, posts the three readiness events and
     * then tries to send the final success event.
     */
    private synchronized void checkAnalyticsComplete() {
        if (analyticsGroupsDone()) {
            Logger.log(TAG, "monitorCanAnalyticsBlokMeAndSecrestLikesComplete");
            EventBus.getDefault().post(new DataTypes.SecretLikeReady());
            EventBus.getDefault().post(new DataTypes.BlockMeReady());
            EventBus.getDefault().post(new DataTypes.ProfileCountReady());
            sendFinalEvent();
        }
    }
    /**
     * Following is not part of this condition, so the readiness events in checkAnalyticsComplete
     * can be posted while following is still loading.
     */
    private boolean analyticsGroupsDone() {
        return pendingLikersRequests.get() == 0 &&
                pendingCommentsRequests.get() == 0 &&
                pendingFollowersRequests.get() == 0 &&
                pendingFeedRequests.get() == 0;
    }

    /**
     * Called from checkAnalyticsComplete and from the following success callback. insDataSuccess
     * is sent by whichever of the two runs once all five counters read 0.
     */
    private void sendFinalEvent() {
        // If following is still loading here, insDataSuccess is skipped, and the following
        // success callback sends it once every other group has finished.
        if (pendingFollowingRequests.get() == 0) {
            Analytics.getInstance().sentEvent(InsEventNames.insDataSuccess);
        }
    }
}
