/*
 * Reuses the screen, rows and paging of MyPraiseActivity and changes only the title and the
 * request. init overrides the parent's and does not call super, so only the title is set here.
 * loadDataForNet sends getMyComment with the stored token, type "1" and page startPage, and
 * returns comment_list to returnData.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MyCommentInfo;

import rx.Subscriber;

/**
 * 我的评论：与我的点赞同一个页面和行样式，列表取 getMyComment 的 "1"（评论）而不是 "2"（点赞）。
 */
public class MyCommentActivity extends MyPraiseActivity {

    public static void startAction(Activity ctx) {
        ctx.startActivity(new Intent(ctx, MyCommentActivity.class));
        ctx.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("我的评论");
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getMyComment(new Subscriber<MyCommentInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyCommentInfo info) {
                stopLoading(loadedTip);
                // A null response leaves the list unchanged. Errors show the base class error tip
                // instead.
                if (info != null) {
                    returnData(info.getComment_list());
                }
            }
        }, token, "1", startPage);
    }
}
