/*
 * Wraps one NodeItem whose URLs SubRepostInfo copies into new items.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class Node {
    public NodeItem node;

}
