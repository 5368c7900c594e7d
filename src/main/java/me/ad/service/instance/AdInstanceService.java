package me.ad.service.instance;

import android.content.Context;

import me.ad.model.AdConfig;
import me.ad.model.AdInfo;
import me.ad.model.AdStatus;

/**
 * @describe 广告实例化服务接口，该接口定义了需要的基本操作
 */
public interface AdInstanceService {

    /**
     * 初始化加载广告服务
     */
    void init(Context context, AdConfig config);

    /**
     * 设置广告的加载回调
     */
    void setLoadCallback(AdLoadCallback adLoadCallback);

    /**
     * 设置广告的播放回调
     */
    void setPlayCallback(AdPlayCallback earnCallback);

    /**
     * 返回广告的状态
     */
    AdStatus getStatus();

    /**
     * 显示广告
     */
    void show();

    /**
     * 获取广告配置信息
     */
    AdConfig getInfo();

    /**
     * 获取广告配置标志
     */
    AdInfo getKey();

}
