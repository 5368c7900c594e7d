package me.taltalor.app.module_database.greendao_ins_module;

import androidx.annotation.Keep;

/**
 * The first image candidate of a post (size and url), stored as JSON inside InsFeedItemsBean.
 */
@Keep
public class InsCandidatesBean {

    private int height;
    private int width;
    private String url;

    public InsCandidatesBean() {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
