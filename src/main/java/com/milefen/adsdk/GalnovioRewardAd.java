/*
 * Wraps an AnyThink rewarded video ad: load, readiness and local extras pass straight to the inner
 * ad, and each overridden listener callback is relayed to a Galnovio listener. Two callbacks also
 * emit analytics through GalnovioAdSDK: an impression when playback starts and a reward event when
 * the reward is granted. Both are tagged with the scene stored by the most recent show(). The
 * listener must be set before showing for those events to be sent.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.Map;

/**
 * Wraps an ATRewardVideoAd so that impressions and rewards are also tracked through GalnovioAdSDK
 * with the scene passed to show().
 */
public class GalnovioRewardAd {

    /**
     * Holds the scene from the latest show(); it is null before any show, so events fired earlier
     * are tagged null.
     */
    public String adScene;
    public ATRewardVideoAd rewardVideoAd;

    public GalnovioRewardAd(Context context, String placementId) {
        rewardVideoAd = new ATRewardVideoAd(context, placementId);
    }

    public boolean isAdReady() {
        return rewardVideoAd.isAdReady();
    }

    public void load() {
        rewardVideoAd.load();
    }

    public void setAdListener(final GalnovioRewardAdListener listener) {

        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                listener.onRewardedVideoAdFailed(adError);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // The impression is counted at playback start rather than at load, after the game
                // listener has run.
                listener.onRewardedVideoAdPlayStart(entity);
                GalnovioAdSDK.trackAdEvent("onRewardedAdImpression", adScene);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                listener.onRewardedVideoAdPlayEnd(entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                listener.onRewardedVideoAdPlayFailed(adError, entity);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                listener.onRewardedVideoAdClosed(entity);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                listener.onRewardedVideoAdPlayClicked(entity);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // The reward event follows the game's callback, so an exception from the listener
                // would skip it. Play failure and close send no tracking.
                listener.onReward(entity);
                GalnovioAdSDK.trackAdEvent("onRewardedAdReward", adScene);
            }
        });
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        rewardVideoAd.setLocalExtra(localExtra);
    }


    public void show(Activity activity, String adScene) {
        this.adScene = adScene;
        rewardVideoAd.show(activity);
    }


}
