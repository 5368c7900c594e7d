package me.ad.service.factory;

/**
 * @describe 广告工厂基类，定义广告相关的服务能力
 */
public abstract class BaseAdFactory {
}
