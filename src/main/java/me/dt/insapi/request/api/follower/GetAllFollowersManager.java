/*
 * Collects a user's followers by chaining GetFollowersRequest calls. Each call starts from the
 * previous answer's callback and adds its page's users to one shared list. The last page's
 * response object becomes the answer and carries the whole list. A failed page goes straight to
 * the caller with its code and body.
 */
package me.dt.insapi.request.api.follower;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;

/**
 * Pages through a user's followers, all of them or until at least max are collected, and hands
 * back one answer holding them. A failed page fails the whole load.
 */
public class GetAllFollowersManager {

    public interface GetAllFollowersCallBack {
        void onSuccess(FollowersResponseData data);

        void onFailure(int errorCode, String message);
    }

    private static final class Holder {
        static final GetAllFollowersManager INSTANCE = new GetAllFollowersManager();
    }

    public static GetAllFollowersManager getInstance() {
        return Holder.INSTANCE;
    }

    public void getAllFollowers(String userId, GetAllFollowersCallBack callBack) {
        // With Integer.MAX_VALUE as max the size check never ends the paging, so only the cursor
        // does.
        getAllFollowers(userId, Integer.MAX_VALUE, callBack);
    }

    public void getAllFollowers(String userId, int max, GetAllFollowersCallBack callBack) {
        loadPage(userId, null, max, new ArrayList<>(), callBack);
    }

    private void loadPage(final String userId, final String maxId, final int max,
                          final List<FollowersResponseData.UsersBean> users, final GetAllFollowersCallBack callBack) {
        new GetFollowersRequest(userId, maxId).execute(new InsRequestCallBack<FollowersResponseData>() {
            @Override
            public void onSuccess(int statusCode, FollowersResponseData data) {
                if (data.getUsers() != null) users.addAll(data.getUsers());
                String next = data.getNext_max_id();
                // The size check runs after a whole page is added, so the result can pass max:
                // with max 100 and pages of 60 users, two pages give 120. A repeated cursor also
                // ends the chain, which prevents an endless loop.
                if (users.size() < max && next != null && !next.isEmpty() && !next.equals(maxId)) {
                    loadPage(userId, next, max, users, callBack);
                } else {
                    data.setUsers(users);
                    data.setNext_max_id(null);
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }
}
