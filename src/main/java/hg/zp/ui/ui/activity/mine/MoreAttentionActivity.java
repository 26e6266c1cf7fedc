/*
 * Shows a list of eye entries fetched ten at a time, with a footer that loads the next page when
 * it is scrolled into view. getList requests the current page. Its subscriber fills list on page
 * 1, appends later pages, or switches to the empty view, and the scroll callbacks advance page and
 * call getList again. Tapping a row opens EyeDetailsActivity and records position, which the
 * attention events later use to flip that row's subscribe flag. A login event resets to page 1 and
 * reloads.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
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
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.EyeNumberList;
import hg.zp.ui.ui.adapter.SkyEyeMatrixAdpter;
import hg.zp.ui.utils.AppStatusUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class MoreAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    @Bind(R.id.lv_all_eyes)
    ListView lvAllEyes;
    @Bind(R.id.loadedTip)
    LoadingTip loadingTip;
    @Bind(R.id.ll_empty)
    View llEmpty;
    private SkyEyeMatrixAdpter semAdpter;
    /**
     * Backs the adapter; it is replaced by the first page's reply and appended to by later pages.
     */
    private List<EyeNumberList.EyeNumber> list = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1; page 1 means a fresh load that replaces
     * the rows.
     */
    private Integer page = 1;
    private Integer page_size = 10;
    /**
     * Adapter position of the last visible row, footer included, kept by onScroll for the
     * load-more check.
     */
    private int visibleLastIndex = 0;
    private View footerView;
    /**
     * Row index of the last tapped item; no header is added, so it matches the index into list.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_attention;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // After a login event, reload from scratch: page goes back to 1, rows are cleared, and the
        // footer returns to its loading state.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    showLoading(loadingTip);
                    page = 1;
                    list.clear();
                    // semAdpter is only built when the first non-empty page arrives, so it may
                    // still be null here.
                    if (semAdpter != null) {
                        semAdpter.notifyDataSetChanged();
                    }
                    getList();
                    footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                    ((TextView) (footerView.findViewById(R.id.textView2))).setText("正在加载");
                }
            }
        });
        // Both attention events change only the row at position, setting its subscribe flag to "0"
        // here and "1" below instead of refetching.
        mRxManager.on("IS_NO_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    list.get(position).setIs_subscribe("0");
                    semAdpter.notifyDataSetChanged();
                }
            }
        });
        mRxManager.on("IS_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    list.get(position).setIs_subscribe("1");
                    semAdpter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView() {
        showLoading(loadingTip);
        getList();
        footerView = getLayoutInflater().inflate(R.layout.loading, null);
        // The footer is added as non-selectable, so taps on it do not reach onItemClick.
        lvAllEyes.addFooterView(footerView, "", false);
        lvAllEyes.setOnScrollListener(this);
        lvAllEyes.setOnItemClickListener(this);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MoreAttentionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    private void getList() {
        // The token is read from stored preferences on every call, with an empty string when none
        // is saved.
        String token = (String) SPUtils.get(this, "token", "");
        Subscriber<ArrayList<EyeNumberList.EyeNumber>> subscriber = new Subscriber<ArrayList<EyeNumberList.EyeNumber>>() {

            @Override
            public void onError(Throwable e) {
                showErrorTip();
            }

            @Override
            public void onNext(ArrayList<EyeNumberList.EyeNumber> numberList) {
                if (numberList != null) {
                    stopLoading(loadingTip);
                    // An empty reply on page 1 means there are no entries, so rows are cleared and
                    // llEmpty replaces the list; on a later page it only marks the end.
                    if (numberList.size() == 0) {
                        if (page == 1) {
                            list.clear();
                            if (semAdpter != null) {
                                semAdpter.notifyDataSetChanged();
                            }
                            lvAllEyes.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            loadingCompleted();
                        }

                    } else {
                        lvAllEyes.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        if (page == 1) {
                            // list now is the reply object itself, which is why it is handed to
                            // the adapter again through the constructor or UpdateList.
                            list = numberList;
                            // A first page shorter than page_size, say 7 of 10, is already the
                            // whole list, so the footer switches to its no-more text at once.
                            if (list.size() < page_size) {
                                loadingCompleted();
                            }

                            if (semAdpter == null) {
                                semAdpter = new SkyEyeMatrixAdpter(MoreAttentionActivity.this, list);
                            } else {
                                semAdpter.UpdateList(list);
                            }
                            lvAllEyes.setAdapter(semAdpter);
                        } else {
                            // Later pages extend list in place and only notify the adapter.
                            list.addAll(numberList);
                            semAdpter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        };
        // Requests the current page of page_size rows; the reply comes back through the subscriber
        // above.
        Api.getInstance(this).getAllEyeInfoList(subscriber, token, "", page, page_size);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more once scrolling stops with the footer as the last visible row. The footer sits
        // at position getCount(), so with 10 rows, first 3 and 8 visible, visibleLastIndex is 3 +
        // 8 - 1 = 10, equal to the count, and page 2 is fetched.
        if (scrollState == SCROLL_STATE_IDLE && semAdpter.getCount() == visibleLastIndex) {
            page++;
            getList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @OnClick({R.id.rl_search, R.id.commonTitle_iv_back})
    public void OnClick(View view) {
        // Back closes the screen and search opens SearchEyeActivity.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                // The exit slide mirrors the one used by startAction.
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.rl_search:
                // Logs an analytics event before opening the search screen.
                MobclickAgent.onEvent(this, "MoreAttention_toSearchEyeActivity");
                SearchEyeActivity.startAction(this);
                break;
        }
    }

    /**
     * Switches the footer from spinner to the no-more text. It sets no flag, so a later scroll to
     * the footer still requests the next page, and an empty reply there lands here again.
     */
    public void loadingCompleted() {
        footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        ((TextView) (footerView.findViewById(R.id.textView2))).setText("没有更多了~");
    }

    public void showErrorTip() {
        if (null != loadingTip) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
            // Reload calls getList with the current page, which after a failed load-more is the
            // page already advanced to.
            loadingTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    //接口调用错误在里面加载
                    getList();
                }
            });
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Subscribes again to the same two attention events on each restart, with the same
        // handlers as in onCreate.
        mRxManager.on("IS_NO_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    list.get(position).setIs_subscribe("0");
                    semAdpter.notifyDataSetChanged();
                }
            }
        });
        mRxManager.on("IS_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    list.get(position).setIs_subscribe("1");
                    semAdpter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id passed to the details screen is read from the tapped row's own TextView, not from
        // list.
        String tyh_id = ((TextView) view.findViewById(R.id.tv_tyh_id)).getText().toString();
        Intent intent = new Intent(this, EyeDetailsActivity.class);
        intent.putExtra("tyh_id", tyh_id);
        // Stored so the attention events can update this row when they arrive.
        this.position = position;
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // MobclickAgent.onResume and onPause are paired so analytics can track time on this
        // screen.
        MobclickAgent.onResume(this);
        super.onResume();
        AppStatusUtils.startFloatMusicWindowService(this, false, "");
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
