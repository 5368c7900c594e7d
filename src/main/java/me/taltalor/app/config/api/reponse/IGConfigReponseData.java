/*
 * Adds a list of ConfigResult entries to the base response fields, and ApiService.getConfig
 * returns it.
 */
package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

import java.util.List;

import me.taltalor.app.config.api.module.ConfigResult;

@Keep
public class IGConfigReponseData extends BaseResponseData {
    /**
     * Stays null until set, and getData hands back the stored list itself rather than a copy.
     */
    private List<ConfigResult>  data;


    public List<ConfigResult> getData()
    {
        return data;
    }

    public void setData(final List<ConfigResult> data)
    {
        this.data = data;
    }
}
