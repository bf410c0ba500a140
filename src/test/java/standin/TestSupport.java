package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.milefen.gaming.SdkConfig;
import com.unity3d.player.AndroidListener;
import com.unity3d.player.GalnovioGameSDKBridge;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in server on the Dev address that the tests point the SDK at, waiting on
 * the main looper, and an AndroidListener that prints and records each result.
 */
public class TestSupport {
    private static StandInServer server;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer(Integer.parseInt(SdkConfig.devServer.split(":")[1]), "stubs/standin/data.json");
        }
        return server;
    }

    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until done, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has received the event "name attrs", attrs as JSON or null. */
    public static void awaitEvent(String event) {
        await(() -> {
            for (JsonObject received : server.events()) {
                if (event.equals(received.get("name").getAsString() + " " + received.get("attrs"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Sets the bridge's listener to one that prints each result and records its arguments under its name, in order. */
    public static Map<String, List<Object>> listen() {
        Map<String, List<Object>> results = Collections.synchronizedMap(new LinkedHashMap<>());
        GalnovioGameSDKBridge.getInstance().setAndroidListener((AndroidListener) Proxy.newProxyInstance(
                AndroidListener.class.getClassLoader(), new Class<?>[]{AndroidListener.class},
                (proxy, method, args) -> {
                    List<Object> arguments = args == null ? Collections.emptyList() : Arrays.asList(args);
                    System.out.println("AndroidListener." + method.getName() + " " + arguments);
                    return results.put(method.getName(), arguments);
                }));
        return results;
    }

    /** Runs the call and waits for its one result, which must be the expected one; gives its arguments. */
    public static List<Object> answer(Map<String, List<Object>> results, String expected, Runnable call) {
        results.clear();
        call.run();
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.containsKey(expected));
        return results.get(expected);
    }
}
