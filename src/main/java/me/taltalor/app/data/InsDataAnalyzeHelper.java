/*
 * Builds the counts and user lists behind the account-analysis screens by comparing the current
 * profile, follower, following, comment and like data held in UserInfoStore with the last snapshot
 * stored through InsRelationCache. Each analysis asks InsRelationCache for the stored snapshot and
 * does its comparison inside that callback. It reports a count and an increment as a MainLoopModel
 * list or a MainVerticalUiModel, and usually writes the new data back so the next run measures
 * change from this one. In several analyses the isInitUi flag chooses between showing stored data
 * alone and comparing against fresh data, and when the fresh lists are empty most analyses fall
 * back to the stored snapshot and save nothing. Thin wrappers pass repost, post download, post
 * like and white list items through to InsRelationCache, and the class is reached through one
 * lazily created instance.
 */
package me.taltalor.app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taltalor.app.baselib.App;
import me.taltalor.app.baselib.callback.AnalyzeCallback;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.data.analysis.BlockUsersHelper;
import me.taltalor.app.data.analysis.FileUtils;
import me.taltalor.app.data.analysis.FollowersAnalyzer;
import me.taltalor.app.data.analysis.ListUtils;
import me.taltalor.app.data.cache.InsRelationCache;
import me.taltalor.app.data.mode.MainLoopModel;
import me.taltalor.app.data.mode.MainVerticalUiModel;
import me.taltalor.app.data.mode.ModeListStore;
import me.taltalor.app.data.mode.repost.NodeItem;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.AllRelationShipUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowMeButNotFlowingBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.app.module_database.greendao_ins_module.SecretLikeUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;
import me.taltalor.app.taltalor.R;

/**
 * Holds no fields of its own, so all state it reads or changes lives in UserInfoStore (fresh
 * data), InsRelationCache (stored snapshots) and ModeListStore (new followers and followings
 * lists).
 */
public class InsDataAnalyzeHelper {

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first initialised, which
     * happens on the first getInstance call, and class initialisation runs once even under
     * concurrent first calls.
     */
    private static final class SingletonHolder {
        public static final InsDataAnalyzeHelper INSTANCE = new InsDataAnalyzeHelper();
    }

    /**
     * Every caller gets the same instance; the class keeps no per-call state, so sharing it
     * carries no state between analyses.
     */
    public static InsDataAnalyzeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Loads the stored repost items and turns each into a NodeItem for display, then passes the
     * list to resultCallback. The callback gets a non-null list in every case, empty when nothing
     * is stored.
     */
    public void loadRepostNodes(final ResultCallback<List<NodeItem>> resultCallback) {
        InsRelationCache.getInstance().loadRepostItems(new ResultCallback<List<RepostItemBean>>() {
            @Override
            public void onResult(List<RepostItemBean> result) {
                List<NodeItem> data;
                // An empty or missing stored list still yields an empty list and a callback call,
                // so callers can always tell that loading finished.
                if (CollectionUtils.isEmpty(result)) {
                    data = new ArrayList<>(0);

                } else {
                    data = new ArrayList<>(result.size());
                    for (int i = 0; i < result.size(); i++) {
                        // A NodeItem is added even when the stored bean is null, so the output has
                        // exactly one entry per stored item and positions match; that entry keeps
                        // its default field values.
                        NodeItem item = new NodeItem();
                        RepostItemBean itemBean = result.get(i);
                        if (null != itemBean) {
                            item.localUserName = itemBean.getUserName();
                            item.localProfile = itemBean.getProfileUrl();
                            item.localCaptionText = itemBean.getCaption();
                            item.display_url = itemBean.getRemoteImageUrl();
                            item.video_url = itemBean.getRemoteVideoUrl();
                            // A stored local path is kept only if the file still exists, otherwise
                            // an empty string is used, so a deleted file shows up as a missing
                            // local copy rather than a broken path; the remote URLs are always
                            // copied.
                            item.localImagePath = FileUtils.fileExists(itemBean.getLocalImageUrl()) ? itemBean.getLocalImageUrl() : "";
                            item.localVideoPath = FileUtils.fileExists(itemBean.getLocalVideoUrl()) ? itemBean.getLocalVideoUrl() : "";
                            // The insert time is turned into its decimal string form, for example
                            // 1234 becomes "1234".
                            item.insertTime = String.valueOf(itemBean.getInsertTime());

                            item.urlMd5 = itemBean.getUrlMd5();
                            item.imgHeight = itemBean.getLocalImgHeight();
                            item.imgWidth = itemBean.getLocalImgWidth();
                        }
                        data.add(item);
                    }
                }

                // The conversion runs even with a null callback; the result is then dropped.
                if (null != resultCallback) {
                    resultCallback.onResult(data);
                }
            }
        });
    }

    /**
     * Null items are ignored here, so InsRelationCache.saveRepostItem is only ever called with a
     * real item.
     */
    public void saveRepostItem(RepostItemBean item) {
        if (null != item) {
            InsRelationCache.getInstance().saveRepostItem(item);
        }
    }

    /**
     * Same null guard as saving; a null item leads to no call into InsRelationCache.
     */
    public void deleteRepostItem(RepostItemBean item) {
        if (null != item) {
            InsRelationCache.getInstance().removeRepostItem(item);
        }
    }

    /**
     * Looks up the download info stored for one post, keyed by urlMd5, and passes
     * InsRelationCache's result through unchanged, including a null result; a null callback means
     * the result is dropped.
     */
    public void loadPostDownloadInfo(final ResultCallback<PostDownloadInfoBean> listResultCallback, String urlMd5) {
        InsRelationCache.getInstance().loadPostDownloadInfo(new ResultCallback<PostDownloadInfoBean>() {
            @Override
            public void onResult(PostDownloadInfoBean result) {
                if (null != listResultCallback) listResultCallback.onResult(result);
            }
        }, urlMd5);
    }

    /**
     * Pass-through of the stored post likes list; this class adds no filtering or conversion.
     */
    public void loadPostLikes(final ResultCallback<List<PostLikeInfoBean>> resultCallback) {
        InsRelationCache.getInstance().loadPostLikeInfos(new ResultCallback<List<PostLikeInfoBean>>() {
            @Override
            public void onResult(List<PostLikeInfoBean> result) {
                if (null != resultCallback) resultCallback.onResult(result);
            }
        });
    }

    /**
     * Null items are skipped; any other item goes straight to InsRelationCache.savePostLikeInfo.
     */
    public void savePostLike(PostLikeInfoBean item) {
        if (null != item) {
            InsRelationCache.getInstance().savePostLikeInfo(item);
        }
    }

    /**
     * Null items are skipped; any other item goes to InsRelationCache.removePostLikeInfo.
     */
    public void deletePostLike(PostLikeInfoBean item) {
        if (null != item) {
            InsRelationCache.getInstance().removePostLikeInfo(item);
        }
    }

    /**
     * Pass-through of the stored white list; the result reaches the callback unchanged.
     */
    public void loadWhiteList(final ResultCallback<List<WhiteListItemBean>> resultCallback) {
        InsRelationCache.getInstance().loadWhiteListItems(new ResultCallback<List<WhiteListItemBean>>() {
            @Override
            public void onResult(List<WhiteListItemBean> result) {
                if (null != resultCallback) resultCallback.onResult(result);
            }
        });
    }

    /**
     * One-line guard: a null item is never passed to the cache.
     */
    public void saveWhiteListItem(WhiteListItemBean item) {
        if (null != item) InsRelationCache.getInstance().saveWhiteListItem(item);
    }

