// Stand-in for the (unserved) com.jaydenxiao.common library: a confirm dialog built step by step
// (builder().setTitle().setMsg().setPositiveButton().setNegativeButton().show()). A button runs its
// listener and closes the dialog.
package com.jaydenxiao.common.commonwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class IosAlertDialog {
    private final Context context;
    private AlertDialog.Builder builder;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    public void show() {
        builder.show();
    }
}
