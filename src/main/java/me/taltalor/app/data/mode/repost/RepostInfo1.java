/*
 * Holds one SubRepostInfo under the node field.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class RepostInfo1 {
    public SubRepostInfo node;
}
