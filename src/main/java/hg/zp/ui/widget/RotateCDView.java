/*
 * Draws a bitmap clipped to a circle, with a white hole in the centre, rotated by the current
 * angle. setCdImage must be called first: onDraw draws nothing until a bitmap exists, and then
 * reads the shader that setCdImage installed. startRoll posts a runnable that advances the angle 2
 * degrees every 50 ms, which is one full turn per 9 seconds, until the view leaves the window.
 * rotate(progress) sets the angle directly from a 0-100 value, and a running roll carries on from
 * that angle.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 悬浮播放窗的旋转唱片: the CD image drawn as a disc with a hole in the middle; startRoll spins
 * it, rotate(progress) turns it to the angle of the play progress (0-100).
 */
public class RotateCDView extends View {
    private static final long ROLL_INTERVAL = 50;// 每次转动的间隔(毫秒)
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cdBitmap;
    /**
     * Fraction of the disc radius drawn as the white hole; for example, 0.2 on a 100 px radius
     * gives a 20 px hole.
     */
    private double holeRatio;
    private float angle = 0;
    private boolean rolling = false;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once rolling is cleared, even if one post was already queued.
            if (!rolling) return;
            angle = (angle + 2) % 360;
            invalidate();
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RotateCDView(Context context) {
        super(context);
        holePaint.setColor(Color.WHITE);
    }

    public RotateCDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
    }

    /**
     * 设置唱片图片
     *
     * @param holeRatio 中间圆孔半径占唱片半径的比例
     */
    public void setCdImage(Bitmap bitmap, double holeRatio) {
        this.cdBitmap = bitmap;
        this.holeRatio = holeRatio;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /** 开始旋转 */
    public void startRoll() {
        // The guard keeps a second call from starting a second chain, which would double the spin
        // speed.
        if (rolling) return;
        rolling = true;
        postDelayed(rollRunnable, ROLL_INTERVAL);
    }

    /** 转到播放进度对应的角度 */
    public void rotate(int progress) {
        // Maps 0-100 onto 0-360 degrees; for example, 25 gives 90.
        angle = progress * 360f / 100;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag also lets a later startRoll, after the view is reattached, start a
        // fresh chain.
        rolling = false;
        removeCallbacks(rollRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cdBitmap == null) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        Matrix matrix = new Matrix();
        // Scales the shorter bitmap side to the diameter so the circle is fully covered; for
        // example, a 200x300 bitmap in a view 100 px wide gets scale 0.5. It is then centred and
        // rotated about the view centre.
        float scale = radius * 2 / Math.min(cdBitmap.getWidth(), cdBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - cdBitmap.getWidth() * scale / 2, cy - cdBitmap.getHeight() * scale / 2);
        matrix.postRotate(angle, cx, cy);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, (float) (radius * holeRatio), holePaint);
    }
}
