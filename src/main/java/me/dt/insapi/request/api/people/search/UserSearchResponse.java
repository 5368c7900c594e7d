/*
 * Adds no fields to InsBaseResponseData; it serves as the result type of UserSearchRequest.
 */
package me.dt.insapi.request.api.people.search;

import me.dt.insapi.response.InsBaseResponseData;

public class UserSearchResponse extends InsBaseResponseData {

}
