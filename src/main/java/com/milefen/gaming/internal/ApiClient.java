/*
 * Runs every SDK server call. post queues a task on one worker thread, so calls run one at a time
 * in the order they were posted. Each task runs call, which sends the request synchronously,
 * checks the HTTP status and the envelope code, then parses data into the caller's type. Both the
 * result and any failure are posted to a main-looper Handler, so callbacks never run on the
 * worker. All calls share one HTTP client, one executor, one handler and one Gson.
 */
package com.milefen.gaming.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milefen.gaming.SdkConfig;
import com.milefen.gaming.toolbox.GalnovioException;
import com.milefen.gaming.utils.Logger;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's calls to its server: each POSTs a JSON body to SdkConfig.baseUrl() + path on one
 * background thread, and the server answers {"code": 0, "msg": ..., "data": ...}. The data, parsed
 * into the given type, or a GalnovioException reaches the callback on the main thread.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * A server that does not answer fails after about 3 s to connect or 3 s per read; the
     * catch-all in call turns that into a GalnovioException.
     */
    private static final OkHttpClient httpClient = new OkHttpClient
            .Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();
    /**
     * There is only one thread, so a slow call delays every call queued after it, events included.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Logger logger = new Logger(ApiClient.class.getSimpleName());
    private static final Gson gson = new Gson();

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(GalnovioException e);
    }

    /**
     * A null callback sends the call and drops its answer.
     */
    public static <T> void post(final String path, final Object body, final Type dataType, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // call wraps every exception, so this catch sees each failure. data can be
                    // null when the answer has no data field.
                    final T data = call(path, body, dataType);
                    if (callback != null) {
                        // The callback is posted rather than called here, so it always runs on the
                        // main thread.
                        mainHandler.post(() -> callback.onSuccess(data));
                    }
                } catch (final GalnovioException e) {
                    logger.debugLog("%s failed: %s", path, e.getMessage());
                    if (callback != null) {
                        mainHandler.post(() -> callback.onFailure(e));
                    }
                }
            }
        });
    }

    private static <T> T call(String path, Object body, Type dataType) throws GalnovioException {
        Request request = new Request
                .Builder()
                .url(SdkConfig.baseUrl() + path)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        try (Response response = httpClient.newCall(request).execute()) {
            // The body is read in full before try-with-resources closes the response.
            String bodyString = response.body() != null ? response.body().string() : "";
            logger.debugLog("%s: %s : %s", path, response.code(), bodyString);
            // Only 200 counts as success; a 404 gives a message such as "/v1/x answered HTTP 404:
            // ...".
            if (response.code() != 200) {
                throw new GalnovioException(String.format("%s answered HTTP %s: %s", path, response.code(), bodyString));
            }
            JsonObject answer = gson.fromJson(bodyString, JsonObject.class);
            // {"code":3,"msg":"bad key"} fails with the message "bad key". If the code field is
            // missing, get returns null and the NPE is wrapped by the catch-all below.
            if (answer.get("code").getAsInt() != 0) {
                throw new GalnovioException(answer.get("msg").getAsString());
            }
            return gson.fromJson(answer.get("data"), dataType);
        } catch (GalnovioException e) {
            // Rethrown as it is, so the envelope failure keeps its message and is not wrapped a
            // second time below.
            throw e;
        } catch (Exception e) {
            // IO errors, timeouts and answers that do not parse
            throw new GalnovioException(e);
        }
    }
}
