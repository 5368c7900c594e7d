/*
 * Drives two strategies from an external ad library: interstitials through
 * InterstitialStrategyManager and videos through WatchVideoStrategy. Each public method hands the
 * library a listener that logs events, sends showing or completion events to Analytics with the
 * provider type as AD_TYPE, and forwards some events to an optional AdCallback. Counters live in
 * PrefStore. Interstitial closes raise a per-scene count and save a time, while video showings
 * raise a play count. checkAdNumber and checkAdNumberNotUi compare that play count with a limit of
 * 15. One eagerly created instance is shared through getInstance.
 */
package me.taltalor.app.module_details.ad;

import android.app.Activity;
import android.view.View;

import com.elrania.adlibrary.config.AdPlayListener;
import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;
import me.ad.model.AdEvent;
import me.ad.sdk.instance.base.AdPlayListenerAdapter;
import me.ad.model.AdConfig;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

public class AdManager {

  /**
   * Created when the class loads, so getInstance never returns null and needs no locking.
   */
  private static AdManager instance = new AdManager();


  /**
   * Hooks for callers. onAdClosed and onAdAllFailed may throw any Throwable, and
   * registerScreenAdListener catches and prints those. onAdShowing and onAdComplete are called
   * without a guard, so anything they throw propagates out of the listener method.
   */
  public interface AdCallback {

    void onAdShowing(); //广告播放开始回调

    void onAdComplete(); //广告播放完成回调

    void onAdClosed() throws Throwable; //广告播放关闭回调

    void onAdAllFailed() throws Throwable;
    //广告播放失败回调
  }

  public static AdManager getInstance() {
    return instance;
  }


  /**
   * Sets a logging listener on the interstitial strategy and does not show an ad itself. sceneId
   * is captured so that later close events are counted under that scene, and a null sceneId
   * becomes the key "null" through String.valueOf.
   */
  public void showScreenAd(final String sceneId) {
    InterstitialStrategyManager.getInstance().setCallback(new AdPlayListener() {
      @Override
      public void onAdCached(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdCached :" + adConfig.providerType);
      }

      @Override
      public void onAdStartLoading(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdStartLoading :" + adConfig.providerType);
      }

      @Override
      public void onAdShowing(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdShowing :" + adConfig.providerType);
        BundleCreator.Builder parameters = BundleCreator.create();
        parameters.put(TrackerKeys.AD_TYPE, String.valueOf(adConfig.providerType));
        Analytics.getInstance().sentEvent(TrackerEvents.SCREEN_AD_SHOWING, parameters);
      }

      @Override
      public void onAdComplete(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdComplete :" + adConfig.providerType);
      }

      // The ad is counted on close, not on showing. The scene's count goes up by one and its time
      // is saved, so an interstitial that shows but never reports a close leaves both unchanged.
      @Override
      public void onAdClosed(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdClosed : " + adConfig.providerType);
        PrefStore.incrementSceneScreenAdCount(String.valueOf(sceneId));
        PrefStore.saveSceneScreenAdTime(String.valueOf(sceneId));
      }

      @Override
      public void onAdAllFailed() {
        Logger.debug("AdManager", "screen onAdAllFailed");
      }

      @Override
      public void onAdPlayError(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdPlayError :" + adConfig.providerType);
      }

      @Override
      public void onAdLoadError(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdLoadError :" + adConfig.providerType);
      }

      @Override
      public void onAdClick(AdConfig config) {
        Logger.debug("AdManager", "screen onAdClick :" + config.providerType);
      }
    });

  }

