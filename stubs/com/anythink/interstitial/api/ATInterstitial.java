package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Stand-in for TopOn's interstitial ad: no ad network is reached. A load succeeds after ATSDK.init
 * with a non-empty placement id; show plays a ready ad through to its close, after which it needs a
 * new load. Callbacks run on the caller's thread.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        AdError error = ATSDK.loadError(placementId);
        ready = error == null;
        if (ready) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATInterstitialListener shown = listener;
        if (!ready) {
            shown.onInterstitialAdVideoError(new AdError("no ad is ready"));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        shown.onInterstitialAdShow(info);
        shown.onInterstitialAdVideoStart(info);
        shown.onInterstitialAdVideoEnd(info);
        shown.onInterstitialAdClose(info);
    }
}
