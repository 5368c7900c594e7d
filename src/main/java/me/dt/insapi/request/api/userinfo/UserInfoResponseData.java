/*
 * A user's profile as Gson reads it from a UserInfoWithIDRequest answer. The nested UserBean takes
 * only the keys named by its fields.
 */
package me.dt.insapi.request.api.userinfo;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * A user's profile.
 */
public class UserInfoResponseData extends InsBaseResponseData {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * Counts and flags come straight from the JSON. A key the answer leaves out reads as 0 or
     * false, the same as a real zero.
     */
    public static class UserBean {
        private long pk;
        private String username;
        private String full_name;
        private String profile_pic_url;
        private int follower_count;
        private int following_count;
        private int media_count;
        private boolean is_private;

        public long getPk() { return pk; }
        public String getUsername() { return username; }
        public String getProfile_pic_url() { return profile_pic_url; }
        public int getFollower_count() { return follower_count; }
        public int getFollowing_count() { return following_count; }
        public int getMedia_count() { return media_count; }
        public boolean isIs_private() { return is_private; }
    }
}
