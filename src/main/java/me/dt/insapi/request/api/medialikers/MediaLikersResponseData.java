/*
 * Holds the likers of one post, each parsed into FeedResponseData's LikersBean; user_count is the
 * answer's own figure, not a count of the list.
 */
package me.dt.insapi.request.api.medialikers;

import java.util.List;

import me.dt.insapi.request.api.feed.FeedResponseData;
import me.dt.insapi.response.InsBaseResponseData;

/**
 * The users who liked one post.
 */
public class MediaLikersResponseData extends InsBaseResponseData {
    private List<FeedResponseData.ItemsBean.LikersBean> users;
    private int user_count;

    public List<FeedResponseData.ItemsBean.LikersBean> getUsers() {
        return users;
    }

    public int getUser_count() {
        return user_count;
    }
}
