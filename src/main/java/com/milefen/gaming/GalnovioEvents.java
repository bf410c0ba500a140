/*
 * Sends game events to the server without waiting for an answer. Every public method ends in
 * onEvent(String, Map), which puts the event name, its attributes, the user id from GameState and
 * the channel from GameSDK into one map, then hands it to ApiClient.post with no callback. The
 * call therefore returns at once, and the caller never hears about the answer or a failure. Before
 * login the uid is 0, and before GameSDK.initialize the channel is "".
 */
package com.milefen.gaming;

import com.milefen.gaming.events.InnerEvents;
import com.milefen.gaming.internal.ApiClient;
import com.milefen.gaming.internal.GameState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Game events. Each sends one event, named after its method, to the server's event endpoint off
 * the main thread, with its attributes, the user id and the channel.
 */
public class GalnovioEvents {
    /**
     * GalnovioAdSDK.trackAdEvent uses the same key, so both ad paths send the scene under one
     * attribute name.
     */
    public static final String AD_SCENE = "ad_scene";

    /**
     * A single-entry map; Gson writes it as, for example, {"level":3}.
     */
    private static Map<String, Object> attribute(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    public static void onLevelStart(int level) {
        onEvent("onLevelStart", attribute("level", level));
    }

    public static void onLevelPassed(int level) {
        onEvent("onLevelPassed", attribute("level", level));
    }

    public static void onLevelFailed(int level) {
        onEvent("onLevelFailed", attribute("level", level));
    }

    /**
     * Same event name and key as the int overload, but the server gets a JSON string ("3") instead
     * of a number (3).
     */
    public static void onLevelStart(String level) {
        onEvent("onLevelStart", attribute("level", level));
    }

    public static void onLevelPassed(String level) {
        onEvent("onLevelPassed", attribute("level", level));
    }

    public static void onLevelFailed(String level) {
        onEvent("onLevelFailed", attribute("level", level));
    }

    public static void enterLaunchLoading() {
        onEvent("enterLaunchLoading");
    }

    public static void enterGame() {
        onEvent("enterGame");
    }

    public static void onFirstBonusSceneShown() {
        onEvent("onFirstBonusSceneShown");
    }

    public static void onFirstBonusOpen() {
        onEvent("onFirstBonusOpen");
    }

    public static void onRewardedAdImpression(String adScene) {
        onEvent("onRewardedAdImpression", attribute(AD_SCENE, adScene));
    }

    public static void onRewardedAdReward(String adScene) {
        onEvent("onRewardedAdReward", attribute(AD_SCENE, adScene));
    }

    public static void onInterstitialAdImpression(String adScene) {
        onEvent("onInterstitialAdImpression", attribute(AD_SCENE, adScene));
    }

    public static void onUserGuideStep(String step) {
        onEvent("onUserGuideStep", attribute("step", step));
    }

    public static void onUpdatePlayerLevel(int level) {
        onEvent("onUpdatePlayerLevel", attribute("level", level));
    }

    /**
     * The enum constant's name becomes the event name, so SigninComplete is sent as
     * "SigninComplete".
     */
    public static void sendInnerEvent(InnerEvents.Type type, Map<String, Object> attrs) {
        onEvent(type.name(), attrs);
    }

    public static void onEvent(String eventName) {
        onEvent(eventName, null);
    }

    /**
     * Null attributes send the event without any.
     */
    public static void onEvent(String eventName, Map<String, ?> attrs) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", eventName);
        event.put("attrs", attrs);
        event.put("uid", GameState.getInstance().getUserId());
        event.put("channel", GameSDK.getChannel());
        // The data field of the answer is parsed as a plain Object and then dropped, because there
        // is no callback.
        ApiClient.post("/v1/event", event, Object.class, null);
    }
}
