package me.dt.insapi.request.api.login;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * Answer of a password or two-factor login: the account that is now logged in.
 */
public class LoginResponseData extends InsBaseResponseData {
    private LoggedInUserBean logged_in_user;

    public LoggedInUserBean getLogged_in_user() {
        return logged_in_user;
    }

    public static class LoggedInUserBean {
        private long pk;
        private String username;
        private String full_name;
        private String profile_pic_url;
        private boolean is_private;

        public long getPk() { return pk; }
        public String getUsername() { return username; }
        public String getProfile_pic_url() { return profile_pic_url; }
    }
}
