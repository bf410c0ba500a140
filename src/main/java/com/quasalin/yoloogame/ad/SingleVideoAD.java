/*
 * Static wrapper for a single rewarded video ad unit, following the same pattern as the
 * interstitial scene. The ad is created lazily from a string resource. openAd shows it when ready;
 * otherwise it reports 2 and starts a load. The close event reports 1 if onReward fired since the
 * last close and 3 otherwise, then clears the callback and reloads. A failed load is retried once.
 * After that, further failures are not retried until a load succeeds and resets the counter.
 */
package com.quasalin.yoloogame.ad;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.milefen.adsdk.GalnovioRewardAd;
import com.milefen.adsdk.GalnovioRewardAdListener;

/**
 * @description : 单例视频广告
 */
public class SingleVideoAD {
  private static String TAG = "Unity";


  private static String sceneId;
  private static AndroidCallback androidCallback;
  private static GalnovioRewardAd rewardAd; //单例
  /**
   * Set only by onReward and cleared after each close; playback start does not reset it.
   */
  private static boolean bShowSuccess; //广告是否成功
  /**
   * 0 allows one automatic retry; a successful load sets it back to 0.
   */
  private static int failedLoad = 0; //失败重试次数

  /**
   * Creates the ad if needed and starts loading, so a later openAd can find it ready.
   */
  public static void preLoadAd() {
    if (rewardAd  == null) {
      String adUnitId = YLGameAD.getResourceStr(getActivity(), "yl_topon_videoid");
      rewardAd = new GalnovioRewardAd(getActivity(), adUnitId);
    }
    loadAd();
  }

  public static void openAd(String sceneId, AndroidCallback androidCallback) {

    if (rewardAd  == null){
      String adUnitId = YLGameAD.getResourceStr(getActivity(), "yl_topon_videoid");
      rewardAd = new GalnovioRewardAd(getActivity(), adUnitId);
    }

    SingleVideoAD.sceneId = sceneId;

    if (isAdReady()) {
      SingleVideoAD.androidCallback = androidCallback;
      showAd(SingleVideoAD.sceneId);
    } else {
      androidCallback.onResult(2, "广告未准备");
      loadAd();
    }
  }

  /***
   * load ad
   *
   */
  public static void loadAd() {

    rewardAd.setAdListener(new GalnovioRewardAdListener() {
      //加载成功
      @Override
      public void onRewardedVideoAdLoaded() {
        showLog("视频广告加载成功");
        failedLoad = 0;
      }

      // 加载失败
      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        showLog("视频广告加载失败:" + adError);
        // Tracing the counter: the first failure moves it from 0 to 1 and reloads, a second
        // failure leaves it at 1 with no retry, and a success resets it to 0.
        if (failedLoad < 1) {
          failedLoad++;
          loadAd(); //重试1次
        }
      }

      // 点击
      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

      }

      // 广告关闭
      @Override
      public void onRewardedVideoAdClosed(final ATAdInfo atAdInfo) {
        // For example, a user who earns the reward and then closes gets 1, while closing before
        // the reward gives 3.
        androidCallback.onResult(bShowSuccess?1:3,"");
        androidCallback = null;
        bShowSuccess = false;
        // Reloading on close prepares the next video; the retry counter is not reset here.
        loadAd();
      }

      // 开始播放视频
      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

      }

      // 播放完成
      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
      }

      // 广告奖励
      @Override
      public void onReward(ATAdInfo atAdInfo) {
        bShowSuccess = true;
        showLog("广告奖励" + bShowSuccess);
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
      }
    });
    rewardAd.load();
  }

  public static boolean isAdReady() {
    return rewardAd.isAdReady();
  }

  public static void showAd(String sceneId) {
    rewardAd.show(getActivity(), sceneId);
  }

  private static Activity getActivity() {
    return YLGameAD.getActivity();
  }

  private static String showLog(String msg) {
    Log.d(TAG, msg);
    return msg;
  }
}
