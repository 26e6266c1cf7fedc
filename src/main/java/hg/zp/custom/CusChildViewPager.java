/*
 * ViewPager for a banner inside scrolling parents. It intercepts every touch and, once a finger
 * goes down, asks its parent not to intercept. A release within 10 pixels of the press on both
 * axes counts as a tap and calls OnSingleTouchListener instead of the normal pager handling.
 */
package hg.zp.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表头部的轮播 ViewPager：滑动时不让外层（列表、外层 ViewPager）抢走事件；轻点时回调 onSingleTouch
 */
public class CusChildViewPager extends ViewPager {
	private PointF downP = new PointF();
	private OnSingleTouchListener onSingleTouchListener;

	public CusChildViewPager(Context context) {
		super(context);
	}

	public CusChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 轮播图自己处理全部触摸，才能识别轻点
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downP.set(ev.getX(), ev.getY());
			// This stops the list or outer pager from taking over the gesture once it has started
			// here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at (100, 50) and up at (106, 53) is a tap; up at (115, 50) is handled
			// as a swipe.
			if (Math.abs(ev.getX() - downP.x) < 10 && Math.abs(ev.getY() - downP.y) < 10
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
				// Returning here skips super for the up event, so the pager does not treat the tap
				// as the end of a drag.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
