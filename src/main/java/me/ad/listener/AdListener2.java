package me.ad.listener;

/**
 * 广告服务对外接口
 */

public interface AdListener2 {

}
