/*
 * Shows a city/town news screen: a tab strip over a pager of per-channel news fragments, a header
 * with the chosen city name and a weather widget, and buttons for the city and town pickers, going
 * back, and adding a channel as a home-screen shortcut. initView reads the start page and an
 * optional channel name from the arguments, settles the city through shared preferences in
 * setLocationCityTextView, then starts the weather request and the channel request. The channel
 * list comes from the cached list under LOCATION_CITY_NAME_CHANNELS, or is fetched again and
 * filtered when the city changed or the cache is empty. returnMineNewsChannels then applies any
 * saved order, builds the pager and keeps a copy for the shortcut dialogs. The shortcut flow goes
 * through an intro tooltip, a channel-picking bottom dialog, an icon preview and a permission
 * notice, each gated by first-use flags kept in preferences.
 */
package hg.zp.ui.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.api.WeatherApi;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.WeatherInfo;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.citytown.CityTownChannelActivity;
import hg.zp.ui.ui.adapter.LocationCityRecyclerAdapter;
import hg.zp.ui.ui.fragment.NewsFragment;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.ListUtil;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.WaterMarkUtil;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltip;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltipUtils;
import hg.zp.ui.utils.plugin.shortcut.ShortcutUtils;
import hg.zp.ui.widget.ButtomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 地方县区新闻资讯详情页面
 */
public class LocationCityTownInfoFragment extends BaseFragment {
    @Bind(R.id.loadedTip)
    LoadingTip loadedCityTownTip;
    @Bind(R.id.my_tab_layout)//TabLayout
    XTabLayout topTabs;
    @Bind(R.id.my_view_pager)//ViewPager
    ViewPager locationCityViewPager;
    @Bind(R.id.move_location_city_index)//新闻资讯更多按钮
    ImageView addLocationCityChannelImg;
    @Bind(R.id.add_link_2_desk)
    ImageView addLink2Desk;
    @Bind(R.id.location_city_name)
    TextView topLocationCityTv;
    @Bind(R.id.wheather_temp)
    TextView wheatherTemp;
    @Bind(R.id.wheather_city_tv)
    TextView wheatherDescription;
    @Bind(R.id.wheather_img)
    ImageView wheatherImg;
    /**
     * Looked up by id in onCreateView rather than bound, so the binder's unbind leaves it set; the
     * weather callbacks hide it on an error, a null result or an exception.
     */
    LinearLayout wheatherLayout;
    /**
     * Carries the back-to-home event posted by back2Homepage.
     */
    public RxManager mRxManage = new RxManager();
    SimpleTooltip firstOpenSimpleTooltip;
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * Static, so it is shared by every instance of this fragment. It is set from the arguments in
     * initView, replaced by the matching shortcut channel's index, and updated on each page
     * selection. It is also used as the page-title index when the shortcut dialog is built, so it
     * must stay within the current page count.
     */
    private static int scrollpostion;//选中的fragmentitem位置
    /**
     * Static as well. The one-argument newInstance stores no channel name, so initView sets this
     * to null and returnMineNewsChannels then does no title matching.
     */
    private static String shortcutChanelName = "";//添加至快捷方式的频道名称
    /**
     * Same channels, in the same order, as the pager tabs; the shortcut dialog and both icon
     * builders index into it by the checked position.
     */
    ArrayList<NewsChannelInfo.CategoryListEntity> shortcutListDatas;
    /**
     * Preference key under which the serialized channel list of the chosen city is cached.
     */
    public static final String LOCATION_CITY_NAME_CHANNELS = "LOCATION_CITY_NAME_CHANNELS";
    /**
     * Set by setLocationCityTextView when the stored checked city replaces the located one;
     * returnData2 then drops every cached channel list and refetches for the new city.
     */
    private boolean hasChangedFlag=false;//用于判断是否首页手动切换了定位城市的标题


    /**
     * The position is stored as a string and parsed back with Integer.valueOf in initView, so any
     * argument bundle has to carry this key.
     */
    public static LocationCityTownInfoFragment newInstance(int pos) {
        LocationCityTownInfoFragment newFragment = new LocationCityTownInfoFragment();
        //通过bundle传递新闻的具体类型,以及位置
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_SCROLLER_POSITION", pos + "");//将地方分类的位置记录
        newFragment.setArguments(bundle);
        return newFragment;
    }


    /**
     * String concatenation turns a null channelName into the text "null", which then counts as a
     * non-empty name to look for among the tab titles.
     */
    public static LocationCityTownInfoFragment newInstance(int pos, String channelName) {
        LocationCityTownInfoFragment newFragment = new LocationCityTownInfoFragment();
        //通过bundle传递新闻的具体类型,以及位置
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_SCROLLER_POSITION", pos + "");//将地方分类的位置记录
        bundle.putString("DEFAULT_SCROLLER_POSITION_CHANNEL_NAME", channelName + "");//将频道名称传递过来
        newFragment.setArguments(bundle);
        return newFragment;
    }


    /**
     * Refreshes the title and the city preferences first, then scrolls the pager with animation to
     * the given page.
     */
    public void setItemposition(int position) {
        //如果切换的频道恰好与默认定位城市相同，则将标题设置为已定义的定位城市
        setLocationCityTextView();
        //切换到选定定位城市定义的所有频道，并且定位到适合的位置
        this.locationCityViewPager.setCurrentItem(position, true);
    }

