/*
 * Fragment counterpart of the paged refresh list: views are looked up from rootView, the list is
 * set up once in initView, and the subclass supplies init, initAdapter, initListener and
 * loadDataForNet. Results come back through returnData and failures through showErrorTip, both
 * branching on the adapter page bean's refresh flag. ButterKnife is bound to the created view and
 * unbound when the view is destroyed.
 */
package hg.zp.ui.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通列表刷新与加载
 */
public abstract class BaseNormalRefreshFragment<T> extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    protected IRecyclerView rvContent;
    /**
     * Page number for the next loadDataForNet call; 1 after any refresh, incremented once per
     * non-null returnData call.
     */
    protected int startPage = 1;
    protected List<T> datas;
    protected LoadingTip loadedTip;
    protected CommonRecycleViewAdapter<T> commonAdapter;
    protected boolean showEmpty = true;
    protected String emptyTip = "还没有数据哦~";

    @Override
    public void initView() {
        // Setup happens only on the first call; initAdapter is required to assign commonAdapter
        // because it is used right after.
        if (commonAdapter != null) return;
        rvContent = (IRecyclerView) rootView.findViewById(R.id.rv_content);
        loadedTip = (LoadingTip) rootView.findViewById(R.id.loadedTip);
        datas = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnRefreshListener(this);
        rvContent.setOnLoadMoreListener(this);
        init();
        initAdapter();
        initListener();
        rvContent.setAdapter(commonAdapter);
        commonAdapter.replaceAll(datas);
        showLoading(loadedTip);
        loadDataForNet();
    }


    /**
     * Restarts at page 1 with the refresh flag set but, unlike onRefresh, without turning on the
     * refreshing indicator.
     */
    public void rereshData() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        loadDataForNet();
    }


    public void showErrorTip() {
        if (rvContent == null) return;
        // Refresh failure shows the error tip with a reload action and stops the spinner;
        // load-more failure sets the footer to ERROR and leaves the list as is.
        if (commonAdapter.getPageBean().isRefresh()) {
            if (loadedTip != null) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                    @Override
                    public void reload() {
                        loadDataForNet();
                    }
                });
            }
            rvContent.setRefreshing(false);
        } else {
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    protected abstract void init();

    protected abstract void initAdapter();

    protected abstract void initListener();

    protected abstract void loadDataForNet();


    @Override
    public void onRefresh() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            loadDataForNet();
        }
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Marks the coming result as an append before the guard, so returnData adds to the list
        // instead of replacing it.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            // A footer already in LOADING means a request is pending, so no second one is sent.
            if (((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus() != LoadMoreFooterView.Status.LOADING) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                loadDataForNet();
            }
        }
    }

    public void returnData(List<T> mlist) {
        if (mlist == null || rvContent == null) return;
        // Advances even for an empty page, e.g. startPage 3 with an empty load-more result becomes
        // 4.
        startPage++;
        if (commonAdapter.getPageBean().isRefresh()) {
            rvContent.setRefreshing(false);
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
            rvContent.setLoadMoreEnabled(true);
            commonAdapter.replaceAll(mlist);
        } else {
            if (mlist.size() > 0) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                // Removes from mlist, in place, the items the adapter already holds (by equals),
                // so overlapping pages add no duplicates.
                mlist.removeAll(commonAdapter.getAll());
                commonAdapter.addAll(mlist);
            } else {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                // An empty append result means paging is over: the footer shows THE_END and
                // scroll-triggered load-more is turned off.
                rvContent.setLoadMoreScrollEnabled(false);
            }
        }
        if (showEmpty && commonAdapter.getSize() == 0) {
            showEmptyTip(loadedTip, emptyTip);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds fields to the view produced by the superclass; onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
