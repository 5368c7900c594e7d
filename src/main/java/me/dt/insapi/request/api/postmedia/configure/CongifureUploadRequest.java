/*
 * Sends a configure post using a payload the caller prepared; getRequestData only stamps the
 * current CSRF token onto it before returning it.
 */
package me.dt.insapi.request.api.postmedia.configure;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;

public class CongifureUploadRequest extends InsBasePostRequest<CongifureUploadPayLoad,CongifureUploadResponse> {

    private CongifureUploadPayLoad mCongifureUploadPayLoad;

    public CongifureUploadRequest(CongifureUploadPayLoad congifureUploadPayLoad) {
        mCongifureUploadPayLoad = congifureUploadPayLoad;
    }

    @Override
    protected CongifureUploadPayLoad getRequestData() {
        String csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        // This changes the caller's object in place, so the token stays set on it after the
        // request; a null payload here throws NullPointerException.
        mCongifureUploadPayLoad.set_csrftoken(csrftoken);
        return mCongifureUploadPayLoad;
    }

    @Override
    protected String getActionUrl() {
        return IGConfig.ACTION_MEDIA_CONFIGURE;
    }

}