    /**
     * Shows the loading tip, then picks a path. When no checked city is stored, or cityName equals
     * the trimmed stored one, and writeLocationFlag is false, it only refreshes the title and goes
     * to page 0. Otherwise MainActivity.changeLocationCityMenu takes over. Example: stored "A",
     * cityName "A", flag false gives page 0; the same call with the flag true, or with cityName
     * "B", goes to the activity.
     */
    public void setItemposition(int position, String cityName, boolean writeLocationFlag) {//第三个参数目的是区分用户点击和处理定位切换
        showLoading(loadedCityTownTip);
        hasChangedFlag=false;//默认本地地址首选
        String mLastTitleCityName = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");
        //校验选取的城市是否与是否定位到的城市相同
        if ((TextUtils.isEmpty(mLastTitleCityName) || cityName.equals(mLastTitleCityName.trim())) && writeLocationFlag==false) {
            setLocationCityTextView();
            //切换到选定定位城市定义的所有频道，并且定位到对应的位置（此处默认位置从第一个开始）
            this.locationCityViewPager.setCurrentItem(0, true);
        } else {//校验为不相同的城市
            ((MainActivity) getActivity()).changeLocationCityMenu(position, cityName);
        }
    }


    //如果切换的频道恰好与默认定位城市相同，则将标题设置为已定义的定位城市
    public String setLocationCityTextView() {
        //切换城市列表时，更新天气插件
        String mLocationCityName = SPUtils.get(getActivity(), "locationCityName", "贵阳").toString().replace("市", "");//去除城市的市
        // The located name read above has the 市 character removed, so a stored "X市" is compared as
        // "X" against the checked city.
        String mLastTitleCityName = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");

        // Reconciles the two keys. A non-empty checked city that differs from the located name
        // wins: it is copied into locationCityName and the change flag is set. Otherwise the
        // located name is written as the checked city. Example: located "X", checked "Y" gives
        // both keys "Y" and returns "Y"; located "X", checked empty sets checked to "X" and
        // returns "X".
        if (!TextUtils.isEmpty(mLastTitleCityName) && !mLocationCityName.equals(mLastTitleCityName.trim())) {
            SPUtils.put(getActivity(), "locationCityName",
                    mLastTitleCityName);
            //用于判断是否有切换城市行为的标志
            hasChangedFlag=true;
            mLocationCityName = mLastTitleCityName;
        } else {
            //用户用户点击首页城市按钮时动态更新对应的城市名称
            SPUtils.put(getActivity(), "CHECKED_LOCATION_CITY_CATCH", mLocationCityName);
        }
        // The label gets the checked value read before the update, which is empty on a first run;
        // initView sets the label again from the returned name.
        topLocationCityTv.setText(mLastTitleCityName);
        // The returned name is the one initView uses for the weather query and the title.
        return mLocationCityName;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_location_city_town;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        //获取一个新闻的位置以及分类的id
        if (getArguments() != null) {
            // Integer.valueOf throws NumberFormatException when the argument is missing or not a
            // number, so arguments must come from one of the newInstance methods.
            scrollpostion = Integer.valueOf(getArguments().getString("DEFAULT_SCROLLER_POSITION"));//分类新闻的位置
            shortcutChanelName = getArguments().getString("DEFAULT_SCROLLER_POSITION_CHANNEL_NAME");//确保由用作添加至快捷方式，否则即使设置在无新闻频道不存在的情况下，还依然会降落在"首页"
        }
        // This has to run before the channel request, because returnData2 reads hasChangedFlag,
        // which is set here.
        String mLocationCityName = setLocationCityTextView();
        showLoading(loadedCityTownTip);//全局将加载类协助类放出，以适应显示数据
        //更新天气预报
        getWeatherByLocationCityName(mLocationCityName);
        topLocationCityTv.setText(mLocationCityName);
        //加载城市动态频道页
        getLocationCityTownChannels();
        // Applies the app typeface to the tab titles; the page listener calls it again on every
        // scroll and selection.
        changeTabsFont();
    }

    /**
     * Fetches the full channel catalogue with the app version number as a parameter. A non-null
     * result goes on to returnData2; an error or a null result stops the loader and shows an error
     * or empty tip whose reload calls this method again.
     */
    private void getLocationCityTownChannels() {
        Api.getInstance(getActivity()).getChanel(new Subscriber<NewsChannelInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedCityTownTip);
                showErrorTip(LoadingTip.LoadStatus.error);
            }

