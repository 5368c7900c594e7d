/*
 * Holds a single string stored under googlePurchase; @Keep stops code shrinking from removing or
 * renaming the class and its field.
 */
package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

@Keep
public class PublicKey {

    private String googlePurchase;

    public String getGooglePurchase() {
        return googlePurchase;
    }

    public void setGooglePurchase(String googlePurchase) {
        this.googlePurchase = googlePurchase;
    }
}
