// Stand-in for the (unserved) com.jaydenxiao.common library: logging to logcat while DEBUG_ENABLE is on.
package com.jaydenxiao.common.commonutils;

import android.util.Log;

public class LogUtils {
    public static boolean DEBUG_ENABLE = false;
    private static final String TAG = "LogUtils";

    public static void logd(String message) {
        logd(TAG, message);
    }

    public static void logd(String tag, String message) {
        if (DEBUG_ENABLE) Log.d(tag, String.valueOf(message));
    }

    public static void logi(String message) {
        logi(TAG, message);
    }

    public static void logi(String tag, String message) {
        if (DEBUG_ENABLE) Log.i(tag, String.valueOf(message));
    }

    public static void loge(String message) {
        loge(TAG, message);
    }

    public static void loge(String tag, String message) {
        if (DEBUG_ENABLE) Log.e(tag, String.valueOf(message));
    }

    public static void loge(Throwable e, String message) {
        if (DEBUG_ENABLE) Log.e(TAG, String.valueOf(message), e);
    }
}
