/*
 * Builds a ProgressDialog with the given message that the user can cancel with back; the caller
 * must show it and dismiss it.
 */
package hg.zp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 公用方法
 */
public class PublicFun {

	/** 加载中对话框 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		return dialog;
	}
}
