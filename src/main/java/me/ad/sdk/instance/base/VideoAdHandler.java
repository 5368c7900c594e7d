/*
 * Drives one video ad through configuration, one-time initialization, loading and playing, and
 * maps each status the subclass reports to listener callbacks and analytics events. init must run
 * first, since show, isDisabled and every dispatch read the stored config. show and
 * setLoadCallback reach doInit through initOnce, while setLoadCallback and setPlayCallback store
 * their listener, check a disabled flag in settings and then call doLoad or doPlay. A load-start
 * status arms a countdown that reports a timeout unless the status is ready or playing when it
 * expires. Only the load-fail and load-ready branches cancel it early.
 */
package me.ad.sdk.instance.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import me.ad.model.AdConfig;
import me.ad.model.AdInfo;
import me.ad.model.AdEvent;
import me.ad.model.LoadEventCode;
import me.ad.model.PlayEventCode;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;
import me.ad.model.AdStatus;
import me.ad.proxy.AdAnalytics;
import me.ad.proxy.AdSettings;

/**
 * @description: 视频广告的处理类
 */
public abstract class VideoAdHandler extends AdListenerBase {

    /**
     * The single load-timeout countdown. It is cancelled only in the load-fail and load-ready
     * branches or by the next load start, so play statuses leave it running until it expires.
     */
    private CountDownTimer timer;
    /**
     * Application context from init, read by isDisabled and open to subclasses.
     */
    protected Context appContext;
    private AdConfig config;
    private AdInfo adInfo;
    /**
     * Becomes true only after doInit returns normally.
     */
    private boolean initialized;
    /**
     * Starts as unknown. A direct write to this protected field skips dispatch, so listeners hear
     * nothing of it.
     */
    protected AdStatus status = AdStatus.AD_STATUS_UNKNOWN;
    /**
     * Replaced on each setLoadCallback. With no listener, load statuses are only logged, and their
     * analytics events are skipped.
     */
    protected AdLoadCallback loadListener;
    /**
     * Replaced on each setPlayCallback and used by every play and click branch.
     */
    protected AdPlayCallback playListener;

    /**
     * Evaluated inside init before config is stored, and on every log line.
     */
    protected abstract String getAdTag();

    /**
     * Reached only through initOnce.
     */
    protected abstract void doInit();

    /**
     * Called by setLoadCallback when not disabled; a thrown Exception becomes a load-fail status.
     */
    protected abstract void doLoad();

    /**
     * Called by setPlayCallback when not disabled, with no init step in between; a thrown
     * Exception becomes a play-error status.
     */
    protected abstract void doPlay();


