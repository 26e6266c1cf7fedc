/*
 * Base activity for a paged list in an IRecyclerView with pull-to-refresh and load-more. initView
 * wires the list once and then asks the subclass for data through loadDataForNet. The subclass
 * reports back with returnData on success or showErrorTip on failure. The adapter page bean's
 * refresh flag, set by onRefresh, rereshData or onLoadMore, decides whether results replace the
 * list or are appended.
 */
package hg.zp.ui.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 普通列表刷新与加载
 */
public abstract class BaseNormalRefreshActivity<T> extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    protected IRecyclerView rvContent;
    /**
     * Next page to request: reset to 1 on refresh and raised by one for each non-null result
     * returnData receives, empty pages included.
     */
    protected int startPage = 1;
    protected List<T> datas;
    protected LoadingTip loadedTip;
    protected CommonRecycleViewAdapter<T> commonAdapter;
    protected boolean showEmpty = true;
    protected String emptyTip = "还没有数据哦~";


    @Override
    public void initView() {
        // Setup runs only once; later calls return as soon as the adapter exists. initAdapter must
        // assign commonAdapter, or the setAdapter and replaceAll steps below fail.
        if (commonAdapter != null) return;
        rvContent = (IRecyclerView) findViewById(R.id.rv_content);
        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);
        datas = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reloads from page 1 with the refresh flag set, but unlike onRefresh it does not show the
     * pull-to-refresh indicator.
     */
    public void rereshData() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        loadDataForNet();
    }


    public void showErrorTip() {
        if (rvContent == null) return;
        // A failed refresh shows the error tip, whose reload calls loadDataForNet again with the
        // refresh flag still set; a failed load-more only marks the footer as ERROR.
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
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            // Skips the request while the footer is already LOADING, so repeated scroll triggers
            // send one request per page.
            if (((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus() != LoadMoreFooterView.Status.LOADING) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                loadDataForNet();
            }
        }
    }

    public void returnData(List<T> mlist) {
        if (mlist == null || rvContent == null) return;
        startPage++;
        if (commonAdapter.getPageBean().isRefresh()) {
            rvContent.setRefreshing(false);
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
            rvContent.setLoadMoreEnabled(true);
            rvContent.setLoadMoreScrollEnabled(true);
            commonAdapter.replaceAll(mlist);
        } else {
            if (mlist.size() > 0) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                // Removes items the adapter already shows, compared by equals, from the caller's
                // list itself before appending; e.g. adapter [A,B,C] and page [C,D] appends only
                // D.
                mlist.removeAll(commonAdapter.getAll());
                commonAdapter.addAll(mlist);
            } else {
                // An empty load-more page ends paging: the footer shows THE_END and scrolling no
                // longer triggers load-more until a refresh turns it back on.
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                rvContent.setLoadMoreScrollEnabled(false);
            }
        }
        // Checked after both branches, so an empty first page, or a refresh that returns nothing,
        // shows the empty tip.
        if (showEmpty && commonAdapter.getSize() == 0) {
            showEmptyTip(loadedTip, emptyTip);
        }
    }

    /**
     * Returns a new list that keeps allList's order and drops every element found in removeList;
     * neither input changes. The HashSet lookup relies on equals and hashCode, e.g. [A,B,C,B]
     * minus [B] gives [A,C].
     */
    public List<T> removeAll(List<T> allList, List<T> removeList) {
        List<T> list = new LinkedList<T>(allList);
        Set<T> set = new HashSet<T>(removeList);
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (set.contains(it.next())) {
                it.remove();
            }
        }
        return list;
    }

}
