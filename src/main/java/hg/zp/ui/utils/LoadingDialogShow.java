/*
 * Keeps at most one loading dialog in a static field: loading() dismisses any previous dialog
 * before showing a new one, and hideLoading() dismisses it and forgets it.
 */
package hg.zp.ui.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框: one at a time
 */
public class LoadingDialogShow {
    private static ProgressDialog dialog;

    /** 显示加载框，msgId 为提示文字 */
    public static void loading(Context context, int msgId) {
        hideLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(msgId));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            // The dialog is cancelable, so the back key can close it while the field still holds
            // it, hence the isShowing check.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
