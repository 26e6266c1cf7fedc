/*
 * Displays text in the font from fonts/HG_UKK_TZA1.TTF in the app assets; every constructor calls
 * init, so the font is set however the view is created.
 */
package hg.zp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用自定义字体的TextView。
 */
public class TZA1_TextView extends TextView {

    public TZA1_TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TZA1_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TZA1_TextView(Context context) {
        super(context);
        init();
    }

    // 指定自定义的字体样式
    private void init() {
        // Each new instance reads the asset again; a null result leaves the default typeface in
        // place.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/HG_UKK_TZA1.TTF");
        if (tf != null) this.setTypeface(tf);
    }

    public interface CursorTouchLocationListener {
        void onCursorTouchLocationChanged(int location);
    }
}
