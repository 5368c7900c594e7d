/*
 * GET request for a single media item whose id is formatted into the action URL; the reply is read
 * as GetMediaResponse.
 */
package me.dt.insapi.request.api.getmedia;

import java.util.HashMap;
import java.util.Map;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBaseGetRequest;

public class GetMediaRequest extends InsBaseGetRequest<GetMediaResponse> {


	private String mediaId;

	public GetMediaRequest(String mediaId) {
		this.mediaId=mediaId;
	}

	@Override
	protected String getActionUrl() {
		return String.format(IGConfig.ACTION_GET_MEDIA,mediaId);
	}

	@Override
	protected Map<String, String> getMapParams() {
		// Returns a new empty map rather than null, so a caller gets a map it can iterate or add
		// to.
		return new HashMap<String, String>();
	}
}
