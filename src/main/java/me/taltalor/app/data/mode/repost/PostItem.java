/*
 * Serializable post record holding the caption, like state and counts, original size, owner and
 * media list.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;

@Keep
public class PostItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String caption;
    public boolean postLike;
    public boolean isContainsVideo;
    public int postLikeNum;
    public int postCommentNum;
    public int postOriginWidth;
    public int postOriginHeight;
    public List<ImageVideoItem> imageVideoItems;


    public String postUserName;
    public String postProfile;
    public String mediaId="";

    /**
     * Only mediaId and postUserName are copied. Because mediaId is initialised, the bean gets a
     * null id only if null was assigned.
     */
    public PostLikeInfoBean convertToPostLikeInfoBean(){
        PostLikeInfoBean infoBean =new PostLikeInfoBean();
        infoBean.setPostMediaId(mediaId);
        infoBean.setUserName(postUserName);
        return infoBean;
    }

}
