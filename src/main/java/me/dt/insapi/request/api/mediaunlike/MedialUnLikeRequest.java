/*
 * Builds the unlike post for one media item, reusing MediaLikePayload from the like package; the
 * token is fetched from IGCommonFieldsManager each time the payload is built, and the media id
 * feeds both payload and path.
 */
package me.dt.insapi.request.api.mediaunlike;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.request.api.medialike.MediaLikePayload;
import me.dt.insapi.response.InsBaseResponseData;

/**
 * Unlike counterpart of MedialLikeRequest. It has the same fields and payload steps but a
 * different action constant.
 */
public class MedialUnLikeRequest extends InsBasePostRequest<MediaLikePayload, InsBaseResponseData> {
    private String uid;
    private String uuid;
    private String mediaId;

    public MedialUnLikeRequest(String uid, String uuid, String mediaId) {
        this.uid = uid;
        this.uuid = uuid;
        this.mediaId = mediaId;
    }

    @Override
    protected String getActionUrl() {
        // The constructor's media id is substituted into the unlike template, and the same id goes
        // into media_id below, so path and body name one item.
        return String.format(IGConfig.ACTION_GET_MEDIA_UNLIKE,mediaId);

    }

    @Override
    protected MediaLikePayload getRequestData() {

        String csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        MediaLikePayload mediaLikePayload= new MediaLikePayload();
        mediaLikePayload.set_csrftoken(csrftoken);
        mediaLikePayload.set_uid(uid);
        mediaLikePayload.set_uuid(uuid);
        mediaLikePayload.setRadio_type("wifi-none");
        mediaLikePayload.setMedia_id(mediaId);
        return mediaLikePayload;
    }
}
