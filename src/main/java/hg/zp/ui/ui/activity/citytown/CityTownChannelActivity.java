/*
 * Shows a channel-management screen in one of two modes, picked by the "SORT_R_ID" intent extra.
 * In town mode ("SORT_TOWN") it shows a draggable four-column grid of district and county
 * channels. That list is taken from the saved reordered list if one exists, then from the cached
 * city channels, and only then from the server. In any other mode it fetches all city channels,
 * shows them in the same kind of grid and lets the user pick one. A pick is posted as a map on the
 * "CLICK_LOCATION_CITY_ITEM_TO_SHOW" event through `mRxManage`, and the activity then finishes
 * with a slide-out animation. Drag reorders arrive as "LOCATION_TOWN_CHANNELS_SWAP" events, which
 * `onItemSwap` saves to preferences and posts again.
 */
package hg.zp.ui.ui.activity.citytown;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.ChannelItemMoveEvent;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.adapter.LocationCityRecyclerAdapter;
import hg.zp.ui.ui.adapter.LocationTownRecyclerAdapter;
import hg.zp.ui.utils.ListUtil;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltip;
import hg.zp.ui.widget.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 频道管理页面
 */
public class CityTownChannelActivity extends BaseActivity {

    @Bind(R.id.loadedCityTownTip)
    LoadingTip loadedCityTownTip;
    @Bind(R.id.city_town_title_tv)
    TextView cityTownTitle;
    @Bind(R.id.rl_city_channel)
    RelativeLayout rlCityTitleBar;
    @Bind(R.id.ly_tip_lable)
    LinearLayout lyTipLable;
    @Bind(R.id.change_city_lan)
    TextView changeCityLable;
    @Bind(R.id.move_town_lable)
    TextView moveTownLable;
    /**
     * In city mode this grid holds the city adapter, and in town mode the draggable town adapter.
     */
    @Bind(R.id.city_town_channel_list)// 城市（区、县）频道列表
            RecyclerView recyclerView;
    private LocationCityRecyclerAdapter locationCityRecyclerAdapter;
    private LocationTownRecyclerAdapter locationTownRecyclerAdapter;
    /**
     * Every event this screen publishes goes through this manager; the
     * "LOCATION_TOWN_CHANNELS_SWAP" subscription in `onCreate` goes through the inherited
     * `mRxManager` instead.
     */
    public RxManager mRxManage = new RxManager();
    /**
     * Being static, the value lasts across instances of this screen; `initView` replaces it with
     * the cached checked city whenever that cache is non-empty.
     */
    private static String defaultCity = "贵阳";// 当前默认显示的城市
    /**
     * Static and rewritten in both `onCreate` and `initView`; the reload handler in `showErrorTip`
     * reads it to decide which list to fetch again.
     */
    private static String cityOrTownId;// 频道分类标识（城市或区县）

