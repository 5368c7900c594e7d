/*
 * Body of a comment POST: every field is a string with a getter and setter, named after the key it
 * represents. CommentRequest fills it. In that request, _uuid is never set and stays null, while
 * device_id carries the uuid.
 */
package me.dt.insapi.request.api.mediacomments.comment;

public class CommentPayLoad {


	/**
	 * This is the only field with a preset value. It keeps this module name unless
	 * setContainermodule replaces it, which CommentRequest never does.
	 */
	private String containermodule="comments_feed_contextual_hashtag";
	private String _csrftoken;
	private String comment_text;
	private String _uid;
	private String _uuid;
	private String device_id;
	private String radio_type;
	private String media_id;
	/**
	 * CommentRequest sets this field to an empty string rather than leaving it null.
	 */
	private String user_breadcrumb;

	public String get_csrftoken() {
		return _csrftoken;
	}

	public void set_csrftoken(String _csrftoken) {
		this._csrftoken = _csrftoken;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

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

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getRadio_type() {
		return radio_type;
	}

	public void setRadio_type(String radio_type) {
		this.radio_type = radio_type;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getUser_breadcrumb() {
		return user_breadcrumb;
	}

	public void setUser_breadcrumb(String user_breadcrumb) {
		this.user_breadcrumb = user_breadcrumb;
	}

	public String getContainermodule() {
		return containermodule;
	}

	public void setContainermodule(String containermodule) {
		this.containermodule = containermodule;
	}
}
