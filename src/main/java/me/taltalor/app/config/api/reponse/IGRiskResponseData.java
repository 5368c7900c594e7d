/*
 * Pairs the base response fields with one Rkcl payload, and it is the result type of
 * ApiService.checkRisk.
 */
package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

import me.taltalor.app.config.api.module.Rkcl;

@Keep
public class IGRiskResponseData extends BaseResponseData {

    private Rkcl data;

    public Rkcl getData() {
        return data;
    }

    public void setData(Rkcl data) {
        this.data = data;
    }
}
