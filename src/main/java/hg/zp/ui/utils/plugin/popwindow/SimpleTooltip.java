/*
 * Builder collects settings; the constructor builds the content view, the optional arrow wrapper
 * and the PopupWindow once, and show() later positions and opens it from a post on the anchor.
 * Every way of closing the tooltip (content click, overlay touch, the popup's own dismissal) runs
 * through dismiss(), which the dismissed flag keeps to a single pass per show. The overlay window
 * exists only while a modal tooltip is showing.
 */
package hg.zp.ui.utils.plugin.popwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 提示弹窗: a popup anchored to a view, shown below it (Gravity.BOTTOM, with an optional arrow
 * pointing at it) or in the middle of the anchor's window (Gravity.CENTER). A modal tooltip puts
 * a full-screen overlay behind it (dimmed unless transparentOverlay), which blocks the screen
 * and dismisses the tooltip on touch when dismissOnOutsideTouch is set.
 * show() waits for the anchor to be laid out, so isShowing() is false right after show().
 */
public class SimpleTooltip {
    private static final int ARROW_COLOR = 0xFF333333;
    private static final int OVERLAY_COLOR = 0x99000000;

    /**
     * Read both in the constructor and in show(), so builder changes after build() still affect
     * gravity, modal, margins and overlay when the tooltip is shown.
     */
    private final Builder b;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    /**
     * Created anew on each modal show and cleared in dismiss().
     */
    private PopupWindow mOverlayWindow;
    /**
     * Keeps dismiss() from running twice: dismissing the popup fires its listener, which calls
     * dismiss() again; show() clears it.
     */
    private boolean dismissed = false;

    private SimpleTooltip(Builder builder) {
        b = builder;
        Context context = b.context;
        View content;
        if (b.contentLayoutId != 0) {
            // Inflating with a null parent drops the layout root's own layout params.
            content = LayoutInflater.from(context).inflate(b.contentLayoutId, null);
            // textViewId must name a TextView or be absent; textSize, padding and textViewBorder
            // apply only to the built-in TextView.
            TextView tv = (TextView) content.findViewById(b.textViewId);
            if (tv != null && b.text != null) tv.setText(b.text);
        } else {
            TextView tv = new TextView(context);
            tv.setText(b.text);
            // textSize 0 keeps the TextView's default size; the paddings are pixels.
            if (b.textSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
            tv.setPadding((int) b.leftRightPadding, (int) b.topBottomPadding, (int) b.leftRightPadding, (int) b.topBottomPadding);
            if (b.textViewBorder != 0) tv.setBackgroundResource(b.textViewBorder);
            content = tv;
        }
        if (b.dismissOnInsideTouch) {
            // Clicks on child views that have their own listeners don't reach this one.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mContentView = content;

        View root = content;
        // A CENTER tooltip never gets an arrow.
        if (b.showArrow && b.gravity != Gravity.CENTER) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) b.arrowWidth, (int) b.arrowHeight);
            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(new ArrowView(context), arrowParams);
            layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root = layout;
        }

