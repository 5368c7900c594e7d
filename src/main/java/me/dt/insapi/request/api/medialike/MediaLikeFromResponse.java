/*
 * Adds no fields to InsBaseResponseData; MediaLikeFromRequest declares the base type as its
 * result.
 */
package me.dt.insapi.request.api.medialike;

import me.dt.insapi.response.InsBaseResponseData;

public class MediaLikeFromResponse extends InsBaseResponseData {

}
