/*
 * Draws one line of text onto a mutable copy of a bitmap, leaving the original untouched.
 */
package hg.zp.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 水印: 把文字画在图标上
 */
public class WaterMarkUtil {

    /**
     * 在背景图上居中画一行文字，返回新的bitmap
     *
     * @param text          文字
     * @param background    背景图
     * @param color         文字颜色
     * @param textSize      文字大小(px)
     * @param letterSpacing 字间距(px)
     * @param paddingTop    文字顶部到图片顶部的距离(dp)
     * @param bold          是否加粗
     */
    public static Bitmap textAsBitmap(Context context, String text, Bitmap background, int color, int textSize,
                                      int letterSpacing, int paddingTop, boolean bold) {
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(bold);
        // Total width is the whole-string width plus one spacing per gap, e.g. "AB" measuring 40px
        // with spacing 4 gives 44, centred in a 100px image at x 28.
        float width = paint.measureText(text) + letterSpacing * (text.length() - 1);
        float x = (bitmap.getWidth() - width) / 2;
        // ascent is negative, so the baseline sits that far below paddingTop, which puts the top
        // of the text at paddingTop.
        float y = DensityUtil.dip2px(context, paddingTop) - paint.ascent();
        // Drawing one character at a time is what lets letterSpacing go between characters;
        // per-character widths can differ slightly from the whole-string width used for centring.
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            canvas.drawText(c, x, y, paint);
            x += paint.measureText(c) + letterSpacing;
        }
        return bitmap;
    }
}
