/*
 * RelativeLayout subclass with the constructors for code and for layout inflation, and no added
 * behaviour.
 */
package hg.zp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的容器布局
 */
public class LayoutRelative extends RelativeLayout {

	public LayoutRelative(Context context) {
		super(context);
	}

	public LayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
