/*
 * Keeps one non-cancelable progress dialog in a static field; showing a new one first dismisses
 * the old one, and hideProcessDialog dismisses it and forgets it.
 */
package hg.zp.ui.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 视频会议界面的处理中进度框
 */
public class UITool {
    private static ProgressDialog processDialog;

    public static void showProcessDialog(Context context, String text) {
        hideProcessDialog(context);
        processDialog = new ProgressDialog(context);
        processDialog.setMessage(text);
        // Not cancelable, so the back key can't close it; only hideProcessDialog does.
        processDialog.setCancelable(false);
        processDialog.show();
    }

    public static void hideProcessDialog(Context context) {
        if (processDialog != null) {
            if (processDialog.isShowing()) {
                processDialog.dismiss();
            }
            processDialog = null;
        }
    }
}
