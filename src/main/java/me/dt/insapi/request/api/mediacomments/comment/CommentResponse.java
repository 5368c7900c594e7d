/*
 * Reply to a comment POST, holding the returned comment in the same CommentsBean shape that the
 * media comments listing uses.
 */
package me.dt.insapi.request.api.mediacomments.comment;

import me.dt.insapi.request.api.mediacomments.MediaCommentResponseData;
import me.dt.insapi.response.InsBaseResponseData;

public class CommentResponse extends InsBaseResponseData {

	private MediaCommentResponseData.CommentsBean comment;

	public MediaCommentResponseData.CommentsBean getComment() {
		return comment;
	}

	public void setComment(MediaCommentResponseData.CommentsBean comment) {
		this.comment = comment;
	}


}
