package me.dt.insapi.manager.utils;

import java.util.UUID;

public class IGUtils {
    /** A random uuid, with its dashes when dash is true. */
    public static String generateUuid(boolean dash) {
        String uuid = UUID.randomUUID().toString();
        return dash ? uuid : uuid.replace("-", "");
    }
}
