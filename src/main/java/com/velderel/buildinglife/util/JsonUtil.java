package com.velderel.buildinglife.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析工具类（Gson）。Malformed JSON throws Gson's unchecked JsonSyntaxException.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * @param type a list type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
     * @return a raw List, so callers cast it to their element type
     */
    public static List parseJsonToList(String json, Type type) {
        return (List) GSON.fromJson(json, type);
    }
}
