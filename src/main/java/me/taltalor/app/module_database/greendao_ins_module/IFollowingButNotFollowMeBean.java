/*
 * Keeps a nullable Long id and one list of users. The list is empty after construction without
 * arguments, and the constructor or setter replaces it with the exact reference passed in.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IFollowingButNotFollowMeBean {
    public IFollowingButNotFollowMeBean() {
    }

    public IFollowingButNotFollowMeBean(Long id, List<UserBean> iFollowingButNotFollowMeUsers) {
        this.id = id;
        this.iFollowingButNotFollowMeUsers = iFollowingButNotFollowMeUsers;
    }

    private Long id;

    private List<UserBean> iFollowingButNotFollowMeUsers = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so callers that append to it alter this bean.
     */
    public List<UserBean> getIFollowingButNotFollowMeUsers() {
        return iFollowingButNotFollowMeUsers;
    }

    public void setIFollowingButNotFollowMeUsers(List<UserBean> iFollowingButNotFollowMeUsers) {
        this.iFollowingButNotFollowMeUsers = iFollowingButNotFollowMeUsers;
    }
}
