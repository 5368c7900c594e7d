/*
 * Checks the ListUtils helpers on plain beans, without Android. Subtracting and de-duplicating
 * users goes by user id, merging keeps the first copy of each user in order, and comments collapse
 * by text.
 */
package me.taltalor.app.data.analysis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class DataListUtilsTest {

    private static UserBean user(long id, String name) {
        UserBean u = new UserBean();
        u.setUserId(id);
        u.setUserName(name);
        return u;
    }

    private static List<String> sortedNames(List<UserBean> users) {
        List<String> names = new ArrayList<>();
        for (UserBean u : users) {
            names.add(u.getUserName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void followingsNotFollowingBackAreMatchedOnUserIdOnly() {
        List<UserBean> followings = Arrays.asList(user(1, "ann"), user(2, "bob"), user(3, "cid"));
        // the same accounts seen in another list carry other names and flags
        List<UserBean> followers = Arrays.asList(user(2, "bob renamed"), user(9, "zed"));
        // ann and cid remain, because bob matches on id 2 despite the other name. zed, found only
        // among the followers, plays no part.
        assertEquals(Arrays.asList("ann", "cid"), sortedNames(ListUtils.subtractUsers(followings, followers)));
        // The input list keeps its three users, so subtractUsers returns a new list.
        assertEquals(3, followings.size());
    }

    @Test
    public void mergedListsKeepTheFirstOccurrenceInOrder() {
        List<UserBean> stored = Arrays.asList(user(1, "ann"), user(2, "bob"));
        List<UserBean> fresh = Arrays.asList(user(2, "bob new"), user(3, "cid"), user(3, "cid again"));
        // The stored list comes first, so bob keeps the stored name and cid's second copy is
        // dropped.
        List<UserBean> merged = ListUtils.mergeUnique(stored, fresh);
        assertEquals(3, merged.size());
        assertEquals("ann", merged.get(0).getUserName());
        assertEquals("bob", merged.get(1).getUserName());
        assertEquals("cid", merged.get(2).getUserName());
        // Two beans share id 5, so three beans become two.
        assertEquals(2, ListUtils.removeDuplicates(Arrays.asList(user(5, "a"), user(5, "b"), user(6, "c"))).size());
        // beans not yet given a user id stay apart
        assertEquals(2, ListUtils.removeDuplicates(Arrays.asList(new UserBean(), new UserBean())).size());
    }

    @Test
    public void commentsWithTheSameTextCountOnce() {
        InsFeedItemCommentsBean a = new InsFeedItemCommentsBean();
        a.setText("hi");
        InsFeedItemCommentsBean b = new InsFeedItemCommentsBean();
        b.setText("hi");
        InsFeedItemCommentsBean c = new InsFeedItemCommentsBean();
        c.setText("bye");
        // a and b share the text "hi", so three comments become two.
        assertEquals(2, ListUtils.removeDuplicateComments(Arrays.asList(a, b, c)).size());
    }
}
