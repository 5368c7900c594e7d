/*
 * Builds the POST that adds a comment to one media item. The media id is formatted into the action
 * URL and repeated in the body, along with the comment text, uid, CSRF token and a fixed radio
 * type.
 */
package me.dt.insapi.request.api.mediacomments.comment;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.request.InsBasePostRequest;

public class CommentRequest extends InsBasePostRequest<CommentPayLoad, CommentResponse> {


	private String uid;
	private String uuid;
	private String media_id;
	private String comment_text;



	public CommentRequest(String uid, String uuid, String media_id, String comment_text) {
		this.uid = uid;
		this.uuid = uuid;
		this.media_id = media_id;
		this.comment_text=comment_text;

	}

	@Override
	protected CommentPayLoad getRequestData() {
		String csrftoken= IGCommonFieldsManager.getInstance().getCsrftoken();
		CommentPayLoad payLoad=new CommentPayLoad();
		payLoad.set_csrftoken(csrftoken);
		payLoad.set_uid(uid);
		// An explicit empty value, which differs from the null an unset field would hold.
		payLoad.setUser_breadcrumb("");
		payLoad.setRadio_type("wifi-none");
		payLoad.setComment_text(comment_text);
		payLoad.setMedia_id(media_id);
		// The uuid goes only into device_id, so the payload's _uuid stays null.
		payLoad.setDevice_id(uuid);
		return payLoad;
	}

	@Override
	protected String getActionUrl() {
		return String.format(IGConfig.ACTION_MEDIA_COMMENT, media_id);
	}
}
