/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is true, both touch entry
 * points return false without calling super, so the pager neither pages on drags nor steals
 * touches from its children.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class NoScrollViewpager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewpager(Context context) {
        super(context);
    }

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: 禁止滑动切换页面 */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views keep every gesture while scrolling is disabled.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
