/*
 * Profile picture URL and username; SubRepostInfo copies both into NodeItem.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class UserInfo {
    public String profile_pic_url;
    public String username;
}
