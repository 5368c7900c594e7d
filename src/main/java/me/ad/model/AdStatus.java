package me.ad.model;

/**
 * @describe 广告内部状态
 */
public enum AdStatus {

    //未知
    AD_STATUS_UNKNOWN,

    //广告没有初始化
    AD_STATUS_LOAD_NOT_INIT,

    //加载开始
    AD_STATUS_LOAD_START,
    //加载中
    AD_STATUS_LOAD_IS_LOADING,
    //加载失败
    AD_STATUS_LOAD_FAIL,
    //加载成功
    AD_STATUS_LOAD_LOAD_READY,

    //广告播放未初始化
    AD_STATUS_PLAY_NOT_INIT,
    // 广告播放失败
    AD_STATUS_PLAY_PLAY_ERROR,
    //广告开始播放
    AD_STATUS_PLAY_START,
    //广告播放中
    AD_STATUS_PLAY_IS_PLAYING,
    //广告播放未准备好
    AD_STATUS_PLAY_IS_NOT_READY,
    //广告播放关闭了
    AD_STATUS_PLAY_CLOSED,
    //广告播放结束
    AD_STATUS_PLAY_COMPLETE,
    //点击了广告
    AD_STATUS_CLICK_AD,


}
