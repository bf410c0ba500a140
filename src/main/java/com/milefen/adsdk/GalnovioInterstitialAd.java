/*
 * Wraps an AnyThink interstitial ad: load, readiness and local extras pass straight to the inner
 * ad, and each listener callback it overrides is relayed to a Galnovio listener. show() first
 * records the scene, and the impression callback later reads that field to send an analytics event
 * through GalnovioAdSDK. Scene tracking therefore depends on show() being the call that displays
 * the ad. setAdListener must run before the ad shows for the impression to be tracked.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.Map;

/**
 * Wraps an ATInterstitial so that each shown ad is also tracked through GalnovioAdSDK with the scene
 * passed to show().
 */
public class GalnovioInterstitialAd {

    /**
     * Scene of the most recent show() call; it is null until show() runs, and each later show()
     * overwrites it, so the impression event carries whichever scene was set last.
     */
    public String adScene;
    public ATInterstitial interstitialAd;


    public GalnovioInterstitialAd(Context context, String placementId) {
        interstitialAd = new ATInterstitial(context, placementId);
    }

    public boolean isAdReady() {
        return interstitialAd.isAdReady();
    }

    public void load() {
        interstitialAd.load();
    }

    /**
     * The listener is dereferenced in every callback, so it must be non-null.
     */
    public void setAdListener(final GalnovioInterstitialAdListener listener) {

        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                listener.onInterstitialAdClicked(atAdInfo);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // The game's listener runs before tracking, so an exception thrown from it skips
                // the impression event.
                listener.onInterstitialAdShow(atAdInfo);
                GalnovioAdSDK.trackAdEvent("onInterstitialAdImpression", adScene);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                listener.onInterstitialAdClose(atAdInfo);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                listener.onInterstitialAdLoadFail(adError);
            }

            @Override
            public void onInterstitialAdLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                listener.onInterstitialAdVideoError(adError);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                listener.onInterstitialAdVideoStart(entity);

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                listener.onInterstitialAdVideoEnd(entity);
            }
        });
    }


    public void setLocalExtra(Map<String, Object> localExtra) {
        interstitialAd.setLocalExtra(localExtra);
    }


    public void show(Activity activity, String adScene) {
        this.adScene = adScene;
        interstitialAd.show(activity);
    }

}
