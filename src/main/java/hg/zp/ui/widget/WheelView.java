/*
 * A three-row picker built on a ScrollView. setItems fills a vertical column with one blank row
 * above and below the items, so the first and last items can sit in the middle row. Every scroll
 * change converts the scroll offset into selectedIndex and recolours the rows. Lifting the finger
 * smooth-scrolls to that row, and fling is disabled so the wheel never coasts. setSeletion sets
 * the index at once and scrolls after layout.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 滚轮单选: shows three rows, the middle one is the selected item; the list snaps to a row when
 * the finger is lifted.
 */
public class WheelView extends ScrollView {
    private static final int OFFSET = 1;// 选中项上下各显示的项数
    private static final int COLOR_SELECTED = 0xFF333333;
    private LinearLayout views;
    private int itemHeight;
    private String[] items = new String[0];
    private int selectedIndex = 0;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(String[] items) {
        this.items = items;
        views.removeAllViews();
        // OFFSET blank rows at each end pad the list, so scroll offset 0 shows item 0 in the
        // middle row.
        for (int i = 0; i < OFFSET; i++) views.addView(createView(""));
        for (String item : items) views.addView(createView(item));
        for (int i = 0; i < OFFSET; i++) views.addView(createView(""));
        refreshItemView();
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /** 设置选中项 */
    public void setSeletion(final int position) {
        selectedIndex = position;
        refreshItemView();
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the rows have height and the ScrollView can
                // scroll; item i is centred at offset i times itemHeight.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    /** 当前选中项的下标 */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. For example, with 120 px rows, an offset of 190 gives 1.58,
        // which rounds to 2. The clamp keeps the index within the items, and an empty list gives
        // 0.
        int index = Math.round((float) t / itemHeight);
        selectedIndex = Math.max(0, Math.min(items.length - 1, index));
        refreshItemView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Posted so the snap starts after ScrollView has finished with the up event; it uses
            // the index that onScrollChanged set last.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            });
        }
        return result;
    }

    @Override
    public void fling(int velocityY) {
        // 不惯性滚动，抬手后直接停在最近的一项
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly three rows (OFFSET*2+1), whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i - OFFSET == selectedIndex ? COLOR_SELECTED : Color.LTGRAY);
        }
    }
}
