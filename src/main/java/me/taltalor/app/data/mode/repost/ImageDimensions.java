/*
 * Pixel height and width, copied into each NodeItem by SubRepostInfo.
 */
package me.taltalor.app.data.mode.repost;

import androidx.annotation.Keep;

@Keep
public class ImageDimensions {
    public int height;
    public int width;
}
