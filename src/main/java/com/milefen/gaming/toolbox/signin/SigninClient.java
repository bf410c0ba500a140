/*
 * Sends the daily sign-in request to a server and turns the reply into a SigninResult. signIn
 * builds a SigninRequest from the context, stores the key and hands it to sendRequest. sendRequest
 * may override secret and multiple, signs the request, appends key, user id and signature as query
 * parameters, and issues a blocking GET. A 200 reply is parsed from JSON, and any other status
 * becomes a result with code -100 that carries the status, message and body. The endpoint is fixed
 * per instance and defaults to one chosen once per process from the SDK environment.
 */
package com.milefen.gaming.toolbox.signin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milefen.gaming.SdkConfig;
import com.milefen.gaming.internal.GameState;
import com.milefen.gaming.utils.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SigninClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Shared client where connect and read each time out after 3 seconds, so a stalled server
     * makes execute throw IOException instead of blocking the caller indefinitely.
     */
    private OkHttpClient httpClient = new OkHttpClient
            .Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();
    private Logger logger = new Logger(SigninClient.class.getSimpleName());
    /**
     * This pretty-printing Gson only serializes the parsed result for the debug log; parsing uses
     * a separate plain Gson.
     */
    private Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private final String url;
    /**
     * Null means the request keeps its own secret; only a non-null value is pushed onto the
     * request.
     */
    private String secret;
    /**
     * Zero or negative leaves the request's default multiple; only a positive value overrides it.
     */
    private int multiple;

    private Context context;

    /**
     * Filled once by the static initializer when the class loads, so it is set before either
     * public constructor reads it.
     */
    private static String defaultUrl;

    static {
        // Only Dev uses the development endpoint (the galnovio.devServer setting); every other
        // environment uses the production URL.
        switch (SdkConfig.environment) {
            case Dev:
                defaultUrl = "http://" + SdkConfig.devServer + "/v1/task/sign";
                break;
            default:
                defaultUrl = "https://r.sdk.example/v1/task/sign";
                break;
        }
    }

    public SigninClient(Context context) {
        this(context, defaultUrl);
    }

    public SigninClient(Context context, String url) {
        this(context, url, null, 0);
    }

    /**
     * Package-private; the public constructors pass null and 0, so only code in this package can
     * set secret or multiple.
     */
    SigninClient(Context context, String url, String secret, int multiple) {
        this.url = url;
        this.context = context;
        this.multiple = multiple;
        this.secret = secret;
    }

    /**
     * Blocks the calling thread on the network and propagates IOException, so callers must run it
     * off the main thread; SigninTools does this with its worker executor.
     */
    private SigninResult sendRequest(String requestUrl, SigninRequest request, boolean sign) throws IOException {

        if (secret != null) {
            // reset secret
            request.setSecret(secret);
        }

        if (multiple > 0) {
            request.setMultiple(multiple);
        } // else use default

        // Secret and multiple are applied before sign(), so a signature computed from request
        // state sees the final values.
        if (sign) {
            request.sign();
        }

        // The key, the current user id from GameState and the signature are sent as query
        // parameters of a GET with no request body.
        requestUrl = requestUrl + "?key=" + request.getKey()
                + "&uid=" + GameState.getInstance().getUserId()
                + "&sk=" + request.getSign();
        logger.debugLog("Request: %s", requestUrl);
        Request okRequest = new Request
                .Builder()
                .url(requestUrl)
                .get()
                .build();

        Response response = httpClient.newCall(okRequest).execute();

        // A missing body becomes an empty string, so the log line and the failure message below
        // can still be built.
        String bodyString = response.body() != null ? response.body().string() : "";
        logger.debugLog("Response(raw): %s : %s", response.code(), bodyString);

        SigninResult result;
        // Only status 200 is parsed. A 500 with body "oops" instead yields code -100, "failure",
        // and a message containing 500, its reason phrase and "oops".
        if (response.code() == 200) {
            result = new Gson().fromJson(bodyString, SigninResult.class);
        } else {
            String failMsg = String.format("Response not success. code: %s; message: %s; body: %s", response.code(), response.message(), bodyString);
            result = new SigninResult(-100, "failure", failMsg);
        }

        // The guard skips the pretty-print serialization entirely when debug logging is off.
        if (logger.isLoggable()) {
            logger.debugLog("Response: %s", gson.toJson(result));
        }

        return result;
    }

    /**
     * 领取每日签到
     */
    SigninResult signIn(String key) throws IOException {
        SigninRequest request = new SigninRequest(context);
        request.setSignKey(key);
        // Daily sign-in requests are always signed before sending.
        return sendRequest(url, request, true);
    }

}
