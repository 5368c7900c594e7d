/*
 * Holds one record's comments, the users who wrote those comments and the users who liked it, as
 * three lists under a nullable Long id. A bean made with the no-argument constructor starts with
 * three separate empty lists. The four-argument constructor and the setters store the references
 * they are given in place of those lists.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AllCommentsAndLikesBean {
    public AllCommentsAndLikesBean() {
    }

    /**
     * Arguments are assigned as given, so passing null for a list replaces its empty default with
     * null, and the matching getter then returns null.
     */
    public AllCommentsAndLikesBean(Long id, List<InsFeedItemCommentsBean> allComments, List<UserBean> allCommentUsers,
                                   List<UserBean> allLikers) {
        this.id = id;
        this.allComments = allComments;
        this.allCommentUsers = allCommentUsers;
        this.allLikers = allLikers;
    }

    private Long id;

    private List<InsFeedItemCommentsBean> allComments = new ArrayList<>();

    private List<UserBean> allCommentUsers = new ArrayList<>();

    private List<UserBean> allLikers = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<InsFeedItemCommentsBean> getAllComments() {
        return allComments;
    }

    public void setAllComments(List<InsFeedItemCommentsBean> allComments) {
        this.allComments = allComments;
    }

    public List<UserBean> getAllCommentUsers() {
        return allCommentUsers;
    }


    public void setAllCommentUsers(List<UserBean> allCommentUsers) {
        this.allCommentUsers = allCommentUsers;
    }

    public List<UserBean> getAllLikers() {
        return allLikers;
    }

    public void setAllLikers(List<UserBean> allLikers) {
        this.allLikers = allLikers;
    }
}
