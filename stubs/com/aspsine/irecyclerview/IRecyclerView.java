// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.widget.LoadMoreFooterView;

/**
 * RecyclerView with a pull-to-refresh header, a header-view area and a load-more footer. The
 * adapter set on it is wrapped: position 0 is the refresh header, 1 the header views, then the
 * items (so an item's adapter position is its data index + 2), and last the load-more footer.
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final LinearLayout headerContainer;
    private final FrameLayout footerContainer;
    private View loadMoreFooterView;
    private final int refreshHeight;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean loadMoreScrollEnabled;
    private boolean refreshing;
    private float downY = -1;

    /**
     * This stub reads no XML attributes: refresh and load-more stay off until their setters are
     * called, and it builds its own text refresh header and footer. The library can switch these
     * on and take the header and footer layouts from attributes.
     */
    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshText = new TextView(context);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContainer.setVisibility(GONE);
        loadMoreFooterView = new LoadMoreFooterView(context);
        footerContainer.addView(loadMoreFooterView);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0 || dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /** 最后一条数据已滚入列表时通知加载更多；正在刷新、正在加载或已到底（THE_END）时不通知。 */
    private void checkLoadMore() {
        if (onLoadMoreListener == null || !loadMoreEnabled || !loadMoreScrollEnabled || refreshing
                || getAdapter() == null || getAdapter().getItemCount() == 3) {
            return;
        }
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        if (last < getAdapter().getItemCount() - 2) {
            return;
        }
        if (loadMoreFooterView instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) loadMoreFooterView).getStatus();
            if (status == LoadMoreFooterView.Status.LOADING || status == LoadMoreFooterView.Status.THE_END) {
                return;
            }
        }
        onLoadMoreListener.onLoadMore(loadMoreFooterView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshEnabled && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop()) {
                        int pulled = (int) Math.max(0, (e.getY() - downY) / 2);
                        if (pulled != refreshHeader.getLayoutParams().height) {
                            refreshText.setText(pulled >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                            setHeaderHeight(pulled);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    int height = refreshHeader.getLayoutParams().height;
                    if (height >= refreshHeight) {
                        setRefreshing(true);
                    } else if (height > 0) {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
    }

    /** true 显示刷新头并通知 OnRefreshListener；false 收起刷新头。 */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing || (refreshing && !refreshEnabled)) {
            return;
        }
        this.refreshing = refreshing;
        setHeaderHeight(refreshing ? refreshHeight : 0);
        if (refreshing) {
            refreshText.setText("正在刷新...");
            scrollToPosition(0);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Turns the footer and load-more on or off; turning it on also re-arms the scroll trigger. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadMoreScrollEnabled = enabled;
        footerContainer.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Whether scrolling to the footer asks for more; the footer itself stays as it is. */
    public void setLoadMoreScrollEnabled(boolean enabled) {
        loadMoreScrollEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setLoadMoreFooterView(int layoutRes) {
        footerContainer.removeAllViews();
        loadMoreFooterView = LayoutInflater.from(getContext()).inflate(layoutRes, footerContainer, false);
        footerContainer.addView(loadMoreFooterView);
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        if (loadMoreFooterView instanceof LoadMoreFooterView) {
            ((LoadMoreFooterView) loadMoreFooterView).setStatus(status);
        }
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapperAdapter(adapter));
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 2, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 2, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 2, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 2, to + 2);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position == 1) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View slot = viewType == TYPE_REFRESH ? refreshHeader
                    : viewType == TYPE_HEADER ? headerContainer
                    : viewType == TYPE_FOOTER ? footerContainer : null;
            if (slot == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(slot.getLayoutParams());
                lp.setFullSpan(true);
                slot.setLayoutParams(lp);
            }
            // The slot views are single instances: their holders are never pooled for reuse.
            ViewHolder holder = new ViewHolder(slot) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH && type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - 2);
            }
        }
    }
}
