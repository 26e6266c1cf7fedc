/*
 * A plain PopupWindow; its one constructor hands the content view, size and focus flag straight to
 * the platform class.
 */
package hg.zp.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口
 */
public class MyPopWindow extends PopupWindow {

    public MyPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
