/*
 * Abstract FrameLayout base that keeps the creating context and has both constructors call init(),
 * where subclasses inflate and wire their views.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFramelayout extends FrameLayout {
    protected Context context;
    public BaseFramelayout(Context context) {
        super(context);
        this.context = context;
        // Runs before subclass field initializers.
        init();
    }

    public BaseFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * 初始化层和数据
     */
    public abstract void init();
}
