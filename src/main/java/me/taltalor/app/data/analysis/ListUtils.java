/*
 * Helpers that deduplicate, merge and subtract user and comment lists; each returns a new list and
 * leaves its arguments unchanged. User deduplication relies on UserBean's equals and hashCode,
 * while the comment and subtraction helpers key on comment text and on user id strings.
 */
package me.taltalor.app.data.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class ListUtils {



    /**
     * Keeps the first occurrence of each user in input order, through the LinkedHashSet. For
     * example, [A, B, A] gives [A, B].
     */
    public static List<UserBean> removeDuplicates(List<UserBean> originalList) {
        List<UserBean> newList = new ArrayList<>(originalList);
        Set<UserBean> linkedHashSet = new LinkedHashSet<>(newList.size());
        linkedHashSet.addAll(newList);
        newList.clear();
        newList.addAll(linkedHashSet);
        return newList;
    }

    /**
     * Keyed by text, so a later comment with the same text replaces an earlier one. Output order
     * follows HashMap iteration, not the input.
     */
    public static List<InsFeedItemCommentsBean> removeDuplicateComments(List<InsFeedItemCommentsBean> originalList) {
        List<InsFeedItemCommentsBean> newList = new ArrayList<>(originalList);
        Map<String, InsFeedItemCommentsBean> map = new HashMap<>();
        int size = newList.size();
        for (int i = 0; i < size; i++) {
            InsFeedItemCommentsBean commentsBean = newList.get(i);
            map.put(commentsBean.getText(), commentsBean);
        }
        List<InsFeedItemCommentsBean> newList2 = new ArrayList<>();
        for (Map.Entry<String, InsFeedItemCommentsBean> entry : map.entrySet()) {
            newList2.add(entry.getValue());
        }
        return newList2;
    }


    /**
     * Concatenates list1 then list2 and keeps each user's first occurrence, so list1's entries
     * come first.
     */
    public static List<UserBean> mergeUnique(List<UserBean> list1, List<UserBean> list2) {
        List<UserBean> newList = new ArrayList<>();
        newList.addAll(list1);
        newList.addAll(list2);
        Set<UserBean> linkedHashSet = new LinkedHashSet<>(newList.size());
        linkedHashSet.addAll(newList);
        newList.clear();
        newList.addAll(linkedHashSet);

        return newList;
    }

    /**
     * Matches on the user id as a string. Original users sharing an id collapse to the last one,
     * subtract entries absent from the original are ignored, and output order follows the HashMap.
     * For example, ids 1, 2, 3 minus 2 and 5 gives users 1 and 3.
     */
    public static List<UserBean> subtractUsers(List<UserBean> originalList, List<UserBean> subtractList) {

        List<UserBean> originalListNew = new ArrayList<>(originalList);
        List<UserBean> subtractListNew = new ArrayList<>(subtractList);


        Map<String, UserBean> originalMap = new HashMap<>();
        int originalSize = originalListNew.size();
        for (int i = 0; i < originalSize; i++) {
            UserBean userBean = originalListNew.get(i);
            originalMap.put(userBean.getUserId() + "", userBean);
        }

        int subSize = subtractListNew.size();
        for (int i = 0; i < subSize; i++) {
            UserBean userBean = subtractListNew.get(i);
            String userId = userBean.getUserId() + "";
            if (originalMap.containsKey(userId)) {
                originalMap.remove(userId);
            }
        }

        List<UserBean> targetList = new ArrayList<>();
        for (Map.Entry<String, UserBean> entry : originalMap.entrySet()) {
            targetList.add(entry.getValue());
        }

        return targetList;
    }

}
