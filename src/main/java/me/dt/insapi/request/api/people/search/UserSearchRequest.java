/*
 * Builds a user-search GET request whose query parameters come from getMapParams and whose path is
 * a fixed constant.
 */
package me.dt.insapi.request.api.people.search;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class UserSearchRequest extends InsBaseGetRequest<UserSearchResponse> {
    private String searchStr;
    private String rank_token;

    public UserSearchRequest(String searchStr, String rank_token) {
        this.searchStr = searchStr;
        this.rank_token = rank_token;
    }

    @Override
    protected Map<String, String> getMapParams() {
        // timezone offset in seconds
        int seconds = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000;
        Map<String, String> params = new HashMap<>();
        params.put("q", searchStr);
        // getOffset uses the current instant, so daylight saving is included; e.g. UTC+8 gives
        // 28800000 ms / 1000 = 28800, and UTC-5 gives -18000.
        params.put("timezone_offset", "" + seconds);
        params.put("rank_token", rank_token);
        // The page size is fixed at 30 and cannot be changed through the constructor.
        params.put("count", "30");
        return params;
    }

    @Override
    protected String getActionUrl() {
        return IGConfig.ACTION_SEARCH_USER;
    }
}
