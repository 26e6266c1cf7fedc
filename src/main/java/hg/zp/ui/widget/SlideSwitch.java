/*
 * A toggle drawn as a rounded track with a white knob. A click flips isOpen, redraws, and then
 * calls open or close on the listener. setState changes only the look and never calls the
 * listener, so it suits restoring a saved value.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关: a click turns it over and tells the SlideListener
 */
public class SlideSwitch extends View {
    private static final int COLOR_OPEN = 0xFFE4393C;
    private static final int COLOR_CLOSE = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen = false;
    private SlideListener listener;

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        super(context);
        setClickable(true);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** 设置开关状态，不通知监听 */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        isOpen = !isOpen;
        invalidate();
        if (listener != null) {
            if (isOpen) listener.open();
            else listener.close();
        }
        // super.performClick still runs, so any OnClickListener and accessibility event fire after
        // the SlideListener.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x26 dp; resolveSize lets an exact or smaller size from the layout
        // win.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is 2 px less than half the height, which leaves a coloured rim. Its
        // centre sits r from the left edge when closed and r from the right edge when open.
        canvas.drawCircle(isOpen ? w - r : r, r, r - 2, paint);
    }
}
