/*
 * Shows the user's followed eye entries in a list, with a header linking to MoreAttentionActivity
 * and a footer that pages in ten more rows when scrolled into view. getList sets isLoading and
 * requests the current page. Its subscriber fills list on page 1, appends later pages, or shows
 * the empty layout. loadingCompleted sets noMore, and both flags gate onScrollStateChanged so that
 * scroll-triggered loads do not overlap or run past the end. Each restart resets page and noMore
 * and reloads from page 1.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.EyeNumberList;
import hg.zp.ui.ui.adapter.SkyEyeNumberAdpter;
import hg.zp.ui.utils.AppStatusUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    @Bind(R.id.lt_content)
    ListView ltContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadingTip;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.ll_empty)
    View llEmpty;
    @Bind(R.id.more_attention_two)
    RelativeLayout moreAttentionTwo;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitle_tv_tittle;
    private SkyEyeNumberAdpter senAdpter;
    /**
     * Position of the last visible row minus one for the header, set by onScroll.
     */
    private int visibleLastIndex = 0;
    private List<EyeNumberList.EyeNumber> list = new ArrayList<>();
    private Integer page = 1;
    private final Integer page_size = 10;
    private View footerView;
    private View headerView;
    /**
     * True from the request until its reply or error; scroll loads are blocked meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Set once a short or empty page is seen; only onRestart clears it.
     */
    private boolean noMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        commonTitle_tv_tittle.setText("我的关注");
        showLoading(loadingTip);
        headerView = LayoutInflater.from(this).inflate(R.layout.more_follow, null);
        // The header takes list position 0 and shifts every row down by one; it opens
        // MoreAttentionActivity through its own click listener.
        ltContent.addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyAttentionActivity.this, "MyAttention_toMoreAttentionActivity");
                MoreAttentionActivity.startAction(MyAttentionActivity.this);
            }
        });
        getList();
        footerView = getLayoutInflater().inflate(R.layout.loading, null);
        ltContent.addFooterView(footerView, "", false);
        ltContent.setOnItemClickListener(this);
        ltContent.setOnScrollListener(this);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyAttentionActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R.id.commonTitle_iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 10 rows, the header is at 0, the rows at 1 to 10 and the footer at 11. With first 5
        // and 7 visible, onScroll gives 5 + 7 - 2 = 10, which matches senAdpter's own count of 10
        // (it holds no header or footer), so page 2 is requested.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && !noMore && senAdpter.getCount() == visibleLastIndex) {
            page = page + 1;
            getList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the header view shifts positions by one
        visibleLastIndex = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the tapped row's TextView rather than from list, so the header offset
        // plays no part here.
        String tyh_id = ((TextView) view.findViewById(R.id.tyh_id)).getText().toString();
        Intent intent = new Intent(this, EyeDetailsActivity.class);
        intent.putExtra("tyh_id", tyh_id);
        startActivity(intent);
    }

    private void getList() {
        String token = (String) SPUtils.get(this, "token", "");
        Subscriber<ArrayList<EyeNumberList.EyeNumber>> subscriber = new Subscriber<ArrayList<EyeNumberList.EyeNumber>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // isLoading is cleared on error as well, so a later scroll or the reload button
                // can try again.
                isLoading = false;
                showErrorTip();
            }

            @Override
            public void onNext(ArrayList<EyeNumberList.EyeNumber> numberList) {
                isLoading = false;
                if (numberList != null) {
                    stopLoading(loadingTip);
                    if (numberList.size() == 0) {
                        // An empty page 1 hides the list area and shows llEmpty together with a
                        // prompt that leads to MoreAttentionActivity.
                        if (page == 1) {
                            rlContent.setVisibility(View.GONE);
                            moreAttentionTwo.setVisibility(View.VISIBLE);
                            moreAttentionTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(MyAttentionActivity.this, "MyAttention_toMoreAttentionActivity");
                                    MoreAttentionActivity.startAction(MyAttentionActivity.this);
                                }
                            });
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // A later empty page only marks the end and sets noMore.
                            loadingCompleted();
                        }

                    } else {
                        // Rows in the reply hide the prompt and empty view again, which matters
                        // when a reload after onRestart finds entries.
                        moreAttentionTwo.setVisibility(View.GONE);
                        rlContent.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        if (page == 1) {
                            // list becomes the reply itself, so it is passed to the adapter again
                            // through the constructor or UpdateLsit; 7 rows against page_size 10
                            // means this page is the last.
                            list = numberList;
                            if (list.size() < page_size) {
                                loadingCompleted();
                            }
                            if (senAdpter == null) {
                                senAdpter = new SkyEyeNumberAdpter(MyAttentionActivity.this, list);
                            } else {
                                senAdpter.UpdateLsit(list);
                            }
                            ltContent.setAdapter(senAdpter);
                        } else {
                            // Later pages extend list in place and only notify the adapter.
                            list.addAll(numberList);
                            senAdpter.notifyDataSetChanged();
                        }
                    }
                }


            }
        };
        // Set before the request, so a scroll during the call cannot start a second load.
        isLoading = true;
        Api.getInstance(this).getEyeInfoList(subscriber, token, page, page_size);
    }

    public void showErrorTip() {
        if (null != loadingTip) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadingTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    //接口调用错误在里面加载
                    getList();
                }
            });
        }
    }

    public void loadingCompleted() {
        // Blocks further scroll loads until onRestart clears it.
        noMore = true;
        footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        ((TextView) (footerView.findViewById(R.id.textView2))).setText("没有更多了~");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showLoading(loadingTip);
        // Coming back from detail or more screens always reloads from page 1, so changes made
        // elsewhere show up. The list is cleared, and the adapter notified, until the reply arrives.
        page = 1;
        // Cleared so paging can run again after the reload.
        noMore = false;
        list.clear();
        if (senAdpter != null) {
            senAdpter.notifyDataSetChanged();
        }
        getList();
        // The footer goes back to its spinner and loading text, undoing any earlier no-more state.
        footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
        ((TextView) (footerView.findViewById(R.id.textView2))).setText("正在加载");

    }

    @Override
    protected void onResume() {
        // The analytics session calls pair onResume with onPause to track time on this screen.
        MobclickAgent.onResume(this);
        super.onResume();
        AppStatusUtils.startFloatMusicWindowService(this, true, "Y");
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
