// Stand-in for the (unserved) com.superplayer.library video player, not served by Maven Central:
// written from its callers in this tree.
package com.superplayer.library.utils;

import android.content.Context;

/** 屏幕尺寸（像素）。 */
public class SuperPlayerUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
