/*
 * Pairs a nullable Long id with one list of users that is empty by default. The two-argument
 * constructor and the setter replace that list with the reference they are given.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BlockingMeBean {
    public BlockingMeBean() {
    }

    public BlockingMeBean(Long id, List<UserBean> blockingMeUsers) {
        this.id = id;
        this.blockingMeUsers = blockingMeUsers;
    }

    private Long id;

    private List<UserBean> blockingMeUsers = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Callers receive the stored list itself, not a copy.
     */
    public List<UserBean> getBlockingMeUsers() {
        return blockingMeUsers;
    }

    public void setBlockingMeUsers(List<UserBean> blockingMeUsers) {
        this.blockingMeUsers = blockingMeUsers;
    }

}
