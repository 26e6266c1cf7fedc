/*
 * Passes debug messages straight to Log.d with the given tag.
 */
package hg.zp.ui.utils;

import android.util.Log;

/**
 * 视频会议日志
 */
public class CRLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
