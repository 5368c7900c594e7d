/*
 * Produces a profile-viewer list for the UI from users picked at random, at most once per six
 * hours. analyzeProfileViewers loads the stored viewer list. When that list has entries, the
 * callback gets it with count 0, and a comparison of liker and commenter totals against the stored
 * ones may add random likers and commenters to the saved list for later runs. With no stored list,
 * it fetches the followers of one randomly chosen follower at a time until at least 100 are
 * gathered or every follower has been tried. finishAnalysis then saves and reports a random mix of
 * those followers, likers and commenters. State lives in the singleton's fields, is reset at each
 * start, and the callback is cleared after it fires.
 */
package me.taltalor.app.data.analysis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.dt.insapi.request.api.follower.FollowersResponseData;
import me.dt.insapi.request.api.follower.GetAllFollowersManager;
import me.dt.libok.test.log.LLog;
import me.taltalor.app.baselib.callback.AnalyzeCallback;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.data.ProfileViewPrefs;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.cache.InsRelationCache;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.ProfileViewerBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class FollowersAnalyzer {

    /**
     * Followers of followers, accumulated by addFollowers across fetch rounds; reaching a size of
     * 100 ends the walk.
     */
    private List<UserBean> followersList = new ArrayList<>();
    /**
     * Ids, as strings, of followers already fetched in this run, so that each is tried once;
     * resetState empties it.
     */
    private Set<String> requestedUserIds = new HashSet<>();
    /**
     * Set at the start of each run and nulled by clearCallback once results are reported.
     */
    AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback;
    /**
     * Replaced in resetState so that a run never reports the previous run's model.
     */
    MainVerticalUiModel result = new MainVerticalUiModel();

    public static FollowersAnalyzer getInstance() {
        return AnalyzerHolder.INSTANCE;
    }


    private void resetState() {
        result = new MainVerticalUiModel();
        followersList.clear();
        requestedUserIds.clear();
    }

    public void analyzeProfileViewers(boolean isRefresh, AnalyzeCallback<MainVerticalUiModel, List<UserBean>> callback) {
        Logger.log("InsDataAnalyzeHelper_P", "doAnalyzeProfileViewerCompareWithDB");
        analyzeCallback = callback;
        // Runs before the time check, so even a skipped run clears the previous state.
        resetState();


        // 2. 判断上次记录的时间
        long oldTimeLong = ProfileViewPrefs.getProfileViewTime();
        long takenTime = System.currentTimeMillis() - oldTimeLong;
        // Seconds since the recorded time; 21600 seconds is six hours. For example, 5 hours gives
        // 18000, and the method returns without calling the callback.
        int duration = (int) (takenTime / 1000);
        Logger.log("InsDataAnalyzeHelper_P", "duration " + duration);
        if (duration < 21600) {
            // 距上次记录时间小于6小时，不再执行profile viewer的分析。
            Logger.log("InsDataAnalyzeHelper_P", "last Analyze Time < 6 hours");
            return;
        } else {
            // The time is recorded before the analysis starts, so an analysis that fails or never
            // reports still blocks the next six hours.
            ProfileViewPrefs.recordProfileViewTime();
            Logger.log("InsDataAnalyzeHelper_P", "last Analyze Time > 6 hours");
        }

        InsRelationCache.getInstance().loadProfileViewers(new ResultCallback<ProfileViewerBean>() {
            @Override
            public void onResult(ProfileViewerBean profileViewerBeanDB) {
                // A one-element array so the anonymous inner callback can write the count.
                final int[] newProfileViewCount = {0};
                List<UserBean> profileViewerListDbNew = new ArrayList<>();
                if (profileViewerBeanDB != null) {
                    // 先从DB中get出来
                    List<UserBean> profileViewerListDb = profileViewerBeanDB.getProfileViewer();
                    if (profileViewerListDb != null && profileViewerListDb.size() != 0) {
                        Logger.log("InsDataAnalyzeHelper_P", "ProfileViewerBean db is not null");
                        InsRelationCache.getInstance().loadAllCommentsAndLikes(new ResultCallback<AllCommentsAndLikesBean>() {
                            @Override
                            public void onResult(AllCommentsAndLikesBean allCommentsAndLikesBeanDB) {
                                // 先把普通请求获取的取出来
                                List<UserBean> allUsers = new ArrayList<>();
                                // Remote figures come from the in-memory UserInfoStore, while the
                                // DB figures come from the cache load above.
                                List<UserBean> likeUsersRemote = UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllLikers();
                                List<UserBean> commentUsersRemote = UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllCommentUsers();
                                allUsers.addAll(likeUsersRemote);
                                allUsers.addAll(commentUsersRemote);

                                // remoteSize counts unique users across likers and commenters;
                                // zero means nothing was collected this time.
                                List<UserBean> uniqueUsers = ListUtils.removeDuplicates(allUsers);
                                int remoteSize = uniqueUsers.size();
                                // 判断获取的allComments的匹配数。0次表示这次解析没有取到数据
                                if (remoteSize == 0) {
                                    Logger.log("InsDataAnalyzeHelper_P", "AllCommentsAndLiksBean RemoteData is null, use db data");
                                    // 1. 从远程获取，只为了知道，这次是否搜集到了数据，不用远程数据
                                    if (allCommentsAndLikesBeanDB != null) {
                                        // 2. 从DB 获取，可使用
                                        Logger.log("InsDataAnalyzeHelper_P", "AllCommentsAndLiksBean RemoteData is null, use db data, db has data");
                                        List<UserBean> allusersDB = new ArrayList<>();
                                        List<UserBean> likeUsersDb = allCommentsAndLikesBeanDB.getAllLikers();
                                        List<UserBean> commentsUsersDb = allCommentsAndLikesBeanDB.getAllCommentUsers();
                                        allusersDB.addAll(likeUsersDb);
                                        allusersDB.addAll(commentsUsersDb);
                                        List<UserBean> uniqueUserDB = ListUtils.removeDuplicates(allusersDB);
                                        int dbSize = uniqueUserDB.size();
                                        // 判断db的匹配数。
                                        if (dbSize > 0) {
                                            // 大于0表示db有数据。
                                            Logger.log("InsDataAnalyzeHelper_P", "AllCommentsAndLiksBean RemoteData is null, use db data, db has data, dbSize = " + dbSize);
                                            // 3. 增量为0
                                            newProfileViewCount[0] = 0;
                                            // db有数据，这次没有新数据，直接使用db的数据
                                            profileViewerListDbNew.addAll(profileViewerListDb);
                                        } else {
                                            Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData is null, use db data,  dbSize is 0");
                                            // 等于0 表示前面判断的解析是没有搜集到数据的，但是db却没有记录的数据

                                        }
                                    } else {
                                        Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData is null, use db data, db is null");
                                    }
                                } else {
                                    Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data");
                                    if (allCommentsAndLikesBeanDB != null) {
                                        Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data, db has data");
                                        List<UserBean> allusersDB = new ArrayList<>();
                                        List<UserBean> commentsUsersDb = allCommentsAndLikesBeanDB.getAllCommentUsers();
                                        List<UserBean> likeUsersDb = allCommentsAndLikesBeanDB.getAllLikers();
                                        allusersDB.addAll(commentsUsersDb);
                                        allusersDB.addAll(likeUsersDb);
                                        List<UserBean> uniqueUserDB = ListUtils.removeDuplicates(allusersDB);
                                        int dbSize = uniqueUserDB.size();
                                        if (dbSize > 0) {
                                            Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data, db has data, dbSize = " + dbSize);
                                            // Remote unique users minus stored unique users. For
                                            // example, remote 150 and db 40 gives 110: that is
                                            // above 30 and at least 100, so the bucket is doubled.
                                            int increment = remoteSize - dbSize;
                                            Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data, db has data, dbSize = " + dbSize + ", increment " + increment);
                                            // An increment of 30 or less leaves the stored viewer
                                            // list as it is.
                                            if (increment > 30) {
                                                int followerCount = UserInfoStore.getInstance().getUserInfo().getFollower_count();
                                                // Used as the number of users taken from each of
                                                // likers and commenters; see getFollowerCountBucket.
                                                int count = getFollowerCountBucket(followerCount);
                                                if (increment >= 100) {
                                                    // 超过100 给个双倍
                                                    count = count * 2;
                                                }
                                                // 随机挑出来
                                                List<UserBean> newRandomLikers = pickRandomSubset(UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllLikers(), count);
                                                // Each source gives up to count users. For example,
                                                // count 6 adds up to 12 before deduplication.
                                                List<UserBean> newRandomCommentUsers = pickRandomSubset(UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllCommentUsers(), count);
                                                List<UserBean> newUsers = new ArrayList<>();
                                                newUsers.addAll(newRandomLikers);
                                                newUsers.addAll(newRandomCommentUsers);
                                                // 取出来是随机的一部分。
                                                // 取出来后，要拼数据库的list
                                                newProfileViewCount[0] = newUsers.size();
                                                // The stored list is appended after the picks are
                                                // counted, so newProfileViewCount covers only the
                                                // picks, before deduplication against the stored
                                                // users.
                                                newUsers.addAll(profileViewerListDb);
                                                // 去重
                                                List<UserBean> mergedUsers = ListUtils.removeDuplicates(newUsers);

                                                Logger.log("InsDataAnalyzeHelper_P", "profileViewerListDbNew.size =  " + mergedUsers.size());

                                                Logger.log("InsDataAnalyzeHelper_P", "profileViewerListDbNew count =  " + newProfileViewCount[0]);

                                                ProfileViewerBean bean = new ProfileViewerBean();
                                                bean.setProfileViewer(mergedUsers);
                                                // The merged list replaces the stored viewer list
                                                // for later runs.
                                                InsRelationCache.getInstance().saveProfileViewer(bean);
                                                profileViewerListDbNew.addAll(mergedUsers);
                                            }
                                        } else {
                                            Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data,  dbSize is 0");
                                            // 等于0 表示前面判断的解析是确实搜集到数据的，但是db没有记录
                                        }
                                    } else {
                                        Logger.log("InsDataAnalyzeHelper_P", " AllCommentsAndLiksBean RemoteData has data, use db data, db is null");
                                    }
                                }
                            }
                        });

                        // Reports the stored list as loaded, with count 0. Anything the inner
                        // comparison saves appears in a later run's stored list.
                        result.setCount(0);
                        if (analyzeCallback != null) {
                            analyzeCallback.onAnalyzed(result, profileViewerListDb);
                        }
                        // 重置callback为null
                        clearCallback();
                        return;
                    }
                }
                // 数据库为null
                Logger.log("InsDataAnalyzeHelper_P", "ProfileViewerBean db is null");
                // Reached when no stored viewer list exists or it is empty.
                List<UserBean> followers = UserInfoStore.getInstance().getFollowersBean().getFollowers();
                fetchRandomFollowerFollowers(followers);
            }
        });
    }

    /**
     * Picks one random follower not asked yet and fetches their followers. When every follower has
     * been asked (or there are none), the analysis finishes with what was collected.
     */
    private void fetchRandomFollowerFollowers(List<UserBean> followersRemote) {
        List<UserBean> notRequested = new ArrayList<>();
        for (UserBean follower : followersRemote) {
            // Ids are compared as strings, the same form stored in requestedUserIds.
            if (!requestedUserIds.contains(follower.getUserId() + "")) {
                notRequested.add(follower);
            }
        }
        if (notRequested.isEmpty()) {
            // 所有follower都请求过了，用已取到的数据统计
            finishAnalysis();
            return;
        }
        // Chosen uniformly among the followers not yet asked.
        UserBean bean = notRequested.get(new Random().nextInt(notRequested.size()));
        String userId = bean.getUserId() + "";
        // Marked before the request, so a failed fetch does not pick the same follower again.
        requestedUserIds.add(userId);
        fetchFollowersOf(userId);
    }

    private void fetchFollowersOf(String userId) {
        Logger.log("InsDataAnalyzeHelper_P", "start getAllFollowers user id = " + userId);
        GetAllFollowersManager.getInstance().getAllFollowers(userId, 100, new GetAllFollowersManager.GetAllFollowersCallBack() {
            @Override
            public void onSuccess(FollowersResponseData responseData) {
                // 返回就拼接
                addFollowers(responseData);

                // 获取拼接后的结果长度
                int size = followersList.size();
                Logger.log("InsDataAnalyzeHelper_P", "followersList_sub size = " + size);
                // The size covers all rounds so far. For example, 40 then 35 gives 75 and
                // continues, and another 50 gives 125 and stops.
                if (size < 100) {
                    // 如果没超过100，那么继续。这里选中的人取出来的followers可能很少。所以要反复循环取
                    List<UserBean> followersRemote = UserInfoStore.getInstance().getFollowersBean().getFollowers();
                    Logger.log("InsDataAnalyzeHelper_P", "followersList_sub is < 100 ,and  go on,followersRemote size = " + followersRemote.size());
                    fetchRandomFollowerFollowers(followersRemote);
                } else {
                    Logger.log("InsDataAnalyzeHelper_P", "followersList_sub is over 100 ");
                    // 达到 100 了，结束递归，开始统计
                    finishAnalysis();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A follower whose list can't be read (private, gone) is skipped for the next one.
                LLog.d("InsDataAnalyzeHelper_P", "getAllFollowers onFailure = " + errorMessage);
                fetchRandomFollowerFollowers(UserInfoStore.getInstance().getFollowersBean().getFollowers());
            }
        });
    }

    private void finishAnalysis() {
        Logger.log("InsDataAnalyzeHelper_P", "randSubFollowers");
        // 获取3个
        List<UserBean> randSubFollowers = pickRandomSubset(followersList, 3);

        List<UserBean> likeUsers = pickRandomSubset(UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllLikers(), 3);
        List<UserBean> commentUsers = pickRandomSubset(UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllCommentUsers(), 3);

        List<UserBean> merge = new ArrayList<>();
        merge.addAll(randSubFollowers);
        merge.addAll(likeUsers);
        merge.addAll(commentUsers);

        // 去重
        merge = ListUtils.removeDuplicates(merge);
        Logger.log("InsDataAnalyzeHelper_P", "merge.size =  " + merge.size());

        ProfileViewerBean bean = new ProfileViewerBean();
        bean.setProfileViewer(merge);
        InsRelationCache.getInstance().saveProfileViewer(bean);


        // The reported count is the merged list's size after duplicates are removed.
        result.setCount(merge.size());
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzed(result, merge);
        }
        // 重置callback为null
        clearCallback();
    }

    /**
     * 随机挑选随机子集
     */
    private List<UserBean> pickRandomSubset(List<UserBean> oldList, int count) {
        // count is clamped to the list size, so an empty list, or a count of 0, yields an empty
        // result.
        int totalCount = oldList.size();
        if (count > totalCount) {
            count = totalCount;
        }
        Set<Integer> integers = new HashSet<>(count);
        // At most totalCount random draws are made, stopping once count distinct indices are held.
        // Repeated draws can leave fewer than count; for example, a list of 3 with count 3 and
        // draws 0, 2, 0 gives two users.
        for (int i = 0; i < totalCount; i++) {
            Random random = new Random();
            int index = random.nextInt(totalCount);
            int currentSize = integers.size();
            if (currentSize >= count) {
                break;
            } else {
                integers.add(index);
            }
        }

        List<UserBean> randSubList = new ArrayList<>();
        // Output order follows HashSet iteration, not the input order.
        for (Integer integer : integers) {
            int index = integer;
            UserBean userBean = oldList.get(index);
            randSubList.add(userBean);
        }
        return randSubList;
    }

    /**
     * Converts each returned user into a UserBean and appends it without deduplication; a null
     * response or null user list adds nothing.
     */
    public void addFollowers(FollowersResponseData responseData) {
        List<UserBean> userBeanList = new ArrayList<>();
        if (responseData != null) {
            List<FollowersResponseData.UsersBean> users = responseData.getUsers();
            if (users != null) {
                int size = users.size();
                for (int i = 0; i < size; i++) {
                    FollowersResponseData.UsersBean usersBean = users.get(i);

                    UserBean bean = new UserBean();
                    bean.setProfilePicUrl(usersBean.getProfile_pic_url());
                    bean.setUserId(usersBean.getPk());
                    bean.setUserName(usersBean.getUsername());
                    bean.setPrivate(usersBean.isIs_private());
                    bean.setVerified(usersBean.isIs_verified());
                    bean.setFullName(usersBean.getFull_name());
                    userBeanList.add(bean);
                }
                followersList.addAll(userBeanList);
            }
        }
    }

    private void clearCallback() {
        analyzeCallback = null;
    }

    /**
     * Maps a follower count to a pick count. For example, 1500 followers gives 3, and under 100
     * gives 0, so no random users are picked.
     */
    private int getFollowerCountBucket(int followerCount) {
        if (followerCount < 100) {
            return 0;
        } else if (100 <= followerCount && followerCount < 300) {
            return 1;
        } else if (300 <= followerCount && followerCount < 1000) {
            return 2;
        } else if (1000 <= followerCount && followerCount < 3000) {
            return 3;
        } else if (3000 <= followerCount && followerCount < 5000) {
            return 4;
        } else if (5000 <= followerCount) {
            return 5;
        }
        return 5;
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    private static final class AnalyzerHolder {
        public static final FollowersAnalyzer INSTANCE = new FollowersAnalyzer();
    }

}
