/*
 * Shows text in a font loaded from the asset fonts/JXBS.TTF, which init applies from each
 * constructor so views built in code or inflated from layouts look the same.
 */
package hg.zp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用自定义字体的TextView。
 */
public class JXBSTextView extends TextView {

    public JXBSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public JXBSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JXBSTextView(Context context) {
        super(context);
        init();
    }

    // 指定自定义的字体样式
    private void init() {
        // The typeface is set only when loading gives a non-null result; otherwise the view keeps
        // its default font.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/JXBS.TTF");
        if (tf != null) this.setTypeface(tf);
    }

    public interface CursorTouchLocationListener {
        void onCursorTouchLocationChanged(int location);
    }
}
