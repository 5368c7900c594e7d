package me.ad.model;

/**
 * Play strategy of a video ad: its play limit, load timeout in seconds and the list it counts in.
 */
public class AdPlayConfig {

    public int limitPlayTimes;
    public int timeout;
    public String listName;

    public AdPlayConfig(int limitPlayTimes, int timeout) {
        this.limitPlayTimes = limitPlayTimes;
        this.timeout = timeout;
    }
}
