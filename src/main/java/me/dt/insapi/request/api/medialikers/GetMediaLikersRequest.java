/*
 * Builds the GET for the users who liked one post. The media id fills the IGConfig path, and the
 * answer is parsed into MediaLikersResponseData.
 */
package me.dt.insapi.request.api.medialikers;

import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class GetMediaLikersRequest extends InsBaseGetRequest<MediaLikersResponseData> {
    private final String mediaId;

    public GetMediaLikersRequest(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_MEDIA_LIKERS, mediaId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        return null;
    }
}