    /**
     * One-line guard: a null item is never passed to removeWhiteListItem.
     */
    public void deleteWhiteListItem(WhiteListItemBean item) {
        if (null != item) InsRelationCache.getInstance().removeWhiteListItem(item);
    }

    /************************************** 基础数据 start ********************************************/
    /**
     * 基础数据分析
     */
    public void analyzeBaseData(final boolean isInitUi, final ResultCallback<List<MainLoopModel>> resultCallback) {
        // Compares the profile figures in UserInfoStore with the stored InsUserInfoBean and
        // reports one MainLoopModel per figure. With isInitUi set it shows the stored figures
        // only; otherwise it reports fresh values with their change since the stored snapshot and
        // then stores the fresh profile.
        Logger.log("InsDataAnalyzeHelper", "Analyze BaseData");
        InsRelationCache.getInstance().loadInsUserInfo(new ResultCallback<InsUserInfoBean>() {
            @Override
            public void onResult(InsUserInfoBean insUserInfoBeanFromDB) {
                List<MainLoopModel> finalList = new ArrayList<>();
                // The fresh profile is read inside the callback, so it reflects UserInfoStore at
                // the time the stored snapshot arrives, not at the time analyzeBaseData was
                // called.
                InsUserInfoBean userInfoDataRemote = UserInfoStore.getInstance().getUserInfo();
                // On the first screen build only stored data is shown, with no increments, and
                // nothing is saved; if nothing is stored the callback gets an empty list.
                if (isInitUi) {
                    Logger.log("InsDataAnalyzeHelper", "BaseData is init UI, use db data");
                    if (insUserInfoBeanFromDB != null) {
                        Logger.log("InsDataAnalyzeHelper", "BaseData remote data is null, use db data, db ha data");
                        Logger.log("InsDataAnalyzeHelper", "BaseData increment insUserInfoBeanFromDB getFollower_count= " + insUserInfoBeanFromDB.getFollower_count());
                        // Counts come from the stored profile and increments stay at their
                        // default, since there is nothing to compare against yet.
                        finalList = buildBaseDataList(insUserInfoBeanFromDB);
                    } else {
                        Logger.log("InsDataAnalyzeHelper", "BaseData remote data is null, use db data, db data is null, do nothing");
                    }

                } else {
                    Logger.log("InsDataAnalyzeHelper", "BaseData remote has data");
                    if (insUserInfoBeanFromDB != null) {
                        Logger.log("InsDataAnalyzeHelper", "BaseData remote data has data, db has data");
                        // Both lists are built by buildBaseDataList from the same string array, so
                        // they have the same length and index i names the same figure in each.
                        List<MainLoopModel> dataFromRemote = buildBaseDataList(userInfoDataRemote);
                        List<MainLoopModel> dataFromDB = buildBaseDataList(insUserInfoBeanFromDB);
                        List<MainLoopModel> finalData = new ArrayList<>();
                        // finalData holds the same MainLoopModel objects as dataFromRemote, so
                        // setting values on finalLoopData also changes the entry in
                        // dataFromRemote.
                        finalData.addAll(dataFromRemote);
                        Logger.log("InsDataAnalyzeHelper", "BaseData increment userInfoDataRemote getFollower_count = " + userInfoDataRemote.getFollower_count());
                        Logger.log("InsDataAnalyzeHelper", "BaseData increment insUserInfoBeanFromDB getFollower_count= " + insUserInfoBeanFromDB.getFollower_count());
                        for (int i = 0; i < finalData.size(); i++) {
                            MainLoopModel mainLoopRemoteData = dataFromRemote.get(i);
                            MainLoopModel mainLoopLocalData = dataFromDB.get(i);
                            MainLoopModel finalLoopData = finalData.get(i);
                            // Increment is fresh minus stored, for example 120 followers now
                            // against 100 stored gives 20, and 95 against 100 gives -5.
                            float increment = mainLoopRemoteData.getCount() - mainLoopLocalData.getCount();
                            Logger.log("InsDataAnalyzeHelper", "BaseData increment = " + increment);
                            finalLoopData.setIncrement(increment);
                            // The first seven entries are raw counts (followers, followings,
                            // media, likes, comments, photos, videos) and are cut to whole
                            // numbers; from index 7 on the entries are averages such as 2.5 likes
                            // per post and keep their fractions.
                            if (i < 7) {
                                finalLoopData.setCount((int) finalLoopData.getCount());
                                finalLoopData.setIncrement((int) finalLoopData.getIncrement());
                            } else {
                                finalLoopData.setCount(finalLoopData.getCount());
                                finalLoopData.setIncrement(finalLoopData.getIncrement());
                            }
                        }
                        // finalList is still empty here, so after this it holds exactly the merged
                        // entries.
                        finalList.addAll(finalData);
                    } else {
                        Logger.log("InsDataAnalyzeHelper", "BaseData remote data has data, use db data, db data is null");
                        // With no stored profile the fresh figures are shown without increments;
                        // if the fresh profile is also null the list stays empty.
                        if (null != userInfoDataRemote)
                            finalList = buildBaseDataList(userInfoDataRemote);
                    }

                    Logger.log("InsDataAnalyzeHelper", "BaseData insert userInfoDataRemote :" + (userInfoDataRemote == null ? "null" : "object"));
                    // The fresh profile becomes the new snapshot whether or not one was stored, so
                    // the next non-initial run measures change from this run.
                    InsRelationCache.getInstance().saveInsUserInfo(userInfoDataRemote);
                }
                // The callback fires on every path, with an empty list when neither source gave
                // data.
                if (null != resultCallback) {
                    resultCallback.onResult(finalList);
                }
            }
        });
    }

    /**
     * Turns one profile into thirteen figures and pairs them, in order, with the titles from the
     * main_looper_show string array. The lists returned by getFeedItemsBeans,
     * getFeedPhotoItemsBeans and getFeedVideoItemsBeans must be non-null, since their sizes are
     * read directly.
     */
    private List<MainLoopModel> buildBaseDataList(InsUserInfoBean insUserInfoBean) {
        float media30AverageLikeCount = 0;
        float media30AverageCommentCount = 0;
        float media30AverageLikePhotoCount = 0;
        float media30AverageCommentPhotoCount = 0;
        float media30AverageLikeVideoCount = 0;
        float media30AverageCommentVideoCount = 0;
        float follower_count = insUserInfoBean.getFollower_count();
        float following_count = insUserInfoBean.getFollowing_count();
        // The media count is the number of feed items held in the bean, not a stored total, so the
        // averages below are taken over exactly those items.
        float media_count = insUserInfoBean.getFeedItemsBeans().size();
        float mediaLikedCount = insUserInfoBean.getMediaLikedCount();
        float mediaCommentCount = insUserInfoBean.getMediaCommentCount();
        float mediaPhotoCount = insUserInfoBean.getFeedPhotoItemsBeans().size();
        float mediaVideoCount = insUserInfoBean.getFeedVideoItemsBeans().size();
        // Each average is guarded against a zero divisor and stays 0 when there are no items, for
        // example 300 likes over 12 posts gives 25, and 0 posts gives 0 instead of NaN.
        if (media_count != 0) {
            media30AverageLikeCount = mediaLikedCount / media_count;
            media30AverageCommentCount = mediaCommentCount / media_count;
        }
        if (mediaPhotoCount != 0) {
            media30AverageLikePhotoCount = insUserInfoBean.getMediaPhotoLikedCount() / mediaPhotoCount;
            media30AverageCommentPhotoCount = insUserInfoBean.getMediaPhotoCommentCount() / mediaPhotoCount;
        }
        if (mediaVideoCount != 0) {
            media30AverageLikeVideoCount = insUserInfoBean.getMediaVideoLikedCount() / mediaVideoCount;
            media30AverageCommentVideoCount = insUserInfoBean.getMediaVideoCommentCount() / mediaVideoCount;
        }
        // The order here must match the order of titles in main_looper_show; the loop indexes this
        // 13-entry array by title position, so a resource with more than 13 titles would run past
        // its end.
        float[] baseDataArray = new float[]{follower_count, following_count, media_count, mediaLikedCount, mediaCommentCount, mediaPhotoCount, mediaVideoCount, media30AverageLikeCount, media30AverageLikePhotoCount, media30AverageLikeVideoCount, media30AverageCommentCount, media30AverageCommentPhotoCount, media30AverageCommentVideoCount};
        List<MainLoopModel> mainLoopModels = new ArrayList<>();
        // Reads the titles through the application context, so App.context must be set before any
        // base data analysis runs.
        String[] strings = App.context.getResources().getStringArray(R.array.main_looper_show);
        for (int i = 0; i < strings.length; i++) {
            MainLoopModel mainLoopModel = new MainLoopModel();
            mainLoopModel.setCount(baseDataArray[i]);
            mainLoopModel.setTitle(strings[i]);
            mainLoopModels.add(mainLoopModel);
        }
        return mainLoopModels;
    }

