/*
 * Shows the signed-in user's browsing history as a paged list and lets them clear it. The activity
 * fills hooks of its refresh base class. loadDataForNet reads the stored token, requests the page
 * held in startPage, and passes each page's news list to returnData. Clearing asks for
 * confirmation, calls deleteHistory, then refreshes. Video playback inside list rows stops when a
 * playing row scrolls off, whenever the activity pauses, and back presses go to the video player
 * first.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MyHistoryInfo;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyHistoryActivity extends BaseNormalRefreshActivity {
    /**
     * The generated view binder assigns these fields, so they cannot be private. They are null
     * before ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_clear)
    TextView tvClear;

    /**
     * There is no presenter here; the network calls are made directly in loadDataForNet and
     * clearHistory.
     */
    @Override
    public void initPresenter() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout that getLayoutId names, so it must come after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("浏览历史");
    }

    @Override
    protected void initAdapter() {
        // commonAdapter and datas are inherited from the refresh base class.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The current player is checked for null before the cast, so nothing happens when
                // no player is registered.
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // Each row's root view must be a ViewGroup for this cast to succeed.
                    ViewGroup viewGroup = (ViewGroup) view;
                    // indexOfChild only finds direct children, so the release happens only when
                    // the player sits directly under the detached row's root and is in the playing
                    // state. A paused player is left alone.
                    if (viewGroup.indexOfChild(videoPlayer) != -1) {
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // The token comes from shared preferences and defaults to "" when none is stored. That
        // value is still sent with the request.
        String token = (String) SPUtils.get(MyHistoryActivity.this, "token", "");
        Api.getInstance(MyHistoryActivity.this).getMyHistory(new Subscriber<MyHistoryInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading tip is stopped before the error tip is shown, so the two
                // never appear together.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyHistoryInfo info) {
                stopLoading(loadedTip);
                // info is null-checked, but getItem() is expected to be non-null whenever info is
                // present.
                if (info != null) {
                    returnData(info.getItem().getNews_list());
                }


            }
        }, token, "1", startPage);
    }

    /**
     * Opens this screen with a slide-in-from-right animation. The back paths below play the
     * mirrored slide on exit.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyHistoryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in,
                R.anim.anim_slider_left_out);
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.tv_clear})
    public void onClick(View view) {
        // The back icon and the clear label share this handler, and the switch picks the action by
        // view id.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in,
                        R.anim.anim_slider_right_out);
                break;
            case R.id.tv_clear:
                // Only the confirm button calls clearHistory; the cancel listener does nothing
                // itself.
                new IosAlertDialog(MyHistoryActivity.this).builder().setMsg("是否清空历史记录？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearHistory();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    private void clearHistory() {
        String token = (String) SPUtils.get(MyHistoryActivity.this, "token", "");
        // The loading dialog opens before the request and is hidden in both onError and onNext.
        LoadingDialogShow.loading(MyHistoryActivity.this, R.string.clearing);
        Api.getInstance(this).deleteHistory(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                LoadingDialogShow.hideLoading();
                // The success toast and the list refresh run only when the server returns a
                // non-null result.
                if (o != null) {
                    ToastUtil.getInstance().showToast(MyHistoryActivity.this, "清空成功");
                    rereshData();
                }

            }
        }, token);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player handled the press itself; the activity then
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    public void onPause() {
        // Any playing video is released on every pause, so playback never continues after the
        // screen leaves the foreground.
        MobclickAgent.onPause(this);
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        // Paired with MobclickAgent.onPause above so the analytics session spans the visible
        // period.
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
