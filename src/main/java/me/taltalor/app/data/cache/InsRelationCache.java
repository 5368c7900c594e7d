/*
 * Singleton facade over InsDbRepertoryHelper for the stored relationship and post data: reposts,
 * post likes, whitelist, user info, followers, followings and the derived relationship sets. Each
 * load method hands the caller's ResultCallback to the matching query, either wrapped in an
 * adapter that forwards the object unchanged or passed straight through. Each save or remove
 * method delegates the bean to the matching insert or delete. The only added logic is in the
 * follower and following saves, which drop null or empty beans before they reach the database.
 * When callbacks run, and on which thread, is decided by the helper, not here.
 */
package me.taltalor.app.data.cache;

import java.util.List;

import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.module_database.db.InsDbRepertoryHelper;
import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.AllRelationShipUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowMeButNotFlowingBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.ProfileViewerBean;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.app.module_database.greendao_ins_module.SecretLikeUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;

public class InsRelationCache {

    /**
     * Uses the same lazy holder idiom as InsLocalDataHelper, so every caller shares one instance.
     */
    public static InsRelationCache getInstance() {
        return InsRelationCache.SingletonHolder.instance;
    }

    /**
     * key selects which download record the helper queries; whatever the helper reports is passed
     * to callback unchanged.
     */
    public void loadPostDownloadInfo(ResultCallback<PostDownloadInfoBean> callback, String key) {
        InsDbRepertoryHelper.getInstance().queryDownloadPostInfo(new ResultCallback<PostDownloadInfoBean>() {
            @Override
            public void onResult(PostDownloadInfoBean object) {
                callback.onResult(object);
            }
        }, key);
    }

    /**
     * The adapter adds no filtering or sorting, so the caller sees the list exactly as the helper
     * queried it.
     */
    public void loadRepostItems(ResultCallback<List<RepostItemBean>> callback) {
        InsDbRepertoryHelper.getInstance().queryRepostItems(new ResultCallback<List<RepostItemBean>>() {
            @Override
            public void onResult(List<RepostItemBean> object) {
                callback.onResult(object);
            }
        });
    }


    /**
     * Delegates directly with no null check; what a missing or null item does depends entirely on
     * deleteRepostItemBean.
     */
    public void removeRepostItem(RepostItemBean itemBean) {
        InsDbRepertoryHelper.getInstance().deleteRepostItemBean(itemBean);
    }

    /**
     * Inserts without checking for an existing entry, so duplicate handling is left to
     * insertRepostItemBean.
     */
    public void saveRepostItem(RepostItemBean itemBean) {
        InsDbRepertoryHelper.getInstance().insertRepostItemBean(itemBean);
    }

    /**
     * Forwards the helper's like list unchanged through the adapter.
     */
    public void loadPostLikeInfos(ResultCallback<List<PostLikeInfoBean>> callback) {
        InsDbRepertoryHelper.getInstance().queryPostLikeItems(new ResultCallback<List<PostLikeInfoBean>>() {
            @Override
            public void onResult(List<PostLikeInfoBean> object) {
                callback.onResult(object);
            }
        });
    }

    /**
     * Passes the bean straight to the delete call; no check happens here.
     */
    public void removePostLikeInfo(PostLikeInfoBean itemBean) {
        InsDbRepertoryHelper.getInstance().deletePostLikeInfoBean(itemBean);
    }

    public void savePostLikeInfo(PostLikeInfoBean itemBean) {
        InsDbRepertoryHelper.getInstance().insertPostLikeInfoBean(itemBean);
    }

    /**
     * The whitelist is read with the same forwarding pattern as reposts and likes.
     */
    public void loadWhiteListItems(ResultCallback<List<WhiteListItemBean>> callback) {
        InsDbRepertoryHelper.getInstance().queryWhiteListItems(new ResultCallback<List<WhiteListItemBean>>() {
            @Override
            public void onResult(List<WhiteListItemBean> object) {
                callback.onResult(object);
            }
        });
    }

    public void removeWhiteListItem(WhiteListItemBean itemBean) {
        InsDbRepertoryHelper.getInstance().deleteWhiteListItemBean(itemBean);
    }

    public void saveWhiteListItem(WhiteListItemBean itemBean) {
        InsDbRepertoryHelper.getInstance().insertWhiteListItemBean(itemBean);
    }

    /**
     * Loads the persisted user info. This is separate from the in-memory bean that
     * InsLocalDataHelper updates through UserInfoStore.
     */
    public void loadInsUserInfo(ResultCallback<InsUserInfoBean> result) {
        InsDbRepertoryHelper.getInstance().queryInsUserInfoBean(new ResultCallback<InsUserInfoBean>() {
            @Override
            public void onResult(InsUserInfoBean object) {
                result.onResult(object);
            }
        });
    }

    /**
     * Persists whatever bean it is given; nothing here checks it for null.
     */
    public void saveInsUserInfo(InsUserInfoBean insUserInfoBean) {
        InsDbRepertoryHelper.getInstance().insertInsUserInfoBean(insUserInfoBean);
    }

