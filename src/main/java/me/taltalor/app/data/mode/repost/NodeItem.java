/*
 * Serializable media item carrying remote URLs, size, owner, caption and local file paths. It
 * converts itself into two database beans: a repost record with both URLs and an MD5 key, and a
 * download record linking a key to one local file. In both, a non-empty video_url marks the item
 * as video; otherwise the image fields are used.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.io.Serializable;

import me.taltalor.app.data.analysis.Md5Utils;
import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;
import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;

@Keep
public class NodeItem implements Serializable {
    public String display_url;
    public String video_url;
    public int imgHeight;
    public int imgWidth;
    public String localUserName;
    public String localProfile;
    public String localCaptionText;

    // 将这四个属性用于NodeItem
    public String localImagePath;
    public String localVideoPath;
    public String urlMd5;
    public String insertTime;

    public RepostItemBean convertToRepostItemBean() {
        RepostItemBean entity = new RepostItemBean();

        entity.setUserName(localUserName);
        entity.setProfileUrl(localProfile);
        entity.setCaption(localCaptionText);
        entity.setLocalImageUrl(localImagePath);
        entity.setLocalVideoUrl(localVideoPath);

        entity.setRemoteImageUrl(display_url);
        entity.setRemoteVideoUrl(video_url);
        //这里要这么处理...只有视频是用的video_url，至于其他情况都会有图片
        if (video_url == null || video_url.length() == 0) {
            entity.setUrlMd5(Md5Utils.md5(display_url));
        } else {
            entity.setUrlMd5(Md5Utils.md5(video_url));
        }
        // insertTime must hold a decimal long; if it is null or other text, parseLong throws
        // NumberFormatException and no bean is returned.
        entity.setInsertTime(Long.parseLong(insertTime));
        entity.setLocalImgHeight(imgHeight);
        entity.setLocalImgWidth(imgWidth);
        return entity;
    }

    public PostDownloadInfoBean convertToInfoBean() {
        PostDownloadInfoBean entity = new PostDownloadInfoBean();
        // Uses the stored urlMd5 field instead of hashing a URL again, so it only matches the
        // repost record's key if set to the same hash.
        entity.setUrlMd5(urlMd5);
        if (video_url == null || video_url.length() == 0) {
            entity.setLocalMediaPath(localImagePath);
        } else {
            entity.setLocalMediaPath(localVideoPath);
        }
        return entity;
    }

}
