/*
 * Holds one caption's text string; @Keep protects it from shrinking.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class CaptionText {
    public String text;
}
