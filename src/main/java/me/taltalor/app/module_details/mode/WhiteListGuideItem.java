/*
 * Carries one image resource id, set once by the constructor.
 */
package me.taltalor.app.module_details.mode;

import androidx.annotation.Keep;

@Keep
public class WhiteListGuideItem {
    public int imgId;

    public WhiteListGuideItem(int imgId) {
        this.imgId = imgId;
    }

}