  /**
   * Uses the same setCallback as showScreenAd but does none of the per-scene PrefStore
   * bookkeeping. Only the showing, closed and all-failed events reach callback.
   */
  public void registerScreenAdListener(final AdCallback callback) {

    Logger.debug("AdManager", "registerScreenListenerCallBack");

    InterstitialStrategyManager.getInstance().setCallback(new AdPlayListener() {


      @Override
      public void onAdShowing(AdConfig adConfig) {
        Logger.debug("AdManager", "screen onAdShowing :" + adConfig.providerType);

        BundleCreator.Builder parameters = BundleCreator.create();
        parameters.put(TrackerKeys.AD_TYPE, String.valueOf(adConfig.providerType));
        Analytics.getInstance().sentEvent(TrackerEvents.SCREEN_AD_SHOWING, parameters);

        // callback may be null; the analytics event is sent either way.
        if (callback!=null)callback.onAdShowing();
      }


      // The try/catch is needed because AdCallback.onAdClosed declares Throwable. A failure is
      // printed and swallowed, so this method returns normally.
      @Override
      public void onAdClosed(AdConfig adConfig) {

        Logger.debug("AdManager", "onAdClosed");

        if (callback!=null){
          try {
            callback.onAdClosed();
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }


      }

      @Override
      public void onAdAllFailed() {
        Logger.debug("AdManager", "onAdAllFailed");

        if (callback!=null){
          try {
            callback.onAdAllFailed();
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }

      }

      // The remaining events are ignored here: no log, no analytics and no forwarding to callback.
      @Override
      public void onAdCached(AdConfig adConfig) {
      }

      @Override
      public void onAdStartLoading(AdConfig adConfig) {

      }

      @Override
      public void onAdComplete(AdConfig adConfig) {

      }

      @Override
      public void onAdPlayError(AdConfig adConfig) {

      }

      @Override
      public void onAdLoadError(AdConfig adConfig) {

      }

      @Override
      public void onAdClick(AdConfig adConfig) {

      }
    });

  }



  /**
   * Plays the ready interstitial. Each override only calls super, so behaviour is that of
   * AdPlayListenerAdapter; the callback set by showScreenAd hears the play as well.
   */
  public static void initScreenAdCallbacks(){
    InterstitialStrategyManager.getInstance().fetchAd(new AdPlayListenerAdapter(){
      @Override
      public void onPlayError(AdEvent event) {
        super.onPlayError(event);
      }

      @Override
      public void onPlayStart(AdConfig config) {
        super.onPlayStart(config);
      }

      @Override
      public void onClick(AdConfig config) {
        super.onClick(config);
      }

      @Override
      public void onPlayComplete(AdConfig config) {
        super.onPlayComplete(config);
      }

      @Override
      public void onClose(AdConfig config) {
        super.onClose(config);
      }
    });
  }

  /**
   * Sets the video strategy's listener. Only showing and completion reach callback; close,
   * all-failed, load errors, play errors and clicks are only logged. A caller waiting for
   * onAdClosed or onAdAllFailed from this path gets neither.
   */
  public void showVideoAd(final AdCallback callback) {
    WatchVideoStrategy.getInstance().setListener(new AdPlayListener() {
      @Override
      public void onAdCached(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdCached placeId:" + adConfig.placementId);
      }

      @Override
      public void onAdStartLoading(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdStartLoading placeId:" + adConfig.placementId);
      }

      // Each showing adds one to the PrefStore play count that checkAdNumber reads, and the two
      // logs bracket that increment. Example: at 14 this showing makes it 15, and the next
      // checkAdNumber call returns false.
      @Override
      public void onAdShowing(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdShowing placeId:" + adConfig.placementId);
        Logger.debug("AdManager", "video ad number save before: " + PrefStore.getPlayAdNumber());
        BundleCreator.Builder parameters = BundleCreator.create();
        parameters.put(TrackerKeys.AD_TYPE, String.valueOf(adConfig.providerType));
        Analytics.getInstance().sentEvent(TrackerEvents.VIDEO_AD_SHOWING, parameters);
        PrefStore.incrementPlayAdNumber();
        Logger.debug("AdManager", "video ad number save after:" + PrefStore.getPlayAdNumber());
        if (callback!=null){
          callback.onAdShowing();
        }


      }

      // VIDEO_AD_COMPLETE is sent before callback runs, so the event goes out even if callback
      // throws.
      @Override
      public void onAdComplete(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdComplete placeId:" + adConfig.placementId);

        BundleCreator.Builder parameters = BundleCreator.create();
        parameters.put(TrackerKeys.AD_TYPE, String.valueOf(adConfig.providerType));
        Analytics.getInstance().sentEvent(TrackerEvents.VIDEO_AD_COMPLETE, parameters);

        if (callback!=null){
          callback.onAdComplete();
        }


      }

      @Override
      public void onAdClosed(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdClosed placeId:" + adConfig.placementId);
      }

      @Override
      public void onAdAllFailed() {
        Logger.debug("AdManager", "video onAdAllFailed");
      }

      @Override
      public void onAdLoadError(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdLoadError placeId:" + adConfig.placementId);
      }

      @Override
      public void onAdClick(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdClick placeId:" + adConfig.placementId);
      }

      @Override
      public void onAdPlayError(AdConfig adConfig) {
        Logger.debug("AdManager", "video onAdPlayError");
      }
    });
  }


  /**
   * Returns true while the stored play count is below 15. At 15 or more it shows a NoticeDialog
   * and returns false at once, without waiting for the user's choice. Example: a count of 14 gives
   * true, and a count of 15 gives false plus the dialog.
   */
  public boolean checkAdNumber(final Activity activity, final String sceneId){
    Logger.debug("AdManager", "checkAdNumber :" + PrefStore.getPlayAdNumber());
    if (PrefStore.getPlayAdNumber() >= 15) {
      NoticeDialog dialog = new NoticeDialog(activity);
      dialog.setButtonTexts("Got it", "Unlock Pro");
      // The yes handler opens GpActivity with sceneId; the no handler dismisses the dialog.
      dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
        @Override
        public void onYesClick(View view) {
          GpActivity.start(activity, sceneId);
        }

        @Override
        public void onNoClick(View view) {
          dialog.dismiss();
        }
      });
      String title = "Notice";

      String content = "The number of times you can unlock a user by watching a video today has run out. You can continue tomorrow or unlock the pro now";
      dialog.setTitleContent(title, content);
      dialog.show();

      return false;
    } else {
      return true;
    }
  }


  /**
   * Applies the same limit of 15 as checkAdNumber but takes no Activity and shows no dialog.
   */
  public boolean checkAdNumberNotUi(String sceneId){
    Logger.debug("AdManager", "checkAdNumberNotUi :" + PrefStore.getPlayAdNumber());
    if (PrefStore.getPlayAdNumber() >= 15) {

      return false;
    } else {
      return true;
    }
  }

}
