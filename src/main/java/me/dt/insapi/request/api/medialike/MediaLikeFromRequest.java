/*
 * Builds a like post that, unlike MedialLikeRequest, also sends a container module and a carousel
 * flag; the path uses the same like action template filled with the media id.
 */
package me.dt.insapi.request.api.medialike;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.response.InsBaseResponseData;

public class MediaLikeFromRequest extends InsBasePostRequest<MediaLikeFromPayLoad, InsBaseResponseData> {
    private String mediaId;
    private String uid;
    private String uuid;
    private String module ;


    public MediaLikeFromRequest(String mediaId, String uid, String uuid, String module) {
        this.mediaId = mediaId;
        this.uid = uid;
        this.uuid = uuid;
        this.module = module;
    }

    @Override
    protected MediaLikeFromPayLoad getRequestData() {
        // The CSRF token is looked up when the payload is built, so each call reflects the
        // singleton's current value rather than one captured in the constructor.
        String csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        MediaLikeFromPayLoad mediaLikePayload= new MediaLikeFromPayLoad();
        mediaLikePayload.set_csrftoken(csrftoken);
        mediaLikePayload.set_uid(uid);
        mediaLikePayload.set_uuid(uuid);
        mediaLikePayload.setRadio_type("wifi-none");
        mediaLikePayload.setMedia_id(mediaId);
        mediaLikePayload.setIs_carousel_bumped_post(false);
        mediaLikePayload.setContainer_module(module);

        return mediaLikePayload;
    }

    @Override
    protected String getActionUrl() {
        // Shares the like template with MedialLikeRequest; only the payload differs between the
        // two.
        return String.format(IGConfig.ACTION_GET_MEDIA_LIKE,mediaId);

    }
}
