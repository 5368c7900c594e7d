/*
 * Plain bean for one switcher entry: display fields (user name, avatar URL, current flag) plus the
 * credentials used to log in again. Identity rests on loginUserName alone, so two entries for the
 * same login collapse into one in a set or in a list lookup.
 */
package me.taltalor.app.module_moreaccount.module;

import android.text.TextUtils;

/**
 * A saved Instagram account of the account switcher, stored as JSON in PrefStore. Two models are
 * the same account when their login user names match.
 */
public class MoreAccountModel {

    private String userName;
    private String avatarUrl;
    private boolean current;
    private String loginUserName;
    private String loginPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so all models without a login name match each
     * other; avatar, password and the current flag never take part.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MoreAccountModel && TextUtils.equals(loginUserName, ((MoreAccountModel) o).loginUserName);
    }

    @Override
    public int hashCode() {
        return loginUserName == null ? 0 : loginUserName.hashCode();
    }
}
