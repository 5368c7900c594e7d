/*
 * Carries a nullable Long id and one list of users. The list starts empty, so a bean built with
 * the no-argument constructor returns an empty list rather than null.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FollowMeButNotFlowingBean {
    public FollowMeButNotFlowingBean() {
    }

    /**
     * Both values are stored as passed, so a null list argument stays null.
     */
    public FollowMeButNotFlowingBean(Long id, List<UserBean> followMeButNotFlowingUsers) {
        this.id = id;
        this.followMeButNotFlowingUsers = followMeButNotFlowingUsers;
    }

    private Long id;

    private List<UserBean> followMeButNotFlowingUsers = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<UserBean> getFollowMeButNotFlowingUsers() {
        return followMeButNotFlowingUsers;
    }

    public void setFollowMeButNotFlowingUsers(List<UserBean> followMeButNotFlowingUsers) {
        this.followMeButNotFlowingUsers = followMeButNotFlowingUsers;
    }

}
