/*
 * Wraps one caption entry; @Keep protects it from shrinking.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class Caption {
    public CaptionText node;
}
