/*
 * Builds the POST for the second login step. The user name, password, verification code and the
 * identifier from the first step go into a Payload with the session's CSRF token.
 * InsBasePostRequest sends it, and InsBaseRequest parses the answer into LoginResponseData.
 */
package me.dt.insapi.request.api.logintwofactor;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.request.api.login.LoginResponseData;

/**
 * Second step of a login that needs two-factor: the code sent to the user, with the identifier the
 * first step answered.
 */
public class LoginTwoFactorRequest extends InsBasePostRequest<LoginTwoFactorRequest.Payload, LoginResponseData> {
    private final String userName, pwd, identifier, code, uuid;

    public LoginTwoFactorRequest(String userName, String pwd, String identifier, String code, String uuid) {
        this.userName = userName;
        this.pwd = pwd;
        this.identifier = identifier;
        this.code = code;
        this.uuid = uuid;
    }

    @Override
    protected String getActionUrl() {
        return IGConfig.ACTION_TWO_FACTOR_LOGIN;
    }

    @Override
    protected Payload getRequestData() {
        Payload load = new Payload();
        // Read when execute builds the body, so the current session token is used.
        load._csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        load.username = userName;
        load.password = pwd;
        load.two_factor_identifier = identifier;
        load.verification_code = code;
        // The one uuid fills both guid and device_id.
        load.guid = uuid;
        load.device_id = uuid;
        return load;
    }

    /**
     * Fields are package-private and set directly by getRequestData; Gson reads them by name, so
     * they must keep the JSON key names.
     */
    public static class Payload {
        String _csrftoken, username, password, two_factor_identifier, verification_code, guid, device_id;
    }
}
