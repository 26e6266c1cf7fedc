/*
 * Detects a display cutout through the decor view's root window insets, which exist from Android
 * 9.
 */
package hg.zp.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 屏幕适配
 */
public class ScreenAdapterUtil {

    /** 是否为刘海屏(Android 9 及以上根据 DisplayCutout 判断) */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so a call made before then
            // returns false even on a notched screen.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
