/*
 * Searches news by keyword and lists the results page by page through NewListAdapter, on top of
 * BaseNormalRefreshActivity. The keyword field is state shared between search(), which sets it and
 * triggers rereshData, and loadDataForNet, which reads it along with startPage for each request.
 * Results are passed back through returnData.
 */
package hg.zp.ui.ui.activity.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.bean.SearchInfo;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 新闻搜索：输入关键词后分页列出结果（NewListAdapter，点开按类型进详情）。
 */
public class SearchActivity extends BaseNormalRefreshActivity<NewsInfo.ListEntity> {
    private EditText etSearch;
    /**
     * Empty until the first search; loadDataForNet sends no request while it stays empty.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void init() {
        emptyTip = "没有搜到相关新闻";
        etSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // any other action is left to the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // The field is overwritten even when the trimmed text is empty, so a blank or
        // whitespace-only submit sends no request now and makes later refreshes stop without
        // loading.
        keyword = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            showLoading(loadedTip);
            rereshData();
        }
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        // 还没输入关键词时不请求
        if (TextUtils.isEmpty(keyword)) {
            // Both the loading tip and the pull-to-refresh spinner are stopped, so neither keeps
            // running when there is nothing to search.
            stopLoading(loadedTip);
            rvContent.setRefreshing(false);
            return;
        }
        Api.getInstance(this).getSearchList(new Subscriber<SearchInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(SearchInfo info) {
                stopLoading(loadedTip);
                // A null response still stops the loading tip, but no data is passed on.
                if (info != null) {
                    returnData(info.getItem());
                }
            }
        }, keyword, startPage);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
