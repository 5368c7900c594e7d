/*
 * Ranks the users who liked or commented on the current user's posts and picks out follower
 * subsets, reading all data from UserInfoStore at call time. Both rankings fold a raw list of user
 * entries into per-user counts, then narrow the map with filterByFollowing, which either drops
 * followers or keeps only followers depending on the boolean. The public methods sort the counted
 * entries in descending order. The remaining helpers compare users against the followings list, by
 * user id or by UserBean equality, and write the result into each bean's meFollow flag, so they
 * change the shared beans they return.
 */
package me.taltalor.app.module_details.ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.dt.libok.test.log.LLog;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

/**
 * 找出自己发过的帖子，所有的点赞和评论
 */
public class CalculateUtil {

    /**
     * Returns one entry per liker, counting how many times that user appears in the all-likers
     * list, with the highest count first. When hasLike is true followers are left out; otherwise
     * only followers remain.
     */
    public static List<Map.Entry<UserBean, Integer>> getMostLikers(boolean hasLike) {
        Map<UserBean, Integer> likerCounts = buildLikerCounts(hasLike);
        List<Map.Entry<UserBean, Integer>> sortList = new ArrayList<>(likerCounts.entrySet());

        Collections.sort(sortList, new Comparator<Map.Entry<UserBean, Integer>>() {
            @Override
            public int compare(Map.Entry<UserBean, Integer> o1, Map.Entry<UserBean, Integer> o2) {
                // Sorts in descending order: comparing counts 5 and 2 gives 2 minus 5, which is
                // -3, so the entry with 5 sorts first. Ties keep the HashMap iteration order,
                // because Collections.sort is stable.
                return o2.getValue() - o1.getValue();
            }
        });
        LLog.i("CalculateUtil", "calMostLikesTome size:" + sortList.size());

        return sortList;
    }

    /**
     * 建立点赞榜
     */
    private static Map<UserBean, Integer> buildLikerCounts(boolean hasLike) {
        Map<UserBean, Integer> likerCounts = new HashMap<>(16);

        List<UserBean> likers = UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllLikers();

        for (UserBean liker : likers) {
            // Each appearance in the list adds one, so a user listed three times ends with 3.
            // Merging repeated entries relies on UserBean equals and hashCode.
            Integer count = likerCounts.get(liker);
            if (count != null) {
                count = count + 1;
            } else {
                count = 1;
            }
            likerCounts.put(liker, count);
        }
        // The map is filtered in place after all counts are in, so a removed user disappears
        // together with whatever count it had.
        filterByFollowing(likerCounts, hasLike);

        return likerCounts;
    }

    /**
     * 建立评论榜
     */
    private static Map<UserBean, Integer> buildCommentCounts(boolean hasLike) {
        Map<UserBean, Integer> commentCounts = new HashMap<>(16);

        List<UserBean> commenters = UserInfoStore.getInstance().getUserInfo().getAllCommentsAndLiksBean().getAllCommentUsers();
        for (UserBean commenter : commenters) {
            Integer count = commentCounts.get(commenter);
            if (count != null) {
                count = count + 1;
            } else {
                count = 1;
            }
            commentCounts.put(commenter, count);
        }
        filterByFollowing(commentCounts, hasLike);

        return commentCounts;
    }

