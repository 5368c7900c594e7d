/*
 * Holds one page of a user's followers as Gson reads it. GetAllFollowersManager reuses the last
 * page's object as its answer, puts every gathered user into users and clears next_max_id.
 */
package me.dt.insapi.request.api.follower;

import java.util.List;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * One page of a user's followers list; next_max_id is null on the last page.
 */
public class FollowersResponseData extends InsBaseResponseData {
    /**
     * Null when the answer has no users key; the manager checks this before merging.
     */
    private List<UsersBean> users;
    private String next_max_id;

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    /**
     * One follower. Fields keep the JSON key names so Gson can fill them, and keys missing from
     * the answer leave them at null, 0 or false.
     */
    public static class UsersBean {
        private long pk;
        private String username;
        private String full_name;
        private String profile_pic_url;
        private boolean is_private;
        private boolean is_verified;

        public long getPk() { return pk; }
        public String getUsername() { return username; }
        public String getFull_name() { return full_name; }
        public String getProfile_pic_url() { return profile_pic_url; }
        public boolean isIs_private() { return is_private; }
        public boolean isIs_verified() { return is_verified; }
    }
}
