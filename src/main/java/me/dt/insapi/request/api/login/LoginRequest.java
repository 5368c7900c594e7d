/*
 * Builds the login POST to a fixed action URL, sending the username, password and shared CSRF
 * token. The single uuid from the caller fills guid, device_id and phone_id, so all three
 * identifiers always match.
 */
package me.dt.insapi.request.api.login;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;

public class LoginRequest extends InsBasePostRequest<LoginPayload, LoginResponseData> {

    String userName, pwd, uuid;

    public LoginRequest(String userName, String pwd, String uuid) {
        this.userName = userName;
        this.pwd = pwd;
        this.uuid = uuid;
    }


    @Override
    protected String getActionUrl() {
        return IGConfig.ACTION_LOGIN;
    }

    @Override
    protected LoginPayload getRequestData() {
        String csrftoken= IGCommonFieldsManager.getInstance().getCsrftoken();
        LoginPayload load = new LoginPayload();
        load.set_csrftoken(csrftoken);
        load.setUsername(userName);
        load.setPassword(pwd);
        load.setGuid(uuid);
        load.setDevice_id(uuid);
        load.setPhone_id(uuid);
        // This value is hard-coded to 0 on every call; the class offers no way to send another
        // value.
        load.setLogin_attempt_account(0);
        return load;
    }
}