            @Override
            public void onNext(NewsChannelInfo newsChannelInfo) {
                if (newsChannelInfo != null) {
                    returnData2(newsChannelInfo);
                } else {
                    stopLoading(loadedCityTownTip);
                    showErrorTip(LoadingTip.LoadStatus.empty);
                }
            }
        }, AppStatusUtils.getVersionNum());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the late network callbacks check
        // locationCityViewPager or loadedCityTownTip before touching the UI.
        ButterKnife.unbind(this);
    }

    /**
     * Each page is a fresh NewsFragment that receives its channel entity under the key "info";
     * putSerializable requires the entity to be Serializable.
     */
    private Fragment createListFragments(NewsChannelInfo.CategoryListEntity entity) {
        NewsFragment fragment;
        fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.img_back, R.id.move_location_city_index, R.id.add_link_2_desk, R.id.location_city_name})
    public void onClick(View view) {
        // The city label opens the picker with "SORT_CITY" and the more button with "SORT_TOWN";
        // both log the same analytics event first.
        switch (view.getId()) {
            case R.id.location_city_name:
                MobclickAgent.onEvent(getActivity(), "toCityTownChannelActivity");
                initRecyclerCityTown("SORT_CITY");
                break;
            case R.id.img_back:
                back2Homepage();
                break;
            case R.id.add_link_2_desk:
                //添加至桌面进行有效性校验
                MobclickAgent.onEvent(getActivity(), "ListAddHotKey");
                // The key defaults to "TRUE". The first tap flips it to "FALSE" and shows the
                // intro tooltip, whose next button opens the channel dialog; every later tap opens
                // the dialog directly.
                String addLink2DeskFlag = (String) SPUtils.get(getActivity(), "IS_FIRST_USER_SHORTCUT_CITY_TOWN", "TRUE");
                if ("TRUE".equals(addLink2DeskFlag)) {//TRUE
                    SPUtils.put(getActivity(), "IS_FIRST_USER_SHORTCUT_CITY_TOWN", "FALSE");
                    //1.当第一次添加至桌面时，先弹出一个popwindow提示窗体
                    SimpleTooltip tooltip = initSimpleTooltipModal(getActivity(), rootView, Gravity.CENTER,
                            "", 0, R.layout.layout_location_dailog, R.id.text1, true);
                    //切换页面为第一种类型，展示第一次提示
                    tooltip.findViewById(R.id.lay_first).setVisibility(View.VISIBLE);
                    // The dialog layout holds sections lay_first to lay_fourth, and each tooltip
                    // shows only the one for its step; this intro tooltip sets just the first
                    // three.
                    tooltip.findViewById(R.id.lay_second).setVisibility(View.GONE);
                    tooltip.findViewById(R.id.lay_third).setVisibility(View.GONE);
                    tooltip.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tooltip.isShowing()) {
                                tooltip.dismiss();//第一次提过示完成，关闭窗体
                            }
                            initShortcut2DeskListPropwindow();
                        }
                    });
                    tooltip.show();
                } else {
                    initShortcut2DeskListPropwindow();// false
                }
                break;
            case R.id.move_location_city_index://跳转至区县列表界面
                MobclickAgent.onEvent(getActivity(), "toCityTownChannelActivity");
                initRecyclerCityTown("SORT_TOWN");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a four-column grid of shortcutListDatas inside a bottom dialog. It returns before
     * showing anything when fragmentAdapter is still null, which holds until
     * returnMineNewsChannels has built the pager from a non-empty list.
     */
    private void initShortcut2DeskListPropwindow() {
        //添加至手机桌面的第一步，选择要添加的频道
        View contentView = getLayoutInflater().inflate(R.layout.shortcut_recyclerview, null);
        RecyclerView mShortcutChannelList = (RecyclerView) contentView
                .findViewById(R.id.shortcut_channel_list);
        if (fragmentAdapter == null) {
            return;
        }
        final LocationCityRecyclerAdapter locationCityRecyclerAdapter = new LocationCityRecyclerAdapter(
                getActivity(), R.layout.item_news_channel, fragmentAdapter.getPageTitle(scrollpostion).toString(), shortcutListDatas);
        mShortcutChannelList.setItemAnimator(new DefaultItemAnimator());//设置动画效果
        mShortcutChannelList.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mShortcutChannelList.setAdapter(locationCityRecyclerAdapter);
        locationCityRecyclerAdapter.replaceAll(shortcutListDatas);//核心修改数据源的方法
        final TextView confirmBtn = (TextView) contentView.findViewById(R.id.btn_next2);
        final ButtomDialog dialog = new ButtomDialog(getActivity(), contentView);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加至桌面开始
                MobclickAgent.onEvent(getActivity(), "toHomeFragment");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The item listener leaves at most one true flag, so indexOf(true) gives the
                // chosen channel, or -1 when none is marked.
                int checkedPosition = locationCityRecyclerAdapter.getIsClicks().indexOf(true);
                String addShortcutFlag = (String) SPUtils.get(getActivity(), "IS_FIRST_USER_SHORTCUT_DEFUALT_PERMISSION", "TRUE");

                //当用户第一次添加至桌面，且开关没打开，提示用户授权---由于自定义授权，直接进行Api的操作不会对用户进行提示
                if ("TRUE".equals(addShortcutFlag)) {
                    SPUtils.put(getActivity(), "IS_FIRST_USER_SHORTCUT_DEFUALT_PERMISSION", "FALSE");
                    open2KnowPermissionsModal();
                } else {
                    // On API 26 and above, devices from one manufacturer, matched
                    // case-insensitively, still go through the preview step, while other devices
                    // add the shortcut at once; below API 26 every device sees the preview first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //适配小米设备
                        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                            next2CheckedShortcutDeskIcon(checkedPosition);
                        } else {
                            addShortcut2DeskListPropwindow(checkedPosition, shortcutListDatas.get(checkedPosition));
                        }
                    } else {
                        next2CheckedShortcutDeskIcon(checkedPosition);
                    }
                }
            }
        });
        dialog.show();
        // Registered after the dialog is shown; it clears every flag and then marks the tapped
        // position, which makes the grid a single choice.
        locationCityRecyclerAdapter.setOnItemClickListener(new LocationCityRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, NewsChannelInfo.CategoryListEntity channelData) {
                //联动改变checkbox的选择策略
                for (int i = 0; i < locationCityRecyclerAdapter.getIsClicks().size(); i++) {
                    locationCityRecyclerAdapter.getIsClicks().set(i, false);
                }
                locationCityRecyclerAdapter.getIsClicks().set(position, true);
            }
        });
    }

    /**
     * Draws the channel name onto the empty desk-icon bitmap and shows it in a preview tooltip
     * whose next button goes on to add the shortcut. A name longer than two characters switches
     * text size, byte length and top padding from 30, 30, 60 to 50, 20, 65. Example: a 2-character
     * name keeps 30 dp text; a 3-character name gets 50 dp.
     */
    private void next2CheckedShortcutDeskIcon(final int checkedPosition) {
        String checkedChannelName = shortcutListDatas.get(checkedPosition).getCate_name().toString().trim();//获取打开时选中的频道值
        int warterMarkTextSize2 = 30;
        int bytesLength = 30;
        int defualtWarterMarkPaddingTop = 60;
        if (checkedChannelName.length() > 2) {
            warterMarkTextSize2 = 50;
            bytesLength = 20;
            defualtWarterMarkPaddingTop = 65;
        }
        //将文字转成bitmap,并生成对应的icon
        Bitmap bitmap = WaterMarkUtil.textAsBitmap(getActivity(), checkedChannelName, BitmapFactory.decodeResource(getActivity().getResources(),
                R.mipmap.ic_show_link_desk_empty),
                Color.WHITE, DisplayUtil.dip2px(getContext(), warterMarkTextSize2), bytesLength, defualtWarterMarkPaddingTop, false);
        //5.在申请添加之前弹出一个窗体（提示是否需要希望修改名称）
        String dialogTitleTip = getContext().getText(R.string.ADD_SHROTCUT_TITLE).toString();
        // Outside touches are turned off for this tooltip, so only the cancel and next buttons
        // close it.
        SimpleTooltip tooltip3 = initSimpleTooltipModal(getActivity(), rootView, Gravity.CENTER,
                dialogTitleTip, 0, R.layout.layout_location_dailog, R.id.tv_text_title3, false);
        //切换到第三种类型的提示窗体
        tooltip3.findViewById(R.id.lay_first).setVisibility(View.GONE);
        tooltip3.findViewById(R.id.lay_second).setVisibility(View.GONE);
        tooltip3.findViewById(R.id.lay_third).setVisibility(View.VISIBLE);
        tooltip3.findViewById(R.id.lay_fourth).setVisibility(View.GONE);
        ImageView imageView = (ImageView) tooltip3.findViewById(R.id.img_desk);
        imageView.setImageBitmap(bitmap);
        // The image view's maximum size is capped at the bitmap's pixel size.
        imageView.setMaxWidth(bitmap.getWidth());
        imageView.setMaxHeight(bitmap.getHeight());
        tooltip3.findViewById(R.id.cancel_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltip3.isShowing()) {
                    tooltip3.dismiss();
                }
            }
        });
        tooltip3.findViewById(R.id.next_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltip3.isShowing()) {
                    tooltip3.dismiss();
                }
                //添加icon数据至桌面时，传递的checkedPosition+referenceId
                addShortcut2DeskListPropwindow(checkedPosition, shortcutListDatas.get(checkedPosition));
            }
        });
        tooltip3.show();
    }

    /**
     * Draws the icon and hands it to ShortcutUtils.addShortcut with a map holding the position (as
     * a string), the channel name and the stored checked city. If permission is missing, it shows
     * the permission notice instead.
     */
    private void addShortcut2DeskListPropwindow(int checkedPosition, NewsChannelInfo.CategoryListEntity checkedEntity) {
        String defualtCity = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");
        Map mapData = new HashMap();
        mapData.put("checkedPosition", checkedPosition + "");
        mapData.put("checkedChannelName", checkedEntity.getCate_name());
        mapData.put("defualtCity", defualtCity);
        String checkedChannelName = checkedEntity.getCate_name().toString().trim();//获取打开时选中的频道值
        //第一步：设置水印，获取水印的bitmap，并生成对应的icon
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        getContext().getResources().getInteger(R.integer.view_shortcut_desk_text_size);
        int deskTextSize = 20;
        int bytesLength = 5;
        // Assigned on every branch below, so the watermark call always gets a value.
        int defualtTitlePaddingTop;
        //适配8.0设备，添加快捷方式的动画效果需要对水印做调整，低分辨率屏幕单独调整
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            defualtTitlePaddingTop = 40;
            if (checkedChannelName.length() > 2) {
                defualtTitlePaddingTop = 37;
                if (checkedChannelName.length() >= 4){
                    deskTextSize = 50;
                    bytesLength = 2;
                    defualtTitlePaddingTop = 38;
                }
            } else {
                bytesLength = 10;
            }
            // Checked after the length rules, so screens narrower than 780 px always get padding
            // 25, whatever the name length.
            if (mDisplayMetrics.widthPixels < 780){
                defualtTitlePaddingTop = 25;
            }
        }else {
            if (checkedChannelName.length() > 2) {
                deskTextSize = 58;
                if (checkedChannelName.length() >= 4){
                    deskTextSize = 50;
                    bytesLength = 5;
                } else {
                    bytesLength = 10;
                }
                defualtTitlePaddingTop = 50;
            } else {
                bytesLength = 10;
                defualtTitlePaddingTop = 20;
            }
        }
        //将文字转化成bitmap
        Bitmap bitmap = WaterMarkUtil.textAsBitmap(getActivity(), checkedChannelName, BitmapFactory.decodeResource(getActivity().getResources(),
                R.mipmap.ic_empty_link_2_desk),
                Color.WHITE, DisplayUtil.dip2px(getContext(), deskTextSize), bytesLength, defualtTitlePaddingTop, true);
        boolean noOpenPermissionFlag = ShortcutUtils.isNoOpenPermissions(getActivity(), ShortcutUtils.permissionsREAD);
        if (noOpenPermissionFlag) {
            open2KnowPermissionsModal();
        } else {
            try {
                ShortcutUtils.addShortcut(getActivity(), checkedChannelName, bitmap, mapData);
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(getContext(), "已将" + checkedChannelName +
                        "快捷添加至桌面，若桌面未显示快捷方式，请检查您的权限是否打开"
                );
            }
        }
    }

    /**
     * Shows the fourth dialog section with the permission notice text. Cancel only closes it; next
     * closes it and opens the help page in WebActivity.
     */
    public void open2KnowPermissionsModal() {
        String notice = getContext().getText(R.string.ADD_SHROTCUT_NOTICE_INFO).toString();
        final SimpleTooltip tooltip4 = initSimpleTooltipModal(getActivity(), rootView, Gravity.CENTER,
                notice, 0, R.layout.layout_location_dailog, R.id.tv_text_title4, false);
        //切换到第四种类型的提示窗体
        tooltip4.findViewById(R.id.lay_first).setVisibility(View.GONE);
        tooltip4.findViewById(R.id.lay_second).setVisibility(View.GONE);
        tooltip4.findViewById(R.id.lay_third).setVisibility(View.GONE);
        tooltip4.findViewById(R.id.lay_fourth).setVisibility(View.VISIBLE);
        tooltip4.findViewById(R.id.cancel_btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltip4.isShowing()) {
                    tooltip4.dismiss();
                }
            }
        });
        tooltip4.findViewById(R.id.next_btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltip4.isShowing()) {
                    tooltip4.dismiss();
                }
                //3.跳转至添加快捷方式引导界面
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "快捷添加到桌面详情方法");
                intent.putExtra("url", "http://app.example/appAPI/help-document-doc_id-1.html");
                // WebActivity receives isDetail as the string "false", not as a boolean extra.
                intent.putExtra("isDetail", "false");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
            }
        });
        tooltip4.show();
    }

    /**
     * Opens the city/town channel picker, passing the sort kind under SORT_R_ID.
     */
    private void initRecyclerCityTown(String cityOrTown) {
        Intent intent = new Intent(getActivity(), CityTownChannelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SORT_R_ID", cityOrTown);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Treats child 0 of the tab layout as the tab strip and each of its children as a tab
     * ViewGroup; a child of another type would fail the cast. Every TextView inside a tab gets
     * AppApplication.typeface.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) topTabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(AppApplication.typeface);
                }
            }
        }
    }

    /**
     * Queries the weather for the city and fills the temperature, "city:description" text and
     * icon. A district name that the weather query is not given directly is first swapped for its
     * parent city name.
     */
    private void getWeatherByLocationCityName(String mLocationCityName) {
        //在定位县区为“贵安新区”的情况下，将其变成“贵阳”，用于查询天气
        if ("贵安新区".equals(mLocationCityName)) {
            mLocationCityName = "贵阳";
        }

        WeatherApi.getInstance(getActivity()).getWeatherByCityName(
                new Subscriber<WeatherInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        wheatherLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(WeatherInfo weatherInfo) {
                        // Any exception while filling the widget is logged, and the whole weather
                        // layout is hidden instead of being left half-filled.
                        try {
                            if (weatherInfo != null) {
                                //设置天气插件
                                wheatherTemp.setText(weatherInfo.getTem() + "℃");
                                wheatherDescription.setText(weatherInfo.getCity() + ":" + weatherInfo.getWea());
                                //加载对应的天气图标
                                Drawable weatherImage;
                                // Picks an icon from the weather image code; two codes share the
                                // snow icon, and any code not listed falls back to the cloudy
                                // icon, the same icon used for "yun".
                                if (weatherInfo.getWea_img().equals("yin")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_yin);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("xue")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_snow);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("lei")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_thunde);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("shachen")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_wind);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("wu")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_fog01);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("bingbao")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_snow);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("yun")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_cloudy);
                                    wheatherImg.setBackground(weatherImage);
                                } else if (weatherInfo.getWea_img().equals("yu")) {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_rian);
                                    wheatherImg.setBackground(weatherImage);
                                } else {
                                    weatherImage = getContext().getResources().getDrawable(R.mipmap.home_cloudy);
                                    wheatherImg.setBackground(weatherImage);
                                }
                            } else {
                                wheatherLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            LogUtils.loge("网络获取天气数据处理异常，Exception：" + e.getLocalizedMessage());
                            wheatherLayout.setVisibility(View.GONE);
                        }
                    }
                }, mLocationCityName);

    }

    /**
     * Returns at once if the views were unbound while the request was running.
     */
    private void returnData2(NewsChannelInfo newsChannelInfo) {
        if (locationCityViewPager == null) {
            return;
        }
        showLoading(loadedCityTownTip);
        //从缓存中获取对应的城市对象，将获取到的城市列表进行二次筛选，最新的频道始终从我选择的城市乡镇动态数据获取
        String defualtCity = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");
        //读取缓存中要显示的频道
        ArrayList<NewsChannelInfo.CategoryListEntity> myCityChannels =
                (ArrayList<NewsChannelInfo.CategoryListEntity>) SPUtils.readObject(getActivity(), LOCATION_CITY_NAME_CHANNELS);
        // The cached list is discarded when the city changed or nothing is cached. The saved tab
        // order and the selected title are removed with it, so an old city's order or title is
        // never applied to the new channels.
        if ((hasChangedFlag==true || CollectionUtils.isNullOrEmpty(myCityChannels))){
            SPUtils.remove(getActivity(), LOCATION_CITY_NAME_CHANNELS);
            SPUtils.remove(getActivity(),"LOCATION_TOWN_CHANNELS_SWAP_CHANGED");
            SPUtils.remove(getActivity(),"SELECTED_LOCATION_TOWN_CHANNEL_TITLE");
            querySelectedAllTownChannelsByLocationCity(defualtCity,newsChannelInfo);
        }else {
            returnMineNewsChannels(myCityChannels);
        }
    }

    /**
     * Fetches the channel list for the given city and passes the full catalogue and that list to
     * ListUtil.filter. A non-empty filtered result is cached and shown. An empty filter result
     * shows the error tip, while an empty server list shows the empty tip; both tips offer a
     * reload.
     */
    private void querySelectedAllTownChannelsByLocationCity(String defualtCity, final NewsChannelInfo newsChannelInfo) {

        Api.getInstance(getActivity()).getLocationCityTownChannelInfos(new Subscriber<ArrayList<NewsChannelInfo.CategoryListEntity>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   stopLoading(loadedCityTownTip);
                                   showErrorTip(LoadingTip.LoadStatus.error);
                               }

                               @Override
                               public void onNext(ArrayList<NewsChannelInfo.CategoryListEntity> categoryListEntities) {
                                   if (!ListUtil.isEmpty(categoryListEntities)) {
                                       //[1]启动筛选列表过滤
                                       ArrayList<NewsChannelInfo.CategoryListEntity> initContentList = ListUtil.filter((ArrayList<NewsChannelInfo.CategoryListEntity>) newsChannelInfo.getCategory_list(), categoryListEntities);
                                       if (!ListUtil.isEmpty(initContentList)) {
                                           //[2]将筛选过得数据更新至缓存
                                           SPUtils.saveObject(getActivity(), LOCATION_CITY_NAME_CHANNELS, initContentList);
                                           //开始调用集合加载
                                           returnMineNewsChannels(initContentList);
                                       } else {
                                           stopLoading(loadedCityTownTip);
                                           showErrorTip(LoadingTip.LoadStatus.error);
                                       }
                                   } else {
                                       stopLoading(loadedCityTownTip);
                                       showErrorTip(LoadingTip.LoadStatus.empty);
                                   }
                               }
                           }
                , defualtCity);
    }

    //由缓存构成的频道列表，与所有的频道＋顺序可能会存在差异
    private void returnMineNewsChannels(ArrayList<NewsChannelInfo.CategoryListEntity> myCityChannels) {
        // Returns early if the views were unbound before this ran.
        if (locationCityViewPager == null) {
            return;
        }
        //获取最新的顺序（缓存时已经排序，在首页改变了顺序会重新赋值数据，下次重新读取的数据将会加载最新排序列表）
        ArrayList<NewsChannelInfo.CategoryListEntity> listItems = ( ArrayList<NewsChannelInfo.CategoryListEntity> ) SPUtils.readObject(getActivity(), "LOCATION_TOWN_CHANNELS_SWAP_CHANGED");
        // When a saved tab order exists, its names are collected in order and used to reorder the
        // channels, and the result replaces the cache. Example: a saved order [B, A] and cached
        // channels [A, B] give titles ["B", "A"] for setListOrder.
        if (!CollectionUtils.isNullOrEmpty(listItems)) {
            String[] newsCateChannelTitles = new String[listItems.size()];
            int i = 0;
            for (NewsChannelInfo.CategoryListEntity item : listItems) {
                newsCateChannelTitles[i] = item.getCate_name();
                i++;
            }
            List<String> resultList = Arrays.asList(newsCateChannelTitles);
            ArrayList<String> list = new ArrayList<>(resultList);
            list.trimToSize();
            //按标题顺序重新排列频道
            myCityChannels=ListUtil.setListOrder(list,myCityChannels);
            myCityChannels.trimToSize();
            SPUtils.saveObject(getActivity(), LOCATION_CITY_NAME_CHANNELS, myCityChannels);
        }
        // A separate list, so later changes to myCityChannels do not change the shortcut data.
        shortcutListDatas = new ArrayList<NewsChannelInfo.CategoryListEntity>();
        shortcutListDatas.addAll(myCityChannels);
        stopLoading(loadedCityTownTip);
        //获取列表（1）获取所有类型标题集合
        List<String> listTitles = new ArrayList<>();
        List<Fragment> listFragments = new ArrayList<>();
        // Titles and fragments are filled in the same loop, so index i in each refers to the same
        // channel.
        if (!ListUtil.isEmpty(myCityChannels)) {
            for (int i = 0; i < myCityChannels.size(); i++) {
                listTitles.add(myCityChannels.get(i).getCate_name());
                listFragments.add(createListFragments(myCityChannels.get(i)));
            }
            //使用适配器将ViewPager与Fragment绑定在一起
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), listFragments, listTitles);
            locationCityViewPager.setAdapter(fragmentAdapter);
            //讲TabLayout与ViewPager绑定在一起，必须放在ViewPager.setAdapter(...)之后
            topTabs.setupWithViewPager(locationCityViewPager);
            //快捷添加至桌面时，获取选中频道的名称，并且刷新页面
            if (!TextUtils.isEmpty(shortcutChanelName)) {
                // This is -1 if the shortcut channel is not among the titles; the first page is
                // then used.
                int index = listTitles.indexOf(shortcutChanelName);
                scrollpostion = index >= 0 ? index : 0;//重新设置当前显示的位置为"频道"跳转的位置
            }
            // The page shown is saved under SELECTED_LOCATION_TOWN_CHANNEL_TITLE, and the page
            // listener keeps that key current afterwards.
            locationCityViewPager.setCurrentItem(scrollpostion);
            LogUtils.logd("当前所选中的区县频道===》：" + fragmentAdapter.getPageTitle(scrollpostion));
            SPUtils.put(getActivity(), "SELECTED_LOCATION_TOWN_CHANNEL_TITLE", fragmentAdapter.getPageTitle(scrollpostion));
            // Each successful load adds another page listener to the pager.
            setPageChangeListener();
        } else {//为空
            // An empty list leaves the pager untouched and offers a reload of the whole channel
            // request.
            loadedCityTownTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            loadedCityTownTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getLocationCityTownChannels();
                }
            });
        }

        // Runs after both the filled and the empty branch, so the first-use tip is checked on
        // every load.
        initFirstUseLocationCityTownPopwinShowHidden();
    }

    //将需要加载出差异的错误提示显示出来
    public void showErrorTip(LoadingTip.LoadStatus status) {
        // Skipped when the views were already unbound, because error callbacks can arrive after
        // onDestroyView.
        if (loadedCityTownTip != null) {
            loadedCityTownTip.setLoadingTip(status);
            loadedCityTownTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getLocationCityTownChannels();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the root view, and binding must happen before initView touches
        // the bound fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);//生成根view
        ButterKnife.bind(this, view);
        wheatherLayout = (LinearLayout) view.findViewById(R.id.wheather_layout);
        return view;
    }

    /**
     * Keeps the tab font and the selected state in step with the pager: scrolling reapplies the
     * typeface, and selection records the position in the static field and saves the page title.
     */
    private void setPageChangeListener() {
        locationCityViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                changeTabsFont();
            }

            @Override
            public void onPageSelected(int position) {
                scrollpostion = position;//记录选中的item位置
                changeTabsFont();
                LogUtils.logd("当前所选中的区县频道===》：" + fragmentAdapter.getPageTitle(position));
                SPUtils.put(getActivity(), "SELECTED_LOCATION_TOWN_CHANNEL_TITLE", fragmentAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns a new list with the entities whose getType() equals key; a null input gives an empty
     * list, and an entity with a null type would throw NullPointerException on equals.
     */
    public ArrayList<NewsChannelInfo.CategoryListEntity> getListByKey(ArrayList<NewsChannelInfo.CategoryListEntity> channelEntities, String key) {
        ArrayList<NewsChannelInfo.CategoryListEntity> defaultChannels = new ArrayList<>();
        if (channelEntities != null) {
            for (int i = 0; i < channelEntities.size(); i++) {
                if (channelEntities.get(i).getType().equals(key)) {
                    defaultChannels.add(channelEntities.get(i));
                }
            }
        }
        return defaultChannels;
    }

    //初始化提示区县频道设置的popwiondow
    public void initFirstUseLocationCityTownPopwinShowHidden() {
        // An empty flag means a first visit: it is set to "TRUE" and the tip is shown under the
        // add-to-desktop button, so it never appears again once the flag is stored.
        String isFirstUserLocationCityChannel = ((String) SPUtils.get(getActivity(), "IS_FIRST_USER_LOCATION_CITY_TOWN", "")).trim();
        if (TextUtils.isEmpty(isFirstUserLocationCityChannel)) {//第一次进入时显示悬浮提示窗
            SPUtils.put(getActivity(), "IS_FIRST_USER_LOCATION_CITY_TOWN", "TRUE");
            //找到悬浮窗需要显示的图标
            View addLink2DeskImg = rootView.findViewById(R.id.add_link_2_desk);
            //初始化popwindow并显示
            firstOpenSimpleTooltip = new SimpleTooltip.Builder(getActivity())
                    .anchorView(addLink2DeskImg)
                    .text(R.string.ADD_CHANNEL_TAB_TIP)
                    .gravity(Gravity.BOTTOM)
                    .animated(false)//关闭动画
                    .textSize(13f)
                    .arrowHeight((int) SimpleTooltipUtils.pxFromDp(8))//尖角大小
                    .arrowWidth((int) SimpleTooltipUtils.pxFromDp(7))//尖角大小
                    .marginBottom((int) SimpleTooltipUtils.pxFromDp(1))
                    .marginRigth(86.3f)
                    .topBottomPadding(SimpleTooltipUtils.pxFromDp(6))//两个边距
                    .leftRightPadding(SimpleTooltipUtils.pxFromDp(10))//两个边距
                    .textViewBorder(R.drawable.bg_propwindow_tip_border_adius10p)//text背景
                    .build();
            firstOpenSimpleTooltip.show();
            if (!firstOpenSimpleTooltip.isShowing()) {
                // Counts down 5000 ms with ignored 1000 ms ticks, then dismisses the tip if it is
                // still showing; it is only started when isShowing() is false right after show().
                CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        //5秒后,自动关闭
                        if (firstOpenSimpleTooltip.isShowing()) {
                            firstOpenSimpleTooltip.dismiss();
                        }
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Builds a modal, arrowless tooltip anchored to contentView with the given layout, text view
     * and outside-touch rule. A width of 0 or less means three quarters of the screen width, e.g.
     * 1080 px gives 810; every caller here passes 0.
     */
    private SimpleTooltip initSimpleTooltipModal(Context context, View contentView,
                                                 int gravity, String tip,
                                                 int modalWidth, @LayoutRes int resId, @IdRes int textViewId, boolean outSideClickFlag) {
        SimpleTooltip tooltip3;
        if (modalWidth <= 0) {
            int autoModalWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            tooltip3 = new SimpleTooltip.Builder(context)
                    .anchorView(contentView)
                    .text(tip)
                    .showArrow(false)//箭头显示
                    .contentView(resId, textViewId)
                    .gravity(gravity)
                    .setWidth(autoModalWidth)
                    .dismissOnOutsideTouch(outSideClickFlag)//点击外部隐藏，默认true
                    .dismissOnInsideTouch(false)//点击内部隐藏，默认true
                    .modal(true)//模态，默认false
                    .transparentOverlay(false)//透明
                    .highlightShape(2)//高亮显示定位形状（矩形，椭圆等）
                    .overlayOffset(0)//高亮显示定位模态窗之间的距离
                    .marginTop((int) SimpleTooltipUtils.pxFromDp(10))//上边距
                    .focusable(true)
                    .build();
        } else {
            tooltip3 = new SimpleTooltip.Builder(context)
                    .anchorView(contentView)
                    .text(tip)
                    .showArrow(false)//箭头显示
                    .contentView(resId, textViewId)
                    .gravity(gravity)
                    .dismissOnOutsideTouch(outSideClickFlag)//点击外部隐藏，默认true
                    .dismissOnInsideTouch(false)//点击内部隐藏，默认true
                    .setWidth(modalWidth)
                    .modal(true)//模态，默认false
                    .transparentOverlay(false)//透明
                    .highlightShape(2)//高亮显示定位形状（矩形，椭圆等）
                    .overlayOffset(0)//高亮显示定位模态窗之间的距离
                    .marginTop((int) SimpleTooltipUtils.pxFromDp(10))//上边距
                    .focusable(true)
                    .build();
        }
        return tooltip3;
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果用户返回首页，则开启浮窗
        if (((MainActivity) getActivity()).tabIndex == 0) {
            AppStatusUtils.startFloatMusicWindowService(getActivity(), false, "");
        }
        //友盟统计
        MobclickAgent.onPageStart("LocationCityTownInfoFragment"); //手动统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        //由于模拟栈的原因，在监听到页面返回时，需要将动态刷新进行关闭,否则会保持一直更新的状态
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //用户，手机返回回到首页
                    back2Homepage();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("LocationCityTownInfoFragment"); //手动统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
    }

    /**
     * Dismisses the first-use tip if it is still up, then posts the back event on mRxManage; the
     * navigation itself is left to whatever receives that event.
     */
    private void back2Homepage() {
        if (firstOpenSimpleTooltip != null && firstOpenSimpleTooltip.isShowing()) {
            firstOpenSimpleTooltip.dismiss();
        }
        //发送返回信号前关闭新闻内页的录播
        mRxManage.post("FROM_LOCATION_CITY_BACK_TO_HOME", "back");
    }
}
