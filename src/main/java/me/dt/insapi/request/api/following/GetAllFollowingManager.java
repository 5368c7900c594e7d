/*
 * Collects everyone a user follows by chaining GetFollowingRequest calls, each started from the
 * previous answer's callback. Each page adds its users to one list that loadPage passes along. The
 * last page's object is returned holding the whole list. Any failed page ends the load with that
 * page's code and body.
 */
package me.dt.insapi.request.api.following;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;

/**
 * Pages through everyone a user follows and hands back one answer holding them. A failed page
 * fails the whole load.
 */
public class GetAllFollowingManager {

    public interface GetAllFollowingCallBack {
        void onSuccess(FollowingResponseData data);

        void onFailure(int errorCode, String message);
    }

    private static final class Holder {
        static final GetAllFollowingManager INSTANCE = new GetAllFollowingManager();
    }

    public static GetAllFollowingManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Named as its caller names it; loads the following list. */
    public void getAllFollowers(String userId, GetAllFollowingCallBack callBack) {
        loadPage(userId, null, new ArrayList<>(), callBack);
    }

    private void loadPage(final String userId, final String maxId, final List<FollowingResponseData.UsersBean> users,
                          final GetAllFollowingCallBack callBack) {
        new GetFollowingRequest(userId, maxId).execute(new InsRequestCallBack<FollowingResponseData>() {
            @Override
            public void onSuccess(int statusCode, FollowingResponseData data) {
                if (data.getUsers() != null) users.addAll(data.getUsers());
                String next = data.getNext_max_id();
                // There is no count limit and no more-available flag here; only a missing, empty
                // or repeated cursor ends the chain.
                if (next != null && !next.isEmpty() && !next.equals(maxId)) {
                    loadPage(userId, next, users, callBack);
                } else {
                    // Reusing the last page's object keeps its status and other parsed fields,
                    // with only the list and cursor changed.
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
