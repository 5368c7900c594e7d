package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

/**
 * Answer of deliver: getResult() == 1 means the receipt was accepted.
 */
@Keep
public class IGVerifyInAppResponseData extends BaseResponseData {
}
