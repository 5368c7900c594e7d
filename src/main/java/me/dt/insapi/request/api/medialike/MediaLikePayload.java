/*
 * Gson turns this holder into the JSON body under its exact field names. It has only setters, and
 * strings left unset are left out of the JSON.
 */
package me.dt.insapi.request.api.medialike;

/**
 * Body of a plain like or unlike, with no container module.
 */
public class MediaLikePayload {
    private String _uid;
    private String _uuid;
    private String _csrftoken;
    private String media_id;
    private String radio_type;

    public void set_uid(String _uid) { this._uid = _uid; }
    public void set_uuid(String _uuid) { this._uuid = _uuid; }
    public void set_csrftoken(String _csrftoken) { this._csrftoken = _csrftoken; }
    public void setMedia_id(String media_id) { this.media_id = media_id; }
    public void setRadio_type(String radio_type) { this.radio_type = radio_type; }
}
