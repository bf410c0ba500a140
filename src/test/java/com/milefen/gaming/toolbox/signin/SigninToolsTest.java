/*
 * Tests SigninTools against a local server after a real login through the bridge. setUp starts the
 * server, logs in, waits for onLoginSuccess and fetches the tools. The signin and multiple helpers
 * clear the shared results list, call the SDK, then block until a listener adds one entry. That
 * entry is a two-number list on success or a message string on failure. Tests run in name order
 * because each leaves server and process state that the next one relies on.
 */
package com.milefen.gaming.toolbox.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static standin.TestSupport.answer;
import static standin.TestSupport.await;
import static standin.TestSupport.awaitEvent;
import static standin.TestSupport.listen;
import static standin.TestSupport.server;
import static standin.TestSupport.stopServer;

import android.app.Application;
import android.os.Looper;

import com.milefen.gaming.SdkConfig;
import com.milefen.gaming.internal.GameState;
import com.milefen.gaming.toolbox.GalnovioException;
import com.unity3d.player.GalnovioGameSDKBridge;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in and multiply after a login through the bridge, against the stand-in server. SigninTools
 * keeps its red envelope for the process, so the test before any sign-in runs first and no other
 * test class signs in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SigninToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Successes add lists and failures add strings, so each test casts the first entry or compares
     * it to the type it expects.
     */
    private final List<Object> results = new ArrayList<>();
    private SigninTools tools;

    @Before
    public void setUp() throws Exception {
        server();
        // Logging in before every test refreshes GameState with the server's current user, balance
        // and sign-in config.
        answer(listen(), "onLoginSuccess", () -> GalnovioGameSDKBridge.getInstance().login(app));
        tools = SigninTools.getInstance(app);
    }

    private final SigninTools.SigninListener signinListener = new SigninTools.SigninListener() {
        @Override
        public void onSigninSuccess(int count, int item) {
            // Fails the test if a sign-in success arrives on any thread other than the main one.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add(Arrays.asList(count, item));
        }

        @Override
        public void onFailure(GalnovioException e) {
            results.add(e.getMessage());
        }
    };

    private final SigninTools.SigninMultipleListener multipleListener = new SigninTools.SigninMultipleListener() {
        @Override
        public void onMultipleSuccess(int chai_num, int after_one_chai) {
            results.add(Arrays.asList(chai_num, after_one_chai));
        }

        @Override
        public void onFailure(GalnovioException e) {
            results.add(e.getMessage());
        }
    };

    private Object signin() {
        results.clear();
        tools.completeSignin(signinListener);
        // Blocks until one of the listeners has added an entry.
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    private Object multiple() {
        results.clear();
        tools.multiple(multipleListener);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void test1_loginGivesSigninState_andNoEnvelopeToMultiplyYet() {
        assertTrue(tools.allowSign());
        assertEquals(0, tools.getSigninDays());
        assertEquals(Arrays.asList(100, 200, 300, 400, 500, 600, 1000), tools.getSigninList());
        // Multiplying is allowed by config, yet it fails because no sign-in has produced an
        // envelope yet. The message starts with the ErrorCode name, as built by
        // GalnovioException(ErrorCode).
        assertTrue(tools.allowMultiple());
        String failure = (String) multiple();
        assertTrue(failure, failure.startsWith("NO_RED_ENVELOPE"));
    }

    @Test
    public void test3_signinOncePerDay() {
        // The first day's sign-in gives count 1 and bonus 100, the first entry of the list, and
        // the balance becomes that bonus.
        assertEquals(Arrays.asList(1, 100), signin());
        assertEquals(100, GameState.getInstance().getBalance());
        assertEquals(1, tools.getSigninDays());
        assertFalse(tools.allowSign());
        // Event strings are the event name followed by its attributes as JSON, or null when there
        // are none.
        awaitEvent("onFirstBonusOpen null");
        awaitEvent("SigninComplete {\"key\":1}");

        // A second sign-in on the same day fails with the server's message, and the count stays at
        // 1.
        assertEquals("already signed in today", signin());
        assertEquals(1, tools.getSigninDays());
    }

    @Test
    public void test2_nonOkAnswerFailsWithCodeMinus100() throws Exception {
        // Points the client at a path that answers 404 and passes null. The result carries code
        // -100, and its detail mentions the 404 in the format that GalnovioException(SigninResult)
        // joins.
        SigninResult result = new SigninClient(app, SdkConfig.baseUrl() + "/v1/task/none").signIn(null);
        assertEquals(-100, result.getCode());
        String message = new GalnovioException(result).getMessage();
        assertTrue(message, message.startsWith("code -100") && message.contains("code: 404"));
    }

    @Test
    public void test4_signinWithoutListenerStillUpdatesState() throws Exception {
        // A new server lets the next login start from zero signed days, which the count of 1 after
        // one sign-in confirms.
        stopServer();
        server();
        answer(listen(), "onLoginSuccess", () -> GalnovioGameSDKBridge.getInstance().login(app));
        tools.completeSignin(null);
        // With no listener there is nothing to wait on, so the test polls until sign-in is closed.
        await(() -> !tools.allowSign());
        assertEquals(1, tools.getSigninDays());
        assertEquals(100, GameState.getInstance().getBalance());
    }

    @Test
    public void test5_multiplyEachEnvelopeOnce() {
        signin();
        // Multiplying the new envelope gives 200 as the amount and 200 as the balance after it.
        assertEquals(Arrays.asList(200, 200), multiple());
        assertEquals(200, GameState.getInstance().getBalance());
        String failure = (String) multiple();
        // The same envelope cannot be multiplied twice.
        assertTrue(failure, failure.contains("already multiplied"));
    }
}
