package com.sdk.ks.kssdk.tools;

import com.google.gson.Gson;

/**
 * JSON to and from objects.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * null for null or empty text.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
