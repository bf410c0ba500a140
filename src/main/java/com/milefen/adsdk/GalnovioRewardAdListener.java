package com.milefen.adsdk;

import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * The callbacks of TopOn's rewarded video listener, forwarded by GalnovioRewardAd.
 */
public interface GalnovioRewardAdListener extends ATRewardVideoListener {
}
