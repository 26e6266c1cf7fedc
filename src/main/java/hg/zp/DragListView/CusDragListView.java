/*
 * ListView that calls IXListViewListener.onRefresh when the user drags down more than a sixth of
 * its height while the list is at the top. It calls onLoadMore when the footer is tapped or when
 * scrolling stops with the last row in view. Each callback sets a busy flag that blocks repeat
 * calls until the caller reports completion, so every started refresh or load must be ended with
 * stopRefresh or stopLoadMore. The footer exists only while pull-load is enabled.
 */
package hg.zp.DragListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（滑到底部或点击底部）加载更多的 ListView
 */
public class CusDragListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	/**
	 * Busy flags are set just before a callback fires and cleared only by stopRefresh and
	 * stopLoadMore.
	 */
	private boolean mPullRefreshing, mPullLoading;
	private TextView mFooterView;
	private float startY;

	public CusDragListView(Context context) {
		this(context, null);
	}

	public CusDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 下拉刷新的头部（收起时只占一像素高），列表第0行是它，调用方的行号从它之后算起
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
		mFooterView = new TextView(context);
		mFooterView.setText("查看更多");
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setOnScrollListener(this);
	}

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Adding or removing only when the state changes keeps the footer from being added twice
		// or removed when it is absent.
		if (enable && !mEnablePullLoad) {
			addFooterView(mFooterView, null, false);
		} else if (!enable && mEnablePullLoad) {
			removeFooterView(mFooterView);
		}
		mEnablePullLoad = enable;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// Both the footer click and the scroll-to-bottom path come here, so the flag check ignores
		// repeated triggers while a load is running.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("加载中...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		// Example: on a list 1200 pixels high, the finger must end more than 200 pixels below
		// where it went down. The first row's top must also be at or below the list top, so the
		// list is really scrolled to its start. An empty list counts as being at the top.
		case MotionEvent.ACTION_UP:
			// 在顶部向下拉过六分之一高度即刷新
			if (mEnablePullRefresh && ev.getY() - startY > getHeight() / 6 && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
					&& !mPullRefreshing && mListViewListener != null) {
				mPullRefreshing = true;
				mListViewListener.onRefresh();
			}
			break;
		}
		// The event is always passed on, so normal scrolling and clicks still work during and
		// after a pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and, when enabled, the footer, so this fires when the last
		// row (the footer) is visible as scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
