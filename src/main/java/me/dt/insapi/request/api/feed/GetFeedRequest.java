/*
 * Builds the GET for one page of a user's posts. The user id fills the IGConfig path pattern, and
 * the cursor, if any, goes as the max_id parameter.
 */
package me.dt.insapi.request.api.feed;

import java.util.HashMap;
import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

/**
 * One page of a user's posts: the first page, or the page after maxId.
 */
public class GetFeedRequest extends InsBaseGetRequest<FeedResponseData> {
    private final boolean firstPage;
    private final String userId;
    private final String maxId;

    public GetFeedRequest(boolean firstPage, String userId, String maxId) {
        this.firstPage = firstPage;
        this.userId = userId;
        this.maxId = maxId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_USER_FEED, userId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        Map<String, String> params = new HashMap<>();
        // max_id is left out on the first page and whenever the cursor is null or empty, so such a
        // request carries no cursor.
        if (!firstPage && maxId != null && !maxId.isEmpty()) {
            params.put("max_id", maxId);
        }
        return params;
    }
}
