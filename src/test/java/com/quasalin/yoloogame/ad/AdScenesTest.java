/*
 * Drives the ad classes the way Unity calls them. Every result reaches one AndroidCallback as a
 * "code message" string in results. Unity-tagged log lines are counted through ShadowLog, and
 * tracked events are awaited by name and attributes. Each test starts the server and sets a fresh
 * Activity as UnityPlayer.currentActivity. Tests run in name order because the ad SDK start in
 * test1 holds for the whole process.
 */
package com.quasalin.yoloogame.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestSupport.awaitEvent;
import static standin.TestSupport.server;

import android.app.Activity;
import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad scenes as Unity calls them, on the TopOn stand-in. The ad SDK starts once per process, so
 * the start test runs first and no other test class starts it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdScenesTest {
    private final List<String> results = new ArrayList<>();
    /**
     * An empty message still leaves the trailing space, so a success reads "1 ".
     */
    private final AndroidCallback callback = (result, msg) -> results.add(result + " " + msg);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Counts Unity-tagged log messages that start with the given prefix.
     */
    private long logsStartingWith(String prefix) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void test1_adSdkStartsFromTheStrings_andSkipsWithoutThem() {
        // A string resource that does not exist reads as "".
        assertEquals("", YLGameAD.getResourceStr(activity, "yl_missing"));
        // The other package name makes the resource lookup find none of the app's strings, so this
        // start has no ids to use.
        YLGameAD.initSDK(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.without.strings";
            }
        });
        // Opening before any ad is ready reports code 2 at once.
        SingleVideoAD.openAd("v0", callback);
        assertEquals(Arrays.asList("2 广告未准备"), results);
        // A failed load is logged twice: the first attempt and one retry.
        assertEquals("a failed load is retried once", 2, logsStartingWith("视频广告加载失败"));

        // A null argument still starts the SDK here, and a preload after it makes the video ready.
        YLGameAD.initSDK(null);
        SingleVideoAD.preLoadAd();
        assertTrue(SingleVideoAD.isAdReady());
    }

    @Test
    public void test2_interstitialPlaysWhenReady_andTracksItsScene() {
        YLGameAD.initSDK(null);
        // s0 is opened before any preload and fails with code 2. s1 is opened after one, plays
        // with code 1 and an empty message, and only s1's scene is tracked.
        InterstitialAdScene.openAd("s0", callback);
        InterstitialAdScene.preLoad();
        InterstitialAdScene.openAd("s1", callback);
        assertEquals(Arrays.asList("2 插屏未准备", "1 "), results);
        awaitEvent("onInterstitialAdImpression {\"ad_scene\":\"s1\"}");
    }

    @Test
    public void test3_rewardedVideoRewardsWhenReady_andTracksItsScene() {
        YLGameAD.initSDK(null);
        SingleVideoAD.preLoadAd();
        SingleVideoAD.openAd("v1", callback);
        assertEquals(Arrays.asList("1 "), results);
        awaitEvent("onRewardedAdImpression {\"ad_scene\":\"v1\"}");
        awaitEvent("onRewardedAdReward {\"ad_scene\":\"v1\"}");
    }

    @Test
    public void test4_videoAdSceneReportsEachStep() {
        YLGameAD.initSDK(null);
        // The placement id comes from the yl_topon_videoid string resource.
        VideoAdScene scene = new VideoAdScene(YLGameAD.getResourceStr(activity, "yl_topon_videoid"));
        scene.setAdListener(callback);
        scene.load();
        scene.show("v2");
        // Code 1 with "load success" comes from the load; codes 3 and 4 each carry the ad info
        // from the show.
        assertEquals(Arrays.asList("1 load success", "3 ATAdInfo{placementId=idleracing-video}",
                "4 ATAdInfo{placementId=idleracing-video}"), results);

        results.clear();
        // An empty placement id makes load report code 2 with the SDK's error.
        VideoAdScene empty = new VideoAdScene("");
        empty.setAdListener(callback);
        empty.load();
        assertEquals(Arrays.asList("2 AdError{desc=empty placement id}"), results);
    }
}
