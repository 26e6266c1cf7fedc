/*
 * Watches each touch gesture and starts a load-more when the finger lifts after moving upward
 * while the inner list is already at its bottom. When that happens it shows the spinner and calls
 * OnPullListener. The pull-down gesture is turned off, and canScroll walks the child views to find
 * the list whose scroll state decides this.
 */
package hg.zp.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 上拉加载更多：列表滑到底后再向上拉，显示刷新圈并回调 onLoadMore（下拉刷新由外面的 SwipeRefreshLayout 负责）
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
	private OnPullListener onPullListener;
	private float downY;

	public PullRefreshLayout(Context context) {
		super(context);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPullListener {
		void onLoadMore(PullRefreshLayout pullRefreshLayout);
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
	}

	/** 不做下拉刷新 */
	@Override
	public boolean canChildScrollUp() {
		// Telling SwipeRefreshLayout that the child can always scroll up stops it from ever
		// starting its own pull-down.
		return true;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return canScroll(this, direction);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The upward distance is downY minus the Y where the finger lifts; with a height of
			// 800 px the finger must rise more than 100 px. No further load starts until
			// setRefreshing(false) is called.
			if (downY - ev.getY() > getHeight() / 8 && !isRefreshing() && onPullListener != null
					&& !canScroll(this, 1)) {
				setRefreshing(true);
				onPullListener.onLoadMore(this);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 里面的列表能否继续向 direction 方向滚动 */
	private static boolean canScroll(View v, int direction) {
		if (v instanceof AbsListView || v instanceof android.support.v7.widget.RecyclerView) {
			return v.canScrollVertically(direction);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (canScroll(g.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
