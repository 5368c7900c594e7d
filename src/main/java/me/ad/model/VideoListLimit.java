/*
 * Immutable pair of a play cap and the name of the video list it applies to, set once in the
 * constructor. toString shows both values for logging.
 */
package me.ad.model;

/**
 * How many videos one named video list may play.
 */
public class VideoListLimit {

    private final int limitPlayTimes;
    private final String videoListName;

    public VideoListLimit(int limitPlayTimes, String videoListName) {
        this.limitPlayTimes = limitPlayTimes;
        this.videoListName = videoListName;
    }

    public int getLimitPlayTimes() {
        return limitPlayTimes;
    }

    public String getVideoListName() {
        return videoListName;
    }

    @Override
    public String toString() {
        return "VideoListLimit{limitPlayTimes=" + limitPlayTimes + ", videoListName=" + videoListName + "}";
    }
}
