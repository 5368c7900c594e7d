/*
 * Builds the POST that stops following a user. userId fills the IGConfig path. It also goes, with
 * the caller's uid and uuid and the session's CSRF token, into a FollowingCreatePayload that
 * InsBasePostRequest sends as JSON.
 */
package me.dt.insapi.request.api.followingcancel;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.request.api.followingcreate.FollowingCreatePayload;

/**
 * Unfollows userId; the counterpart of FollowingCreateRequest, with the same body.
 */
public class FollowingCancelRequest extends InsBasePostRequest<FollowingCreatePayload, FollowingCancelResponseData> {
    /**
     * uid and uuid go into the body as _uid and _uuid; userId both names the target in the path
     * and fills user_id.
     */
    private final String uid, userId, uuid;

    public FollowingCancelRequest(String uid, String userId, String uuid) {
        this.uid = uid;
        this.userId = userId;
        this.uuid = uuid;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_FOLLOWING_CANCEL, userId);
    }

    @Override
    protected FollowingCreatePayload getRequestData() {
        FollowingCreatePayload load = new FollowingCreatePayload();
        // The token is read from IGCommonFieldsManager when execute builds the body, so it
        // reflects the session at send time, not at construction.
        load.set_csrftoken(IGCommonFieldsManager.getInstance().getCsrftoken());
        load.set_uid(uid);
        load.set_uuid(uuid);
        load.setUser_id(userId);
        load.setRadio_type("wifi-none");
        return load;
    }
}
