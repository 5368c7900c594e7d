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

import org.greenrobot.greendao.b.d;
import org.greenrobot.greendao.c_2;

/**
 * Session holding one DAO configuration and one DAO per entity.
 */
public class DaoSession extends c_2 {

    /**
     * One config per DAO. Each comes from the map DaoMaster passes in and is then given this
     * session's identity scope type.
     */
    private final org.greenrobot.greendao.c.a_2 followingsDaoConfig;
    private final org.greenrobot.greendao.c.a_2 allCommentsAndLikesDaoConfig;
    private final org.greenrobot.greendao.c.a_2 unLockRecordDaoConfig;
    private final org.greenrobot.greendao.c.a_2 whiteListItemDaoConfig;
    private final org.greenrobot.greendao.c.a_2 insFeedItemCommentsDaoConfig;
    private final org.greenrobot.greendao.c.a_2 allRelationShipUsersDaoConfig;
    private final org.greenrobot.greendao.c.a_2 blockingMeDaoConfig;
    private final org.greenrobot.greendao.c.a_2 followersDaoConfig;
    private final org.greenrobot.greendao.c.a_2 profileViewerDaoConfig;
    private final org.greenrobot.greendao.c.a_2 secretLikeUsersDaoConfig;
    private final org.greenrobot.greendao.c.a_2 postDownloadInfoDaoConfig;
    private final org.greenrobot.greendao.c.a_2 insUserInfoDaoConfig;
    private final org.greenrobot.greendao.c.a_2 followMeButNotFlowingDaoConfig;
    private final org.greenrobot.greendao.c.a_2 insFeedItemsDaoConfig;
    private final org.greenrobot.greendao.c.a_2 insFansInfoDaoConfig;
    private final org.greenrobot.greendao.c.a_2 secretAdmiresDaoConfig;
    private final org.greenrobot.greendao.c.a_2 repostItemDaoConfig;
    private final org.greenrobot.greendao.c.a_2 iFollowingButNotFollowMeDaoConfig;
    private final org.greenrobot.greendao.c.a_2 postLikeInfoDaoConfig;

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
     * a missing class, and the chained a() call then throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.a.a_2 db, d identityScopeType, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.c.a_2>
            daoConfigMap) {
        super(db);

        // All configs are prepared before any DAO is built, because each DAO takes its config in
        // its constructor.
        followingsDaoConfig = daoConfigMap.get(FollowingsBeanDao.class).a();
        followingsDaoConfig.a(identityScopeType);

        allCommentsAndLikesDaoConfig = daoConfigMap.get(AllCommentsAndLikesBeanDao.class).a();
        allCommentsAndLikesDaoConfig.a(identityScopeType);

        unLockRecordDaoConfig = daoConfigMap.get(UnLockRecordBeanDao.class).a();
        unLockRecordDaoConfig.a(identityScopeType);

        whiteListItemDaoConfig = daoConfigMap.get(WhiteListItemBeanDao.class).a();
        whiteListItemDaoConfig.a(identityScopeType);

        insFeedItemCommentsDaoConfig = daoConfigMap.get(InsFeedItemCommentsBeanDao.class).a();
        insFeedItemCommentsDaoConfig.a(identityScopeType);

        allRelationShipUsersDaoConfig = daoConfigMap.get(AllRelationShipUsersBeanDao.class).a();
        allRelationShipUsersDaoConfig.a(identityScopeType);

        blockingMeDaoConfig = daoConfigMap.get(BlockingMeBeanDao.class).a();
        blockingMeDaoConfig.a(identityScopeType);

        followersDaoConfig = daoConfigMap.get(FollowersBeanDao.class).a();
        followersDaoConfig.a(identityScopeType);

        profileViewerDaoConfig = daoConfigMap.get(ProfileViewerBeanDao.class).a();
        profileViewerDaoConfig.a(identityScopeType);

        secretLikeUsersDaoConfig = daoConfigMap.get(SecretLikeUsersBeanDao.class).a();
        secretLikeUsersDaoConfig.a(identityScopeType);

        postDownloadInfoDaoConfig = daoConfigMap.get(PostDownloadInfoBeanDao.class).a();
        postDownloadInfoDaoConfig.a(identityScopeType);

        insUserInfoDaoConfig = daoConfigMap.get(InsUserInfoBeanDao.class).a();
        insUserInfoDaoConfig.a(identityScopeType);

        followMeButNotFlowingDaoConfig = daoConfigMap.get(FollowMeButNotFlowingBeanDao.class).a();
        followMeButNotFlowingDaoConfig.a(identityScopeType);

        insFeedItemsDaoConfig = daoConfigMap.get(InsFeedItemsBeanDao.class).a();
        insFeedItemsDaoConfig.a(identityScopeType);

        insFansInfoDaoConfig = daoConfigMap.get(InsFansInfoBeanDao.class).a();
        insFansInfoDaoConfig.a(identityScopeType);

        secretAdmiresDaoConfig = daoConfigMap.get(SecretAdmiresBeanDao.class).a();
        secretAdmiresDaoConfig.a(identityScopeType);

        repostItemDaoConfig = daoConfigMap.get(RepostItemBeanDao.class).a();
        repostItemDaoConfig.a(identityScopeType);

        iFollowingButNotFollowMeDaoConfig = daoConfigMap.get(IFollowingButNotFollowMeBeanDao.class).a();
        iFollowingButNotFollowMeDaoConfig.a(identityScopeType);

        postLikeInfoDaoConfig = daoConfigMap.get(PostLikeInfoBeanDao.class).a();
        postLikeInfoDaoConfig.a(identityScopeType);

        // Every DAO is handed this session, so the DAOs created by one newSession call belong to
        // that session only.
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

        // The key is the entity class each DAO reads and writes, not a class named after the DAO.
        // For example, SimpleInfoBean maps to UnLockRecordBeanDao, whose readEntity builds
        // SimpleInfoBean objects.
        a(FollowingsBean.class, followingsDao);
        a(AllCommentsAndLikesBean.class, allCommentsAndLikesDao);
        a(SimpleInfoBean.class, unLockRecordDao);
        a(WhiteListItemBean.class, whiteListItemDao);
        a(InsFeedItemCommentsBean.class, insFeedItemCommentsDao);
        a(AllRelationShipUsersBean.class, allRelationShipUsersDao);
        a(BlockingMeBean.class, blockingMeDao);
        a(FollowersBean.class, followersDao);
        a(ProfileViewerBean.class, profileViewerDao);
        a(SecretLikeUsersBean.class, secretLikeUsersDao);
        a(PostDownloadInfoBean.class, postDownloadInfoDao);
        a(InsUserInfoBean.class, insUserInfoDao);
        a(FollowMeButNotFlowingBean.class, followMeButNotFlowingDao);
        a(InsFeedItemsBean.class, insFeedItemsDao);
        // UserBean is registered with InsFansInfoBeanDao. The same class is also stored as TEXT
        // inside WHITE_LIST_ITEM_BEAN through FansInfoConverter.
        a(UserBean.class, insFansInfoDao);
        a(SecretAdmiresBean.class, secretAdmiresDao);
        a(RepostItemBean.class, repostItemDao);
        a(IFollowingButNotFollowMeBean.class, iFollowingButNotFollowMeDao);
        a(PostLikeInfoBean.class, postLikeInfoDao);
    }
    
    /**
     * Calls c() on every config field. A config added to the constructor must also be added here,
     * or it alone is skipped.
     */
    public void clear() {
        followingsDaoConfig.c();
        allCommentsAndLikesDaoConfig.c();
        unLockRecordDaoConfig.c();
        whiteListItemDaoConfig.c();
        insFeedItemCommentsDaoConfig.c();
        allRelationShipUsersDaoConfig.c();
        blockingMeDaoConfig.c();
        followersDaoConfig.c();
        profileViewerDaoConfig.c();
        secretLikeUsersDaoConfig.c();
        postDownloadInfoDaoConfig.c();
        insUserInfoDaoConfig.c();
        followMeButNotFlowingDaoConfig.c();
        insFeedItemsDaoConfig.c();
        insFansInfoDaoConfig.c();
        secretAdmiresDaoConfig.c();
        repostItemDaoConfig.c();
        iFollowingButNotFollowMeDaoConfig.c();
        postLikeInfoDaoConfig.c();
    }

    /**
     * Each getter returns the final DAO built in the constructor, so repeated calls on one session
     * always give the same instance.
     */
    public FollowingsBeanDao getFollowingsDao() {
        return followingsDao;
    }

    public AllCommentsAndLikesBeanDao getAllCommentsAndLikesDao() {
        return allCommentsAndLikesDao;
    }

    public UnLockRecordBeanDao getUnLockRecordDao() {
        return unLockRecordDao;
    }

    public WhiteListItemBeanDao getWhiteListItemDao() {
        return whiteListItemDao;
    }

    public AllRelationShipUsersBeanDao getAllRelationShipUsersDao() {
        return allRelationShipUsersDao;
    }

    public FollowersBeanDao getFollowersDao() {
        return followersDao;
    }

    public ProfileViewerBeanDao getProfileViewerDao() {
        return profileViewerDao;
    }

    public SecretLikeUsersBeanDao getSecretLikeUsersDao() {
        return secretLikeUsersDao;
    }

    public PostDownloadInfoBeanDao getPostDownloadInfoDao() {
        return postDownloadInfoDao;
    }

    public InsUserInfoBeanDao getInsUserInfoDao() {
        return insUserInfoDao;
    }

    public FollowMeButNotFlowingBeanDao getFollowMeButNotFlowingDao() {
        return followMeButNotFlowingDao;
    }

    public RepostItemBeanDao getRepostItemDao() {
        return repostItemDao;
    }

    public IFollowingButNotFollowMeBeanDao getIFollowingButNotFollowMeDao() {
        return iFollowingButNotFollowMeDao;
    }

    public PostLikeInfoBeanDao getPostLikeInfoDao() {
        return postLikeInfoDao;
    }

}
