/*
 * Hosts one NewsFragment for a sub-channel under a title bar showing the channel name. startAction
 * passes the channel id and name as extras. initView rebuilds a CategoryListEntity from them and
 * gives it to the fragment as a serializable argument under the key "info".
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.fragment.NewsFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 二级频道：标题为频道名，内容是该频道的 NewsFragment。
 */
public class NewsSecondActivity extends BaseActivity {

    public static void startAction(Activity activity, String cateId, String cateName) {
        Intent intent = new Intent(activity, NewsSecondActivity.class);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("cate_name", cateName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        // Reuses the activity_web layout, which this code relies on to provide the title bar views
        // and the fl_fragment container.
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // Only the id and name are set; every other field of the entity keeps its default value.
        NewsChannelInfo.CategoryListEntity channel = new NewsChannelInfo.CategoryListEntity();
        channel.setCate_id(getIntent().getStringExtra("cate_id"));
        channel.setCate_name(getIntent().getStringExtra("cate_name"));
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText(channel.getCate_name());
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pairs the reverse slide with the one used in startAction.
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", channel);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
