/*
 * Instance wrapper around one rewarded ad unit that forwards SDK events to an AndroidCallback and
 * keeps no state of its own. Load success reports 1, load failure 2 with the error text, the
 * reward 3, and close 4. Callers construct it, call setAdListener, call load, and check isAdReady
 * before show.
 */
package com.quasalin.yoloogame.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.milefen.adsdk.GalnovioRewardAd;
import com.milefen.adsdk.GalnovioRewardAdListener;

public class VideoAdScene {
  private GalnovioRewardAd rewardAd;

  /**
   * The ad is built with the current activity, so one must exist when this runs.
   */
  public VideoAdScene(String adUnitId) {
    rewardAd = new GalnovioRewardAd(getActivity(), adUnitId);
  }

  /**
   * Must be registered before load, or the load outcome is never reported.
   */
  public void setAdListener(AndroidCallback callback) {
    rewardAd.setAdListener(new GalnovioRewardAdListener() {
      //加载成功
      @Override
      public void onRewardedVideoAdLoaded() {
        callback.onResult(1, "load success");
      }

      // 加载失败
      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        callback.onResult(2, adError.printStackTrace());
      }

      // 点击
      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

      }

      // 广告关闭
      @Override
      public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        // Close reports 4 whether or not the reward was granted; code 3 is sent separately from
        // onReward.
        callback.onResult(4, atAdInfo.toString());
      }

      // 开始播放视频
      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

      }

      // 播放完成
      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

      }

      @Override
      public void onReward(ATAdInfo atAdInfo) {
        // Reports 3 when the reward is granted.
        callback.onResult(3, atAdInfo.toString());
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

      }
    });
  }

  public void load() {
    rewardAd.load();
  }

  public boolean isAdReady() {
    return rewardAd.isAdReady();
  }

  public void show(String sceneId) {
    rewardAd.show(getActivity(), sceneId);
  }

  private Activity getActivity() {
    return YLGameAD.getActivity();
  }
}
