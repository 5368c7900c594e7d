/*
 * List of InsNode wrappers, used as SubRepostPage1's child list.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Edges {
    public List<InsNode> edges;
}
