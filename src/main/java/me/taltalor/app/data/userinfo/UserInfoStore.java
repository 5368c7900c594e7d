/*
 * Holds the current account's user info in a process-wide singleton and hands out its follower,
 * following, relationship and comment/like beans. When the info has been set to null, the bean
 * getters return a fresh empty bean and the setters do nothing, so writes made in that state are
 * lost.
 */
package me.taltalor.app.data.userinfo;

import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowMeButNotFlowingBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;

public class UserInfoStore {

    /**
     * Starts as an empty bean rather than null; only setUserInfo can make it null.
     */
    private InsUserInfoBean userInfo = new InsUserInfoBean();

    public static UserInfoStore getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    /**
     * Returned as is, possibly null, unlike the bean getters below.
     */
    public InsUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(InsUserInfoBean info) {
        this.userInfo = info;
    }

    public FollowingsBean getFollowingsBean() {
        if (userInfo != null) {
            return userInfo.getFollowingsBean();
        } else {
            // A new empty bean on each call, so changes made to it are not kept.
            return new FollowingsBean();
        }

    }

    public FollowersBean getFollowersBean() {
        if (userInfo != null) {
            return userInfo.getFollowersBean();
        } else {
            return new FollowersBean();
        }

    }

    public void setFollowingsBean(FollowingsBean bean) {

        if (userInfo != null) {
            userInfo.setFollowingsBean(bean);
        }

    }

    public void setFollowersBean(FollowersBean bean) {

        if (userInfo != null) {
            userInfo.setFollowersBean(bean);
        }

    }

    public FollowMeButNotFlowingBean getFollowMeButNotFlowingBean() {
        if (userInfo != null) {
            return userInfo.getFollowMeButNotFlowingBean();
        } else {
            return new FollowMeButNotFlowingBean();
        }
    }

    public IFollowingButNotFollowMeBean getIFollowingButNotFollowMeBean() {

        if (userInfo != null) {
            return userInfo.getIFollowingButNotFollowMeBean();
        } else {
            return new IFollowingButNotFollowMeBean();
        }

    }

    public AllCommentsAndLikesBean getAllCommentsAndLikesBean() {

        if (userInfo != null) {
            return userInfo.getAllCommentsAndLiksBean();
        } else {
            return new AllCommentsAndLikesBean();
        }
    }


    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    private static final class UserInfoHolder {
        public static final UserInfoStore INSTANCE = new UserInfoStore();
    }

}
