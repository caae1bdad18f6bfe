// Stand-in for the fleetlabs library's JsonUtil: one shared Gson for the app's JSON.
package com.fleetlabs.library.utils;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }
}
