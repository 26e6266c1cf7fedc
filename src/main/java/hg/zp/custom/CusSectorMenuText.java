/*
 * Plain TextView subclass with the two constructors needed for code and for layout inflation; it
 * adds no behaviour.
 */
package hg.zp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文章页的菜单按钮（布局中的文字按钮）
 */
public class CusSectorMenuText extends TextView {

	public CusSectorMenuText(Context context) {
		super(context);
	}

	public CusSectorMenuText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
