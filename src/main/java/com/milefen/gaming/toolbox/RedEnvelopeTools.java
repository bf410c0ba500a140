package com.milefen.gaming.toolbox;

import android.content.Context;

import com.milefen.gaming.internal.ApiClient;
import com.milefen.gaming.internal.GameState;

import java.util.HashMap;
import java.util.Map;

/**
 * Red-envelope calls to the server, made on behalf of one source (the part of the SDK that asks).
 */
public class RedEnvelopeTools {
    private final String source;

    private RedEnvelopeTools(String source) {
        this.source = source;
    }

    public static RedEnvelopeTools create(Context context, String source) {
        return new RedEnvelopeTools(source);
    }

    public interface MultipleRedEnvelopeListener {
        void onFailure(GalnovioException e);

        void onSuccess(Integer first, Integer second, Map<String, Integer> beishu);
    }

    private static class MultipleData {
        Integer first;
        Integer second;
        Map<String, Integer> beishu;
    }

    /**
     * Multiplies the envelope once: first is its multiplied amount, second the balance after it.
     */
    public void multipleRedEnvelope(Long id, final MultipleRedEnvelopeListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", GameState.getInstance().getUserId());
        body.put("id", id);
        body.put("source", source);
        ApiClient.post("/v1/redenvelope/multiple", body, MultipleData.class, new ApiClient.Callback<MultipleData>() {
            @Override
            public void onSuccess(MultipleData data) {
                listener.onSuccess(data.first, data.second, data.beishu);
            }

            @Override
            public void onFailure(GalnovioException e) {
                listener.onFailure(e);
            }
        });
    }
}
