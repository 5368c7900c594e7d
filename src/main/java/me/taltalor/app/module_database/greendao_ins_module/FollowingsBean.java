/*
 * Stores one list of users under a nullable Long id. It starts with an empty list, which the
 * two-argument constructor or the setter replaces by reference.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FollowingsBean {

    public FollowingsBean() {
    }

    public FollowingsBean(Long id, List<UserBean> followings) {
        this.id = id;
        this.followings = followings;
    }

    private Long id;

    private List<UserBean> followings = new ArrayList<>();

    /**
     * Edits to the returned list change this bean's own list.
     */
    public List<UserBean> getFollowings() {
        return followings;
    }

    public void setFollowings(List<UserBean> followings) {
        this.followings = followings;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
