/*
 * ListView with pull-to-refresh only. On release it compares the finger's travel since the press
 * with a sixth of the view height. When the list is at the top and not already refreshing, it
 * calls OnRefreshListener once. The caller must call onRefreshComplete to allow the next refresh.
 */
package hg.zp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView（加载更多由界面自己的按钮完成）
 */
public class CusListView extends ListView {
	private OnRefreshListener refreshListener;
	/**
	 * Set when the callback fires and cleared only by onRefreshComplete.
	 */
	private boolean isRefreshing;
	private float startY;

	public CusListView(Context context) {
		this(context, null);
	}

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 下拉刷新的头部（收起时只占一像素高），列表第0行是它，调用方的行号从它之后算起
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		// When the first child's top is at or below zero, the list is fully scrolled up; an empty
		// list also counts as being at the top.
		case MotionEvent.ACTION_UP:
			// 在顶部向下拉过六分之一高度即刷新
			if (ev.getY() - startY > getHeight() / 6 && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
					&& !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			break;
		}
		// The event is always passed on, so the list still scrolls and clicks during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