    public void loadFollowings(ResultCallback<FollowingsBean> result) {
        InsDbRepertoryHelper.getInstance().queryFollowingsBean(new ResultCallback<FollowingsBean>() {
            @Override
            public void onResult(FollowingsBean object) {
                result.onResult(object);
            }
        });
    }

    public void loadFollowers(ResultCallback<FollowersBean> result) {
        InsDbRepertoryHelper.getInstance().queryFollowersBean(new ResultCallback<FollowersBean>() {
            @Override
            public void onResult(FollowersBean object) {
                result.onResult(object);
            }
        });
    }

    /**
     * Returns early for a null bean or an empty list, so an empty fetch never overwrites the
     * stored followings. getFollowings() must not return null, or size() throws.
     */
    public void saveFollowings(FollowingsBean followingsBean) {
        if (followingsBean == null || followingsBean.getFollowings().size() == 0 ) {
            return;
        }
        InsDbRepertoryHelper.getInstance().insertFollowingsBean(followingsBean);
    }

    /**
     * Uses the same guard as saveFollowings: the stored followers are kept when the new list is
     * empty. getFollowers() must be non-null.
     */
    public void saveFollowers(FollowersBean followersBean) {
        if (followersBean == null || followersBean.getFollowers().size()==0 ) {
            return;
        }
        InsDbRepertoryHelper.getInstance().insertFollowersBean(followersBean);
    }

    public void loadFollowMeButNotFlowing(ResultCallback<FollowMeButNotFlowingBean> result) {
        InsDbRepertoryHelper.getInstance().queryFollowMeButNotFlowingBean(new ResultCallback<FollowMeButNotFlowingBean>() {
            @Override
            public void onResult(FollowMeButNotFlowingBean object) {
                result.onResult(object);
            }
        });
    }

    public void loadFollowingButNotFollowMe(ResultCallback<IFollowingButNotFollowMeBean> result) {
        InsDbRepertoryHelper.getInstance().queryIFollowingButNotFollowMeBean(new ResultCallback<IFollowingButNotFollowMeBean>() {
            @Override
            public void onResult(IFollowingButNotFollowMeBean object) {
                result.onResult(object);
            }
        });
    }

    /**
     * Unlike the follower and following saves, there is no empty or null guard, so any bean, even
     * an empty one, is handed to the insert.
     */
    public void saveFollowMeButNotFlowing(FollowMeButNotFlowingBean bean) {
        InsDbRepertoryHelper.getInstance().insertFollowMeButNotFlowingBean(bean);
    }

    /**
     * Also unguarded, so an empty result replaces nothing here but is still passed to the insert
     * call.
     */
    public void saveFollowingButNotFollowMe(IFollowingButNotFollowMeBean bean) {
        InsDbRepertoryHelper.getInstance().insertIFollowingButNotFollowMeBean(bean);
    }

    public void saveAllCommentsAndLikes(AllCommentsAndLikesBean bean) {
        InsDbRepertoryHelper.getInstance().insertAllCommentsAndLikesBean(bean);
    }

    /**
     * The callback is passed through without an adapter; the caller receives the same result the
     * wrapped form would deliver.
     */
    public void loadAllCommentsAndLikes(ResultCallback<AllCommentsAndLikesBean> callback) {
        InsDbRepertoryHelper.getInstance().queryAllCommentsAndLikesBean(callback);
    }

    public void saveAllRelationShipUsers(AllRelationShipUsersBean bean) {
        InsDbRepertoryHelper.getInstance().insertAllRelationShipUsersBean(bean);
    }

    /**
     * Like the other load methods, it hands the callback straight through to the query.
     */
    public void loadAllRelationShipUsers(ResultCallback<AllRelationShipUsersBean> callback) {
        InsDbRepertoryHelper.getInstance().queryAllRelationShipUsersBean(callback);
    }

    /**
     * Delegates to the insert without a guard.
     */
    public void saveSecretLikeUsers(SecretLikeUsersBean bean) {
        InsDbRepertoryHelper.getInstance().insertSecretLikeUsersBean(bean);
    }

    public void loadSecretLikeUsers(ResultCallback<SecretLikeUsersBean> callback) {
        InsDbRepertoryHelper.getInstance().querySecretLikeUsersBean(callback);
    }

    public void saveProfileViewer(ProfileViewerBean bean) {
        InsDbRepertoryHelper.getInstance().insertProfileViewerBean(bean);
    }

    /**
     * The callback receives a single ProfileViewerBean as the helper returns it.
     */
    public void loadProfileViewers(ResultCallback<ProfileViewerBean> callback) {
        InsDbRepertoryHelper.getInstance().queryProfileViewerBean(callback);
    }

    private static final class SingletonHolder {
        public static final InsRelationCache instance = new InsRelationCache();
    }
}