    /**
     * 初始化广告信息
     *
     * @param config 广告信息
     */
    @Override
    public void init(Context appContext, AdConfig config) {
        // The application context is kept instead of the passed one, so an Activity passed in is
        // not retained.
        this.appContext = CheckUtils.checkNotNull(appContext).getApplicationContext();
        // The message evaluates getAdTag before the null check.
        this.config = CheckUtils.checkNotNull(config,
                String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", getAdTag()));
        // getKey returns null until this key of provider type and placement id is built.
        adInfo = new AdInfo(config.providerType, config.placementId);
    }

    @Override
    public AdStatus getStatus() {
        return status;
    }

    /**
     * 更改状态并触发状态监听
     *
     * @param newStatus 新状态
     */
    protected void setStatus(AdStatus newStatus) {
        // Passes an empty string as the extra object, which the ready branch never treats as the
        // marker.
        setStatus(newStatus, "");
    }

    protected void setStatus(AdStatus newStatus, Object o) {
        // Storing happens before dispatch; any timer cancelling is left to the fail and ready
        // branches inside dispatchStatus.
        status = newStatus;
        dispatchStatus(newStatus, o);
    }

    /**
     * 状态派发
     */
    private void dispatchStatus(AdStatus status, Object o) {
        // 广告没有初始化
        if (status == AdStatus.AD_STATUS_LOAD_NOT_INIT) {
            // Each branch logs, then reports to the matching listener when one is set, passing o
            // as the event's extra object.
            Log.i(getAdTag(), getAdTag() + "_load,is not init");
            if (loadListener != null) {
                loadListener.onLoadError(new AdEvent(LoadEventCode.AD_IS_NOT_INIT.getCode(),
                        LoadEventCode.AD_IS_NOT_INIT.getMessage(), getInfo(), o));
            }
            // 广告正在加载
        } else if (status == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(getAdTag(), getAdTag() + "_load, is loading");
            if (loadListener != null) {
                loadListener.onLoadError(new AdEvent(LoadEventCode.AD_IS_LOADING.getCode(),
                        LoadEventCode.AD_IS_LOADING.getMessage(), getInfo(), o));
            }
            // 广告开始加载
        } else if (status == AdStatus.AD_STATUS_LOAD_START) {
            Log.i(getAdTag(), getAdTag() + "_load, load start");
            // Armed before the listener check, so a load without a listener is still timed; 0
            // means no countdown.
            startLoadTimeout(getInfo().loadTimeoutMillis, loadListener);
            if (loadListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_load_start");
                loadListener.onLoadStart(getInfo());
            }
            // 广告加载失败
        } else if (status == AdStatus.AD_STATUS_LOAD_FAIL) {
            Log.i(getAdTag(), getAdTag() + "_load, load fail");
            // Stopping the countdown here keeps a failed load from also reporting a timeout later.
            if (timer != null) {
                timer.cancel();
            }
            if (loadListener != null) {
                loadListener.onLoadError(new AdEvent(LoadEventCode.AD_LOAD_FAILED.getCode(),
                        LoadEventCode.AD_LOAD_FAILED.getMessage(), getInfo(), o));
            }
            // 广告加载成功
        } else if (status == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(getAdTag(), getAdTag() + "_load, load ready");
            // A ready load must not be followed by a timeout, so the countdown stops here.
            if (timer != null) {
                timer.cancel();
            }
            if (loadListener != null) {
                // equals is called on the marker, so a null extra object simply counts as no
                // match.
                if (adCallBackLoadReady.equals(o)) {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_load_succeed_ad_call_back");
                } else {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_load_succeed");
                }
                loadListener.onLoaded(getInfo());
            }
            // 没有初始化
        } else if (status == AdStatus.AD_STATUS_PLAY_NOT_INIT) {
            Log.i(getAdTag(), getAdTag() + "_play, not init");
            // Play statuses reach only the listener from the latest setPlayCallback; before that
            // they are just logged.
            if (playListener != null) {
                playListener.onPlayError(new AdEvent(PlayEventCode.AD_IS_NOT_INIT.getCode(),
                        PlayEventCode.AD_IS_NOT_INIT.getMessage(), getInfo(), o));
            }
            // 广告未准备好
        } else if (status == AdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            Log.i(getAdTag(), getAdTag() + "_play, not ready");
            if (playListener != null) {
                playListener.onPlayError(new AdEvent(PlayEventCode.AD_DO_NOT_LOADED.getCode(),
                        PlayEventCode.AD_DO_NOT_LOADED.getMessage(), getInfo(), o));
            }
            // 播放错误
        } else if (status == AdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            Log.i(getAdTag(), getAdTag() + "_play, paly error");
            if (playListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_play_error");
                playListener.onPlayError(new AdEvent(PlayEventCode.AD_PLAY_FAILED.getCode(),
                        PlayEventCode.AD_PLAY_FAILED.getMessage(), getInfo(), o));
            }
            // 开始播放
        } else if (status == AdStatus.AD_STATUS_PLAY_START) {
            Log.i(getAdTag(), getAdTag() + "_play, play start");
            if (playListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_play_start");
                playListener.onPlayStart(getInfo());
            }
            // 广告正在播放
        } else if (status == AdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            // Is-playing is delivered as onPlayComplete, while the complete status below is
            // delivered as onReward.
            Log.i(getAdTag(), getAdTag() + "_play, is playing");
            if (playListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_play_succeed");
                playListener.onPlayComplete(getInfo());
            }
            // 广告关闭
        } else if (status == AdStatus.AD_STATUS_PLAY_CLOSED) {
            Log.i(getAdTag(), getAdTag() + "_play, closed");
            if (playListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_play_closed");
                playListener.onClose(getInfo());
            }
            // 播放结束
        } else if (status == AdStatus.AD_STATUS_PLAY_COMPLETE) {
            Log.i(getAdTag(), getAdTag() + "_play, complete");
            if (playListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getInfo().providerType, "ad_instance_play_complete");
                // The complete status is delivered as a reward.
                playListener.onReward(getInfo());
            }
            // 广告点击
        } else if (status == AdStatus.AD_STATUS_CLICK_AD) {
            Log.i(getAdTag(), getAdTag() + "_click, complete");
            // Clicks send no analytics event.
            if (playListener != null) {
                playListener.onClick(getInfo());
            }
        }
    }