    /************************************** 基础数据 end ********************************************/


    /************************************** Comment  start ********************************************/
    /**
     * 评论分析
     */
    @SuppressWarnings("unchecked")
    public void analyzeCommentsAndLikes(final boolean isInitUi, final ResultCallback<MainVerticalUiModel> resultCallback) {
        // Finds comments that disappeared and likes that were withdrawn by comparing the fresh
        // comments and likers in the user info with the stored snapshot. The returned model counts
        // both kinds together, and the merged lists are stored again whenever any fresh data
        // exists.
        Logger.log("InsDataAnalyzeHelper", "Analyze doAnalyzeDeleteCommentsAndLikes");
        InsRelationCache.getInstance().loadAllCommentsAndLikes(new ResultCallback<AllCommentsAndLikesBean>() {
                                                                   @Override
                                                                   public void onResult(AllCommentsAndLikesBean result) {
                                                                       Logger.log("InsDataAnalyzeHelper", "Analyze doAnalyzeDeleteCommentsAndLikes onSuccess");
                                                                       MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                                                                       // getUserInfo and its getAllCommentsAndLiksBean must
                                                                       // return non-null values, and the comment and liker
                                                                       // lists must be non-null, because their sizes are
                                                                       // read without checks.
                                                                       InsUserInfoBean insUserInfoBean = UserInfoStore.getInstance().getUserInfo();
                                                                       //最新的数据
                                                                       AllCommentsAndLikesBean allCommentsAndLiksBean = insUserInfoBean.getAllCommentsAndLiksBean();
                                                                       List<InsFeedItemCommentsBean> comment = allCommentsAndLiksBean.getAllComments();
                                                                       List<UserBean> likes = allCommentsAndLiksBean.getAllLikers();
                                                                       //最后的结果集
                                                                       AllCommentsAndLikesBean finalAllCommentsAndLikesBean = new AllCommentsAndLikesBean();
                                                                       //被删除的评论和被取消的赞
                                                                       List<InsFeedItemCommentsBean> deletedCommentsList = new ArrayList<>();
                                                                       List<UserBean> deletedLikesList = new ArrayList<>();
                                                                       // No fresh comments: the stored comments are kept as
                                                                       // they are, and on the first screen build the ones
                                                                       // already flagged deleted are counted.
                                                                       if (comment.size() == 0) {
                                                                           Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment RemoteCahce is null，use db data");
                                                                           if (null != result) {
                                                                               List<InsFeedItemCommentsBean> commentsFromDB = result.getAllComments();
                                                                               // Stored comments are copied into the result even
                                                                               // when they are not counted, so a save triggered
                                                                               // later by fresh likes does not wipe the stored
                                                                               // comments.
                                                                               if (null != commentsFromDB) finalAllCommentsAndLikesBean.getAllComments().addAll(commentsFromDB);
                                                                               // Outside the first screen build the count is not
                                                                               // changed here, so the model shows only what the
                                                                               // likes part adds.
                                                                               if (isInitUi) {
                                                                                   if (null != commentsFromDB) {
                                                                                       int size = commentsFromDB.size();
                                                                                       if (size != 0) {
                                                                                           for (int i = 0; i < size; i++) {
                                                                                               InsFeedItemCommentsBean insFeedItemCommentsBean = commentsFromDB.get(i);
                                                                                               if (insFeedItemCommentsBean.getIsDeleted()) {
                                                                                                   deletedCommentsList.add(insFeedItemCommentsBean);
                                                                                               }
                                                                                           }
                                                                                           int count = deletedCommentsList.size();
                                                                                           mainHorizontalUiModel.setCount(count);
                                                                                           mainHorizontalUiModel.setIncrement(0);
                                                                                           Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment RemoteCahce is null，use db data, db data size = " + count);

                                                                                       }
                                                                                   }
                                                                               }
                                                                           }
                                                                       } else {
                                                                           Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment RemoteCahce has data，size = " + comment.size());
                                                                           if (null != result) {
                                                                               List<InsFeedItemCommentsBean> commentsFromDB = result.getAllComments();
                                                                               if (null != commentsFromDB) {
                                                                                   int size = commentsFromDB.size();
                                                                                   // With an empty stored list there is nothing to
                                                                                   // compare, so the fresh comments become the whole
                                                                                   // list and the comment count stays unset.
                                                                                   if (size == 0) {
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment  db has data，size =0 ");
                                                                                       finalAllCommentsAndLikesBean.getAllComments().addAll(comment);
                                                                                   } else {
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment  db has data，comment size = " + size);
                                                                                       List<InsFeedItemCommentsBean> delList = new ArrayList<>();
                                                                                       // Comments are matched by text alone, so two stored
                                                                                       // comments with the same text share one key and the
                                                                                       // later one replaces the earlier in the map.
                                                                                       Map<String, InsFeedItemCommentsBean> map = new HashMap<>();
                                                                                       for (int i = 0; i < size; i++) {
                                                                                           InsFeedItemCommentsBean itemCommentsBean = commentsFromDB.get(i);
                                                                                           String key = itemCommentsBean.getText();
                                                                                           map.put(key, itemCommentsBean);
                                                                                           // delList only gives the previous deleted count, the
                                                                                           // baseline for the increment below.
                                                                                           if (itemCommentsBean.getIsDeleted()) {
                                                                                               delList.add(itemCommentsBean);
                                                                                           }
                                                                                       }
                                                                                       int deletedCommentsListSize = delList.size();
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment db map before count:" + map.size());
                                                                                       int remoteSize = comment.size();
                                                                                       // Every stored comment whose text also appears among
                                                                                       // the fresh comments is dropped, so what remains in
                                                                                       // the map are stored comments no longer seen.
                                                                                       for (int i = 0; i < remoteSize; i++) {
                                                                                           String remoteCommentContent = comment.get(i).getText();
                                                                                           if (map.containsKey(remoteCommentContent)) {
                                                                                               map.remove(remoteCommentContent);
                                                                                           }
                                                                                       }
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment  db map after count:" + map.size());
                                                                                       // Each leftover stored bean is flagged deleted in
                                                                                       // place, so the flag travels with the bean into the
                                                                                       // saved list.
                                                                                       for (Map.Entry<String, InsFeedItemCommentsBean> entry : map.entrySet()) {
                                                                                           InsFeedItemCommentsBean value = entry.getValue();
                                                                                           value.setIsDeleted(true);
                                                                                           deletedCommentsList.add(value);
                                                                                       }
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment deletedCommentsList, before new size = " + deletedCommentsList.size());
                                                                                       deletedCommentsList = ListUtils.removeDuplicateComments(deletedCommentsList);
                                                                                       int deletedCommentsListSizeNew = deletedCommentsList.size();
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment deletedCommentsList, after new size = " + deletedCommentsList.size());
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment deletedCommentsList, old  size = " + deletedCommentsListSize);
                                                                                       mainHorizontalUiModel.setCount(deletedCommentsListSizeNew);
                                                                                       // Increment is the new deleted count minus the old
                                                                                       // one, for example 5 stored comments with 1 flagged,
                                                                                       // and 3 of the other texts still present, leaves 2
                                                                                       // in the map: count 2, increment 2 - 1 = 1.
                                                                                       mainHorizontalUiModel.setIncrement(deletedCommentsListSizeNew - deletedCommentsListSize);
                                                                                       // The deleted comments are also placed on the
                                                                                       // in-memory user info, so other readers of
                                                                                       // UserInfoStore see this run's result.
                                                                                       insUserInfoBean.getAllDeletedCommentsAndUnLikeLiksBean().setAllComments(deletedCommentsList);
                                                                                       // The stored list becomes deleted comments first,
                                                                                       // then all fresh comments, so deleted ones are kept
                                                                                       // for the next comparison.
                                                                                       finalAllCommentsAndLikesBean.getAllComments().addAll(deletedCommentsList);
                                                                                       finalAllCommentsAndLikesBean.getAllComments().addAll(comment);
                                                                                   }
                                                                               } else {
                                                                                   // A null stored list is handled like an empty one:
                                                                                   // only the fresh comments are kept.
                                                                                   Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment  db has data，size =0 ");
                                                                                   finalAllCommentsAndLikesBean.getAllComments().addAll(comment);
                                                                               }

                                                                           } else {
                                                                               Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment DB is null，do nothing");
                                                                               // Nothing stored at all, so the fresh comments are
                                                                               // saved as the first snapshot and no deletions are
                                                                               // reported.
                                                                               finalAllCommentsAndLikesBean.getAllComments().addAll(comment);
                                                                           }
                                                                       }

                                                                       // No fresh likers: stored likers are kept, and those
                                                                       // already flagged as withdrawn are added to the
                                                                       // count, on every run regardless of isInitUi.
                                                                       if (likes.size() == 0) {
                                                                           Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes RemoteCahce is null，use db data");
                                                                           if (null != result) {
                                                                               List<UserBean> likesFromDB = result.getAllLikers();
                                                                               if (null != likesFromDB) {
                                                                                   // As with comments, stored likers are carried into
                                                                                   // the result so a save caused by fresh comments
                                                                                   // keeps them.
                                                                                   finalAllCommentsAndLikesBean.getAllLikers().addAll(likesFromDB);
                                                                                   int size = likesFromDB.size();
                                                                                   if (size != 0) {
                                                                                       for (int i = 0; i < size; i++) {
                                                                                           UserBean userBean = likesFromDB.get(i);
                                                                                           if (userBean.isUnLikeActionUsers()) {
                                                                                               deletedLikesList.add(userBean);
                                                                                           }
                                                                                       }
                                                                                       int count = deletedLikesList.size();
                                                                                       // Adds to whatever the comment part already set, so
                                                                                       // the model shows deleted comments plus withdrawn
                                                                                       // likes.
                                                                                       mainHorizontalUiModel.setCount(mainHorizontalUiModel.getCount() + count);
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes RemoteCahce is null，use db data, db data size = " + count);
                                                                                   }
                                                                               }
                                                                           }
                                                                       } else {
                                                                           Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes RemoteCahce has data，size = " + likes.size());
                                                                           if (null != result) {
                                                                               List<UserBean> likesFromDB = result.getAllLikers();
                                                                               if (null != likesFromDB) {
                                                                                   int size = likesFromDB.size();
                                                                                   if (size == 0) {
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes DB has data， likes size  = 0 ");
                                                                                       finalAllCommentsAndLikesBean.getAllLikers().addAll(likes);
                                                                                   } else {
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes DB has data， likes size  = " + size);
                                                                                       List<UserBean> delList = new ArrayList<>();
                                                                                       // Likers are matched by user id turned into a
                                                                                       // string, so a liker counts as present when any
                                                                                       // fresh liker has the same id.
                                                                                       Map<String, UserBean> map = new HashMap<>();
                                                                                       for (int i = 0; i < size; i++) {
                                                                                           UserBean userBean = likesFromDB.get(i);
                                                                                           String key = String.valueOf(userBean.getUserId());
                                                                                           map.put(key, userBean);
                                                                                           if (userBean.isUnLikeActionUsers()) {
                                                                                               delList.add(userBean);
                                                                                           }
                                                                                       }
                                                                                       int deletedLikesListSize = delList.size();

                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes map before count:" + map.size());

                                                                                       int remoteSize = likes.size();
                                                                                       for (int i = 0; i < remoteSize; i++) {
                                                                                           // The key here is the fresh liker's id string,
                                                                                           // matched against the stored ids.
                                                                                           String remoteCommentContent = String.valueOf(likes.get(i).getUserId());
                                                                                           if (map.containsKey(remoteCommentContent)) {
                                                                                               map.remove(remoteCommentContent);
                                                                                           }
                                                                                       }
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes map after count:" + map.size());

                                                                                       for (Map.Entry<String, UserBean> entry : map.entrySet()) {
                                                                                           UserBean value = entry.getValue();
                                                                                           // Stored likers missing from the fresh list are
                                                                                           // flagged as withdrawn in place, so the flag is kept
                                                                                           // when the list is saved.
                                                                                           value.setUnLikeActionUsers(true);
                                                                                           deletedLikesList.add(value);

                                                                                       }
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment deletedLikesList, before new size = " + deletedLikesList.size());
                                                                                       deletedLikesList = ListUtils.removeDuplicates(deletedLikesList);
                                                                                       Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes comment deletedLikesList, after new size = " + deletedLikesList.size());
                                                                                       int deletedLikesListSizeNew = deletedLikesList.size();
                                                                                       // The total adds withdrawn likes to the deleted
                                                                                       // comment count already set, for example 2 deleted
                                                                                       // comments and 3 withdrawn likes give 5.
                                                                                       int countFinal = deletedLikesListSizeNew + mainHorizontalUiModel.getCount();
                                                                                       mainHorizontalUiModel.setCount(countFinal);
                                                                                       // The likes increment, new withdrawn count minus
                                                                                       // previously flagged count, is added to the comment
                                                                                       // increment in the same way.
                                                                                       mainHorizontalUiModel.setIncrement(mainHorizontalUiModel.getIncrement() + (deletedLikesListSizeNew - deletedLikesListSize));
                                                                                       insUserInfoBean.getAllDeletedCommentsAndUnLikeLiksBean().setAllLikers(deletedLikesList);
                                                                                       finalAllCommentsAndLikesBean.getAllLikers().addAll(deletedLikesList);
                                                                                       // Withdrawn likers are listed first, then all fresh
                                                                                       // likers, mirroring the comment list.
                                                                                       finalAllCommentsAndLikesBean.getAllLikers().addAll(likes);

                                                                                   }

                                                                               } else {
                                                                                   Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes DB has data， likes size  = 0 ");
                                                                                   finalAllCommentsAndLikesBean.getAllLikers().addAll(likes);
                                                                               }
                                                                           } else {
                                                                               Logger.log("InsDataAnalyzeHelper", "doAnalyzeDeleteCommentsAndLikes likes DB is bull, do nothing");
                                                                               finalAllCommentsAndLikesBean.getAllLikers().addAll(likes);
                                                                           }
                                                                       }

                                                                       // Saving only when fresh data exists keeps an empty
                                                                       // fetch from overwriting the stored snapshot with
                                                                       // nothing new.
                                                                       if (likes.size() != 0 || comment.size() != 0) {
                                                                           InsRelationCache.getInstance().saveAllCommentsAndLikes(finalAllCommentsAndLikesBean);
                                                                       }

                                                                       // The model is delivered on every path, with default
                                                                       // count and increment when no branch set them.
                                                                       if (null != resultCallback) resultCallback.onResult(mainHorizontalUiModel);
                                                                   }
                                                               }
                );
    }

