package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn ad SDK's entry point: the ad network cannot be had here. init() only
 * records that the SDK was started with an app id and key, so that ads can load afterwards.
 */
public class ATSDK {
    private static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    /** Why a load fails now, or null when an ad of this placement can load. */
    public static AdError loadError(String placementId) {
        if (!inited) {
            return new AdError("ATSDK.init was not called with an app id and key");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("empty placement id");
        }
        return null;
    }
}
