package com.milefen.adsdk;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.milefen.gaming.GalnovioEvents;

import java.util.Collections;

/**
 * Starts the TopOn ad SDK and tracks ad events through GalnovioEvents.
 */
public class GalnovioAdSDK {

    public static void init(Context context, String appId, String appKey) {
        ATSDK.init(context, appId, appKey);
    }

    /**
     * Sends the event of this name, the same one that GalnovioEvents' method of that name sends.
     */
    public static void trackAdEvent(String event, String adScene) {
        GalnovioEvents.onEvent(event, Collections.singletonMap(GalnovioEvents.AD_SCENE, adScene));
    }
}
