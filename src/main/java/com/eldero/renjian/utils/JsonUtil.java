package com.eldero.renjian.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * Json 与 bean 的转换 (Gson)
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * json 转成 bean，不是这种 json 时返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String parseListToJson(List<?> list) {
        return gson.toJson(list);
    }
}
