/*
 * Answer with no fields of its own; only the inherited status check decides success.
 */
package me.dt.insapi.request.api.postmedia.configure;

import me.dt.insapi.response.InsBaseResponseData;

public class CongifureUploadResponse extends InsBaseResponseData {
}
