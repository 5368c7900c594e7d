/*
 * Builds the GET for the comments on one post. The media id goes into the IGConfig path, and the
 * answer is parsed into MediaCommentResponseData.
 */
package me.dt.insapi.request.api.mediacomments;

import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class GetMediaCommentsRequest extends InsBaseGetRequest<MediaCommentResponseData> {
    private final String mediaId;

    public GetMediaCommentsRequest(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected String getActionUrl() {
        return String.format(IGConfig.ACTION_GET_MEDIA_COMMENTS, mediaId);
    }

    @Override
    protected Map<String, String> getMapParams() {
        return null;
    }
}
