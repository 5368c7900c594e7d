/*
 * Holds the fields shared by IGConfigReponseData and IGRiskResponseData: an int Result, an int
 * ErrCode, a Reason string and a long ServerTime. Each subclass adds only a typed data field. The
 * capitalised field names are left as they are, and @Keep preserves them for anything that reads
 * fields by name.
 */
package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

@Keep
public class BaseResponseData {

    private int Result;
    private int ErrCode;
    private String Reason;
    private long ServerTime;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public long getServerTime() {
        return ServerTime;
    }

    public void setServerTime(long serverTime) {
        ServerTime = serverTime;
    }
}
