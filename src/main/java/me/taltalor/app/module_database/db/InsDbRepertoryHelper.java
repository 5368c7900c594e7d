/*
 * Stores and reads app records in a greenDAO database through the shared DaoSession from
 * DatabaseManager, running each operation inside a BackgroundTask so every public method returns
 * before the database work finishes. Reads report back through a ResultCallback: the value
 * computed in runInBackground is handed to deliver, which forwards it to the caller's callback.
 * Three tables hold lists of entries (repost items, post likes, white list). Most of the others
 * hold a single snapshot row whose id is forced to 1, so each save overwrites the last one and
 * each read loads id 1. When reading a snapshot throws, its whole table is cleared and null is
 * delivered. Unlock records pair a user id with a scene name and an expiry time, which is compared
 * with the current clock.
 */
package me.taltalor.app.module_database.db;

import java.util.ArrayList;
import java.util.List;

import me.base.async.core.task.BackgroundTask;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.module_database.greendao.AllCommentsAndLikesBeanDao;
import me.taltalor.app.module_database.greendao.AllRelationShipUsersBeanDao;
import me.taltalor.app.module_database.greendao.FollowMeButNotFlowingBeanDao;
import me.taltalor.app.module_database.greendao.FollowersBeanDao;
import me.taltalor.app.module_database.greendao.FollowingsBeanDao;
import me.taltalor.app.module_database.greendao.IFollowingButNotFollowMeBeanDao;
import me.taltalor.app.module_database.greendao.InsUserInfoBeanDao;
import me.taltalor.app.module_database.greendao.PostDownloadInfoBeanDao;
import me.taltalor.app.module_database.greendao.PostLikeInfoBeanDao;
import me.taltalor.app.module_database.greendao.ProfileViewerBeanDao;
import me.taltalor.app.module_database.greendao.RepostItemBeanDao;
import me.taltalor.app.module_database.greendao.SecretLikeUsersBeanDao;
import me.taltalor.app.module_database.greendao.UnLockRecordBeanDao;
import me.taltalor.app.module_database.greendao.WhiteListItemBeanDao;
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
import me.taltalor.app.module_database.greendao_ins_module.SimpleInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;

/**
 * Keeps no state of its own, so all data lives in the database. Each call starts its own task, and
 * this class does nothing to order separate calls; a query started right after an insert is not
 * shown here to wait for that insert.
 */
public class InsDbRepertoryHelper {

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this nested
     * class, and class-initialisation rules make that creation happen once even across threads.
     */
    private final static class SingletonHolder {
        public final static InsDbRepertoryHelper INSTANCE = new InsDbRepertoryHelper();
    }

    /**
     * Returns the same instance on every call, so callers can fetch it wherever they need it
     * instead of passing it around.
     */
    public static InsDbRepertoryHelper getInstance() {
        return InsDbRepertoryHelper.SingletonHolder.INSTANCE;
    }