    /**
     * 初始化方法,只执行一次
     */
    private void initOnce() {
        // Repeat calls do nothing. If doInit throws, the flag stays false and the next call
        // retries it.
        if (!initialized) {
            doInit();
            initialized = true;
        }
    }

    /**
     * 未延迟初始化时立即初始化广告:
     * 1.isDelayInitUntilLoad = true 时推迟到加载广告时再初始化;
     * 2.isDelayInitUntilLoad = false 时在此处初始化;
     */
    @Override
    public void show() {
        // show never loads or plays. It initializes only when delayed init is off, and requires
        // init to have stored a config.
        if (!getInfo().isDelayInitUntilLoad) {
            //广告没有延迟初始化立即进行初始化动作
            Log.i(getAdTag(), getAdTag() + " initAD");
            initOnce();
        } else {
            if (!initialized) {
                //否则显示提示状态
                Log.i(getAdTag(), getAdTag() + " isDelayInitUntilLoad=true, so delay initAD");
            } else {
                Log.i(getAdTag(), getAdTag() + " isDelayInitUntilLoad=true, has initialized");
            }
        }
    }

    /**
     * 加载广告
     *
     * @param loadListener 加载广告时候的监听
     */
    @Override
    public void setLoadCallback(AdLoadCallback loadListener) {
        // Stored first, so a disabled or failing load below can report to this listener.
        this.loadListener = loadListener;
        //加载广告时候进行一次初始化
        initOnce();

        // initOnce has already run outside any try, so a disabled ad is still initialized, and a
        // doInit exception reaches the caller.
        if (this.isDisabled()) {
            // A disabled ad fails immediately, carrying this reason as the extra object, and
            // doLoad is skipped.
            setStatus(AdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
        } else {
            //开始加载
            try {
                doLoad();
            } catch (Exception e) {
                // Only the log sees the exception message; the listener gets the fixed reason.
                Log.i(getAdTag(), "load exception_" + e.getMessage());
                setStatus(AdStatus.AD_STATUS_LOAD_FAIL, "ad load exception");
            }
        }
    }

    /**
     * 播放广告
     *
     * @param playListener 播放广告时候的监听
     */
    @Override
    public void setPlayCallback(final AdPlayCallback playListener) {
        // No initOnce here, unlike loading.
        this.playListener = playListener;
        if (this.isDisabled()) {
            // A disabled ad reports a play error with this reason, and doPlay is skipped.
            setStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "this ad is disable,did not play");
        } else {
            try {
                doPlay();
            } catch (Exception e) {
                // The exception message is logged; the listener gets the fixed reason.
                Log.i(getAdTag(), "play exception_" + e.getMessage());
                setStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "ad play exception");
            }
        }
    }

    @Override
    public AdConfig getInfo() {
        return config;
    }

    @Override
    public AdInfo getKey() {
        return adInfo;
    }

    /**
     * 判断广告是否被禁用
     */

    protected boolean isDisabled() {
        // Any non-zero stored value disables the ad. The key is the provider type joined directly to the
        // suffix, e.g. provider type 123 reads "123ad_video_status".
        return AdSettings.getInt(appContext, config.providerType + "ad_video_status") != 0;
    }

    /**
     * @param milliseconds 开始加载到加载结束的时间间距
     */
    private void startLoadTimeout(long milliseconds, final AdLoadCallback listener) {
        // Logged before the zero check, so a disabled timeout is still visible in the log.
        Log.d(getAdTag(), "createAndStartCountDownTimer_milliseconds=" + milliseconds);
        // With 0 no countdown is made, and a timer from an earlier load keeps running.
        if (milliseconds == 0) {
            return;
        }
        // Only the newest load start may time out.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 50 ms with an empty onTick. Example: with 10000 ms, a load start at 0 ms
        // followed by a play start without ready leaves the timer running, and at 10000 ms
        // onLoadError fires, since the status is neither ready nor is-playing.
        timer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //达到超时时间后再次判断状态: 既没加载完成也没有在播放,广告才做超时处理
                if (getStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY && getStatus() != AdStatus.AD_STATUS_PLAY_IS_PLAYING) {
                    // This is the listener captured at start, not the current field. The status is
                    // not changed, so a later ready status still reaches onLoaded.
                    if (listener != null) {
                        listener.onLoadError(new AdEvent(LoadEventCode.AD_LOAD_TIMEOUT.getCode(), LoadEventCode.AD_LOAD_TIMEOUT.getMessage(),
                                getInfo(), getStatus()));
                    }
                }
            }
        };
        timer.start();
    }
}
