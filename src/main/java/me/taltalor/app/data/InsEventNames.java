/*
 * Event name strings that mark the start, success and failure of two fetches: user detail info and
 * the general data load.
 */
package me.taltalor.app.data;

public class InsEventNames {
    public static String userDetailInfoStart = "getInsUSerDetailInfoStart";
    public static String userDetailInfoSuccess = "getInsUSerDetailInfoSuccess";
    public static String userDetailInfoFailed = "getInsUSerDetailInfoFailed";
    public static String insDataStart = "getInsDataStart";
    public static String insDataSuccess = "getInsDataSuccess";
    public static String insDataFailed = "getInsDataFailed";
}
