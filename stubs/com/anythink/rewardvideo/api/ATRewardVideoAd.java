package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Stand-in for TopOn's rewarded video ad: no ad network is reached. A load succeeds after ATSDK.init
 * with a non-empty placement id; show plays a ready ad through (play start, play end, reward, close),
 * after which it needs a new load. Callbacks run on the caller's thread.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        AdError error = ATSDK.loadError(placementId);
        ready = error == null;
        if (ready) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed(error);
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATRewardVideoListener shown = listener;
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            shown.onRewardedVideoAdPlayFailed(new AdError("no ad is ready"), info);
            return;
        }
        ready = false;
        shown.onRewardedVideoAdPlayStart(info);
        shown.onRewardedVideoAdPlayEnd(info);
        shown.onReward(info);
        shown.onRewardedVideoAdClosed(info);
    }
}