    /************************************** Comment  end ********************************************/


    /************************************** Not following me back  start ********************************************/

    /**
     * 我关注但没有回关我的用户分析
     */
    public void analyzeNoFollowMeUsers(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Computes, from fresh data, the users the subtractUsers call leaves when followers are
        // taken from followings, then compares that list's size with the stored list and saves the
        // fresh list when it is non-empty. The callback gets the model and the user list.
        Logger.log("InsDataAnalyzeHelper", "Analyze NoFollowMeUsers");
        final List<UserBean> noFollowMeUsers = new ArrayList<>();
        // Works on copies of the stored follower and following lists, so nothing done to them here
        // changes UserInfoStore's lists.
        List<UserBean> followers = new ArrayList<>(UserInfoStore.getInstance().getFollowersBean().getFollowers());
        List<UserBean> followings = new ArrayList<>(UserInfoStore.getInstance().getFollowingsBean().getFollowings());
        // This list is built before the stored data loads, and the callback reads it through the
        // final noFollowMeUsers reference.
        List<UserBean> iNoBackUsers = ListUtils.subtractUsers(followings, followers);
        noFollowMeUsers.addAll(iNoBackUsers);
        InsRelationCache.getInstance().loadFollowingButNotFollowMe(new ResultCallback<IFollowingButNotFollowMeBean>() {
            @Override
            public void onResult(IFollowingButNotFollowMeBean result) {
                List<UserBean> dbData = null;
                if (null != result) {
                    dbData = result.getIFollowingButNotFollowMeUsers();
                    Logger.log("InsDataAnalyzeHelper", "NoFollowMeUsers  iFollowingButNotFollowMeBean  Db data has data");
                }

                MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                int size = noFollowMeUsers.size();
                // No fresh result: nothing is saved, so the stored list stays the baseline for the
                // next run.
                if (size == 0) {
                    int sizeDB = 0;
                    if (null != dbData && dbData.size() != 0) {
                        sizeDB = dbData.size();
                        Logger.log("InsDataAnalyzeHelper", "NoFollowMeUsers RemoteCahce is null，use db  data, db size = " + sizeDB);
                    } else {
                        Logger.log("InsDataAnalyzeHelper", "NoFollowMeUsers db is null ");
                    }
                    // Outside the first build the count is 0 and the increment is minus the stored
                    // size, for example 4 stored users give count 0 and increment -4.
                    if (!isInitUi) {
                        mainHorizontalUiModel.setCount(0);
                        mainHorizontalUiModel.setIncrement(0 - sizeDB);
                    } else {
                        mainHorizontalUiModel.setCount(sizeDB);
                        mainHorizontalUiModel.setIncrement(0);
                        // On the first build the stored users are both shown and counted, with no
                        // increment.
                        if (!CollectionUtils.isEmpty(dbData)) {
                            noFollowMeUsers.addAll(dbData);
                        }
                    }

                } else {
                    int increment = 0;
                    // No stored list to compare with, so the increment is 0 and the count is the
                    // fresh size.
                    if (null == dbData || dbData.size() == 0) {
                        Logger.log("InsDataAnalyzeHelper", "NoFollowMeUsers RemoteCahce has data，db is null");
                        increment = 0;
                    } else {
                        // Increment is fresh size minus stored size, for example 10 now against 7
                        // stored gives 3; it can be negative.
                        increment = noFollowMeUsers.size() - dbData.size();
                        Logger.log("InsDataAnalyzeHelper", "NoFollowMeUsers RemoteCahce has data，db has data，increment = " + increment);
                    }
                    mainHorizontalUiModel.setCount(noFollowMeUsers.size());
                    mainHorizontalUiModel.setIncrement(increment);
                    IFollowingButNotFollowMeBean iFollowingButNotFollowMeBean = new IFollowingButNotFollowMeBean();
                    iFollowingButNotFollowMeBean.setIFollowingButNotFollowMeUsers(noFollowMeUsers);
                    // The fresh list is handed over as the new snapshot for the next comparison.
                    InsRelationCache.getInstance().saveFollowingButNotFollowMe(iFollowingButNotFollowMeBean);
                }
                // The callback gets the same list object whose size was counted, on every path.
                if (null != analyzeCallback) analyzeCallback.onAnalyzed(mainHorizontalUiModel, noFollowMeUsers);
            }
        });
    }


