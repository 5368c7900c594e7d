/*
 * Builds the request that looks up a user by user name: the name is formatted into IGConfig's
 * by-name action URL.
 */
package me.dt.insapi.request.api.userinfo;

import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class UserInfoWithNameRequest extends InsBaseGetRequest<UserInfoResponseData> {
    private final String userName;

    public UserInfoWithNameRequest(String userName) {
        this.userName = userName;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_USER_INFO_BY_NAME, userName);
    }

    @Override
    protected Map<String, String> getMapParams() {
        // Returns no parameter map, so the name travels only in the URL.
        return null;
    }
}
