/*
 * Lists the user's bookmarked news with the paging and loading tip of BaseNormalRefreshActivity,
 * using NewListAdapter rows. loadDataForNet asks getMyCollect for page startPage with the stored
 * token and hands the news list to returnData, which fills datas. init subscribes to
 * "COLLECT_SUCCESS", which NewsDetailActivity posts after a bookmark is added or removed, and
 * reloads through rereshData. onPause and onBackPressed cooperate with JCVideoPlayer for videos
 * playing in the rows.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.MyHistoryInfo;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的收藏：收藏的新闻分页列出（与浏览历史同样的行），在详情里收藏或取消（COLLECT_SUCCESS）后重新加载。
 */
public class MyCollectActivity extends BaseNormalRefreshActivity<NewsInfo.ListEntity> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void init() {
        // This is the text the base class shows when the list comes back empty.
        emptyTip = "还没有收藏哦~";
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText("我的收藏");
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Any collect or cancel in the detail screen fires this event, and the list then reloads
        // from the server.
        mRxManager.on("COLLECT_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                rereshData();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Bound to datas, the list that the base class fills from returnData.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        // A logged-out user sends an empty string as the token.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getMyCollect(new Subscriber<MyHistoryInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both outcomes stop the loading tip first. On error, the base class error tip
                // replaces the data.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyHistoryInfo info) {
                stopLoading(loadedTip);
                // A null response or a null item leaves the current list as it is, with loading
                // already stopped.
                if (info != null && info.getItem() != null) {
                    returnData(info.getItem().getNews_list());
                }
            }
        }, token, startPage);
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress() returns true when the player handled back itself, and then the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases any video playing in the list rows once the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
