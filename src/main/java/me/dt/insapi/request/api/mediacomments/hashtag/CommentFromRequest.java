/*
 * Builds a comment post for one media item: the constructor stores ids and text, getRequestData
 * fills a CommentPayLoad, and getActionUrl builds the path from the same media id, so body and
 * path name one item.
 */
package me.dt.insapi.request.api.mediacomments.hashtag;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.dt.insapi.request.InsBasePostRequest;
import me.dt.insapi.request.api.mediacomments.comment.CommentPayLoad;
import me.dt.insapi.request.api.mediacomments.comment.CommentResponse;

public class CommentFromRequest extends InsBasePostRequest<CommentPayLoad, CommentResponse> {
    private String uid;
    private String uuid;
    private String media_id;
    private String comment_text;
    private String module;

    public CommentFromRequest(String uid, String uuid, String media_id, String comment_text, String module) {
        this.uid = uid;
        this.uuid = uuid;
        this.media_id = media_id;
        this.comment_text = comment_text;
        this.module = module;
    }

    @Override
    protected CommentPayLoad getRequestData() {
        // The token is read from the IGCommonFieldsManager singleton each time the payload is
        // built, not at construction, so a token refreshed in between is picked up; note that uuid
        // goes into device_id here.
        String csrftoken = IGCommonFieldsManager.getInstance().getCsrftoken();
        CommentPayLoad commentPayLoad = new CommentPayLoad();
        commentPayLoad.set_csrftoken(csrftoken);
        commentPayLoad.set_uid(uid);
        commentPayLoad.setUser_breadcrumb("");
        commentPayLoad.setRadio_type("wifi-none");
        commentPayLoad.setComment_text(comment_text);
        commentPayLoad.setMedia_id(media_id);
        commentPayLoad.setDevice_id(uuid);
        commentPayLoad.setContainermodule(module);
        return commentPayLoad;
    }

    @Override
    protected String getActionUrl() {
        // Plain concatenation: media_id "123" gives "media/123/comment/", while a null id gives
        // "media/null/comment/".
        return "media/" + media_id + "/comment/";
    }
}
