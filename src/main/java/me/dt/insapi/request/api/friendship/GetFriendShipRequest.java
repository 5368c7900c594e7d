/*
 * GET request for the relationship flags of the user whose id is formatted into the action URL;
 * the reply is read as GetFriendShipResponse.
 */
package me.dt.insapi.request.api.friendship;

import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class GetFriendShipRequest extends InsBaseGetRequest<GetFriendShipResponse> {
    private String userId;

    public GetFriendShipRequest(String userId) {
        this.userId=userId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_FRIENDSHIP,userId);
    }
    @Override
    protected Map<String, String> getMapParams() {
        // No query parameters are supplied, because the only input is already in the formatted
        // URL.
        return null;
    }

}
