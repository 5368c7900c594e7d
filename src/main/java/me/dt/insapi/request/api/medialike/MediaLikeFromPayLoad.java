/*
 * Holds the fields of a like payload, with defaults for radio type and container module so a
 * freshly built instance already carries them; MediaLikeFromRequest overwrites both.
 */
package me.dt.insapi.request.api.medialike;

public class MediaLikeFromPayLoad {
    private String _uid;
    private String _uuid;
    private String _csrftoken;
    private String media_id;
    private String radio_type="wifi-none";
    /**
     * A primitive, so it is false until set; MediaLikeFromRequest also sets it to false
     * explicitly.
     */
    private boolean is_carousel_bumped_post;
    /**
     * This default is kept only when setContainer_module is never called; MediaLikeFromRequest
     * always calls it, so passing a null module there replaces this default with null.
     */
    private String container_module ="feed_contextual_hashtag";

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public String get_uuid() {
        return _uuid;
    }

    public void set_uuid(String _uuid) {
        this._uuid = _uuid;
    }

    public String get_csrftoken() {
        return _csrftoken;
    }

    public void set_csrftoken(String _csrftoken) {
        this._csrftoken = _csrftoken;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getRadio_type() {
        return radio_type;
    }

    public void setRadio_type(String radio_type) {
        this.radio_type = radio_type;
    }

    public boolean isIs_carousel_bumped_post() {
        return is_carousel_bumped_post;
    }

    public void setIs_carousel_bumped_post(boolean is_carousel_bumped_post) {
        this.is_carousel_bumped_post = is_carousel_bumped_post;
    }

    public String getContainer_module() {
        return container_module;
    }

    public void setContainer_module(String container_module) {
        this.container_module = container_module;
    }
}
