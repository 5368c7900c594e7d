/*
 * Profile picture URL and username of a post's owner, used by SubRepostPage1.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class Owner {
    public String profile_pic_url;
    public String username;
}
