/*
 * TextView built in code with the given left and right padding and no top or bottom padding.
 */
package hg.zp.custom;

import android.content.Context;
import android.widget.TextView;

/**
 * 正文文字：按屏幕宽度留出左右边距
 */
public class JDTextView extends TextView {

	public JDTextView(Context context, int screenWidth, int paddingLeft, int paddingRight) {
		super(context);
		setPadding(paddingLeft, 0, paddingRight, 0);
	}
}
