/*
 * Builds a POST that asks the server to create a following for one user. The user id is formatted
 * into the action URL and also sent in the body, along with the caller's uid and uuid and the
 * shared CSRF token. The two overrides supply the URL and the body to InsBasePostRequest.
 */
package me.dt.insapi.request.api.followingcreate;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;

public class FollowingCreateRequest extends InsBasePostRequest<FollowingCreatePayload,FollowingCreateResponseData> {


    private String uid,userId,uuid;

    public FollowingCreateRequest(String uid,String userId,String uuid){
        this.uid=uid;
        this.userId=userId;
        this.uuid=uuid;
    }


    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_FOLLOWING_CREATE,userId);
    }

    @Override
    protected FollowingCreatePayload getRequestData() {

        // The token is read from the shared manager each time the body is built, not stored in the
        // constructor, so it matches whatever the manager holds at that moment.
        String csrftoken= IGCommonFieldsManager.getInstance().getCsrftoken();
        FollowingCreatePayload load = new FollowingCreatePayload();
        load.set_csrftoken(csrftoken);
        load.set_uid(uid);
        load.set_uuid(uuid);
        load.setUser_id(userId);
        load.setRadio_type("wifi-none");
        return load;

    }
}
