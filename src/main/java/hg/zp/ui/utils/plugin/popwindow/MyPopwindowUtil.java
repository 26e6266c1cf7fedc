/*
 * Builds ready-configured SimpleTooltip popups that share one modal look: no arrow, a
 * caller-supplied layout whose TextView (found by id) receives the text, a visible overlay, a 10
 * dp top margin and focus. The three overloads differ only in what the caller may vary. The base
 * form fixes the highlight shape at 2, one form accepts a shape and turns anything outside 0..2
 * back into 2, and one form accepts a width that falls back to three quarters of the screen when
 * not positive. Each overload only builds and returns the tooltip and none of them calls a show
 * method, so displaying it is up to the caller.
 */
package hg.zp.ui.utils.plugin.popwindow;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;

public class MyPopwindowUtil {
    /**
     * 初始化以当前界面设计的弹窗style样式
     *
     * @param context           上下文对象
     * @param anchorView        需要依赖的控件View
     * @param gravity           弹窗相对anchorView的位置
     * @param text              需要显示的文本内容
     * @param contentViewLayout 需要显示的视图
     * @param id                contentViewLayout视图内的需要填充text文本内容的TextView id
     * @param cancelable        点击界面其他地方是否需要关闭弹窗，true=需要，false=不需要
     * @return
     */
    public static SimpleTooltip initSimpleTooltipModal(Context context, View anchorView, int gravity, String text, @LayoutRes int contentViewLayout, @IdRes int id, boolean cancelable) {
        // Outside touches close the popup only when cancelable is true, while inside touches never
        // close it. modal(true) with transparentOverlay(false) puts a visible overlay behind the
        // popup, and overlayOffset(0) with highlightShape(2) set how the anchor is cut out of that
        // overlay. The 10 dp margin is converted to pixels and truncated to int before it is used.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(anchorView)
                .text(text)
                .showArrow(false)
                .contentView(contentViewLayout, id)
                .gravity(gravity)
                .dismissOnOutsideTouch(cancelable)
                .dismissOnInsideTouch(false)
                .modal(true)
                .transparentOverlay(false)
                .highlightShape(2)
                .overlayOffset(0)
                .marginTop((int) SimpleTooltipUtils.pxFromDp(10))
                .focusable(true)
                .build();
        return tooltip;
    }

    /**
     * 初始化以当前界面设计的弹窗style样式
     *
     * @param context           上下文对象
     * @param anchorView        需要依赖的控件View
     * @param gravity           弹窗相对anchorView的位置
     * @param text              需要显示的文本内容
     * @param contentViewLayout 需要显示的视图
     * @param id                contentViewLayout视图内的需要填充text文本内容的TextView id
     * @param cancelable        点击界面其他地方是否需要关闭弹窗，true=需要，false=不需要
     * @param highlightShape    强调的形状，可取0、1、2，其他值按默认值2处理
     * @return
     */
    public static SimpleTooltip initSimpleTooltipModal(Context context, View anchorView, int gravity, String text, @LayoutRes int contentViewLayout, @IdRes int id, boolean cancelable, int highlightShape) {
        // Any value other than 0, 1 or 2 is replaced, so passing 5 or -1 gives the same tooltip as
        // the base overload, which uses shape 2.
        if (highlightShape != 2 && highlightShape != 0 && highlightShape != 1) {
            highlightShape = 2;
        }
        SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(anchorView)
                .text(text)
                .showArrow(false)
                .contentView(contentViewLayout, id)
                .gravity(gravity)
                .dismissOnOutsideTouch(cancelable)
                .dismissOnInsideTouch(false)
                .modal(true)
                .transparentOverlay(false)
                .highlightShape(highlightShape)
                .overlayOffset(0)
                .marginTop((int) SimpleTooltipUtils.pxFromDp(10))
                .focusable(true)
                .build();
        return tooltip;
    }

    /**
     * 初始化以当前界面设计的弹窗style样式
     *
     * @param context           上下文对象
     * @param anchorView        需要依赖的控件View
     * @param gravity           弹窗相对anchorView的位置
     * @param text              需要显示的文本内容
     * @param width             tooltip的宽度（若小于等于0，则tooltip的width默认为屏幕宽度的3/4）
     * @param contentViewLayout 需要显示的视图
     * @param id                contentViewLayout视图内的需要填充text文本内容的TextView id
     * @param cancelable        点击界面其他地方是否需要关闭弹窗，true=需要，false=不需要
     * @return
     */
    public static SimpleTooltip initSimpleTooltipModal(Context context, View anchorView, int gravity, String text, int width, @LayoutRes int contentViewLayout, @IdRes int id, boolean cancelable) {
        SimpleTooltip tooltip = null;
        // Both branches build the same tooltip and differ only in the value given to setWidth, so
        // a style change has to be made in both builders.
        if (width <= 0) {//若小于等于0，则tooltip的width默认3/4屏幕的宽度（width = screenWidth3/4）
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//当前设备的屏幕像素宽度
            // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
            // 1080*3/4 = 810 pixels, and a 1081-pixel screen gives 3243/4 = 810 after truncation.
            int width3quarter = (screenWidth * 3) / 4;//获得当前屏幕像素宽度的3/4
            tooltip = new SimpleTooltip.Builder(context)
                    .anchorView(anchorView)
                    .text(text)
                    .showArrow(false)
                    .contentView(contentViewLayout, id)
                    .gravity(gravity)
                    .setWidth(width3quarter)
                    .dismissOnOutsideTouch(cancelable)
                    .dismissOnInsideTouch(false)
                    .modal(true)
                    .transparentOverlay(false)
                    .highlightShape(2)
                    .overlayOffset(0)
                    .marginTop((int) SimpleTooltipUtils.pxFromDp(10))
                    .focusable(true)
                    .build();
        } else {
            // A positive width is used unchanged, in pixels, with no check against the screen
            // width.
            tooltip = new SimpleTooltip.Builder(context)
                    .anchorView(anchorView)
                    .text(text)
                    .showArrow(false)
                    .contentView(contentViewLayout, id)
                    .gravity(gravity)
                    .dismissOnOutsideTouch(cancelable)
                    .dismissOnInsideTouch(false)
                    .setWidth(width)
                    .modal(true)
                    .transparentOverlay(false)
                    .highlightShape(2)
                    .overlayOffset(0)
                    .marginTop((int) SimpleTooltipUtils.pxFromDp(10))
                    .focusable(true)
                    .build();
        }
        return tooltip;
    }
}
