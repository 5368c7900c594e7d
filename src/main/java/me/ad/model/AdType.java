package me.ad.model;

/**
 * @describe 广告类型枚举类
 */
public enum AdType {
    AD_TYPE_INTERSTITIAL, //插屏
    /**
     * In AdProxyManager, video-list limits and timed next-ad preloads apply only to this type.
     */
    AD_TYPE_VIDEO, //激励视频
}
