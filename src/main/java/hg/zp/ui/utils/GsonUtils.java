/*
 * Parses JSON into a class with one shared Gson instance, turning any parse exception into null.
 */
package hg.zp.ui.utils;

import com.google.gson.Gson;

/**
 * JSON解析
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /** 解析失败或json为空时返回null */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
