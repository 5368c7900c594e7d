/*
 * Body of a password login, turned into JSON by Gson under these exact field names. It has only
 * setters, since nothing reads it back.
 */
package me.dt.insapi.request.api.login;

public class LoginPayload {
    private String _csrftoken;
    private String username;
    private String password;
    private String guid;
    private String device_id;
    private String phone_id;
    /**
     * Being a primitive, this is always sent, as 0 when never set, while unset strings are left
     * out of the JSON.
     */
    private int login_attempt_account;

    public void set_csrftoken(String _csrftoken) { this._csrftoken = _csrftoken; }
    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }
    public void setGuid(String guid) { this.guid = guid; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public void setPhone_id(String phone_id) { this.phone_id = phone_id; }
    public void setLogin_attempt_account(int login_attempt_account) { this.login_attempt_account = login_attempt_account; }
}