    /************************************** Not following me back  end ****************************************************/
    /************************************** I don't follow back  start ****************************************************/

    /**
     * 我没有关注回来的数据分析
     */

    public void analyzeINoFollowMeBack(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Same steps as analyzeNoFollowMeUsers with the subtraction reversed, followings taken
        // from followers, and with its own stored bean loaded and saved through
        // loadFollowMeButNotFlowing and saveFollowMeButNotFlowing.
        Logger.log("InsDataAnalyzeHelper", "Analyze  I NoFollow me back ");
        final List<UserBean> noFollowMeBack = new ArrayList<>();
        List<UserBean> followers = new ArrayList<>(UserInfoStore.getInstance().getFollowersBean().getFollowers());
        List<UserBean> followings = new ArrayList<>(UserInfoStore.getInstance().getFollowingsBean().getFollowings());
        // Arguments are in the opposite order to analyzeNoFollowMeUsers, which is what separates
        // the two results.
        List<UserBean> data = ListUtils.subtractUsers(followers, followings);
        noFollowMeBack.addAll(data);
        InsRelationCache.getInstance().loadFollowMeButNotFlowing(new ResultCallback<FollowMeButNotFlowingBean>() {
            @Override
            public void onResult(FollowMeButNotFlowingBean result) {
                List<UserBean> dbData = null;
                if (null != result) dbData = result.getFollowMeButNotFlowingUsers();

                MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                int size = noFollowMeBack.size();
                if (size == 0) { // RemoteCahce is null，use db data
                    Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce is null, use db data ");
                    int sizeDB = 0;
                    if (null != dbData && dbData.size() != 0) {
                        sizeDB = dbData.size();
                        Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce is null, db has data, db size = " + sizeDB);
                    } else {
                        Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce is null, db  is null ");
                    }

                    // Outside the first build the model shows 0 with a negative increment equal to
                    // the stored size, for example 6 stored gives -6.
                    if (!isInitUi) {
                        mainHorizontalUiModel.setCount(0);
                        mainHorizontalUiModel.setIncrement(0 - sizeDB);
                    } else {
                        mainHorizontalUiModel.setCount(sizeDB);
                        mainHorizontalUiModel.setIncrement(0);
                        if (!CollectionUtils.isEmpty(dbData)) {
                            noFollowMeBack.addAll(dbData);
                        }
                    }
                } else { // RemoteCahce has data
                    Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce has data ,size = " + noFollowMeBack.size());
                    int increment = 0;
                    if (null == dbData || dbData.size() == 0) {
                        Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce has data ,db is null");
                        increment = 0;
                    } else {
                        // Fresh size minus stored size, for example 12 against 15 gives -3; no
                        // clamp is applied here.
                        increment = noFollowMeBack.size() - dbData.size();
                        Logger.log("InsDataAnalyzeHelper", " I NoFollow me back: RemoteCahce has data ,db has data, increment = " + increment);
                    }

                    mainHorizontalUiModel.setCount(noFollowMeBack.size());
                    mainHorizontalUiModel.setIncrement(increment);
                    FollowMeButNotFlowingBean followMeButNotFlowingBean = new FollowMeButNotFlowingBean();
                    followMeButNotFlowingBean.setFollowMeButNotFlowingUsers(noFollowMeBack);
                    // Replaces the stored snapshot only when the fresh list is non-empty.
                    InsRelationCache.getInstance().saveFollowMeButNotFlowing(followMeButNotFlowingBean);
                }
                if (null != analyzeCallback) analyzeCallback.onAnalyzed(mainHorizontalUiModel, noFollowMeBack);
            }
        });
    }


