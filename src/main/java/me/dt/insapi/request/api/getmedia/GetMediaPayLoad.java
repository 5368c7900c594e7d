/*
 * Plain body holder for a media request: CSRF token, media id, and the caller's uuid and uid, all
 * strings, each with a getter and setter.
 */
package me.dt.insapi.request.api.getmedia;

public class GetMediaPayLoad {

	private String _csrftoken;
	private String media_id;
	private String _uuid;
	private String _uid;

	public String get_uuid() {
		return _uuid;
	}

	public void set_uuid(String _uuid) {
		this._uuid = _uuid;
	}


	public String get_uid() {
		return _uid;
	}

	public void set_uid(String _uid) {
		this._uid = _uid;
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
}