    /**
     *
     * @param activity 启动的Activity
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, CityTownChannelActivity.class);
        activity.startActivity(intent);
        // Right-in/left-out slide when the screen opens; each exit path uses the mirrored
        // left-in/right-out pair.
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_town_channel;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Appending "" turns a missing extra into the string "null", so the comparison below never
        // throws and a missing extra means city mode.
        cityOrTownId = getIntent().getStringExtra("SORT_R_ID") + "";

        // The drag subscription is registered only in town mode, because only the town grid gets
        // an `ItemTouchHelper`.
        if (cityOrTownId.equals("SORT_TOWN")) {
            // 监听区县频道拖动排序
            mRxManager.on("LOCATION_TOWN_CHANNELS_SWAP", new Action1<ChannelItemMoveEvent>() {
                @Override
                public void call(ChannelItemMoveEvent channelItemMoveEvent) {
                    if (channelItemMoveEvent != null) {
                        // Passes the adapter's whole current list, already in the dragged order,
                        // so the saved list matches the screen; the from and to positions are
                        // passed on but `onItemSwap` does not use them.
                        onItemSwap((ArrayList<NewsChannelInfo.CategoryListEntity>) locationTownRecyclerAdapter.getAll(), channelItemMoveEvent.getFromPosition(), channelItemMoveEvent.getToPosition());
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        // From Android M onward a white status bar with dark icons is possible; older versions get
        // a black bar with light icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_white));
            StatusBarCompat.setStatusBarDarkFont(this, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(this, false);
        }

        showLoading(loadedCityTownTip);
        String chaCity = (String) SPUtils.get(this, "CHECKED_LOCATION_CITY_CATCH", "");
        // Example: with nothing cached, `defaultCity` keeps its current value; with a cached city,
        // that city becomes the title and the fixed-channel match in town mode.
        defaultCity = TextUtils.isEmpty(chaCity) ? defaultCity : chaCity;

        cityOrTownId = getIntent().getStringExtra("SORT_R_ID") + "";

        // 显示标题栏
        rlCityTitleBar.setVisibility(View.VISIBLE);
        lyTipLable.setVisibility(View.VISIBLE);


        // Town mode shows the drag hint and loads from the local caches first; city mode shows the
        // change-city hint, titles the bar with the current city and always fetches from the
        // network.
        if (cityOrTownId.equals("SORT_TOWN")) {
            moveTownLable.setVisibility(View.VISIBLE);
            changeCityLable.setVisibility(View.GONE);
            cityTownTitle.setText("区县频道管理");
            initTownAdapter();
        } else {
            changeCityLable.setVisibility(View.VISIBLE);
            moveTownLable.setVisibility(View.GONE);
            cityTownTitle.setText(defaultCity);
            getLocationCityTownChannels();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 城市频道列表展示
     */
    private void initCityAdapter(final ArrayList<NewsChannelInfo.CategoryListEntity> locationCityChannelTableList) {
        // `defaultCity` is passed so the adapter can relate the current city to the list; the list
        // is given to the constructor and again through `replaceAll` below.
        locationCityRecyclerAdapter = new LocationCityRecyclerAdapter(this, R.layout.item_news_channel, defaultCity, locationCityChannelTableList);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(locationCityRecyclerAdapter);
        locationCityRecyclerAdapter.replaceAll(locationCityChannelTableList);
        locationCityRecyclerAdapter.setOnItemClickListener(new LocationCityRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final NewsChannelInfo.CategoryListEntity cityCategoryListEntity) {
                MobclickAgent.onEvent(CityTownChannelActivity.this, "ChannelClick");

                // Clears every selection flag and then sets the tapped one, so exactly one item is
                // marked as selected.
                for (int i = 0; i < locationCityRecyclerAdapter.getIsClicks().size(); i++) {
                    locationCityRecyclerAdapter.getIsClicks().set(i, false);
                }
                locationCityRecyclerAdapter.getIsClicks().set(position, true);

                String isFirstUse = (String) SPUtils.get(mContext, "IS_FIRST_USE", "");
                final String gpsCity = (String) SPUtils.get(mContext, "NOW_GPS_CITY", "");
                // Goes straight back with the tapped city when the GPS city is unknown, when the
                // tapped name is blank, or when the GPS name contains it. Example: GPS city
                // "Xcity" and tapped "X" means no prompt.
                if (TextUtils.isEmpty(gpsCity) || TextUtils.isEmpty(cityCategoryListEntity.getCate_name().trim()) || gpsCity.contains(cityCategoryListEntity.getCate_name().trim())) {
                    mRxManage.post("CLICK_LOCATION_CITY_ITEM_TO_SHOW", getFormatItemPossitionMap(0, cityCategoryListEntity.getCate_name(), false, null));
                    finish();
                    overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                } else {
                    // When the tapped city differs from the GPS city, the switch prompt appears
                    // only while "IS_FIRST_USE" is exactly "true"; the write to "false" below
                    // makes it a one-time prompt.
                    if (TextUtils.isEmpty(isFirstUse) || !"true".equals(isFirstUse)) {
                        mRxManage.post("CLICK_LOCATION_CITY_ITEM_TO_SHOW", getFormatItemPossitionMap(0, cityCategoryListEntity.getCate_name(), false, null));
                        finish();
                        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                    } else {
                        View anchorView = getWindow().getDecorView().findViewById(android.R.id.content);
                        SPUtils.put(mContext, "IS_FIRST_USE", "false");
                        // The dialog is three quarters of the screen width; for example 1080 px
                        // gives 810 px, with integer division dropping any fraction.
                        int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
                        final SimpleTooltip tooltip =  new SimpleTooltip.Builder(CityTownChannelActivity.this)
                                .anchorView(anchorView)
                                .text("定位到您在" + gpsCity + "，是否需要切换至该城市？")
                                .showArrow(false)
                                .contentView(R.layout.layout_location_dailog, R.id.tv_text_title3)
                                .gravity(Gravity.CENTER)
                                .dismissOnOutsideTouch(false)
                                .dismissOnInsideTouch(false)
                                .setWidth(width)
                                .modal(true)
                                .transparentOverlay(false)
                                .highlightShape(2)
                                .overlayOffset(0f)
                                .focusable(true)
                                .build();
                        // The shared dialog layout has several sections; only the third section,
                        // with its cancel and next buttons, is used here.
                        tooltip.findViewById(R.id.lay_first).setVisibility(View.GONE);
                        tooltip.findViewById(R.id.lay_second).setVisibility(View.GONE);
                        tooltip.findViewById(R.id.img_desk).setVisibility(View.GONE);
                        tooltip.findViewById(R.id.lay_third).setVisibility(View.VISIBLE);
                        ((TextView)tooltip.findViewById(R.id.next_btn3)).setText("切换");
                        tooltip.findViewById(R.id.cancel_btn3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(tooltip.isShowing()) tooltip.dismiss();
                                // Declining the switch still returns the tapped city, but with the
                                // reload flag set to true. Its empty town id makes
                                // "isClickCityChange" an empty string.
                                mRxManage.post("CLICK_LOCATION_CITY_ITEM_TO_SHOW", getFormatItemPossitionMap(0, cityCategoryListEntity.getCate_name(), true, ""));
                                finish();
                                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                            }
                        });
                        tooltip.findViewById(R.id.next_btn3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(tooltip.isShowing()) tooltip.dismiss();
                                ArrayList<NewsChannelInfo.CategoryListEntity> sameCityLists = (ArrayList<NewsChannelInfo.CategoryListEntity>) ListUtil.filter(locationCityChannelTableList, new ListUtil.IlistFilterStrategy<NewsChannelInfo.CategoryListEntity>() {
                                    @Override
                                    public boolean contain(NewsChannelInfo.CategoryListEntity item) {
                                        return gpsCity.contains(item.getCate_name());
                                    }
                                });
                                // Switching picks the first channel whose name is contained in the
                                // GPS city name. Example: GPS "Ycity" with channels "X" and "Y"
                                // gives "Y"; with no match it falls back to the tapped city.
                                String vgCityName = ListUtil.isEmpty(sameCityLists) ? cityCategoryListEntity.getCate_name() : sameCityLists.get(0).getCate_name();
                                mRxManage.post("CLICK_LOCATION_CITY_ITEM_TO_SHOW", getFormatItemPossitionMap(0, vgCityName, true, null));
                                finish();
                                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                            }
                        });
                        tooltip.show();
                    }
                }
            }
        });
    }

    /**
     * 镇（区、县）频道列表展示
     */
    private void initLocationTownAdapter(final ArrayList<NewsChannelInfo.CategoryListEntity> locationTownChannelTableList) {
        // Stopped here because all three town sources (the swap cache, the city cache and the
        // server) end up in this method on success.
        stopLoading(loadedCityTownTip);
        // The saved title of the last picked town channel is passed so the adapter can relate the
        // current selection to the list.
        String clickTownItemTitle = (String) SPUtils.get(this, "SELECTED_LOCATION_TOWN_CHANNEL_TITLE", "");
        locationTownRecyclerAdapter = new LocationTownRecyclerAdapter(this, R.layout.item_news_channel, defaultCity, clickTownItemTitle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(locationTownRecyclerAdapter);
        locationTownRecyclerAdapter.replaceAll(locationTownChannelTableList);
        locationTownRecyclerAdapter.setOnItemClickListener(new LocationTownRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Town picks send the position and no city name. The "SORT_TOWN" id makes
                // "isClickCityChange" equal "SORT_TOWN", so receivers can tell a town pick from a
                // city pick.
                mRxManage.post("CLICK_LOCATION_CITY_ITEM_TO_SHOW", getFormatItemPossitionMap(position, "", false, "SORT_TOWN"));
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        // The same callback is attached to the `ItemTouchHelper` and handed to the adapter, so the
        // adapter and the helper share one drag callback.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(locationTownRecyclerAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        locationTownRecyclerAdapter.setItemDragHelperCallback(callback);
    }

    /**
     * 区、县频道展示列表
     */
    private void initTownAdapter() {
        // 优先获取缓存的区、县编辑排序过的数据
        ArrayList<NewsChannelInfo.CategoryListEntity> cacheEditedChannel = (ArrayList<NewsChannelInfo.CategoryListEntity>) SPUtils.readObject(this, "LOCATION_TOWN_CHANNELS_SWAP_CHANGED");
        // Source order: the user's saved reordered list wins, then the cached city channel list,
        // and only when both are empty or missing is the server asked.
        if (!ListUtil.isEmpty(cacheEditedChannel)) {
            // 直接展示缓存数据
            initLocationTownAdapter(cacheEditedChannel);
        } else {
            ArrayList<NewsChannelInfo.CategoryListEntity> cityChannel = (ArrayList<NewsChannelInfo.CategoryListEntity>) SPUtils.readObject(this, "LOCATION_CITY_NAME_CHANNELS");
            if (!ListUtil.isEmpty(cityChannel)) {
                // 展示缓存中的城市数据
                initLocationTownAdapter(cityChannel);
            } else {
                // 最终加载服务器上的数据
                Api.getInstance(this).getLocationCityTownChannelInfos(new Subscriber<ArrayList<NewsChannelInfo.CategoryListEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopLoading(loadedCityTownTip);
                        showErrorTip(LoadingTip.LoadStatus.error);
                    }

                    @Override
                    public void onNext(final ArrayList<NewsChannelInfo.CategoryListEntity> locationTownChannelTableList) {
                        stopLoading(loadedCityTownTip);
                        if (!ListUtil.isEmpty(locationTownChannelTableList)) {
                            for (NewsChannelInfo.CategoryListEntity cate : locationTownChannelTableList) {
                                // Only the first channel whose trimmed name contains the current
                                // city is marked fixed with "1"; `break` stops at that one.
                                // Example: with current city "X", the channel "X" is fixed and
                                // "X2" is not checked.
                                if (cate.getCate_name().trim().contains(defaultCity)) {// 将当前城市频道设为固定
                                    cate.setCate_fixed("1");
                                    break;
                                }
                            }
                            // Server data is shown directly and is not written to the
                            // "LOCATION_TOWN_CHANNELS_SWAP_CHANGED" cache; that cache is written
                            // only by `onItemSwap`.
                            initLocationTownAdapter(locationTownChannelTableList);
                        } else {
                            if (!NetWorkUtils.isNetConnected(mContext)) {
                                // With an empty result and no network connection an error tip is
                                // shown, and the request is issued again only when reload is tapped.
                                stopLoading(loadedCityTownTip);
                                showErrorTip(LoadingTip.LoadStatus.error);
                            } else {
                                stopLoading(loadedCityTownTip);
                                showErrorTip(LoadingTip.LoadStatus.error);
                            }
                        }
                    }

                }, defaultCity);
            }
        }

    }

    /**
     * 从网络获取全部城市频道列表
     */
    private void getLocationCityTownChannels() {
        // City mode has no local cache path; each entry and each reload makes this request.
        Api.getInstance(this).getAllCityChannelInfos(new Subscriber<ArrayList<NewsChannelInfo.CategoryListEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedCityTownTip);
                showErrorTip(LoadingTip.LoadStatus.error);
            }

            @Override
            public void onNext(final ArrayList<NewsChannelInfo.CategoryListEntity> locationCityChannelTableList) {
                stopLoading(loadedCityTownTip);
                if (!ListUtil.isEmpty(locationCityChannelTableList)) {
                    initCityAdapter(locationCityChannelTableList);
                } else {
                    // A successful but empty response shows the empty state, while a failed
                    // request shows the error state; both offer reload.
                    showErrorTip(LoadingTip.LoadStatus.empty);
                }

            }
        });

    }

    /**
     * 显示错误提示
     */
    private void showErrorTip(final LoadingTip.LoadStatus loadStatus) {
        // The null check skips the tip once the views have been cleared by unbind in `onDestroy`.
        if (loadedCityTownTip != null) {
            loadedCityTownTip.setLoadingTip(loadStatus);
            loadedCityTownTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    // Reload fetches the town list in town mode and the city list otherwise.
                    if (cityOrTownId.equals("SORT_TOWN")) {
                        initTownAdapter();
                    } else {
                        getLocationCityTownChannels();
                    }
                }
            });
        }
    }

    /**
     * 保存排序后的区县频道数据
     */
    public void onItemSwap(ArrayList<NewsChannelInfo.CategoryListEntity> locationTownChannelTableList, int fromPosition, int toPosition) {
        // Persisting here lets the next town-mode visit take the first branch of `initTownAdapter`
        // and show this order.
        SPUtils.saveObject(this, "LOCATION_TOWN_CHANNELS_SWAP_CHANGED", locationTownChannelTableList);
        // Reposted under the `_CHANGED` key so other screens can pick up the new order.
        this.mRxManage.post("LOCATION_TOWN_CHANNELS_SWAP_CHANGED", locationTownChannelTableList);
    }

    /**
     * 回退事件
     */
    @OnClick(R.id.channel_city_town_back)
    public void onClick(View v) {
        // The only id wired to this method is the back button; it closes with the same animation
        // as a selection.
        switch (v.getId()) {
            case R.id.channel_city_town_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
        }
    }

    /**
     * 获取位置映射表
     */
    private Map<String, Object> getFormatItemPossitionMap(int position, String checkedCityName, boolean isReloadDatas, String townCityId) {
        // Every result uses the same four keys. Example: (3, "", false, "SORT_TOWN") gives
        // possition 3, an empty checkedCity, isReloadDatas false and isClickCityChange
        // "SORT_TOWN".
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("possition", position);
        item.put("checkedCity", checkedCityName);
        item.put("isReloadDatas", isReloadDatas);
        // A null or empty town id gives ""; any other value gives "SORT_TOWN", so the flag tells
        // apart town picks from city picks.
        item.put("isClickCityChange", townCityId != null && !"".equals(townCityId) ? "SORT_TOWN" : "");
        return item;
    }
}
