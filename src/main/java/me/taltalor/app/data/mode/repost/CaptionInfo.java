/*
 * Caption entry list; SubRepostInfo reads only the first entry's text.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CaptionInfo {
    public List<Caption> edges;
}
