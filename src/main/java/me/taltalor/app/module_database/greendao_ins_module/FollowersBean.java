/*
 * Holds a nullable Long id and one list of users. The list defaults to empty and is replaced, not
 * copied, by the constructor and setter.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FollowersBean {
    public FollowersBean() {
    }

    public FollowersBean(Long id, List<UserBean> followers) {
        this.id = id;
        this.followers = followers;
    }

    private Long id;

    private List<UserBean> followers = new ArrayList<>();

    /**
     * The list returned here is the live one stored in the bean.
     */
    public List<UserBean> getFollowers() {
        return followers;
    }

    public void setFollowers(List<UserBean> followers) {
        this.followers = followers;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
