/*
 * Media record with a child list, URLs, an owner and captions; unlike SubRepostInfo, it has no
 * conversion method.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class SubRepostPage1 {
    public Edges edge_sidecar_to_children;
    public String display_url;
    public String video_url;
    public Owner owner;
    public CaptionInfo edge_media_to_caption;
}
