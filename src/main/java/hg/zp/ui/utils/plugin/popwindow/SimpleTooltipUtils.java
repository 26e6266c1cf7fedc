/*
 * Converts dp to px using the system's display density rather than an app context's.
 */
package hg.zp.ui.utils.plugin.popwindow;

import android.content.res.Resources;

/**
 * SimpleTooltip 的尺寸换算
 */
public class SimpleTooltipUtils {

    /** dp 转 px(按系统屏幕密度) */
    public static float pxFromDp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
