/*
 * Answer of an unfollow; it adds no fields, so only the status InsBaseRequest checks decides
 * success.
 */
package me.dt.insapi.request.api.followingcancel;

import me.dt.insapi.response.InsBaseResponseData;

public class FollowingCancelResponseData extends InsBaseResponseData {
}
