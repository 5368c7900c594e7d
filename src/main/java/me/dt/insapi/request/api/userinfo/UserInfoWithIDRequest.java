/*
 * Builds the GET for one user's profile. The user id fills the IGConfig path pattern, no extra
 * parameters are sent, and the answer is parsed into UserInfoResponseData.
 */
package me.dt.insapi.request.api.userinfo;

import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class UserInfoWithIDRequest extends InsBaseGetRequest<UserInfoResponseData> {
    private final String userId;

    public UserInfoWithIDRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_USER_INFO, userId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        return null;
    }
}
