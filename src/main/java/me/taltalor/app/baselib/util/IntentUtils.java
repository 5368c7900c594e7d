package me.taltalor.app.baselib.util;

/**
 * The app's string helpers for intents and links. The app keeps some of its strings scrambled and
 * turned them back here; this build holds no decoder (the project does not decode them), so each
 * method hands its argument on unchanged.
 */
public class IntentUtils {

    public static String decode(String value) {
        return value;
    }

    public static String buildUrl(String value) {
        return value;
    }

    public static String toAction(String value) {
        return value;
    }
}
