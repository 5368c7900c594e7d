/*
 * Holds a nullable Long id and a list of users that starts empty. The constructor and setter store
 * the caller's reference, so a null argument makes the getter return null.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProfileViewerBean {
    public ProfileViewerBean() {
    }

    public ProfileViewerBean(Long id, List<UserBean> profileViewer) {
        this.id = id;
        this.profileViewer = profileViewer;
    }

    private Long id;

    private List<UserBean> profileViewer = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The list returned is the bean's own, not a copy.
     */
    public List<UserBean> getProfileViewer() {
        return profileViewer;
    }

    public void setProfileViewer(List<UserBean> profileViewer) {
        this.profileViewer = profileViewer;
    }
}
