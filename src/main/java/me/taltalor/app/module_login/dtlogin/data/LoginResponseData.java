/*
 * Holds the fields of a login reply, read and written only through plain getters and setters, with
 * a nested BalanceBean for the balance part. No method checks or links the fields; for example,
 * success, errCode and reason can be set independently of one another. @Keep stops code shrinkers
 * from removing or renaming the class and its members, so anything that maps data onto these
 * fields by name still finds them. The class has no constructor logic, so every field starts at
 * its Java default until a setter runs.
 */
package me.taltalor.app.module_login.dtlogin.data;

import android.support.annotation.Keep;

@Keep
public class LoginResponseData {


    private String accessToken;
    /**
     * Stays null until setBalance is called; getBalance returns null in that case, so callers
     * reading balance.getBalance() must check for null first.
     */
    private BalanceBean balance;
    private int errCode;
    private String hotTagToken;
    private String reason;
    /**
     * A long, so any value that needs more than 32 bits fits without overflow.
     */
    private long serverTime;
    private boolean success;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getHotTagToken() {
        return hotTagToken;
    }

    public void setHotTagToken(String hotTagToken) {
        this.hotTagToken = hotTagToken;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, and the nested balance is
        // printed through BalanceBean.toString.
        return "LoginResponseData{" +
                "accessToken='" + accessToken + '\'' +
                ", balance=" + balance +
                ", errCode=" + errCode +
                ", hotTagToken='" + hotTagToken + '\'' +
                ", reason='" + reason + '\'' +
                ", serverTime=" + serverTime +
                ", success=" + success +
                '}';
    }


    @Keep
    public static class BalanceBean {
        /**
         * appId :
         * balance : 0
         * uid : 0
         */

        private String appId;
        /**
         * An int, while uid below is a long; an unset balance reads 0, which cannot be told apart
         * from a real zero.
         */
        private int balance;
        private long uid;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "BalanceBean{" +
                    "appId='" + appId + '\'' +
                    ", balance=" + balance +
                    ", uid=" + uid +
                    '}';
        }
    }
}
