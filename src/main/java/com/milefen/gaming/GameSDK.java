package com.milefen.gaming;

import android.app.Application;

import com.galnovio.idleracing.resources.R;
import com.google.gson.JsonObject;
import com.milefen.gaming.internal.ApiClient;
import com.milefen.gaming.toolbox.GalnovioException;
import com.milefen.gaming.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK: reads the app's settings and loads the remote config from the server.
 */
public class GameSDK {
    private static String channel = "";

    public interface InitializeListener {
        void onFinished();
    }

    /**
     * Returns at once; onFinished is called on the main thread once the remote config has loaded,
     * or once loading it has failed, in which case the config stays empty.
     */
    public static void initialize(Application application, final InitializeListener listener) {
        channel = application.getString(R.string.yl_channel);
        Logger.setLoggable(Boolean.parseBoolean(application.getString(R.string.yl_debugable)));

        Map<String, String> body = new HashMap<>();
        body.put("key", application.getString(R.string.yl_key));
        body.put("channel", channel);
        ApiClient.post("/v1/config", body, JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (data != null) {
                    GalnovioConfig.values = data;
                }
                listener.onFinished();
            }

            @Override
            public void onFailure(GalnovioException e) {
                listener.onFinished();
            }
        });
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * The remote config's "interstitial_" + adScene entry; true when it is not set.
     */
    public static boolean canShowInterstitial(String adScene) {
        return GalnovioConfig.getBoolean("interstitial_" + adScene, true);
    }
}
