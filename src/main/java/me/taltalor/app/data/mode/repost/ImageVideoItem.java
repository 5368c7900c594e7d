/*
 * Serializable media entry with an image URL, a video URL and an image ratio; PostItem holds a
 * list of them.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ImageVideoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String postImageUrl;
    public String postVideoUrl;
    public float postImgRatio;
}
