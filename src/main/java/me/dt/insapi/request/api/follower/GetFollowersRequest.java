/*
 * Builds the GET for one page of a user's followers. The user id fills the IGConfig path pattern,
 * and the cursor, if any, goes as max_id.
 */
package me.dt.insapi.request.api.follower;

import java.util.HashMap;
import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

/**
 * One page of a user's followers list, after maxId (null for the first page).
 */
public class GetFollowersRequest extends InsBaseGetRequest<FollowersResponseData> {
    private final String userId;
    private final String maxId;

    public GetFollowersRequest(String userId, String maxId) {
        this.userId = userId;
        this.maxId = maxId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_FOLLOWERS, userId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        Map<String, String> params = new HashMap<>();
        // A null or empty cursor sends no max_id; this is how GetAllFollowersManager asks for the
        // first page.
        if (maxId != null && !maxId.isEmpty()) {
            params.put("max_id", maxId);
        }
        return params;
    }
}
