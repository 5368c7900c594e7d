/*
 * Builds a minimal like post for one media item: getRequestData fills a MediaLikePayload with the
 * current CSRF token, user ids and media id, and getActionUrl formats the like template with that
 * id.
 */
package me.dt.insapi.request.api.medialike;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.response.InsBaseResponseData;

public class MedialLikeRequest extends InsBasePostRequest<MediaLikePayload, InsBaseResponseData> {
    private String uid;
    private String uuid;
    private String mediaId;

    public MedialLikeRequest(String uid, String uuid, String mediaId) {
        this.uid = uid;
        this.uuid = uuid;
        this.mediaId = mediaId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_MEDIA_LIKE,mediaId);

    }

    @Override
    protected MediaLikePayload getRequestData() {

        String csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        MediaLikePayload mediaLikePayload= new MediaLikePayload();
        mediaLikePayload.set_csrftoken(csrftoken);
        mediaLikePayload.set_uid(uid);
        mediaLikePayload.set_uuid(uuid);
        mediaLikePayload.setRadio_type("wifi-none");
        // Unlike MediaLikeFromRequest, no container module or carousel flag is set on this
        // payload.
        mediaLikePayload.setMedia_id(mediaId);
        return mediaLikePayload;
    }
}
