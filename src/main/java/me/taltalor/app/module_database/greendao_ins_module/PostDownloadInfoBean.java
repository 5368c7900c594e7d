/*
 * Plain holder pairing an id, the md5 of a media url and a local file path, with a no-argument
 * constructor and an all-fields constructor.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

/**
 * Maps the md5 of a media url to the local file it was downloaded to.
 */
@Keep
public class PostDownloadInfoBean {

    /**
     * A Long rather than a long, so an object not yet given an id can hold null instead of 0.
     */
    private Long id;
    private String urlMd5;
    private String localMediaPath;

    public PostDownloadInfoBean() {
    }

    /**
     * Arguments follow field order: id, then urlMd5, then localMediaPath.
     */
    public PostDownloadInfoBean(Long id, String urlMd5, String localMediaPath) {
        this.id = id;
        this.urlMd5 = urlMd5;
        this.localMediaPath = localMediaPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }
}
