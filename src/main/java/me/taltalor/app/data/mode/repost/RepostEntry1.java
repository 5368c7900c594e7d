/*
 * Root whose graphql field leads to RepostPage1 and SubRepostPage1.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class RepostEntry1 {
    public RepostPage1 graphql;
}
