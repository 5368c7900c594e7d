/*
 * Holder that Gson turns into the JSON body, with field names as the JSON keys. An unset field
 * stays null, and Gson leaves null fields out by default.
 */
package me.dt.insapi.request.api.followingcreate;

/**
 * Body of a follow or unfollow.
 */
public class FollowingCreatePayload {
    private String _csrftoken;
    private String _uid;
    private String _uuid;
    private String user_id;
    private String radio_type;

    public void set_csrftoken(String _csrftoken) { this._csrftoken = _csrftoken; }
    public void set_uid(String _uid) { this._uid = _uid; }
    public void set_uuid(String _uuid) { this._uuid = _uuid; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public void setRadio_type(String radio_type) { this.radio_type = radio_type; }
}
