/*
 * HorizontalScrollView holding one LinearLayout with the menu on the left and a screen-wide main
 * view on the right. Scroll position 0 shows the menu, and menuWidth hides it. On release the view
 * snaps to whichever end is nearer.
 */
package hg.zp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 左侧滑菜单：左边菜单、右边主界面放在一个横向滚动里，松手后停在打开或关闭的位置。
 * 菜单宽度 = 屏幕宽度 - setAlignScreenWidth 给出的主界面露出宽度
 */
public class SlidingMenu extends HorizontalScrollView {
	private LinearLayout content;
	private int screenWidth;
	private int menuWidth;
	private boolean firstLayout = true;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		menuWidth = screenWidth;
		setHorizontalScrollBarEnabled(false);
		content = new LinearLayout(context);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 菜单打开时主界面露出的宽度 */
	public void setAlignScreenWidth(int alignWidth) {
		// Example: a 1080-pixel screen with 200 given here yields an 880-pixel menu. Call this
		// before setLeftView, because the width is fixed when the view is added.
		menuWidth = screenWidth - alignWidth;
	}

	public void setLeftView(View view) {
		// Index 0 puts the menu before the main view whatever the call order.
		content.addView(view, 0, new LinearLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		content.addView(view, new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout scrolls, so later layouts keep the user's position.
		if (firstLayout) {
			// 开始时菜单收起
			scrollTo(menuWidth, 0);
			firstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Example: with menuWidth 880, a scrollX of 300 is below 440 and snaps open to 0,
			// while 500 snaps closed to 880. Returning true skips the scroll view's own fling.
			smoothScrollTo(getScrollX() < menuWidth / 2 ? 0 : menuWidth, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
