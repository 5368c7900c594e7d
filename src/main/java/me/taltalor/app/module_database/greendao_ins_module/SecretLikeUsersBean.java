/*
 * Pairs a Long id with a list of UserBean entries. Only the no-argument constructor creates the
 * list, as an empty ArrayList. The two-argument constructor and setSecretLikeUsers keep the
 * caller's reference as given, so changes made through it show up here.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SecretLikeUsersBean {

    private Long id;
    private List<UserBean> secretLikeUsers;

    public SecretLikeUsersBean() {
        secretLikeUsers = new ArrayList<>();
    }

    public SecretLikeUsersBean(Long id, List<UserBean> secretLikeUsers) {
        this.id = id;
        this.secretLikeUsers = secretLikeUsers;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<UserBean> getSecretLikeUsers() {
        return secretLikeUsers;
    }

    public void setSecretLikeUsers(List<UserBean> secretLikeUsers) {
        this.secretLikeUsers = secretLikeUsers;
    }

}
