/*
 * Describes one reposted item: a userName and profile URL, a caption, local and remote image and
 * video URLs, a urlMd5 string, an insert time, and the local image height and width, under a
 * nullable Long id. No field has an initializer. After the no-argument constructor, the id and
 * every String are null, and the long and the ints are zero. The class only stores values and
 * computes neither urlMd5 nor the image size.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

@Keep
public class RepostItemBean {
    /**
     * Eight String arguments sit next to each other, from userName through urlMd5, so passing two
     * of them in the wrong order compiles silently. Height also comes before width in the last two
     * arguments.
     */
    public RepostItemBean(Long id, String userName, String profileUrl, String caption, String localImageUrl,
            String localVideoUrl, String remoteImageUrl, String remoteVideoUrl, String urlMd5, long insertTime,
            int localImgHeight, int localImgWidth) {
        this.id = id;
        this.userName = userName;
        this.profileUrl = profileUrl;
        this.caption = caption;
        this.localImageUrl = localImageUrl;
        this.localVideoUrl = localVideoUrl;
        this.remoteImageUrl = remoteImageUrl;
        this.remoteVideoUrl = remoteVideoUrl;
        this.urlMd5 = urlMd5;
        this.insertTime = insertTime;
        this.localImgHeight = localImgHeight;
        this.localImgWidth = localImgWidth;
    }

    public RepostItemBean() {
    }

    private Long id;

    private String userName;
    private String profileUrl;


    private String caption;
    private String localImageUrl;
    private String localVideoUrl;
    private String remoteImageUrl;
    private String remoteVideoUrl;

    private String urlMd5;

    /**
     * The unit of this value is whatever the inserting code supplies; the bean never sets it
     * itself.
     */
    private long insertTime; // 插入数据库的时间。

    /**
     * Both start at zero after the no-argument constructor, and this class does not tie them to
     * the file at localImageUrl.
     */
    private int localImgHeight;
    private int localImgWidth;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public String getRemoteImageUrl() {
        return remoteImageUrl;
    }

    public void setRemoteImageUrl(String remoteImageUrl) {
        this.remoteImageUrl = remoteImageUrl;
    }

    public String getRemoteVideoUrl() {
        return remoteVideoUrl;
    }

    public void setRemoteVideoUrl(String remoteVideoUrl) {
        this.remoteVideoUrl = remoteVideoUrl;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getLocalImgHeight() {
        return localImgHeight;
    }

    public void setLocalImgHeight(int localImgHeight) {
        this.localImgHeight = localImgHeight;
    }

    public int getLocalImgWidth() {
        return localImgWidth;
    }

    public void setLocalImgWidth(int localImgWidth) {
        this.localImgWidth = localImgWidth;
    }
}
