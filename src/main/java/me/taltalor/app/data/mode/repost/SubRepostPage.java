/*
 * Wraps a RepostInfo under graphql; RepostPage holds a list of these.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class SubRepostPage {

    public RepostInfo graphql;

}