    //RepostItemBean
    public void deleteRepostItemBean(RepostItemBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "deleteRepostItemBean");
                    // The DAO is fetched again inside every task rather than cached in a field, so
                    // each operation uses whatever session DatabaseManager currently provides.
                    RepostItemBeanDao repostItemBeanDao = DatabaseManager.getInstance().getDaoSession().getRepostItemBeanDao();
                    RepostItemBean currentRepostItem = repostItemBeanDao.queryBuilder().where(RepostItemBeanDao.Properties.UrlMd5.eq(item.getUrlMd5())).build().unique();
                    if (currentRepostItem != null) {
                        repostItemBeanDao.delete(currentRepostItem);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * insertOrReplace keys on the entity's primary key, so saving an item whose key is already
     * stored overwrites that row instead of adding a second one. A null item is ignored.
     */
    public void insertRepostItemBean(RepostItemBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "insertRepostItemBean");
                    DatabaseManager.getInstance().getDaoSession().getRepostItemBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers every repost item, newest first by InsertTime. When the table has no rows the list
     * is empty rather than null. The callback may be null, in which case the work still runs and
     * the result is dropped.
     */
    public void queryRepostItems(final ResultCallback<List<RepostItemBean>> delivery) {
        new BackgroundTask<Void, Void, List<RepostItemBean>>() {

            @Override
            protected List<RepostItemBean> runInBackground() {
                Logger.log("InsDbRepertoryHelper", "queryRepostItems doInBackground ");
                RepostItemBeanDao insUserInfoBeanDao = DatabaseManager.getInstance().getDaoSession().getRepostItemBeanDao();
                // detachAll clears this DAO's identity scope, so the query builds fresh objects
                // from the rows instead of handing back cached instances that other code may have
                // changed in memory.
                insUserInfoBeanDao.detachAll();
                // orderDesc on InsertTime puts the largest timestamp first; for example, rows
                // inserted at 100 and 200 come back as 200, then 100.
                List<RepostItemBean> repostItemBeanList = insUserInfoBeanDao.queryBuilder().orderDesc(RepostItemBeanDao.Properties.InsertTime).list();
                Logger.log("InsDbRepertoryHelper", "queryRepostItems end ");
                return repostItemBeanList;
            }

            @Override
            protected void deliver(List<RepostItemBean> repostItemBeanList) {
                super.deliver(repostItemBeanList);
                if (delivery != null) {
                    delivery.onResult(repostItemBeanList);
                }
            }
        }.execute();
    }

    //PostDownloadInfoBean
    public void queryDownloadPostInfo(final ResultCallback<PostDownloadInfoBean> delivery, final String urlMd5) {
        new BackgroundTask<Void, Void, PostDownloadInfoBean>() {

            @Override
            protected PostDownloadInfoBean runInBackground() {
                Logger.log("InsDbRepertoryHelper", "queryDownloadPostInfo doInBackground ");
                PostDownloadInfoBeanDao postDownloadInfoBeanDao = DatabaseManager.getInstance().getDaoSession().getPostDownloadInfoBeanDao();
                // Cleared so the row read below reflects the database rather than a cached entity.
                postDownloadInfoBeanDao.detachAll();
                PostDownloadInfoBean postDownloadInfoBeans = postDownloadInfoBeanDao.queryBuilder().
                        where(PostDownloadInfoBeanDao.Properties.UrlMd5.eq(urlMd5)).build().unique();
                return postDownloadInfoBeans;
            }

            @Override
            protected void deliver(PostDownloadInfoBean postDownloadInfoBeans) {
                super.deliver(postDownloadInfoBeans);
                if (delivery != null) {
                    delivery.onResult(postDownloadInfoBeans);
                }
            }
        }.execute();
    }

    //PostLikeInfoBean
    public void deletePostLikeInfoBean(final PostLikeInfoBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "deletePostLikeInfoBean");
                    PostLikeInfoBeanDao postLikeInfoBeanDao = DatabaseManager.getInstance().getDaoSession().getPostLikeInfoBeanDao();
                    // unique() returns null when no row matches, which the next check handles; it
                    // throws if two rows share the media id.
                    PostLikeInfoBean currentPostLikeInfoBeans = postLikeInfoBeanDao.queryBuilder().where(PostLikeInfoBeanDao.Properties.PostMediaId.eq(item.getPostMediaId())).build().unique();
                    if (currentPostLikeInfoBeans != null) {
                        postLikeInfoBeanDao.delete(currentPostLikeInfoBeans);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Saves or overwrites the like by its primary key; a null item is ignored.
     */
    public void insertPostLikeInfoBean(final PostLikeInfoBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "insertPostLikeInfoBean");
                    DatabaseManager.getInstance().getDaoSession().getPostLikeInfoBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();

    }

    /**
     * Delivers every stored post like through loadAll with no ORDER BY, so callers must not rely
     * on any ordering. An empty table gives an empty list.
     */
    public void queryPostLikeItems(final ResultCallback<List<PostLikeInfoBean>> delivery) {
        new BackgroundTask<Void, Void, List<PostLikeInfoBean>>() {

            @Override
            protected List<PostLikeInfoBean> runInBackground() {
                Logger.log("InsDbRepertoryHelper", "queryPostLikeItems doInBackground ");
                PostLikeInfoBeanDao postLikeInfoBeanDao = DatabaseManager.getInstance().getDaoSession().getPostLikeInfoBeanDao();
                // Dropping cached entities first makes loadAll rebuild objects from the current
                // rows.
                postLikeInfoBeanDao.detachAll();
                List<PostLikeInfoBean> postLikeInfoBeans = postLikeInfoBeanDao.loadAll();
                Logger.log("InsDbRepertoryHelper", "queryPostLikeItems end ");
                return postLikeInfoBeans;
            }

            @Override
            protected void deliver(List<PostLikeInfoBean> postLikeInfoBeans) {
                super.deliver(postLikeInfoBeans);
                if (delivery != null) {
                    delivery.onResult(postLikeInfoBeans);
                }
            }
        }.execute();
    }

    //WhiteListItemBean
    public void deleteWhiteListItemBean(final WhiteListItemBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "deleteWhiteListItemBean");
                    DatabaseManager.getInstance().getDaoSession().getWhiteListItemBeanDao().delete(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Adds or overwrites a white-list entry by its primary key; a null item is ignored.
     */
    public void insertWhiteListItemBean(final WhiteListItemBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    Logger.log("InsDbRepertoryHelper", "insertWhiteListItemBean");
                    DatabaseManager.getInstance().getDaoSession().getWhiteListItemBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the whole white list through loadAll, with no ordering and no error handling around
     * the read.
     */
    public void queryWhiteListItems(final ResultCallback<List<WhiteListItemBean>> delivery) {
        new BackgroundTask<Void, Void, List<WhiteListItemBean>>() {

            @Override
            protected List<WhiteListItemBean> runInBackground() {
                Logger.log("InsDbRepertoryHelper", "queryWhiteListItems doInBackground ");
                WhiteListItemBeanDao whiteListItemBeanDao = DatabaseManager.getInstance().getDaoSession().getWhiteListItemBeanDao();
                whiteListItemBeanDao.detachAll();
                List<WhiteListItemBean> whiteListItemBeans = whiteListItemBeanDao.loadAll();
                Logger.log("InsDbRepertoryHelper", "queryWhiteListItems end ");
                return whiteListItemBeans;
            }

            @Override
            protected void deliver(List<WhiteListItemBean> usetInfoBeanList) {
                super.deliver(usetInfoBeanList);
                if (delivery != null) {
                    delivery.onResult(usetInfoBeanList);
                }
            }
        }.execute();
    }

    //InsUserInfoBean
    public void insertInsUserInfoBean(final InsUserInfoBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    try {
                        Logger.log("InsDbRepertoryHelper", "doAnalyzeLostFollowersCompareWithDB  insertInsUserInfoBean  ");
                        // For example, saving user A and then user B leaves one row with id 1
                        // holding B. queryInsUserInfoBean reads exactly that id.
                        item.setId(1L);
                        DatabaseManager.getInstance().getDaoSession().getInsUserInfoBeanDao().insertOrReplace(item);
                    } catch (Exception e) {
                        Logger.log("InsDbRepertoryHelper", "doAnalyzeLostFollowersCompareWithDB insert error:" + e.getMessage());
                    }
                }
                return null;
            }
        }.execute();

    }

