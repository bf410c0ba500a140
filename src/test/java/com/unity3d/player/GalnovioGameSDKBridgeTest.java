/*
 * Drives the bridge's Unity-facing calls against StandInServer and checks the AndroidListener
 * callbacks and the events the server records. Before each test, server() starts or reuses the
 * shared server, and listen() installs a recording listener with a fresh map. answer() clears that
 * map, runs one call and waits for the callback it names. The server object is shared, so its
 * users, orders and events carry from test to test until test5 replaces it. test5 expects a new
 * user, which holds because test1 to test4 never log in and tests run in name order.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.TestSupport.answer;
import static standin.TestSupport.await;
import static standin.TestSupport.awaitEvent;
import static standin.TestSupport.listen;
import static standin.TestSupport.server;

import android.app.Application;

import com.milefen.gaming.toolbox.CommonResponseDataProduct;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.TestSupport;

/**
 * The bridge's calls as Unity makes them, against the stand-in server. The SDK starts once per
 * process, so the start test runs first and no other test class starts it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalnovioGameSDKBridgeTest {
    /**
     * The process-wide singleton, so whatever test1 starts stays started for the later tests.
     */
    private final GalnovioGameSDKBridge bridge = GalnovioGameSDKBridge.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by callback method name in arrival order. A second callback of the same name replaces
     * the first one's arguments.
     */
    private Map<String, List<Object>> results;

    @Before
    public void setUp() throws Exception {
        // Creates the server on first use, or again after test5's stopServer; otherwise it returns
        // the running one with its state.
        server();
        // Replaces the bridge's listener, so callbacks left over from an earlier test land in that
        // test's map, not this one.
        results = listen();
    }

    /**
     * Safe to call after test1 has started the SDK: test1 shows tryInitSDK then reports both
     * states again, and the wait ends at onInitFinished.
     */
    private void start() {
        bridge.initSDK(app);
        bridge.tryInitSDK();
        await(() -> results.containsKey("onInitFinished"));
    }

    /**
     * The second argument of onLoginSuccess is the id the server keeps for this device; test5
     * shows it stays the same on a repeat login.
     */
    private int login() {
        return (Integer) answer(results, "onLoginSuccess", () -> bridge.login(app)).get(1);
    }

    @Test
    public void test1_startReportsBothStates_whicheverCallComesFirst() {
        bridge.tryInitSDK();
        // No await comes before this check, so it only proves that tryInitSDK before initSDK
        // reports nothing synchronously.
        assertTrue(results.isEmpty());
        bridge.initSDK(app);
        // onInitStart arrives during initSDK itself, while onInitFinished needs the main looper to
        // run.
        assertTrue(results.containsKey("onInitStart"));
        await(() -> results.containsKey("onInitFinished"));

        results.clear();
        bridge.tryInitSDK();
        // Both callbacks arrive synchronously on a repeat tryInitSDK. The map's insertion order
        // checks that start comes before finished.
        assertEquals(Arrays.asList("onInitStart", "onInitFinished"), Arrays.asList(results.keySet().toArray()));
    }

    @Test
    public void test2_everyEventCallReachesTheServer() {
        start();
        bridge.onLevelStart(3);
        bridge.onLevelPassed(3);
        bridge.onLevelFailed(3);
        bridge.onLevelStart("3a");
        bridge.onLevelPassed("3a");
        bridge.onLevelFailed("3a");
        bridge.onEnterLaunchLoading();
        bridge.enterGame();
        bridge.onFirstBonusSceneShown();
        bridge.onRewardedAdImpression("garage");
        bridge.onRewardedAdReward("garage");
        bridge.onInterstitialAdImpression("garage");
        bridge.onUserGuideStep("tap-gas");
        bridge.onUpdatePlayerLevel(7);
        bridge.onEvent("shop");
        bridge.onEvent("buy", "{\"item\":\"car\"}");
        // Invalid JSON attributes still send the event, with {} as attrs, as the list below
        // expects ("bad {}").
        bridge.onEvent("bad", "not json");

        // Each entry is "name attrs", with attrs null when none were given. onEnterLaunchLoading
        // arrives under the name enterLaunchLoading.
        for (String event : new String[]{"onLevelStart {\"level\":3}", "onLevelPassed {\"level\":3}",
                "onLevelFailed {\"level\":3}", "onLevelStart {\"level\":\"3a\"}", "onLevelPassed {\"level\":\"3a\"}",
                "onLevelFailed {\"level\":\"3a\"}", "enterLaunchLoading null", "enterGame null",
                "onFirstBonusSceneShown null", "onRewardedAdImpression {\"ad_scene\":\"garage\"}",
                "onRewardedAdReward {\"ad_scene\":\"garage\"}", "onInterstitialAdImpression {\"ad_scene\":\"garage\"}",
                "onUserGuideStep {\"step\":\"tap-gas\"}", "onUpdatePlayerLevel {\"level\":7}", "shop null",
                "buy {\"item\":\"car\"}", "bad {}"}) {
            // awaitEvent scans every event received so far, so this checks neither order nor the
            // absence of extra events.
            awaitEvent(event);
        }
    }

    @Test
    public void test3_remoteConfigGivesServerValuesOrDefaults() {
        start();
        // These values come from the config section of stubs/standin/data.json, read through the
        // server.
        assertEquals(50, bridge.getInt("max_level", 0));
        assertEquals(1.5, bridge.getDouble("speed_factor", 0), 0);
        assertTrue(bridge.getBoolean("double_reward", false));
        assertEquals("Start your engines", bridge.getString("welcome", ""));
        assertEquals(9, bridge.getInt("missing", 9));
        // Asking for a key as the wrong type gives the default: "welcome" holds text, so getInt
        // gives 9, and max_level, a number, gives false and "none" below.
        assertEquals(9, bridge.getInt("welcome", 9));
        assertFalse(bridge.getBoolean("max_level", false));
        assertEquals("none", bridge.getString("max_level", "none"));
        assertEquals("dev", bridge.getChannel());
    }

    @Test
    public void test4_interstitialAnswersFromConfigPerScene() {
        start();
        // The config answers per scene: level_end is off and garage is on.
        assertFalse(bridge.canShowInterstitial("level_end"));
        assertTrue(bridge.canShowInterstitial("garage"));
    }

    @Test
    public void test5_loginKnowsTheDevice_andFailsWithoutServer() throws Exception {
        List<Object> first = answer(results, "onLoginSuccess", () -> bridge.login(app));
        // The first argument tells whether the device is new: true on its first login to this
        // server, then false with the same id.
        assertEquals(true, first.get(0));
        List<Object> second = answer(results, "onLoginSuccess", () -> bridge.login(app));
        assertEquals(Arrays.asList(false, first.get(1)), second.subList(0, 2));

        // With the server down, login fails with a message naming the address it tried. The
        // finally block starts an empty server so later tests can log in again.
        TestSupport.stopServer();
        try {
            String message = (String) answer(results, "onLoginFailure", () -> bridge.login(app)).get(0);
            assertTrue(message, message.contains("127.0.0.1"));
        } finally {
            server();
        }
    }

    @Test
    public void test6_productsComeFromTheServer() {
        // The order endpoint refuses an unknown user, so each pay test logs in on the current
        // server first.
        login();
        List<?> products = (List<?>) answer(results, "onGetPayProductsSuccess", bridge::getProducts).get(0);
        assertEquals(2, products.size());
        assertEquals("Nitro pack", ((CommonResponseDataProduct) products.get(1)).name);
    }

    @Test
    public void test7_payCreatesAnUnpaidOrder_unknownProductFails() {
        login();
        List<Object> paid = answer(results, "onPaySuccess", () -> bridge.nativePay(1));
        // A new order is unpaid, and its id has the form "order-N".
        assertEquals(StandInServer.UNPAID, paid.get(0));
        assertTrue(((String) paid.get(1)).startsWith("order-"));

        String message = (String) answer(results, "onPayFailure", () -> bridge.nativePay(999)).get(0);
        // The server's refusal text reaches Unity unchanged as onPayFailure's first argument.
        assertEquals("unknown product 999", message);
    }

    @Test
    public void test8_checkOrderGivesItsStatus_unknownOrderFails() throws Exception {
        login();
        String orderId = (String) answer(results, "onPaySuccess", () -> bridge.nativePay(2)).get(1);
        assertEquals(Arrays.<Object>asList(StandInServer.UNPAID),
                answer(results, "onCheckPayOrderSuccess", () -> bridge.checkOrder(orderId)));
        // markPaid is the only route to a paid order, so the second check reports PAID.
        server().markPaid(orderId);
        assertEquals(Arrays.<Object>asList(StandInServer.PAID),
                answer(results, "onCheckPayOrderSuccess", () -> bridge.checkOrder(orderId)));

        String message = (String) answer(results, "onCheckPayOrderFailure", () -> bridge.checkOrder("nope")).get(0);
        assertEquals("unknown order nope", message);
    }
}
