package com.ap.dbc61.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * A body that does not parse throws, so callers report it as a failure.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }
}
