/*
 * Wraps one SubRepostInfo under node; Edges holds a list of these.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class InsNode {
    public SubRepostInfo node;
}
