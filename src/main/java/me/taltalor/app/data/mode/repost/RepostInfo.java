/*
 * Holds one SubRepostInfo under the shortcode_media field.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class RepostInfo {
    public SubRepostInfo shortcode_media;

}
