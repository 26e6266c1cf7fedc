// Stand-in for the (unserved) Umeng share SDK's log helper: a plain stand-in writing to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
