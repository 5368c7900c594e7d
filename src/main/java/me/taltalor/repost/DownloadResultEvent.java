/*
 * Carries the MD5-based name of a finished download to EventBus subscribers.
 */
package me.taltalor.repost;

public class DownloadResultEvent {
    public String fileName;
}
