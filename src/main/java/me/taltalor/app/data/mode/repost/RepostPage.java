/*
 * List of SubRepostPage entries, each leading to a RepostInfo.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RepostPage {
    public List<SubRepostPage> PostPage;

}
