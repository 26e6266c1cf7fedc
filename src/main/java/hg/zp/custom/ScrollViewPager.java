/*
 * ViewPager whose swiping can be turned off. While isCanScroll is false, it neither intercepts nor
 * handles touches, so they stay with the parent and child views.
 */
package hg.zp.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势翻页的 ViewPager（侧滑菜单打开时关闭）
 */
public class ScrollViewPager extends ViewPager {
	private boolean isCanScroll = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super is not called while swiping is disabled, so the pager does not track the gesture
		// at all.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
