/*
 * Builds the GET for one page of the accounts a user follows. The user id goes into the IGConfig
 * path pattern, and a non-empty cursor goes as max_id.
 */
package me.dt.insapi.request.api.following;

import java.util.HashMap;
import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

/**
 * One page of a user's following list, after maxId (null for the first page).
 */
public class GetFollowingRequest extends InsBaseGetRequest<FollowingResponseData> {
    private final String userId;
    private final String maxId;

    public GetFollowingRequest(String userId, String maxId) {
        this.userId = userId;
        this.maxId = maxId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_FOLLOWING, userId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        Map<String, String> params = new HashMap<>();
        // Leaving out max_id for a null or empty cursor is what makes the first call of
        // GetAllFollowingManager fetch the first page.
        if (maxId != null && !maxId.isEmpty()) {
            params.put("max_id", maxId);
        }
        return params;
    }
}
