/*
 * Edits the user's channels in two 4-column grids, loaded from the lists stored under
 * "CHANNEL_MINE" and "CHANNEL_MORE". A tap in either grid moves that channel to the end of the
 * other grid through move. Drags in the mine grid go through ItemDragHelperCallback, and the
 * resulting "CHANNEL_SWAP" event is caught here. Both paths set changed, and onBackPressed checks
 * it before saving both lists and posting "NEWS_CHANNEL_CHANGED".
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.ChannelItemMoveEvent;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.adapter.ChannelAdapter;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.widget.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 频道管理：我的频道（CHANNEL_MINE，点击删除，长按拖动排序，固定频道不动）与更多频道（CHANNEL_MORE，点击添加）。
 * 离开时若有改动就存回本地；已登录的先用 savaMyChanel 存到服务器，再发 NEWS_CHANNEL_CHANGED 让首页重建频道。
 */
public class ChannelActivity extends BaseActivity {
    /**
     * The two adapters differ only in the last constructor argument: 0 for the mine grid and 1 for
     * the more grid.
     */
    private ChannelAdapter mineAdapter, moreAdapter;
    /**
     * Set by any tap move or drag swap. While it is false, leaving writes nothing and posts no
     * event.
     */
    private boolean changed;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ChannelActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText("频道管理");
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView rvMine = (RecyclerView) findViewById(R.id.rv_mine);
        RecyclerView rvMore = (RecyclerView) findViewById(R.id.rv_more);
        mineAdapter = new ChannelAdapter(this, R.layout.item_news_channel, 0);
        moreAdapter = new ChannelAdapter(this, R.layout.item_news_channel, 1);
        rvMine.setLayoutManager(new GridLayoutManager(this, 4));
        rvMore.setLayoutManager(new GridLayoutManager(this, 4));
        rvMine.setAdapter(mineAdapter);
        rvMore.setAdapter(moreAdapter);
        // If a list was never saved, readList turns it into an empty grid.
        mineAdapter.replaceAll(readList("CHANNEL_MINE"));
        moreAdapter.replaceAll(readList("CHANNEL_MORE"));
        mineAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                move(mineAdapter, moreAdapter, position);
            }
        });
        moreAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                move(moreAdapter, mineAdapter, position);
            }
        });
        // The same callback is attached to rvMine and handed to mineAdapter. Only the mine grid is
        // draggable.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(rvMine);
        mineAdapter.setItemDragHelperCallback(callback);
        // The drag itself reorders inside the adapter. This event only records that a save is
        // needed.
        mRxManager.on("CHANNEL_SWAP", new Action1<ChannelItemMoveEvent>() {
            @Override
            public void call(ChannelItemMoveEvent event) {
                changed = true;
            }
        });
    }

    private List<NewsChannelInfo.CategoryListEntity> readList(String key) {
        // Unchecked cast of whatever SPUtils read back. Null, meaning nothing was saved yet,
        // becomes an empty list.
        List<NewsChannelInfo.CategoryListEntity> list = (List<NewsChannelInfo.CategoryListEntity>) SPUtils.readObject(this, key);
        return list == null ? new ArrayList<NewsChannelInfo.CategoryListEntity>() : list;
    }

    private void move(ChannelAdapter from, ChannelAdapter to, int position) {
        // Works on copies and pushes both lists back with replaceAll. For example, tapping
        // position 1 of [A,B,C] while the other grid holds [D] leaves [A,C] and [D,B].
        List<NewsChannelInfo.CategoryListEntity> fromList = new ArrayList<>(from.getAll());
        List<NewsChannelInfo.CategoryListEntity> toList = new ArrayList<>(to.getAll());
        toList.add(fromList.remove(position));
        from.replaceAll(fromList);
        to.replaceAll(toList);
        changed = true;
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            // Copied before finish, so the list that is saved and posted has the order at the
            // moment of leaving.
            final ArrayList<NewsChannelInfo.CategoryListEntity> mine = new ArrayList<>(mineAdapter.getAll());
            SPUtils.saveObject(this, "CHANNEL_MINE", mine);
            SPUtils.saveObject(this, "CHANNEL_MORE", new ArrayList<>(moreAdapter.getAll()));
            String token = MyUtils.getToken(this);
            // Logged out: only the local copy is kept, and the event fires at once.
            if (TextUtils.isEmpty(token)) {
                RxBus.getInstance().post("NEWS_CHANNEL_CHANGED", mine);
            } else {
                // Builds a comma-separated list of ids that skips fixed channels. For example, ids
                // 3 (cate_fixed "1"), 7 and 9 give "7,9".
                String cateIDs = "";
                for (NewsChannelInfo.CategoryListEntity entity : mine) {
                    if (!"1".equals(entity.getCate_fixed())) {
                        cateIDs += (cateIDs.isEmpty() ? "" : ",") + entity.getCate_id();
                    }
                }
                // The event is posted only after the server answers with onNext. On error, the
                // local lists are already saved but no event is sent.
                Api.getInstance(this).savaMyChanel(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        RxBus.getInstance().post("NEWS_CHANNEL_CHANGED", mine);
                    }
                }, token, cateIDs);
            }
        }
        // finish does not wait for the request; the subscriber still posts when the answer
        // arrives.
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
