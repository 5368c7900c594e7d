/*
 * Names of analytics events passed to IGTrackerManager.sentEvent; the fields are public static but
 * not final, so any code can reassign them.
 */
package me.taltalor.repost;

public class RepostEvents {
    public static String tryRemoveWaterMark = "TryRemoveWaterMark";
    public static String instaNotFound = "InstaNotFound";
    public static String clickRepost = "ClickRepost";
    public static String openRepostCaption = "OpenRepostCaption";
    public static String removeWaterMarkSuccess = "RemoveWaterMarkSuccess";

    public static String enterRepostPage = "EnterRepostPage";
    public static String linkLoadSuccess = "LinkLoadSuccess";
    public static String linkLoadFailed = "LinkLoadFailed";
    public static String linkDataGetSuccess = "LinkDataGetSuccess";

    /**
     * The main screen picks one of these success or failure names per download, according to
     * whether the item was recorded as a video.
     */
    public static String videoDownSuccess = "VideoDownSuccess";
    public static String videoDownFailed = "VideoDownFailed";
    public static String pictureDownFailed = "PictureDownFailed";
    public static String pictureDownSuccess = "PictureDownSuccess";
    public static String linkDetected = "LinkDetected";
    public static String itemDeleted = "ItemDeleted";

    /**
     * Sent once per AppsFlyer conversion callback, with every conversion attribute in its bundle.
     */
    public static String appFlyInfo = "appflyinfo";

}
