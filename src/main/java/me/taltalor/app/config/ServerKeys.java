/*
 * Holds a credential pair chosen by TaltaLorApplication.isRelease when the class first loads; the
 * static block sets secretKey and clientId and leaves defaultKey empty.
 */
package me.taltalor.app.config;

import me.taltalor.app.TaltaLorApplication;

public class ServerKeys {
    public static String secretKey = "";
    public static String clientId = "";
    public static String defaultKey = "";

    static {
        if(TaltaLorApplication.isRelease) {
            secretKey = "YOUR_SECRET_KEY";
            clientId = "YOUR_CLIENT_ID";
        }else {
            secretKey = "YOUR_ALT_SECRET_KEY";
            clientId = "YOUR_ALT_CLIENT_ID";
        }

    }


}
