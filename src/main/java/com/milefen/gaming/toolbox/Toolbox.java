package com.milefen.gaming.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.idleracing.resources.R;
import com.milefen.gaming.internal.ApiClient;
import com.milefen.gaming.internal.GameState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Logs the device in: one device id, kept in the app's preferences, is one user.
 */
public class Toolbox {
    private final Context context;

    private Toolbox(Context context) {
        this.context = context;
    }

    /**
     * Toolbox keeps no state of its own, so each call works with the context that it is given.
     */
    public static Toolbox getInstance(Context context) {
        return new Toolbox(context);
    }

    public interface LoginListener {
        void onSuccess(boolean isNewUser, int userId, RedEnvelopeConfig config);

        void onFailure(GalnovioException e);
    }

    private static class LoginData {
        int userId;
        boolean newUser;
        RedEnvelopeConfig redEnvelope;
    }

    private String deviceId() {
        SharedPreferences preferences = context.getSharedPreferences("galnovio_sdk", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * On success the user id, balance and sign-in config are in GameState before the listener runs.
     */
    public void login(final LoginListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("key", context.getString(R.string.yl_key));
        body.put("deviceId", deviceId());
        ApiClient.post("/v1/user/login", body, LoginData.class, new ApiClient.Callback<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                GameState.getInstance().setUserId(data.userId);
                GameState.getInstance().setBalance(data.redEnvelope.balance);
                GameState.getInstance().setSigninConfig(data.redEnvelope.signin);
                listener.onSuccess(data.newUser, data.userId, data.redEnvelope);
            }

            @Override
            public void onFailure(GalnovioException e) {
                listener.onFailure(e);
            }
        });
    }
}
