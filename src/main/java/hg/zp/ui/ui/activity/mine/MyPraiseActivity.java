/*
 * Shows a paged list of the user's entries from Api.getMyComment, under the title 我的点赞. The
 * refresh base class drives the flow: loadDataForNet fetches the page numbered startPage with the
 * stored token, and the result goes to returnData. The adapter built in initAdapter renders each
 * CommentListEntity. The item-click listener then opens a detail screen chosen by the item's news
 * type. The back button finishes with a reverse slide, and Umeng analytics is told about each
 * pause and resume.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MyCommentInfo;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的点赞
 *
 */
public class MyPraiseActivity extends BaseNormalRefreshActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through MyPraiseActivity$$ViewBinder. Until this runs,
        // commonTitleIvBack, rvContent, loadedTip and commonTitleTvTittle are null.
        ButterKnife.bind(this);
    }

    protected void init() {
        commonTitleTvTittle.setText("我的点赞");
    }

    @Override
    protected void initAdapter() {
        // The base class's commonAdapter is assigned here, and initListener reads it. So
        // initListener must not run before this method.
        commonAdapter = new CommonRecycleViewAdapter<MyCommentInfo.CommentListEntity>(this,R.layout.item_news_detail_comment) {
            @Override
            public void convert(ViewHolderHelper helper, MyCommentInfo.CommentListEntity item) {
                ImageView imageView = (ImageView)helper.getView(R.id.iv_head);
                // Avatar is drawn cropped to a circle from the member icon URL.
                ImageLoaderUtils.displayCircle(MyPraiseActivity.this,imageView,item.getMember_icon());
                // nc_addtime is parsed as a whole number of seconds and multiplied by 1000 to give
                // milliseconds for getfriendlyTime. For example, "60" becomes 60000 ms. A
                // non-numeric value makes Long.valueOf throw NumberFormatException.
                helper.setText(R.id.tv_name,item.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(item.getNc_addtime())*1000))
                        .setText(R.id.tv_like_num,item.getNc_dings())
                        .setText(R.id.tv_content,item.getNc_content());
            }
        };
    }

    protected void initListener() {
            commonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object object, int position) {
                    return false;
                }
                @Override
                public void onItemClick(ViewGroup parent, View view, Object object, int position) {
                    // The position handed to the listener is two more than the adapter index.
                    // Position 2 reads item 0, and position 5 reads item 3.
                    int index = position - 2;
                    String type = ((MyCommentInfo.CommentListEntity) commonAdapter.get(index)).getNews_type();
                    String id = ((MyCommentInfo.CommentListEntity) commonAdapter.get(index)).getNc_newsId();
                    // Routing by news type: "2" opens the photo detail screen, "5" and "8" open
                    // the live detail screen, and "6" opens the audio screen with two zero
                    // arguments. Every other value, including an empty string, falls to the plain
                    // news detail screen.
                    if (type.equals("2")){
                        NewsPhotoDetailActivity.startAction(MyPraiseActivity.this,id);
                    }else if (type.equals("5")){
                        LiveDetailActivity.startAction(MyPraiseActivity.this,id);
                    }else if (type.equals("6")){
                        AudioContentActivity.startAction(MyPraiseActivity.this,id,0,0);
                    }else if (type.equals("8")){
                        LiveDetailActivity.startAction(MyPraiseActivity.this,id);
                    } else {
                        NewsDetailActivity.startAction(MyPraiseActivity.this,id);
                    }
                }
            });
    }

    @Override
    protected void loadDataForNet() {
        // The token is read from SharedPreferences and defaults to an empty string when none has
        // been saved.
        String token = (String) SPUtils.get(this,"token","");
        Api.getInstance(this).getMyComment(new Subscriber<MyCommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both onError and onNext stop the loading tip first, so the spinner never stays
                // up once the request ends.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyCommentInfo user) {
                stopLoading(loadedTip);
                // A null response only stops loading. returnData is not called, so the list keeps
                // what it already shows.
                if (user != null){
                    returnData(user.getComment_list());
                }
            }
        },token,"2",startPage);
    }

    public static void startAction(Activity ctx) {
        Intent intent = new Intent(ctx, MyPraiseActivity.class);
        ctx.startActivity(intent);
        // The transition animation is applied right after startActivity, so the new screen slides
        // in from the right.
        ctx.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Umeng session tracking expects onPause and onResume to be reported in pairs, so both
        // lifecycle hooks forward to MobclickAgent.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }


    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        finish();
        // The reverse animation pair is set after finish, so the screen slides out to the right.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }
}
