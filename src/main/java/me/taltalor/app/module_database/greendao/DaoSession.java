/*
 * Builds the per-session set of DAOs. For each of the nineteen tables, the constructor clones the
 * DaoConfig that DaoMaster registered, gives the clone its own identity scope, constructs the DAO
 * on it, and registers that DAO under its entity class. DaoMaster.newSession creates the session
 * and passes in the shared config map. Because the configs are cloned, each session's entity cache
 * is its own, and two sessions never hand out the same cached object. clear() empties those caches
 * without touching rows, and the getters return DAOs built once in the constructor.
 */
package me.taltalor.app.module_database.greendao;

import java.util.Map;

import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.AllRelationShipUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.BlockingMeBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowMeButNotFlowingBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.ProfileViewerBean;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;
import me.taltalor.app.module_database.greendao_ins_module.SecretAdmiresBean;
import me.taltalor.app.module_database.greendao_ins_module.SecretLikeUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.SimpleInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO configuration and one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per table. Each carries the table metadata from DaoMaster plus this
     * session's identity scope, and clear() reaches the caches through these fields.
     */
    private final DaoConfig followingsDaoConfig;
    private final DaoConfig allCommentsAndLikesDaoConfig;
    private final DaoConfig unLockRecordDaoConfig;
    private final DaoConfig whiteListItemDaoConfig;
    private final DaoConfig insFeedItemCommentsDaoConfig;
    private final DaoConfig allRelationShipUsersDaoConfig;
    private final DaoConfig blockingMeDaoConfig;
    private final DaoConfig followersDaoConfig;
    private final DaoConfig profileViewerDaoConfig;
    private final DaoConfig secretLikeUsersDaoConfig;
    private final DaoConfig postDownloadInfoDaoConfig;
    private final DaoConfig insUserInfoDaoConfig;
    private final DaoConfig followMeButNotFlowingDaoConfig;
    private final DaoConfig insFeedItemsDaoConfig;
    private final DaoConfig insFansInfoDaoConfig;
    private final DaoConfig secretAdmiresDaoConfig;
    private final DaoConfig repostItemDaoConfig;
    private final DaoConfig iFollowingButNotFollowMeDaoConfig;
    private final DaoConfig postLikeInfoDaoConfig;

    /**
     * Built once in the constructor and kept for the session's lifetime. Each holds the matching
     * config above and a reference back to this session.
     */
    private final FollowingsBeanDao followingsDao;
    private final AllCommentsAndLikesBeanDao allCommentsAndLikesDao;
    private final UnLockRecordBeanDao unLockRecordDao;
    private final WhiteListItemBeanDao whiteListItemDao;
    private final InsFeedItemCommentsBeanDao insFeedItemCommentsDao;
    private final AllRelationShipUsersBeanDao allRelationShipUsersDao;
    private final BlockingMeBeanDao blockingMeDao;
    private final FollowersBeanDao followersDao;
    private final ProfileViewerBeanDao profileViewerDao;
    private final SecretLikeUsersBeanDao secretLikeUsersDao;
    private final PostDownloadInfoBeanDao postDownloadInfoDao;
    private final InsUserInfoBeanDao insUserInfoDao;
    private final FollowMeButNotFlowingBeanDao followMeButNotFlowingDao;
    private final InsFeedItemsBeanDao insFeedItemsDao;
    private final InsFansInfoBeanDao insFansInfoDao;
    private final SecretAdmiresBeanDao secretAdmiresDao;
    private final RepostItemBeanDao repostItemDao;
    private final IFollowingButNotFollowMeBeanDao iFollowingButNotFollowMeDao;
    private final PostLikeInfoBeanDao postLikeInfoDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below. Map.get returns null for
     * a missing class, and the chained clone() call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps db for session-wide operations such as running work in a
        // transaction.
        super(db);

        // clone() gives this session its own copy, so initIdentityScope below installs a cache
        // only on that copy. Calling it on the map's shared config instead would make every
        // session share, and on each new session replace, one cache.
        followingsDaoConfig = daoConfigMap.get(FollowingsBeanDao.class).clone();
        // With IdentityScopeType.Session this creates an entity cache keyed by id; with None the
        // config gets no cache. It must run before the DAO is constructed, because AbstractDao
        // takes its scope from the config it receives.
        followingsDaoConfig.initIdentityScope(identityScopeType);

        allCommentsAndLikesDaoConfig = daoConfigMap.get(AllCommentsAndLikesBeanDao.class).clone();
        allCommentsAndLikesDaoConfig.initIdentityScope(identityScopeType);

        // Looked up by DAO class like the others. The entity this DAO serves, SimpleInfoBean,
        // matters only at registration further down.
        unLockRecordDaoConfig = daoConfigMap.get(UnLockRecordBeanDao.class).clone();
        unLockRecordDaoConfig.initIdentityScope(identityScopeType);

        whiteListItemDaoConfig = daoConfigMap.get(WhiteListItemBeanDao.class).clone();
        whiteListItemDaoConfig.initIdentityScope(identityScopeType);

        insFeedItemCommentsDaoConfig = daoConfigMap.get(InsFeedItemCommentsBeanDao.class).clone();
        insFeedItemCommentsDaoConfig.initIdentityScope(identityScopeType);

        allRelationShipUsersDaoConfig = daoConfigMap.get(AllRelationShipUsersBeanDao.class).clone();
        allRelationShipUsersDaoConfig.initIdentityScope(identityScopeType);

        blockingMeDaoConfig = daoConfigMap.get(BlockingMeBeanDao.class).clone();
        blockingMeDaoConfig.initIdentityScope(identityScopeType);

        followersDaoConfig = daoConfigMap.get(FollowersBeanDao.class).clone();
        followersDaoConfig.initIdentityScope(identityScopeType);

        profileViewerDaoConfig = daoConfigMap.get(ProfileViewerBeanDao.class).clone();
        profileViewerDaoConfig.initIdentityScope(identityScopeType);

        secretLikeUsersDaoConfig = daoConfigMap.get(SecretLikeUsersBeanDao.class).clone();
        secretLikeUsersDaoConfig.initIdentityScope(identityScopeType);

        postDownloadInfoDaoConfig = daoConfigMap.get(PostDownloadInfoBeanDao.class).clone();
        postDownloadInfoDaoConfig.initIdentityScope(identityScopeType);

        insUserInfoDaoConfig = daoConfigMap.get(InsUserInfoBeanDao.class).clone();
        insUserInfoDaoConfig.initIdentityScope(identityScopeType);

        followMeButNotFlowingDaoConfig = daoConfigMap.get(FollowMeButNotFlowingBeanDao.class).clone();
        followMeButNotFlowingDaoConfig.initIdentityScope(identityScopeType);

        insFeedItemsDaoConfig = daoConfigMap.get(InsFeedItemsBeanDao.class).clone();
        insFeedItemsDaoConfig.initIdentityScope(identityScopeType);

        insFansInfoDaoConfig = daoConfigMap.get(InsFansInfoBeanDao.class).clone();
        insFansInfoDaoConfig.initIdentityScope(identityScopeType);

        secretAdmiresDaoConfig = daoConfigMap.get(SecretAdmiresBeanDao.class).clone();
        secretAdmiresDaoConfig.initIdentityScope(identityScopeType);

        repostItemDaoConfig = daoConfigMap.get(RepostItemBeanDao.class).clone();
        repostItemDaoConfig.initIdentityScope(identityScopeType);

        iFollowingButNotFollowMeDaoConfig = daoConfigMap.get(IFollowingButNotFollowMeBeanDao.class).clone();
        iFollowingButNotFollowMeDaoConfig.initIdentityScope(identityScopeType);

        postLikeInfoDaoConfig = daoConfigMap.get(PostLikeInfoBeanDao.class).clone();
        postLikeInfoDaoConfig.initIdentityScope(identityScopeType);

        // All configs are finished before any DAO is built, so each DAO reads a scope that is
        // already in place. Passing this gives every DAO a link back to the session.
        followingsDao = new FollowingsBeanDao(followingsDaoConfig, this);
        allCommentsAndLikesDao = new AllCommentsAndLikesBeanDao(allCommentsAndLikesDaoConfig, this);
        unLockRecordDao = new UnLockRecordBeanDao(unLockRecordDaoConfig, this);
        whiteListItemDao = new WhiteListItemBeanDao(whiteListItemDaoConfig, this);
        insFeedItemCommentsDao = new InsFeedItemCommentsBeanDao(insFeedItemCommentsDaoConfig, this);
        allRelationShipUsersDao = new AllRelationShipUsersBeanDao(allRelationShipUsersDaoConfig, this);
        blockingMeDao = new BlockingMeBeanDao(blockingMeDaoConfig, this);
        followersDao = new FollowersBeanDao(followersDaoConfig, this);
        profileViewerDao = new ProfileViewerBeanDao(profileViewerDaoConfig, this);
        secretLikeUsersDao = new SecretLikeUsersBeanDao(secretLikeUsersDaoConfig, this);
        postDownloadInfoDao = new PostDownloadInfoBeanDao(postDownloadInfoDaoConfig, this);
        insUserInfoDao = new InsUserInfoBeanDao(insUserInfoDaoConfig, this);
        followMeButNotFlowingDao = new FollowMeButNotFlowingBeanDao(followMeButNotFlowingDaoConfig, this);
        insFeedItemsDao = new InsFeedItemsBeanDao(insFeedItemsDaoConfig, this);
        insFansInfoDao = new InsFansInfoBeanDao(insFansInfoDaoConfig, this);
        secretAdmiresDao = new SecretAdmiresBeanDao(secretAdmiresDaoConfig, this);
        repostItemDao = new RepostItemBeanDao(repostItemDaoConfig, this);
        iFollowingButNotFollowMeDao = new IFollowingButNotFollowMeBeanDao(iFollowingButNotFollowMeDaoConfig, this);
        postLikeInfoDao = new PostLikeInfoBeanDao(postLikeInfoDaoConfig, this);

        // registerDao maps an entity class to its DAO, so the session's generic methods such as
        // insert(entity) or load(Class, key) find the DAO from the object's class. The key here is
        // the entity class, not the DAO class.
        registerDao(FollowingsBean.class, followingsDao);
        registerDao(AllCommentsAndLikesBean.class, allCommentsAndLikesDao);
        // UnLockRecordBeanDao stores SimpleInfoBean objects, so a SimpleInfoBean passed to the
        // session's insert or update goes to the UN_LOCK_RECORD_BEAN table.
        registerDao(SimpleInfoBean.class, unLockRecordDao);
        registerDao(WhiteListItemBean.class, whiteListItemDao);
        registerDao(InsFeedItemCommentsBean.class, insFeedItemCommentsDao);
        registerDao(AllRelationShipUsersBean.class, allRelationShipUsersDao);
        registerDao(BlockingMeBean.class, blockingMeDao);
        registerDao(FollowersBean.class, followersDao);
        registerDao(ProfileViewerBean.class, profileViewerDao);
        registerDao(SecretLikeUsersBean.class, secretLikeUsersDao);
        registerDao(PostDownloadInfoBean.class, postDownloadInfoDao);
        registerDao(InsUserInfoBean.class, insUserInfoDao);
        registerDao(FollowMeButNotFlowingBean.class, followMeButNotFlowingDao);
        registerDao(InsFeedItemsBean.class, insFeedItemsDao);
        // InsFansInfoBeanDao is likewise registered for UserBean, so getDao(UserBean.class)
        // returns insFansInfoDao.
        registerDao(UserBean.class, insFansInfoDao);
        registerDao(SecretAdmiresBean.class, secretAdmiresDao);
        registerDao(RepostItemBean.class, repostItemDao);
        registerDao(IFollowingButNotFollowMeBean.class, iFollowingButNotFollowMeDao);
        registerDao(PostLikeInfoBean.class, postLikeInfoDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config field. A config added to the constructor must also be added here,
     * or it alone is skipped.
     */
    public void clear() {
        // Clearing drops cached objects only. Later loads read the rows again and build new
        // objects, while objects already handed out keep their current field values.
        followingsDaoConfig.clearIdentityScope();
        allCommentsAndLikesDaoConfig.clearIdentityScope();
        unLockRecordDaoConfig.clearIdentityScope();
        whiteListItemDaoConfig.clearIdentityScope();
        insFeedItemCommentsDaoConfig.clearIdentityScope();
        allRelationShipUsersDaoConfig.clearIdentityScope();
        blockingMeDaoConfig.clearIdentityScope();
        followersDaoConfig.clearIdentityScope();
        profileViewerDaoConfig.clearIdentityScope();
        secretLikeUsersDaoConfig.clearIdentityScope();
        postDownloadInfoDaoConfig.clearIdentityScope();
        insUserInfoDaoConfig.clearIdentityScope();
        followMeButNotFlowingDaoConfig.clearIdentityScope();
        insFeedItemsDaoConfig.clearIdentityScope();
        insFansInfoDaoConfig.clearIdentityScope();
        secretAdmiresDaoConfig.clearIdentityScope();
        repostItemDaoConfig.clearIdentityScope();
        iFollowingButNotFollowMeDaoConfig.clearIdentityScope();
        postLikeInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session. DAOs without a getter
     * here, such as the one for UserBean, are reached through the entity-class registration, e.g.
     * getDao(UserBean.class).
     */
    public FollowingsBeanDao getFollowingsBeanDao() {
        return followingsDao;
    }

    public AllCommentsAndLikesBeanDao getAllCommentsAndLikesBeanDao() {
        return allCommentsAndLikesDao;
    }

    /**
     * Rows from UN_LOCK_RECORD_BEAN come back from this DAO as SimpleInfoBean objects.
     */
    public UnLockRecordBeanDao getUnLockRecordBeanDao() {
        return unLockRecordDao;
    }

    public WhiteListItemBeanDao getWhiteListItemBeanDao() {
        return whiteListItemDao;
    }

    public AllRelationShipUsersBeanDao getAllRelationShipUsersBeanDao() {
        return allRelationShipUsersDao;
    }

    public FollowersBeanDao getFollowersBeanDao() {
        return followersDao;
    }

    public ProfileViewerBeanDao getProfileViewerBeanDao() {
        return profileViewerDao;
    }

    public SecretLikeUsersBeanDao getSecretLikeUsersBeanDao() {
        return secretLikeUsersDao;
    }

    public PostDownloadInfoBeanDao getPostDownloadInfoBeanDao() {
        return postDownloadInfoDao;
    }

    public InsUserInfoBeanDao getInsUserInfoBeanDao() {
        return insUserInfoDao;
    }

    public FollowMeButNotFlowingBeanDao getFollowMeButNotFlowingBeanDao() {
        return followMeButNotFlowingDao;
    }

    public RepostItemBeanDao getRepostItemBeanDao() {
        return repostItemDao;
    }

    public IFollowingButNotFollowMeBeanDao getIFollowingButNotFollowMeBeanDao() {
        return iFollowingButNotFollowMeDao;
    }

    public PostLikeInfoBeanDao getPostLikeInfoBeanDao() {
        return postLikeInfoDao;
    }

}
