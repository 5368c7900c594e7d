/*
 * Child media list of SubRepostInfo; each Node wraps one NodeItem.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ImgVideoInfo {
    public List<Node> edges;
}