    /**
     * Delivers the row with id 1, or null if it is missing or unreadable. If the read throws, the
     * whole table is cleared, so a row that cannot be loaded is dropped and the next
     * insertInsUserInfoBean starts over with a clean table.
     */
    public void queryInsUserInfoBean(final ResultCallback<InsUserInfoBean> delivery) {
        new BackgroundTask<Void, Void, InsUserInfoBean>() {

            @Override
            protected InsUserInfoBean runInBackground() {
                try {
                    InsUserInfoBeanDao insUserInfoBeanDao = DatabaseManager.getInstance().getDaoSession().getInsUserInfoBeanDao();
                    insUserInfoBeanDao.detachAll();
                    // Every row is loaded only to log how many exist. The value actually returned
                    // comes from the id-1 query below.
                    List<InsUserInfoBean> insUserInfoBeans = insUserInfoBeanDao.loadAll();
                    Logger.log("InsDbRepertoryHelper", "queryInsUserInfoBean doInBackground size = " + insUserInfoBeans.size());
                    InsUserInfoBean insUserInfoBean = insUserInfoBeanDao.queryBuilder().where(InsUserInfoBeanDao.Properties.Id.eq(1L))
                            .build().unique();
                    Logger.log("InsDbRepertoryHelper", "queryInsUserInfoBean doInBackground end is null = " + (insUserInfoBean == null));
                    return insUserInfoBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryInsUserInfoBean error = %s", e.getMessage()));
                    // The delete has its own try/catch, so a failing cleanup is only logged and
                    // the method still delivers null instead of escaping the task.
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getInsUserInfoBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(InsUserInfoBean insUserInfoBean) {
                super.deliver(insUserInfoBean);
                if (delivery != null) {
                    delivery.onResult(insUserInfoBean);
                }
            }
        }.execute();
    }

    //FollowersBean
    public void insertFollowersBean(final FollowersBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                // With zero followers the method returns without touching the table, and the
                // previous snapshot stays readable.
                if (item != null && item.getFollowers().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "doAnalyzeLostFollowersCompareWithDB  insertFollowers  ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getFollowersBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the id-1 followers snapshot, or null when none is stored. A read that throws clears
     * the table and also delivers null, so callers cannot tell the two cases apart.
     */
    public void queryFollowersBean(final ResultCallback<FollowersBean> delivery) {
        new BackgroundTask<Void, Void, FollowersBean>() {

            @Override
            protected FollowersBean runInBackground() {
                Logger.log("InsDbRepertoryHelper", "queryFollowers doInBackground ");
                try {
                    FollowersBeanDao followersBeanDao = DatabaseManager.getInstance().getDaoSession().getFollowersBeanDao();
                    followersBeanDao.detachAll();
                    FollowersBean followersBean = followersBeanDao.queryBuilder().where(FollowersBeanDao.Properties.Id
                            .eq(1L)).build().unique();
                    Logger.log("InsDbRepertoryHelper", "queryFollowers end ");
                    return followersBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryFollowers error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getFollowersBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(FollowersBean followersBeanBeanResult) {
                super.deliver(followersBeanBeanResult);
                if (delivery != null) {
                    delivery.onResult(followersBeanBeanResult);
                }
            }
        }.execute();
    }

    //FollowingsBean
    public void insertFollowingsBean(final FollowingsBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && item.getFollowings().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "insertFollowingsBean ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getFollowingsBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the id-1 followings snapshot, or null if it is missing. On a read error the table
     * is wiped and null is delivered.
     */
    public void queryFollowingsBean(final ResultCallback<FollowingsBean> delivery) {
        new BackgroundTask<Void, Void, FollowingsBean>() {

            @Override
            protected FollowingsBean runInBackground() {
                try {
                    FollowingsBeanDao followingsBeanDao = DatabaseManager.getInstance().getDaoSession().getFollowingsBeanDao();
                    followingsBeanDao.detachAll();
                    FollowingsBean followingsBean = followingsBeanDao.queryBuilder().where(FollowingsBeanDao.Properties.Id
                            .eq(1L)).build().unique();
                    return followingsBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryFollowings error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getFollowingsBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(FollowingsBean followingsBeanResult) {
                super.deliver(followingsBeanResult);
                if (delivery != null) {
                    delivery.onResult(followingsBeanResult);
                }
            }
        }.execute();
    }

    //IFollowingButNotFollowMeBean
    public void insertIFollowingButNotFollowMeBean(final IFollowingButNotFollowMeBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && item.getIFollowingButNotFollowMeUsers().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "insertIFollowingButNotFollowMeBean ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getIFollowingButNotFollowMeBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads the id-1 snapshot for users followed but not following back. If the read throws, the
     * table is cleared so the next insert starts from an empty table, and null is delivered.
     */
    public void queryIFollowingButNotFollowMeBean(final ResultCallback<IFollowingButNotFollowMeBean> delivery) {
        new BackgroundTask<Void, Void, IFollowingButNotFollowMeBean>() {

            @Override
            protected IFollowingButNotFollowMeBean runInBackground() {
                try {
                    IFollowingButNotFollowMeBeanDao iFollowingButNotFollowMeBeanDao = DatabaseManager.getInstance().getDaoSession().getIFollowingButNotFollowMeBeanDao();
                    iFollowingButNotFollowMeBeanDao.detachAll();
                    IFollowingButNotFollowMeBean iFollowingButNotFollowMeBean = iFollowingButNotFollowMeBeanDao.queryBuilder().where(IFollowingButNotFollowMeBeanDao.Properties.Id
                            .eq(1L)).build().unique();
                    return iFollowingButNotFollowMeBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryIFollowingButNotFollowMeBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getIFollowingButNotFollowMeBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(IFollowingButNotFollowMeBean iFollowingButNotFollowMeBeanResult) {
                super.deliver(iFollowingButNotFollowMeBeanResult);
                if (delivery != null) {
                    delivery.onResult(iFollowingButNotFollowMeBeanResult);
                }
            }
        }.execute();
    }

    //FollowMeButNotFlowingBean
    public void insertFollowMeButNotFlowingBean(final FollowMeButNotFlowingBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null) {
                    // The size is read once and reused for both the empty check and the log line.
                    int size = item.getFollowMeButNotFlowingUsers().size();
                    if (size != 0) {
                        Logger.log("InsDbRepertoryHelper", "insertFollowMeButNotFlowingBean ,size = " + size);
                        item.setId(1L);
                        try {
                            DatabaseManager.getInstance().getDaoSession().getFollowMeButNotFlowingBeanDao().insertOrReplace(item);
                        } catch (Exception e) {
                            Logger.log("InsDbRepertoryHelper", "insertFollowMeButNotFlowingBean error = " + e.getMessage());
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the id-1 snapshot of followers not followed back, logging when it is absent. A read
     * error wipes the table and delivers null.
     */
    public void queryFollowMeButNotFlowingBean(final ResultCallback<FollowMeButNotFlowingBean> delivery) {
        new BackgroundTask<Void, Void, FollowMeButNotFlowingBean>() {

            @Override
            protected FollowMeButNotFlowingBean runInBackground() {
                try {
                    FollowMeButNotFlowingBeanDao followMeButNotFlowingBeanDao = DatabaseManager.getInstance().getDaoSession().getFollowMeButNotFlowingBeanDao();
                    followMeButNotFlowingBeanDao.detachAll();
                    FollowMeButNotFlowingBean followMeButNotFlowingBean = followMeButNotFlowingBeanDao.queryBuilder().where(FollowMeButNotFlowingBeanDao.Properties.Id
                            .eq(1L)).build().unique();
                    if (followMeButNotFlowingBean == null) {
                        Logger.log("InsDbRepertoryHelper", "queryFollowMeButNotFlowingBean is null ");
                    }

                    return followMeButNotFlowingBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryFollowMeButNotFlowingBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getFollowMeButNotFlowingBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(FollowMeButNotFlowingBean followMeButNotFlowingBeanResult) {
                super.deliver(followMeButNotFlowingBeanResult);
                if (delivery != null) {
                    delivery.onResult(followMeButNotFlowingBeanResult);
                }
            }
        }.execute();
    }

    //AllCommentsAndLikesBean
    public void insertAllCommentsAndLikesBean(final AllCommentsAndLikesBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && (item.getAllComments().size() != 0 || item.getAllLikers().size() != 0)) {
                    Logger.log("InsDbRepertoryHelper", "insertAllCommentsAndLikesBean");
                    Logger.log("InsDbRepertoryHelper", "insertAllCommentsAndLikesBean getAllLikers size " + item.getAllLikers().size());
                    Logger.log("InsDbRepertoryHelper", "insertAllCommentsAndLikesBean getAllComments size " + item.getAllComments().size());
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getAllCommentsAndLikesBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the id-1 comments-and-likes snapshot and logs whether it was found. On a read error
     * the table is cleared and null is delivered.
     */
    public void queryAllCommentsAndLikesBean(final ResultCallback<AllCommentsAndLikesBean> delivery) {
        new BackgroundTask<Void, Void, AllCommentsAndLikesBean>() {

            @Override
            protected AllCommentsAndLikesBean runInBackground() {
                try {
                    Logger.log("InsDbRepertoryHelper", "queryAllCommentsAndLikesBean  doInBackground ");
                    AllCommentsAndLikesBeanDao allCommentsAndLikesBeanDao = DatabaseManager.getInstance().getDaoSession().getAllCommentsAndLikesBeanDao();
                    allCommentsAndLikesBeanDao.detachAll();
                    AllCommentsAndLikesBean queryAllCommentsAndLikesBean = allCommentsAndLikesBeanDao.queryBuilder().
                            where(AllCommentsAndLikesBeanDao.Properties.Id
                                    .eq(1L)).build().unique();
                    Logger.log("InsDbRepertoryHelper", "queryAllCommentsAndLikesBean  doInBackground ," +
                            "queryAllCommentsAndLikesBean is null = " + (queryAllCommentsAndLikesBean == null));
                    return queryAllCommentsAndLikesBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryAllCommentsAndLikesBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getAllCommentsAndLikesBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(AllCommentsAndLikesBean followMeButNotFlowingBeanResult) {
                super.deliver(followMeButNotFlowingBeanResult);
                if (delivery != null) {
                    delivery.onResult(followMeButNotFlowingBeanResult);
                }
            }
        }.execute();
    }

    //AllRelationShipUsersBean
    public void insertAllRelationShipUsersBean(final AllRelationShipUsersBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && item.getRelationShipUsers().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "insertAllRelationShipUsersBean ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getAllRelationShipUsersBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads the id-1 relationship snapshot. Both a missing row and a failed read deliver null, and
     * a failed read also empties the table first.
     */
    public void queryAllRelationShipUsersBean(final ResultCallback<AllRelationShipUsersBean> delivery) {
        new BackgroundTask<Void, Void, AllRelationShipUsersBean>() {

            @Override
            protected AllRelationShipUsersBean runInBackground() {
                try {
                    Logger.log("InsDbRepertoryHelper", "queryAllRelationShipUsersBean  doInBackground ");
                    AllRelationShipUsersBeanDao allRelationShipUsersBeanDao = DatabaseManager.getInstance().getDaoSession().getAllRelationShipUsersBeanDao();
                    allRelationShipUsersBeanDao.detachAll();
                    AllRelationShipUsersBean queryAllRelationShipUsersBean = allRelationShipUsersBeanDao.queryBuilder().
                            where(AllRelationShipUsersBeanDao.Properties.Id
                                    .eq(1L)).build().unique();
                    return queryAllRelationShipUsersBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryAllRelationShipUsersBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getAllRelationShipUsersBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(AllRelationShipUsersBean followMeButNotFlowingBeanResult) {
                super.deliver(followMeButNotFlowingBeanResult);
                if (delivery != null) {
                    delivery.onResult(followMeButNotFlowingBeanResult);
                }
            }
        }.execute();
    }

    //SecretLikeUsersBean
    public void insertSecretLikeUsersBean(final SecretLikeUsersBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && item.getSecretLikeUsers().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "insertSecretLikerBean ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getSecretLikeUsersBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Delivers the id-1 secret-like snapshot or null. An exception during the read triggers
     * deleteAll on the table before null is delivered.
     */
    public void querySecretLikeUsersBean(final ResultCallback<SecretLikeUsersBean> delivery) {
        new BackgroundTask<Void, Void, SecretLikeUsersBean>() {

            @Override
            protected SecretLikeUsersBean runInBackground() {
                try {
                    Logger.log("InsDbRepertoryHelper", "querySecretLikeUsersBean  doInBackground ");
                    SecretLikeUsersBeanDao secretLikeUsersBeanDao = DatabaseManager.getInstance().getDaoSession().getSecretLikeUsersBeanDao();
                    secretLikeUsersBeanDao.detachAll();
                    SecretLikeUsersBean queryAllRelationShipUsersBean = secretLikeUsersBeanDao.queryBuilder().
                            where(SecretLikeUsersBeanDao.Properties.Id
                                    .eq(1L)).build().unique();
                    return queryAllRelationShipUsersBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao querySecretLikeUsersBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getSecretLikeUsersBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(SecretLikeUsersBean sercretLikeUsersBeanResult) {
                super.deliver(sercretLikeUsersBeanResult);
                if (delivery != null) {
                    delivery.onResult(sercretLikeUsersBeanResult);
                }
            }
        }.execute();
    }

    //ProfileViewerBean
    public void insertProfileViewerBean(final ProfileViewerBean item) {
        new BackgroundTask() {

            @Override
            protected Void runInBackground() {
                if (item != null && item.getProfileViewer().size() != 0) {
                    Logger.log("InsDbRepertoryHelper", "insertProfileViewerBean ");
                    item.setId(1L);
                    DatabaseManager.getInstance().getDaoSession().getProfileViewerBeanDao().insertOrReplace(item);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads the id-1 profile-viewer snapshot. If the read throws, the table is cleared and null is
     * delivered.
     */
    public void queryProfileViewerBean(final ResultCallback<ProfileViewerBean> delivery) {
        new BackgroundTask<Void, Void, ProfileViewerBean>() {

            @Override
            protected ProfileViewerBean runInBackground() {
                try {
                    Logger.log("InsDbRepertoryHelper", "queryProfileViewerBean  doInBackground ");
                    ProfileViewerBeanDao profileViewerBeanDao = DatabaseManager.getInstance().getDaoSession().getProfileViewerBeanDao();
                    profileViewerBeanDao.detachAll();
                    ProfileViewerBean profileViewerBean = profileViewerBeanDao.queryBuilder().
                            where(ProfileViewerBeanDao.Properties.Id
                                    .eq(1L)).build().unique();
                    return profileViewerBean;
                } catch (Exception e) {
                    Logger.log("InsDbRepertoryHelper", String.format("greendao queryProfileViewerBean error = %s", e.getMessage()));
                    try {
                        //数据有问题删除表
                        DatabaseManager.getInstance().getDaoSession().getProfileViewerBeanDao().deleteAll();
                    } catch (Exception e1) {
                        Logger.log("InsDbRepertoryHelper", String.format("greendao delete error = %s", e1.getMessage()));
                    }
                    return null;
                }
            }

            @Override
            protected void deliver(ProfileViewerBean profileViewerBeanResult) {
                super.deliver(profileViewerBeanResult);
                if (delivery != null) {
                    delivery.onResult(profileViewerBeanResult);
                }
            }
        }.execute();
    }

    /**
     * Records that userId has unlocked sceneName until expireTime, stored as Tag, Name and
     * UpdateTime on a SimpleInfoBean. No id is set here, so whether a repeat call for the same
     * pair replaces or adds a row depends on the entity's key. Both readers below scan every
     * matching row, so either outcome is handled.
     */
    public void insertUnLockRecord(final String userId, final String sceneName, final long expireTime) {

        new BackgroundTask() {
            @Override
            protected Void runInBackground() {
                SimpleInfoBean simpleInfoBean = new SimpleInfoBean();
                simpleInfoBean.setTag(userId);
                simpleInfoBean.setName(sceneName);
                // UpdateTime holds an absolute expiry that is later compared with
                // System.currentTimeMillis, so expireTime must be epoch milliseconds, not a
                // duration. For example, now + 60000 stays valid for one minute.
                simpleInfoBean.setUpdateTime(expireTime);
                DatabaseManager.getInstance().getDaoSession().getUnLockRecordBeanDao().insertOrReplace(simpleInfoBean);
                return null;
            }

        }.execute();

    }

    // true if the user has an unlock record for the scene that has not expired yet
    public void checkUnLockRecordValid(final String userId, final String sceneName, final ResultCallback<Boolean> callback) {

        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected Boolean runInBackground() {

                // The clock is read once so that all records are compared with the same instant.
                long currentTime = System.currentTimeMillis();

                List<SimpleInfoBean> list = DatabaseManager.getInstance().getDaoSession().getUnLockRecordBeanDao().queryBuilder()
                        .where(UnLockRecordBeanDao.Properties.Tag.eq(userId), UnLockRecordBeanDao.Properties.Name.eq(sceneName))
                        .build().list();

                for (SimpleInfoBean simpleInfoBean :
                        list) {
                    // The comparison is inclusive. With currentTime 5000, a record expiring at
                    // 5000 still counts as valid, while one expiring at 4999 does not.
                    if (simpleInfoBean.getUpdateTime() >= currentTime) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void deliver(Boolean aBoolean) {
                super.deliver(aBoolean);
                callback.onResult(aBoolean);
            }
        }.execute();

    }

    // removes the users that still hold an unexpired unlock record for the scene
    public void filterUnlockedUsers(final String sceneName, final List<String> users, final ResultCallback<List<String>> callback) {
        new BackgroundTask<Void, Void, List<String>>() {
            @Override
            protected List<String> runInBackground() {
                long currentTime = System.currentTimeMillis();

                // Working on a copy keeps removals from changing the list the caller passed in.
                List<String> originUsers = new ArrayList<>(users);

                // Both conditions go into one query, so rows for other scenes and rows already
                // expired never reach the loop below.
                List<SimpleInfoBean> list = DatabaseManager.getInstance().getDaoSession().getUnLockRecordBeanDao().queryBuilder()
                        .where(UnLockRecordBeanDao.Properties.Name.eq(sceneName),
                                UnLockRecordBeanDao.Properties.UpdateTime.gt(currentTime))
                        .build().list();

                // With no live records for the scene, every user passes through unchanged, in
                // their original order.
                if (list == null || list.size() == 0) {
                    return originUsers;
                }

                for (SimpleInfoBean simpleInfoBean :
                        list) {
                    // remove(Object) drops only the first matching occurrence. For example, users
                    // [a, a, b] with one live record tagged a become [a, b]. Two live records
                    // tagged a would remove both copies.
                    if (originUsers.contains(simpleInfoBean.getTag())) {
                        originUsers.remove(simpleInfoBean.getTag());
                    }
                }
                return originUsers;
            }

            @Override
            protected void deliver(List<String> list) {
                super.deliver(list);
                // Forwards the filtered list straight to the callback after the base deliver;
                // unlike the earlier query methods there is no null check on the callback.
                callback.onResult(list);
            }
        }.execute();
    }

}