    /************************************** I don't follow back  end ****************************************************/
    /************************************** Lost Followers  start ****************************************************/

    /**
     * 丢失粉丝
     */

    public void analyzeLostFollowers(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Finds followers who left by comparing the fresh follower list with the stored one, flags
        // them as lost in the stored beans, records which fresh followers are new in
        // ModeListStore, and saves a merged follower snapshot. The callback gets the lost users
        // and a model with their count.
        Logger.log("InsDataAnalyzeHelper", "Analyze Lost Followers");
        InsRelationCache.getInstance().loadFollowers(new ResultCallback<FollowersBean>() {
            @Override
            public void onResult(FollowersBean result) {
                List<UserBean> finalList = new ArrayList<>();
                List<UserBean> newFollwers = new ArrayList<>();

                MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                // This is the live list from UserInfoStore, not a copy; later it is passed to
                // removeAll and addAll on dbData as an argument only.
                List<UserBean> followers = UserInfoStore.getInstance().getFollowersBean().getFollowers();
                int size = followers.size();
                if (size == 0) {
                    Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData is null, use db data");
                    if (null != result) {
                        List<UserBean> dbData = result.getFollowers();
                        if (null != dbData) {
                            // No fresh followers: the stored users already flagged lost are
                            // reported with no increment, and nothing is saved or published as new
                            // followers.
                            finalList = selectFlaggedUsers(dbData);
                            int count = finalList.size();
                            mainHorizontalUiModel.setCount(count);
                            mainHorizontalUiModel.setIncrement(0);
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData is null, use db data, count  = " + count);
                        } else {
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData is null,  db data size = 0");
                        }

                    } else {
                        Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData is null,  db data size = 0");
                    }

                } else {
                    Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData  has data");
                    List<UserBean> dbData = null;
                    int dbDataSize = 0;
                    if (null != result) {
                        dbData = result.getFollowers();
                        if (null != dbData) {
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData has data,  has data");
                            // The previous lost count is taken before markUnmatchedUsers runs,
                            // because that call sets the lost flag on stored beans and would
                            // otherwise inflate the baseline.
                            List<UserBean> noLongerFollowingMe = selectFlaggedUsers(dbData);
                            dbDataSize = noLongerFollowingMe.size();
                            // The lost users are the stored followers whose ids are missing from
                            // the fresh list; they are flagged on the stored beans themselves.
                            finalList = markUnmatchedUsers(dbData, followers);
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,db has data, size = " + dbDataSize);
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData  has data, size = " + finalList.size());
                            // Runs after marking so that only stored followers still unflagged
                            // remove their fresh match, leaving fresh users who are new or who
                            // were flagged lost before.
                            List<UserBean> newFollwerStore = retainUnflaggedUsers(dbData, followers);
                            ModeListStore.setNewFollowers(newFollwerStore);
                            Logger.log("InsDataAnalyzeHelper", " new Followers db has data" + ",size = " + newFollwerStore.size());

                        } else {
                            // Nothing stored, so every fresh follower is published as new.
                            newFollwers = new ArrayList<>(followers);
                            ModeListStore.setNewFollowers(newFollwers);
                            Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData has data,  db data size = 0");
                        }
                    } else {
                        newFollwers = new ArrayList<>(followers);
                        ModeListStore.setNewFollowers(newFollwers);
                        Logger.log("InsDataAnalyzeHelper", " Lost Followers,RemoteData has data,  db data size = 0");
                    }

                    int sizeRemote = finalList.size();
                    int increment = 0;
                    // Increment is current lost count minus previously flagged count, floored at
                    // 0, for example 7 now and 4 before gives 3, while 2 now and 4 before gives 0.
                    increment = sizeRemote - dbDataSize;

                    if (increment < 0) {
                        increment = 0;
                    }
                    mainHorizontalUiModel.setCount(sizeRemote);
                    mainHorizontalUiModel.setIncrement(increment);

                    FollowersBean followersBean = new FollowersBean();
                    if (null != dbData) {
                        // Removes stored entries equal to a fresh follower under List.removeAll,
                        // then appends all fresh followers, so the snapshot keeps older entries,
                        // including those just flagged lost, alongside the fresh followers.
                        dbData.removeAll(followers);
                        dbData.addAll(followers);
                        followersBean.getFollowers().addAll(dbData);
                    } else {
                        followersBean.getFollowers().addAll(followers);
                    }

                    // The merged snapshot is saved with the lost flags set above, so the next run
                    // can use them as its baseline.
                    InsRelationCache.getInstance().saveFollowers(followersBean);
                }

                if (null != analyzeCallback) {
                    analyzeCallback.onAnalyzed(mainHorizontalUiModel, finalList);
                }
            }
        });

    }

    /**
     * Returns, in stored order, the users whose lost flag is already set; dbData must be non-null
     * and hold no null users.
     */
    private List<UserBean> selectFlaggedUsers(List<UserBean> dbData) {
        List<UserBean> result = new ArrayList<>();
        int size = dbData.size();
        for (int i = 0; i < size; i++) {
            UserBean user = dbData.get(i);

            if (user.isLostUsers()) {
                result.add(user);
            }
        }

        return result;
    }

    /**
     * Returns the stored users whose id string has no match in the fresh list and sets their lost
     * flag in place. Ids go through string concatenation, so a null id becomes the key "null";
     * stored duplicates collapse to the last one, and output order follows HashMap iteration, not
     * list order.
     */
    private List<UserBean> markUnmatchedUsers(List<UserBean> dbData, List<UserBean> remoteData) {
        // 存放 dbData 中但不在 remoteData 中的用户
        List<UserBean> result = new ArrayList<>();
        // 使用 Map 存储 dbData 中的用户（用唯一标识作为键）
        Map<String, UserBean> remoteMap = new HashMap<>();

        // 将 dbData 中的用户添加到 Map 中，键为 userId
        for (int i = 0; i < dbData.size(); i++) {
            UserBean user = dbData.get(i);
            // Despite the map's name, it is keyed by the stored users' ids, and the fresh list
            // then removes its ids from it.
            remoteMap.put(user.getUserId() + "", user);
        }

        // 遍历 remoteData，将其中的用户从 Map 中移除
        for (int i = 0; i < remoteData.size(); i++) {
            UserBean user = remoteData.get(i);
            remoteMap.remove(user.getUserId() + "");
        }

        // Only stored users absent from the fresh list get flagged; users already flagged and
        // still absent are flagged again and included.
        for (Map.Entry<String, UserBean> entry : remoteMap.entrySet()) {
            UserBean value = entry.getValue();
            value.setLostUsers(true);
            result.add(value);
        }

        return result;
    }

