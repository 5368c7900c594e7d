/*
 * Wraps one list of users under a nullable Long id. The list starts empty, and the constructor and
 * setter store the caller's list reference without copying it.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AllRelationShipUsersBean {
    public AllRelationShipUsersBean() {
    }

    public AllRelationShipUsersBean(Long id, List<UserBean> relationShipUsers) {
        this.id = id;
        this.relationShipUsers = relationShipUsers;
    }

    private Long id;

    private List<UserBean> relationShipUsers = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The returned list is the bean's own, so adding to it changes this bean.
     */
    public List<UserBean> getRelationShipUsers() {
        return relationShipUsers;
    }

    public void setRelationShipUsers(List<UserBean> relationShipUsers) {
        this.relationShipUsers = relationShipUsers;
    }

}