    /**
     * Narrows the count map in place, whichever ranking it holds. With hasLike true, each follower
     * key is removed. With false, every key that equals no follower is removed, so an empty
     * followers list empties the map.
     */
    private static void filterByFollowing(Map<UserBean, Integer> commentCounts, boolean hasLike) {
        if (hasLike) {//过滤关注者
            List<UserBean> followers = UserInfoStore.getInstance().getFollowersBean().getFollowers();
            for (UserBean follower : followers) {
                commentCounts.remove(follower);
            }
        } else {//只保留关注者
            List<UserBean> followers = UserInfoStore.getInstance().getFollowersBean().getFollowers();

            Iterator<Map.Entry<UserBean, Integer>> iterator = commentCounts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UserBean, Integer> next = iterator.next();
                // A key survives only if at least one follower equals it. The scan does not stop
                // at the first match, so the cost is keys times followers.
                boolean needRemove = true;
                UserBean key = next.getKey();
                for (UserBean follower : followers) {
                    if (follower.equals(key)) {
                        needRemove = false;
                    }
                }
                if (needRemove) {
                    // Removal goes through the iterator, because removing from the map directly
                    // while iterating its entry set would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same shape as getMostLikers, but counts appearances in the all-comment-users list, so a user
     * who commented four times ranks with 4.
     */
    public static List<Map.Entry<UserBean, Integer>> getMostCommenters(boolean hasLike) {
        Map<UserBean, Integer> commentCounts = buildCommentCounts(hasLike);

        List<Map.Entry<UserBean, Integer>> sortList = new ArrayList<>(commentCounts.entrySet());

        Collections.sort(sortList, new Comparator<Map.Entry<UserBean, Integer>>() {
            @Override
            public int compare(Map.Entry<UserBean, Integer> o1, Map.Entry<UserBean, Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });

        LLog.i("CalculateUtil", "calMostCommentsTome size:" + sortList.size());

        return sortList;
    }

    /**
     * Pair of per-user totals used as the value in the merged ranking; its public fields are
     * changed while merging.
     */
    public static class LikeCommentCounts {
        public int likes;
        public int comments;

        public LikeCommentCounts(int likes, int comments) {
            this.likes = likes;
            this.comments = comments;
        }
    }

    /**
     * Merges both rankings, each already filtered with the same hasLike, into one entry per user
     * and sorts them by likes plus comments, largest first.
     */
    public static List<Map.Entry<UserBean, LikeCommentCounts>> getAllLikeAndCommentCounts(boolean hasLike) {
        Map<UserBean, Integer> likerCounts = buildLikerCounts(hasLike);

        List<Map.Entry<UserBean, Integer>> likesList = new ArrayList<>(likerCounts.entrySet());

        Map<UserBean, Integer> commentCounts = buildCommentCounts(hasLike);
        List<Map.Entry<UserBean, Integer>> commentsList = new ArrayList<>(commentCounts.entrySet());

        Map<UserBean, LikeCommentCounts> userResultMap = new HashMap<>(32);

        for (Map.Entry<UserBean, Integer> entry : likesList) {
            LikeCommentCounts counts = new LikeCommentCounts(entry.getValue(), 0);
            userResultMap.put(entry.getKey(), counts);
        }

        // Users seen only as commenters get a fresh pair with zero likes, while users already
        // present keep their like count and receive the comment count. For example, 3 likes and 2
        // comments give (3, 2) and a sort key of 5.
        for (Map.Entry<UserBean, Integer> entry : commentsList) {
            LikeCommentCounts counts = userResultMap.get(entry.getKey());
            if (counts == null) {
                counts = new LikeCommentCounts(0, entry.getValue());
            }
            counts.comments = entry.getValue();//评论的这种情况，直接覆盖
            userResultMap.put(entry.getKey(), counts);
        }


        List<Map.Entry<UserBean, LikeCommentCounts>> sortList = new ArrayList<>(userResultMap.entrySet());//大表按点赞+评论累加排序
        Collections.sort(sortList, new Comparator<Map.Entry<UserBean, LikeCommentCounts>>() {

            @Override
            public int compare(Map.Entry<UserBean, LikeCommentCounts> o1, Map.Entry<UserBean, LikeCommentCounts> o2) {

                int sum1 = o1.getValue().likes + o1.getValue().comments;
                int sum2 = o2.getValue().likes + o2.getValue().comments;

                return sum2 - sum1;
            }

        });

        LLog.i("CalculateUtil", "calAllLikeComment size:" + sortList.size());

        return sortList;
    }

    /**
     * 获取最近发过贴的 用户表中，既没有对人点赞也没有对人评论的粉丝
     */
    public static ArrayList<UserBean> getNoLikeCommentFollowers() {
        ArrayList<UserBean> result = new ArrayList<>();
        HashSet<String> meFollowIds = new HashSet<>();
        List<UserBean> followingList = UserInfoStore.getInstance().getFollowingsBean().getFollowings();

        for (UserBean userBean : followingList) {
            meFollowIds.add(userBean.getUserId() + "");
        }

        Map<UserBean, Integer> likerCounts = buildLikerCounts(false);//粉丝不能参与过滤
        Map<UserBean, Integer> commentCounts = buildCommentCounts(false);

        List<UserBean> followersList = UserInfoStore.getInstance().getFollowersBean().getFollowers();
        for (UserBean userBean : followersList) {
            // Passing false keeps only followers in both maps, so this test picks the followers
            // who appear in neither list; a follower with a single like is excluded.
            if (!likerCounts.containsKey(userBean) && !commentCounts.containsKey(userBean)) {
                // meFollow is set by whether the follower's id, compared as a string, is among the
                // followings, so the returned beans carry mutual-follow state.
                userBean.setMeFollow(meFollowIds.contains(userBean.getUserId() + ""));
                result.add(userBean);
            }
        }
        LLog.i("CalculateUtil", "calNoLikeCommentFollower size:" + result.size());
        return result;
    }

    /**
     * 本人帖子的点赞人中，我没有关注的人
     */
    public static ArrayList<UserBean> getLikersNotFollowing() {
        ArrayList<UserBean> result = new ArrayList<>();

        // Reads likers from each feed item directly, rather than from the aggregated likers list
        // used by the rankings.
        List<InsFeedItemsBean> items = UserInfoStore.getInstance().getUserInfo().getFeedItemsBeans();
        // Collecting into a set keeps each liker once, even when they liked several posts, as
        // decided by UserBean equals and hashCode.
        Set<UserBean> noFollowList = new HashSet<>();

        for (InsFeedItemsBean itemsBean : items) {
            List<UserBean> likerList = itemsBean.getLikers();
            for (UserBean liker : likerList) {
                if (!noFollowList.contains(liker)) {
                    noFollowList.add(liker);
                }
            }
        }
        HashSet<Long> meFollowSet = new HashSet<>();
        List<UserBean> followingList = UserInfoStore.getInstance().getFollowingsBean().getFollowings();

        for (UserBean userBean : followingList) {
            meFollowSet.add(userBean.getUserId());
        }

        for (UserBean noFollowUser : noFollowList) {//最后剩下来的为未关注的人

            // Here membership is decided by numeric user id, not by bean equality, and the flag is
            // forced to false on each returned bean.
            if (!meFollowSet.contains(noFollowUser.getUserId())) {
                noFollowUser.setMeFollow(false);
                result.add(noFollowUser);
            }
        }

        LLog.i("CalculateUtil", "calLikeMeNotFollow size:" + result.size());
        return result;
    }

    /**
     * Scans the followings linearly by id and stops at the first match; an empty followings list
     * gives false.
     */
    public static boolean isFollowing(long userId) {
        List<UserBean> followList = UserInfoStore.getInstance().getFollowingsBean().getFollowings();
        int size = followList.size();
        boolean find = false;
        for (int i = 0; i < size; i++) {
            if (userId == followList.get(i).getUserId()) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * 从所有点赞人中找出用户ID与给定值相同的用户
     */
    public static List<UserBean> getLikersByUserId(String postId) {
        Set<UserBean> likers = new HashSet<>();
        List<UserBean> likerList = new ArrayList<>();
        // Keeps every entry of the all-likers list whose id, as a string, equals the argument;
        // duplicates in that list stay duplicated in the result.
        for (UserBean userBean : UserInfoStore.getInstance().getAllCommentsAndLikesBean().getAllLikers()) {
            if (postId.equals(userBean.getUserId().toString())) {
                likerList.add(userBean);
            }
        }
        return likerList;
    }

    //标记列表中已经关注的用户
    public static void markFollowings(List<UserBean> sameLikes) {
        // Matches with List.contains, that is UserBean equals, and only ever sets the flag to
        // true; beans not found keep whatever flag they had.
        List<UserBean> followings = UserInfoStore.getInstance().getFollowingsBean().getFollowings();
        for (UserBean like : sameLikes) {
            if (followings.contains(like)) {
                like.setMeFollow(true);
            }
        }
    }

}
