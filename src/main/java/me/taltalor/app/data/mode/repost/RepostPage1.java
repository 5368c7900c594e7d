/*
 * Holds the SubRepostPage1 media record under shortcode_media.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class RepostPage1 {
    public SubRepostPage1 shortcode_media;
}
