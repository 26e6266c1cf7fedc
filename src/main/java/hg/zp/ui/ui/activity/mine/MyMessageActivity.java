/*
 * Shows the user's notices in a paged list, one row per notice with a relative time and the notice
 * text. Opening the screen hides the unread badge that MineFragment exposes. Each load sends the
 * stored token and the base class's current page, and the result goes to returnData. Back, from
 * the arrow or the system key, starts MainActivity first when AppManager does not hold it, then
 * finishes this screen.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MessageInfo;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.MineFragment;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 描述：我的消息
 */

public class MyMessageActivity extends BaseNormalRefreshActivity {


    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * This screen reuses the activity_my_share layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void init() {
        // The badge field on MineFragment is static and may be null, so it is hidden only when
        // set.
        commonTitleTvTittle.setText("我的消息");
        if (MineFragment.ivUnread != null){
            MineFragment.ivUnread.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<MessageInfo.NoticeListEntity>(this, R.layout.item_my_message) {
            @Override
            public void convert(ViewHolderHelper holder, MessageInfo.NoticeListEntity itemEntity) {
                // add_time is read as seconds and multiplied by 1000 to get milliseconds. For
                // example, "1500" becomes 1500000. A value that is not numeric makes Long.valueOf
                // throw.
                holder.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(itemEntity.getAdd_time()) * 1000l));
                holder.setText(R.id.tv_content, itemEntity.getNotice_body());

            }
        };

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(MyMessageActivity.this).getMyMessageList(new Subscriber<MessageInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MessageInfo messageInfo) {
                stopLoading(loadedTip);
                // A null response stops the loading tip but leaves the list unchanged.
                if (messageInfo != null) {
                    returnData(messageInfo.getNotice_list());
                }

            }
        }, token, startPage);
    }


    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyMessageActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        // If MainActivity is not in AppManager's list, it is started first, so finishing here
        // still leaves the main screen to return to.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        normalFinish();
    }

    /**
     * System back uses the same rule as the title back arrow.
     */
    @Override
    public void onBackPressed() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        normalFinish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
