/*
 * ListView that calls OnRefreshListener when dragged down more than a sixth of its height at the
 * top. It calls OnLoadListener when scrolling stops with the always-present footer in view. Busy
 * flags block repeat calls until onRefreshComplete or onLoadComplete runs, and setResultSize stops
 * further loading once a page comes back short. Every press also records its x position in the
 * static down field.
 */
package hg.zp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	/** 最近一次按下的X坐标（News 用它判断是否从屏幕左边缘拉出菜单） */
	public static float down;
	/** 底部“加载中”提示 */
	public View footer;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	/**
	 * isLoadFull stays true until setResultSize reports a full page again; nothing else clears it.
	 */
	private boolean isRefreshing, isLoading, isLoadFull;
	private float startY;
	/** 每页条数，返回少于它说明已全部加载 */
	private int pageSize = 10;

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 下拉刷新的头部（收起时只占一像素高），列表第0行是它，调用方的行号从它之后算起
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		footer = tv;
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		onRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		onLoadListener = l;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	/** 本次加载返回的条数，少于一页则不再加载 */
	public void setResultSize(int resultSize) {
		// Example: 7 results against a pageSize of 10 set isLoadFull, so reaching the bottom loads
		// nothing more; 10 results clear it.
		isLoadFull = resultSize < pageSize;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// down is static and written by every instance, so it holds the last press on any
			// AutoListView.
			down = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 在顶部向下拉过六分之一高度即刷新
			if (ev.getY() - startY > getHeight() / 6 && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
					&& !isRefreshing && onRefreshListener != null) {
				isRefreshing = true;
				onRefreshListener.onRefresh();
			}
			break;
		}
		// The event is always passed on, so the list scrolls normally during the drag.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is always attached, so getCount() - 1 is the footer's position, and the list
		// must stop with the footer visible for a load to start.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& !isLoading && !isLoadFull && onLoadListener != null) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
