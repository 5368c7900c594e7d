/*
 * Root whose entry_data leads through RepostPage to SubRepostInfo records.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class RepostEntry {

    public RepostPage entry_data;

}