    /**
     * Returns fresh users except those matching, by id string, a stored user whose lost flag is
     * not set; duplicate fresh ids keep only the last user, and order follows HashMap iteration.
     */
    private List<UserBean> retainUnflaggedUsers(List<UserBean> dbData, List<UserBean> remoteData) {
        // 存放 remoteData 中不对应 dbData 未标记用户的用户
        List<UserBean> result = new ArrayList<>();

        // 将 remoteData 中所有用户存入 Map，键为 userId
        Map<String, UserBean> remoteMap = new HashMap<>();
        for (int i = 0; i < remoteData.size(); i++) {
            UserBean user = remoteData.get(i);
            remoteMap.put(user.getUserId() + "", user);
        }

        // 遍历 dbData，未被标记的用户从 Map 中移除
        for (int i = 0; i < dbData.size(); i++) {
            UserBean user = dbData.get(i);
            String key = user.getUserId() + "";

            // A stored user flagged lost does not remove the fresh user with the same id, so a
            // returning follower is listed again as new.
            if (!user.isLostUsers()) {
                remoteMap.remove(key);
            }
        }

        // 将剩余的用户添加到结果列表中
        for (Map.Entry<String, UserBean> entry : remoteMap.entrySet()) {
            result.add(entry.getValue());
        }

        return result;
    }


    /************************************** Lost Followers  end ****************************************************/


    public void syncFollowingsFromDb() {
        // Publishes the fresh followings that the stored list does not contain (by List.removeAll
        // equality) as new followings, then always stores the fresh followings bean as the new
        // snapshot.
        InsRelationCache.getInstance().loadFollowings(new ResultCallback<FollowingsBean>() {
            @Override
            public void onResult(FollowingsBean result) {
                if (null != result) {
                    List<UserBean> dbData = null;
                    List<UserBean> remoteData = null;
                    dbData = result.getFollowings();
                    remoteData = new ArrayList<>(UserInfoStore.getInstance().getFollowingsBean().getFollowings());
                    // New followings are published only when the fresh list is non-empty and a
                    // stored list exists; otherwise ModeListStore is left unchanged.
                    if (!CollectionUtils.isEmpty(remoteData) && null != dbData) {
                        remoteData.removeAll(dbData);
                        ModeListStore.setNewFollowings(remoteData);
                    }
                }
                // Saving runs even when nothing was loaded, so the first run only sets the
                // baseline.
                InsRelationCache.getInstance().saveFollowings(UserInfoStore.getInstance().getFollowingsBean());
            }
        });
    }


    /************************************** Block Users start ****************************************************/


    /**
     * 屏蔽分析
     */

    public void analyzeBlockedUsers(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Collects every user currently seen as a follower, commenter or liker, merges that with
        // everyone seen before, and has BlockUsersHelper check the ones subtractUsers leaves after
        // removing each current list. Found users become the result, are flagged as blocked, and
        // the full merged list is saved.
        Logger.log("InsDataAnalyzeHelper", "Analyze BlockUsers");
        InsRelationCache.getInstance().loadAllRelationShipUsers(new ResultCallback<AllRelationShipUsersBean>() {
            @Override
            public void onResult(AllRelationShipUsersBean result) {
                List<UserBean> finalFilterUsers = new ArrayList<>();
                MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                List<UserBean> tempFollowers = new ArrayList<>();
                // The fresh users are the followers, the comment users and the likers together,
                // passed through removeDuplicates before use.
                tempFollowers.addAll(UserInfoStore.getInstance().getFollowersBean().getFollowers());
                tempFollowers.addAll(UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllCommentUsers());
                tempFollowers.addAll(UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllLikers());
                tempFollowers = ListUtils.removeDuplicates(tempFollowers);
                int sizeVirtualFollowers = tempFollowers.size();
                // No fresh users: only on the first build are stored users with the block flag
                // shown; nothing is saved, and otherwise the callback gets an empty list and a
                // default model.
                if (sizeVirtualFollowers == 0) {
                    Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData is null, use db data");
                    if (isInitUi) {
                        if (null != result) {
                            List<UserBean> relationShipUsers = result.getRelationShipUsers();
                            if (null != relationShipUsers) {
                                int size = relationShipUsers.size();
                                for (int i = 0; i < size; i++) {
                                    UserBean userBean = relationShipUsers.get(i);
                                    if (userBean.isBlockUsers()) {
                                        finalFilterUsers.add(userBean);
                                    }
                                }
                                int count = finalFilterUsers.size();
                                mainHorizontalUiModel.setCount(finalFilterUsers.size());
                                mainHorizontalUiModel.setIncrement(0);
                                Logger.log("InsDataAnalyzeHelper", " BlockUsers,RemoteData is null, use db data, count  = " + count);
                            } else {
                                Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData is null, db data is null");
                            }
                        } else {
                            Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData is null, db data is null");
                        }
                    } else {
                        Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData is null, db data is null");
                    }

                } else {
                    Logger.log("InsDataAnalyzeHelper", " BlockUsers,RemoteData  has data");
                    new ArrayList<>(tempFollowers);
                    if (null != result) {
                        final List<UserBean> dbDataUsers = result.getRelationShipUsers();
                        if (null != dbDataUsers) {
                            // Everyone stored before plus everyone seen now, combined through
                            // mergeUnique; this is the list saved at the end.
                            final List<UserBean> allSeenUsers = ListUtils.mergeUnique(dbDataUsers, tempFollowers);
                            // The candidate list passes through subtractUsers against the
                            // followers, then the followings, commenters and likers in turn; only
                            // what remains is checked.
                            List<UserBean> mergeUsers = ListUtils.subtractUsers(allSeenUsers, UserInfoStore.getInstance().getFollowersBean().getFollowers());
                            mergeUsers = ListUtils.subtractUsers(mergeUsers, UserInfoStore.getInstance().getFollowingsBean().getFollowings());
                            mergeUsers = ListUtils.subtractUsers(mergeUsers, UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllCommentUsers());
                            mergeUsers = ListUtils.subtractUsers(mergeUsers, UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllLikers());

                            final int size = dbDataUsers.size();
                            Logger.log("InsDataAnalyzeHelper", " BlockUsers,db has data, size = " + size);
                            Logger.log("InsDataAnalyzeHelper", " BlockmergeUsers, sizeUsers,RemoteData  has data, size = " + tempFollowers.size());
                            Logger.log("InsDataAnalyzeHelper", " BlockUsers,  mergeUsers, size = " + mergeUsers.size());
                            final List<UserBean> finalMergeUsers = mergeUsers;
                            // The check completes asynchronously, so the model and the result list
                            // are filled inside onComplete.
                            BlockUsersHelper.getInstance().checkBlockedUsers(mergeUsers, new BlockUsersHelper.Callback() {
                                        @Override
                                        public void onComplete(List<UserBean> blockUsers) {
                                            Logger.log("InsDataAnalyzeHelper", " BlockUsers,getRelationShipUsersInfo onComplete ");
                                            finalFilterUsers.clear();
                                            finalFilterUsers.addAll(blockUsers);
                                            List<UserBean> oldFlagData = new ArrayList<>();
                                            for (int i = 0; i < size; i++) {
                                                UserBean userBean = dbDataUsers.get(i);
                                                if (userBean.isBlockUsers()) {
                                                    oldFlagData.add(userBean);
                                                }
                                            }
                                            // Increment is users found now minus stored users
                                            // already flagged blocked, for example 3 found against
                                            // 1 flagged gives 2.
                                            int increment = blockUsers.size() - oldFlagData.size();
                                            int count = blockUsers.size();

                                            mainHorizontalUiModel.setIncrement(increment);
                                            mainHorizontalUiModel.setCount(count);
                                            int userSize = finalMergeUsers.size();
                                            // Flags are set by comparing user ids, so each
                                            // candidate with the same id as a found user gets the
                                            // block flag; getUserId must be non-null for each
                                            // candidate.
                                            for (int i = 0; i < userSize; i++) {
                                                for (int j = 0; j < count; j++) {
                                                    if (finalMergeUsers.get(i).getUserId().equals(blockUsers.get(j).getUserId())) {
                                                        finalMergeUsers.get(i).setBlockUsers(true);
                                                    }

                                                }
                                            }

                                            if (null != analyzeCallback) {
                                                analyzeCallback.onAnalyzed(mainHorizontalUiModel, finalFilterUsers);
                                            }
                                            // Everyone seen so far is kept (the flags were set on
                                            // the same beans), so a user who vanishes later is found.
                                            saveRelationShipUsers(allSeenUsers);
                                        }

                                    }
                            );
                            // Returns here so the callback below is not also called; for this path
                            // the only callback is the one in onComplete.
                            return;
                        } else {
                            // Without stored relationship users no check runs: the users seen now
                            // are saved as the baseline, and the caller gets an empty list and a
                            // default model.
                            Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData has data, db data is null");
                            saveRelationShipUsers(tempFollowers);
                        }
                    } else {
                        Logger.log("InsDataAnalyzeHelper", " BlockUsers ,RemoteData has data, db data is null");
                        // Same as a missing stored list: the fresh users are saved as the first
                        // snapshot and nothing is checked.
                        saveRelationShipUsers(tempFollowers);
                    }
                }

                // Reached on every path except the checked one, so the caller is called exactly
                // once per analysis.
                if (null != analyzeCallback) {
                    analyzeCallback.onAnalyzed(mainHorizontalUiModel, finalFilterUsers);
                }
            }
        });
    }


