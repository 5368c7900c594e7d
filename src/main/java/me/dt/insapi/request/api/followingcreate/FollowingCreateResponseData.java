/*
 * Answer of a follow; with no fields of its own, success rests only on the status check.
 */
package me.dt.insapi.request.api.followingcreate;

import me.dt.insapi.response.InsBaseResponseData;

public class FollowingCreateResponseData extends InsBaseResponseData {
}