        // b.width is passed as a layout value, so WRAP_CONTENT or MATCH_PARENT work as well as a
        // pixel width.
        mPopupWindow = new PopupWindow(root, b.width, ViewGroup.LayoutParams.WRAP_CONTENT, b.focusable);
        // Transparent so only the content and arrow are seen.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A modal tooltip leaves outside touches to the overlay, which covers the whole window.
        mPopupWindow.setOutsideTouchable(!b.modal && b.dismissOnOutsideTouch);
        // Animation style 0 turns the window animation off.
        if (!b.animated) mPopupWindow.setAnimationStyle(0);
        // Sends dismissals that start in the window itself, such as an outside touch or the back
        // key, through dismiss() so the overlay closes too.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
    }

    public void show() {
        // Cleared so a dismissed tooltip can be shown again.
        dismissed = false;
        // Posting defers the work until after the anchor's pending layout, so its size and
        // position are known.
        b.anchorView.post(new Runnable() {
            @Override
            public void run() {
                // Stops if dismissed while waiting, if the anchor no longer has a window token to
                // show against, or if already showing.
                if (dismissed || b.anchorView.getWindowToken() == null || mPopupWindow.isShowing()) return;
                // The overlay is added first so the tooltip window lands above it.
                if (b.modal) showOverlay();
                if (b.gravity == Gravity.CENTER) {
                    mPopupWindow.showAtLocation(b.anchorView, Gravity.CENTER, 0, 0);
                } else {
                    View root = mPopupWindow.getContentView();
                    // Measured without limits to get the wrap-content width used for centring; the
                    // arrow's fixed size is included.
                    root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = b.width > 0 ? b.width : root.getMeasuredWidth();
                    int[] location = new int[2];
                    b.anchorView.getLocationInWindow(location);
                    // e.g. anchor at x 100 and 200 wide with a 120-wide tooltip gives 100 + 40 =
                    // 140; marginLeft 10 moves it to 150, while marginRight moves it back left.
                    int x = location[0] + (b.anchorView.getWidth() - width) / 2 + (int) (b.marginLeft - b.marginRight);
                    // The top edge starts at the anchor's bottom; marginTop pushes it down,
                    // marginBottom pulls it up.
                    int y = location[1] + b.anchorView.getHeight() + (int) (b.marginTop - b.marginBottom);
                    mPopupWindow.showAtLocation(b.anchorView, Gravity.NO_GRAVITY, x, y);
                }
            }
        });
    }

    private void showOverlay() {
        View overlay = new View(b.context);
        overlay.setBackgroundColor(b.transparentOverlay ? Color.TRANSPARENT : OVERLAY_COLOR);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch so nothing under the overlay reacts;
                // dismissal happens on finger up, and only if dismissOnOutsideTouch is set.
                if (b.dismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_UP) dismiss();
                return true;
            }
        });
        mOverlayWindow = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off the overlay may extend past the screen area the window would otherwise
        // be clipped to.
        mOverlayWindow.setClippingEnabled(false);
        mOverlayWindow.showAtLocation(b.anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean isShowing() {
        // Stays false until the posted show runs.
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Only the first call after each show() does anything.
        if (dismissed) return;
        dismissed = true;
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
        if (mOverlayWindow != null && mOverlayWindow.isShowing()) mOverlayWindow.dismiss();
        // Dropped so the next modal show builds a fresh overlay.
        mOverlayWindow = null;
    }

    /** 在内容视图中查找控件 */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /** 指向锚点的三角箭头 */
    private class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context) {
            super(context);
            paint.setColor(ARROW_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is reused across draws and reset first so shapes don't pile up.
            path.reset();
            // Apex at top centre, base along the bottom edge: the arrow sits above the content and
            // points up at the anchor.
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Defaults: below the anchor with an arrow, non-modal, dismissed by any touch, animated,
     * wrap-content width; margins and paddings start at zero pixels.
     */
    public static class Builder {
        private final Context context;
        private View anchorView;
        private String text;
        private int contentLayoutId;
        private int textViewId;
        /**
         * Any value other than CENTER is placed below the anchor.
         */
        private int gravity = Gravity.BOTTOM;
        private boolean showArrow = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal = false;
        private boolean transparentOverlay = true;
        private boolean focusable = false;
        private boolean animated = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 10 by 8 dp, converted with the system density.
         */
        private float arrowWidth = SimpleTooltipUtils.pxFromDp(10);
        private float arrowHeight = SimpleTooltipUtils.pxFromDp(8);
        private float marginLeft, marginTop, marginRight, marginBottom;
        private float topBottomPadding, leftRightPadding;
        private float textSize;
        private int textViewBorder;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            // Required: show() posts to this view and positions the tooltip from it.
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder text(int textRes) {
            // Resolved right away through the builder's context.
            this.text = context.getString(textRes);
            return this;
        }

        /** 自定义内容布局，textViewId 为布局中显示 text 的 TextView */
        public Builder contentView(int layoutId, int textViewId) {
            this.contentLayoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        /** Gravity.BOTTOM: 锚点下方; Gravity.CENTER: 窗口中间 */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /** 高亮锚点的形状: the overlay has no cut-out, so this has no effect */
        public Builder highlightShape(int highlightShape) {
            return this;
        }

        /** 高亮与锚点的距离: the overlay has no cut-out, so this has no effect */
        public Builder overlayOffset(float overlayOffset) {
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder marginLeft(float margin) {
            this.marginLeft = margin;
            return this;
        }

        public Builder marginTop(float margin) {
            this.marginTop = margin;
            return this;
        }

        public Builder marginRigth(float margin) {
            this.marginRight = margin;
            return this;
        }

        public Builder marginBottom(float margin) {
            this.marginBottom = margin;
            return this;
        }

        /**
         * Pixels, applied only to the built-in TextView.
         */
        public Builder topBottomPadding(float padding) {
            this.topBottomPadding = padding;
            return this;
        }

        public Builder leftRightPadding(float padding) {
            this.leftRightPadding = padding;
            return this;
        }

        /** 文字大小(sp) */
        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** 文字背景 */
        public Builder textViewBorder(int drawableRes) {
            this.textViewBorder = drawableRes;
            return this;
        }

        /**
         * Each call builds a new tooltip that shares this builder.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