    /**
     * Wraps the given list in a new AllRelationShipUsersBean and hands it to InsRelationCache as
     * the stored relationship users.
     */
    private void saveRelationShipUsers(List<UserBean> users) {
        AllRelationShipUsersBean allRelationShipUsersBean = new AllRelationShipUsersBean();
        allRelationShipUsersBean.setRelationShipUsers(users);
        InsRelationCache.getInstance().saveAllRelationShipUsers(allRelationShipUsersBean);
    }

    /************************************** Block Users end ****************************************************/
    /************************************** Secret Like Users start ****************************************************/


    /**
     * 非粉丝点赞和评论用户分析
     */

    public void analyzeSecretLikeUsers(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Finds commenters and likers left over after subtractUsers removes the followers, adds
        // them to the stored list, and reports the combined count and the number added. The
        // combined list is saved whenever fresh visitors exist.
        Logger.log("InsDataAnalyzeHelper", "Analyze SecretLikeUsers");
        InsRelationCache.getInstance().loadSecretLikeUsers(new ResultCallback<SecretLikeUsersBean>() {
            @Override
            public void onResult(SecretLikeUsersBean result) {
                List<UserBean> finalList = new ArrayList<>();
                List<UserBean> visitorList = new ArrayList<>();
                // Unlike analyzeBlockedUsers, commenters and likers come from the bean on
                // getUserInfo, so getUserInfo must return a non-null value here.
                AllCommentsAndLikesBean allCommentsAndLiksBean = UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean();
                List<UserBean> allCommenters = allCommentsAndLiksBean.getAllCommentUsers();
                List<UserBean> allLikers = allCommentsAndLiksBean.getAllLikers();
                visitorList.addAll(allCommenters);
                visitorList.addAll(allLikers);
                visitorList = ListUtils.removeDuplicates(visitorList);
                // The visitor list is deduplicated first, then the current followers are taken out
                // with subtractUsers.
                visitorList = ListUtils.subtractUsers(visitorList, UserInfoStore.getInstance().getFollowersBean().getFollowers());

                List<UserBean> dbData = null;
                MainVerticalUiModel mainHorizontalUiModel = new MainVerticalUiModel();
                if (visitorList.size() == 0) {
                    Logger.log("InsDataAnalyzeHelper", " SecretLikeUsers,RemoteData is null, use db data,isInitUI = " + isInitUi);
                    // With no fresh visitors, only the first build shows the stored list, counted
                    // as is with no increment; nothing is saved.
                    if (isInitUi) {
                        if (null != result) {
                            dbData = result.getSecretLikeUsers();
                            if (null != dbData) {
                                finalList.addAll(dbData);
                                int count = dbData.size();
                                mainHorizontalUiModel.setCount(count);
                                mainHorizontalUiModel.setIncrement(0);
                                Logger.log("InsDataAnalyzeHelper", " SecretLikeUsers,RemoteData is null, use db data, count  = " + count);
                            } else {
                                Logger.log("InsDataAnalyzeHelper", " SecretLikeUsers,RemoteData is null, db data is null");
                            }
                        } else {
                            Logger.log("InsDataAnalyzeHelper", " SecretLikeUsers,RemoteData is null, db data is null");
                        }
                    } else {
                        Logger.log("InsDataAnalyzeHelper", " SecretLikeUsers,RemoteData is null, db data is null");
                    }
                } else {
                    Logger.log("InsDataAnalyzeHelper", "SecretLikeUsers,RemoteData  has data");
                    // Fresh visitors go first, so after removeDuplicates the fresh entries come
                    // before stored-only ones, depending on how that call orders its output.
                    finalList.addAll(visitorList);
                    if (null != result) {
                        dbData = result.getSecretLikeUsers();
                        if (null != dbData) {
                            Logger.log("InsDataAnalyzeHelper", "SecretLikeUsers,RemoteData  has data, db has data");
                            finalList.addAll(dbData);
                            finalList = ListUtils.removeDuplicates(finalList);
                            // Increment is merged size minus stored size, floored at 0, for
                            // example 8 stored and a merged list of 10 gives 2.
                            int increment = finalList.size() - dbData.size();
                            if (increment < 0) increment = 0;
                            mainHorizontalUiModel.setCount(finalList.size());
                            mainHorizontalUiModel.setIncrement(increment);

                        } else {
                            Logger.log("InsDataAnalyzeHelper", "SecretLikeUsers,RemoteData  has data, db data is null");
                            mainHorizontalUiModel.setCount(finalList.size());
                            mainHorizontalUiModel.setIncrement(0);
                        }
                    } else {
                        Logger.log("InsDataAnalyzeHelper", "SecretLikeUsers,RemoteData  has data, db data is null");
                        mainHorizontalUiModel.setCount(finalList.size());
                        mainHorizontalUiModel.setIncrement(0);
                    }

                    // The merged list replaces the stored one, so the next run counts only
                    // visitors not seen in any earlier run.
                    SecretLikeUsersBean secretLikeUserBean = new SecretLikeUsersBean();
                    secretLikeUserBean.getSecretLikeUsers().addAll(finalList);
                    InsRelationCache.getInstance().saveSecretLikeUsers(secretLikeUserBean);
                }


                if (null != analyzeCallback) analyzeCallback.onAnalyzed(mainHorizontalUiModel, finalList);
            }
        });
    }


    /************************************** Secret Like Users end ****************************************************/

    /************************************** Follow Relations start ***************************************************/

    /**
     * 交由 FollowersAnalyzer 分析
     */

    public void analyzeFollowRelations(final boolean isInitUi, final AnalyzeCallback<MainVerticalUiModel, List<UserBean>> analyzeCallback) {
        // Delegates entirely to FollowersAnalyzer.analyzeProfileViewers, passing both arguments
        // unchanged; this class adds no steps of its own here.
        FollowersAnalyzer.getInstance().analyzeProfileViewers(isInitUi, analyzeCallback);
    }


    /************************************** Follow Relations end ****************************************************/


}
