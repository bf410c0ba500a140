package com.milefen.adsdk;

import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * The callbacks of TopOn's interstitial listener, forwarded by GalnovioInterstitialAd.
 */
public interface GalnovioInterstitialAdListener extends ATInterstitialListener {
}
