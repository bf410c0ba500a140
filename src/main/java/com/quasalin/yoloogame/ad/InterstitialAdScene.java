/*
 * Static wrapper that shows one interstitial ad unit and reports the outcome through
 * AndroidCallback result codes. The ad object is created lazily from a string resource and the
 * current activity. openAd shows the ad when it is ready; otherwise it reports 2 at once and
 * starts a load. loadAd installs a fresh listener and loads. The close event reports 1 if the
 * video ended since it last started and 3 otherwise, then clears the callback and loads the next
 * ad. All state is static, so only one pending callback exists at a time.
 */
package com.quasalin.yoloogame.ad;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.milefen.adsdk.GalnovioInterstitialAd;
import com.milefen.adsdk.GalnovioInterstitialAdListener;

/**
 * @description : 插屏广告
 */
public class InterstitialAdScene {
  private static String TAG = "Unity";

  /**
   * Set only when a show actually starts; the close handler answers it and then clears it.
   */
  private static AndroidCallback androidCallback;
  private static String sceneId;
  private static GalnovioInterstitialAd interstitialAd;

  /**
   * Reset at video start and after each close and set at video end, so only a video watched to the
   * end reports 1.
   */
  private static boolean bShowSuccess; //广告是否成功

  /**
   * Calling this ahead of openAd gives the ad time to load; otherwise the first openAd usually
   * reports 2.
   */
  public static void preLoad() {
    if (interstitialAd == null) {
      String adUnitId = YLGameAD.getResourceStr(getActivity(), "yl_topon_interstitialAd");
      interstitialAd = new GalnovioInterstitialAd(getActivity(), adUnitId);
    }
    loadAd();
  }

  public static void openAd(String sceneId, AndroidCallback androidCallback) {

    if (interstitialAd == null) {
      String adUnitId = YLGameAD.getResourceStr(getActivity(), "yl_topon_interstitialAd");
      interstitialAd = new GalnovioInterstitialAd(getActivity(), adUnitId);
    }

    // The scene id is stored even when the ad is not ready.
    InterstitialAdScene.sceneId = sceneId;

    if (isAdReady()) {
      // Only the show path keeps the callback; the not-ready path answers it directly and does not
      // keep it.
      InterstitialAdScene.androidCallback = androidCallback;
      showAd(InterstitialAdScene.sceneId);
    } else {
      androidCallback.onResult(2, "插屏未准备");
      loadAd();
    }
  }

  /***
   * load ad
   *
   */
  public static void loadAd() {

    // Replaces any earlier listener, so the most recent registration handles all events.
    interstitialAd.setAdListener(new GalnovioInterstitialAdListener() {
      //加载成功
      @Override
      public void onInterstitialAdLoaded() {
        showLog("插屏加载成功");
      }

      // 加载失败
      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        showLog("插屏加载失败:" + adError);
      }

      // 点击
      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        showLog("插屏点击");
      }

      // 展示
      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        showLog("插屏展示");
      }

      //关闭
      @Override
      public void onInterstitialAdClose(final ATAdInfo atAdInfo) {
        // For example, a video that ends and then closes gives 1, while closing it mid-video gives
        // 3.
        androidCallback.onResult(bShowSuccess ? 1: 3, "");
        androidCallback = null;
        showLog("插屏关闭");
        bShowSuccess = false;
        // Reloading right after close prepares the next ad for the following openAd.
        loadAd();
      }

      // 开始播放视频
      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        bShowSuccess = false;
      }

      // 播放完成
      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        bShowSuccess = true;
        showLog("插屏播放完成");
      }

      //播放失败
      @Override
      public void onInterstitialAdVideoError(AdError adError) {

      }
    });
    interstitialAd.load();
  }

  /**
   * interstitialAd must first be created by preLoad or openAd.
   */
  public static boolean isAdReady() {
    return interstitialAd.isAdReady();
  }

  public static void showAd(String sceneId) {
    interstitialAd.show(getActivity(), sceneId);
  }

  private static Activity getActivity() {
    return YLGameAD.getActivity();
  }

  /**
   * Returns its input so callers can log and use the text in one expression.
   */
  private static String showLog(String msg) {
    Log.d(TAG, msg);
    return msg;
  }
}
