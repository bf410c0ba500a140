package com.milefen.gaming;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The remote config that GameSDK.initialize loads from the server. Until it is loaded, and for a
 * key that is missing or holds another type, each getter gives its default.
 */
public class GalnovioConfig {
    static volatile JsonObject values = new JsonObject();

    private static JsonPrimitive get(String key) {
        JsonElement value = values.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }

    public static int getInt(String key, int defValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isNumber() ? value.getAsInt() : defValue;
    }

    public static double getDouble(String key, double defValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isNumber() ? value.getAsDouble() : defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isBoolean() ? value.getAsBoolean() : defValue;
    }

    public static String getString(String key, String defValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isString() ? value.getAsString() : defValue;
    }
}
