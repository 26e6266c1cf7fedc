/*
 * Hosts the home news screen. It loads the user's channel list from the server, merges it with
 * what is stored locally, builds one ViewPager page per channel and shows the chosen location city
 * in the header. initView starts the chain getMyChannel → getNewChannel → returnData →
 * returnMineNewsChannels, while a LoadingTip shows progress, error or empty states whose reload
 * restarts getMyChannel. State is shared through SPUtils keys (CHANNEL_MINE, CHANNEL_MORE,
 * selectedTabIndex, FLOAT_WINDOW_CHECKED_CHANNEL_NAME and others) and through the static fields
 * setCurrentItem and tydt. Views are bound in onCreateView and unbound in onDestroyView, which
 * first unsubscribes pending requests.
 */
package hg.zp.ui.ui.fragment.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.ChannelActivity;
import hg.zp.ui.ui.activity.news.SearchActivity;
import hg.zp.ui.ui.fragment.NewsFragment;
import hg.zp.ui.ui.fragment.PoliticiansFragment;
import hg.zp.ui.ui.fragment.tianyan.TianyanNoChanelNewsFragment;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.ListUtil;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltip;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltipUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 描述：新闻子频道的Fragment
 * <p>
 * 注意：被注解的字段不能由 private 或 static 修饰符修饰。
 */
public class HomeFragment extends BaseFragment {

    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.tabs)
    XTabLayout tabs;//标签栏
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;//加载进度
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tv_temperature)
    TextView tvTemperature;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.ll_weather)
    LinearLayout llWeather;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.local_img)
    ImageView localImg;

    /**
     * A new adapter is built on every returnMineNewsChannels call and set on the ViewPager.
     */
    private BaseFragmentAdapter fragmentAdapter;

    //进行中的频道请求，视图销毁时取消
    private final List<Subscriber> mSubscribers = new ArrayList<>();

    /**
     * Only assigned in getMyChannel's logged-out branch, with the server's list; returnData later
     * extends it, replaces it with the result of ListUtil.removeRepeatObjectListByObjId and saves
     * it.
     */
    ArrayList<NewsChannelInfo.CategoryListEntity> refresh; //未登录时服务器返回的我的频道
    //cate_id 为 10001 的栏目
    public static NewsChannelInfo.CategoryListEntity tydt;

    //城市名较长时显示的定位图标
    @Bind(R.id.local_img2)
    ImageView localImg2;

    @Bind(R.id.tab_tv_location_city)
    TextView tabTvLocationCity;

    @Bind(R.id.tv_newspaper)
    TextView tvNewspaper;

    @Bind(R.id.tv_company)
    TextView tvCompany;

    /**
     * Static, so the tab index to open outlives this instance and is shared by all of them;
     * initView overwrites it from preferences and returnMineNewsChannels applies it.
     */
    private static int setCurrentItem = 1;
    private static int scrollpostion = 1;
    //天气编号
    private String weatherCode = "";

    /**
     * Returns a new instance with no arguments; all set-up happens in initView.
     */
    public static Fragment getInstance() {
        Fragment newFragment = new HomeFragment();
        return newFragment;
    }

    /**
     * Only affects the next returnMineNewsChannels call, which reads setCurrentItem when it
     * attaches the adapter; initView also overwrites the value.
     */
    public static void setCurrentItem(int setitem) {
        setCurrentItem = setitem;
    }

    public static void setscrollpostion(int setitem) {
        scrollpostion = setitem;
    }

    /**
     * Smooth-scrolls to the page. viewPager is null before onCreateView and after onDestroyView,
     * so the view must be bound.
     */
    public void setitemposition(int iposition) {
        viewPager.setCurrentItem(iposition, true);
    }

    @Override
    public void initView() {
        // The two header labels get their own bundled fonts; createFromAsset throws if an asset
        // path does not exist.
        Typeface ziTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FZCYSK.ttf");
        tvNewspaper.setTypeface(ziTypeface);

        Typeface ziTypeface2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FZXIYSK.ttf");
        tvCompany.setTypeface(ziTypeface2);

        //选中的当前频道
        String selectedTabIndexName = (String) SPUtils.get(getActivity(), "selectedTabIndexName", "");
        // The saved index is used only when the saved name is "tyh", which applyFont writes while
        // the 天眼号 tab is current; otherwise the pager opens at index 1. Example: name "tyh" with
        // index 4 reopens tab 4, while name "" with index 4 opens tab 1.
        int selectedTabIndex = (int) SPUtils.get(getActivity(), "selectedTabIndex", 1);
        if (!(selectedTabIndexName == null || "".equals(selectedTabIndexName)) && "tyh".equals(selectedTabIndexName)) {
            setCurrentItem = selectedTabIndex;
        } else {
            setCurrentItem = 1;
        }

        // 初始进入显示的定位栏目地址
        initLoactionCityName();

        // The request chain calls stopLoading on its success, error and empty outcomes, and then
        // either fills the pager or switches loadedTip to an error or empty state.
        showLoading(loadedTip);
        getMyChannel();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();

        //fragment onResume回显悬浮窗口状况
        String checkedFloatTabName = (String) SPUtils.get(getActivity(), "FLOAT_WINDOW_CHECKED_CHANNEL_NAME", "");
        // Only the tab name stored by the page listener is checked. For 贵州政要 the floating window
        // service is called with false, as the page listener does for that tab.
        if (!("".equals(checkedFloatTabName)) && checkedFloatTabName != null) {
            if ("贵州政要".equals(checkedFloatTabName)) {
                ((MainActivity) getActivity()).startFloatMusicWindowService(false, "");
            }
        }

        //页面统计
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        //页面统计
        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * 请求网络获取我的频道
     */
    private void getMyChannel() {
        // The city comes from the "city" preference, with 贵阳 passed as the default, and is sent
        // along with the token and the app version.
        String cityname = (String) SPUtils.get(getActivity(), "city", "贵阳");
        Subscriber subscriber = new Subscriber<NewsChannelInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsChannelInfo channelInfo) {
                // A null reply or an empty category list is treated like a network failure, so the
                // user gets the error tip with its reload action.
                if (channelInfo == null || CollectionUtils.isNullOrEmpty(channelInfo.getCategory_list())) {//判断一下，看网络请求回来的有没有数据，如果木有呢，就显示失败状态
                    stopLoading(loadedTip);
                    showErrorTip();
                } else {
                    try {
                        // With a token, the server's list replaces CHANNEL_MINE outright; without
                        // one, it is merged with the stored list before the full channel list is
                        // requested.
                        if (!TextUtils.isEmpty(MyUtils.getToken(getActivity()))) {
                            SPUtils.saveObject(getActivity(), "CHANNEL_MINE", channelInfo.getCategory_list());//已登录，则直接覆盖本地我的频道数据
                            getNewChannel();
                        } else {
                            // refresh keeps the server's list for returnData, which later appends
                            // the matching entries of the full channel list to it.
                            refresh = new ArrayList<>();
                            refresh.addAll(channelInfo.getCategory_list());
                            ArrayList data = (ArrayList) SPUtils.readObject(getActivity(), "CHANNEL_MINE");//读取我的所有频道
                            // When nothing is stored yet, the server list is saved and read
                            // straight back into data.
                            if (CollectionUtils.isNullOrEmpty(data)) {//本地没有我的频道，则保存刚返回的数据后重新读取
                                SPUtils.saveObject(getActivity(), "CHANNEL_MINE", channelInfo.getCategory_list());
                                data = (ArrayList) SPUtils.readObject(getActivity(), "CHANNEL_MINE");//读取我的所有频道
                            } else {//本地已有我的频道：去掉固定频道和与返回数据重复的频道，再合并返回的数据
                                // The nested loops remove from data the entries whose cate_fixed
                                // is "1" and the entries that share a cate_id with a returned
                                // channel. The returned channels are then appended, so they follow
                                // the stored channels that remain.
                                for (int j = 0; j < refresh.size(); j++) {
                                    if (!CollectionUtils.isNullOrEmpty(data)) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (!((NewsChannelInfo.CategoryListEntity) data.get(i)).getCate_fixed().equals("1")) {
                                                if (((NewsChannelInfo.CategoryListEntity) data.get(i)).getCate_id().equals(refresh.get(j).getCate_id())) {
                                                    data.remove(i);
                                                }
                                            } else if (((NewsChannelInfo.CategoryListEntity) data.get(i)).getCate_fixed().equals("1")) {
                                                data.remove(i);
                                            }
                                        }
                                    }
                                }
                                data.addAll(refresh);
                            }
                            SPUtils.saveObject(getActivity(), "CHANNEL_MINE", data);//保存合并后的我的频道数据
                            getNewChannel();
                        }
                    } catch (Exception e) {
                        // Any exception while reading, casting or merging the stored list, for
                        // example a ClassCastException from the stored object, ends loading with
                        // the error tip.
                        LogUtils.loge(" HomeFragment=======》getMyChannel 异常(重新请求我的频道)：" + e.getLocalizedMessage());
                        stopLoading(loadedTip);
                        showErrorTip();
                    }


                }
            }
        };

        // Registered when the request is made, so onDestroyView can unsubscribe it even if no
        // reply has arrived yet.
        mSubscribers.add(subscriber);
        Api.getInstance(getActivity()).getMyChanel(subscriber, MyUtils.getToken(getActivity()), cityname, AppStatusUtils.getVersionNum());
    }

    /**
     * 保存我的频道
     */
    private void savaMyChannel(ArrayList<NewsChannelInfo.CategoryListEntity> type) {
        // Builds a comma-separated id string of the non-fixed channels for the save request; for
        // example, ids 3, 7 and 9 with none fixed give "3,7,9".
        String cateIDs = "";
        String token = MyUtils.getToken(getActivity());

        for (int i = 0; i < type.size(); i++) {
            if (!type.get(i).getCate_fixed().equals("1")) {//cate_fixed 为 1 的频道不提交
                if (i != type.size() - 1) {
                    cateIDs = cateIDs + type.get(i).getCate_id() + ",";
                } else {
                    cateIDs = cateIDs + type.get(i).getCate_id();
                }
            }
        }

        Subscriber subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(Object channelInfo) {
                // A non-null reply stores null under CHANNEL_MINE and re-runs getMyChannel, so the
                // tabs are rebuilt from the server's list.
                if (channelInfo != null) {
                    SPUtils.saveObject(getActivity(), "CHANNEL_MINE", null);//清空本地我的频道后重新获取
                    getMyChannel();
                }
            }
        };
        mSubscribers.add(subscriber);
        Api.getInstance(getActivity()).savaMyChanel(subscriber, token, cateIDs);
    }

    /**
     * 请求网络获取新的频道
     */
    private void getNewChannel() {
        Subscriber subscriber = new Subscriber<NewsChannelInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsChannelInfo channelInfo) {
                stopLoading(loadedTip);
                if (channelInfo != null) {

                    // 找出 cate_id 为 10001 的栏目单独保存
                    for (int i = 0; i <= channelInfo.getCategory_list().size() - 1; i++) {
                        // The loop stops at the first entry whose cate_id is "10001" and keeps it
                        // in the static tydt; if no entry matches, tydt keeps whatever an earlier
                        // call stored.
                        String cate_id = channelInfo.getCategory_list().get(i).getCate_id();
                        if (cate_id.equals("10001")) {
                            tydt = channelInfo.getCategory_list().get(i);
                            break;
                        }
                    }
                    // returnData needs the full channel list to split it into tab channels and the
                    // remainder saved as CHANNEL_MORE.
                    returnData(channelInfo);
                }
            }
        };
        mSubscribers.add(subscriber);
        Api.getInstance(getActivity()).getChanel(subscriber, AppStatusUtils.getVersionNum());
    }

    /**
     * 网络异常展示Error提示
     */
    public void showErrorTip() {
        // loadedTip is null once the view is unbound, so an error that arrives late changes
        // nothing.
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            // Reload restarts the whole chain from getMyChannel, not just the request that failed.
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getMyChannel();
                }
            });
        }

    }

    /**
     * 返回数据
     */
    private void returnData(NewsChannelInfo channelInfo) {

        // type gets the stored list passed through ListUtil.removeRepeatObjectListByObjId; isEmpty
        // stays true when nothing is stored or when that result is empty.
        ArrayList<NewsChannelInfo.CategoryListEntity> type = new ArrayList<>();
        ArrayList myChannel = (ArrayList) SPUtils.readObject(getActivity(), "CHANNEL_MINE");//读取我的所有频道

        boolean isEmpty = true;

        if (!CollectionUtils.isNullOrEmpty(myChannel)) {
            type.addAll(ListUtil.removeRepeatObjectListByObjId(myChannel));
            isEmpty = CollectionUtils.isNullOrEmpty(type);
        }

        // With no usable channels the empty state is shown, and its reload also restarts
        // getMyChannel.
        if (isEmpty) {
            LogUtils.logi("HomeFragment==>returnData method======》适配频道内容列表数据前，列表无数据");
            stopLoading(loadedTip);
            if (loadedTip != null) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                    @Override
                    public void reload() {
                        getMyChannel();
                    }
                });
            }
        } else {
            // Logged in: the stored list alone defines the tabs and is saved back in its processed
            // form.
            if (!TextUtils.isEmpty(MyUtils.getToken(getActivity()))) {
                returnMineNewsChannels(type);//已登录，用本地我的频道生成栏目
                SPUtils.saveObject(getActivity(), "CHANNEL_MINE", type);//刷新本地我的频道数据

                //刷新本地我的更多频道数据
                for (int i = 0; i < type.size(); i++) {
                    // Full-list entries whose cate_id matches a tab are removed from channelInfo's
                    // own list, and what is left is saved as CHANNEL_MORE.
                    for (int j = 0; j < channelInfo.getCategory_list().size(); j++) {
                        if (type.get(i).getCate_id().equals(channelInfo.getCategory_list().get(j).getCate_id())) {
                            channelInfo.getCategory_list().remove(j);
                        }
                    }
                }
                SPUtils.saveObject(getActivity(), "CHANNEL_MORE", channelInfo.getCategory_list());//刷新本地我的更多频道数据
            } else {
                // Logged out: for every stored channel not marked fixed, the full-list entries
                // with the same cate_id are appended to refresh, which already holds the server's
                // list from getMyChannel.
                for (int i = 0; i < type.size(); i++) {
                    for (int j = 0; j < channelInfo.getCategory_list().size(); j++) {
                        if (!type.get(i).getCate_fixed().equals("1")) {
                            if (type.get(i).getCate_id().equals(channelInfo.getCategory_list().get(j).getCate_id())) {
                                refresh.add(channelInfo.getCategory_list().get(j));
                            }
                        }
                    }
                }

                // refresh is refilled in place with the result of
                // ListUtil.removeRepeatObjectListByObjId, so the same list object is then used for
                // the tabs, saved and used to filter the full list.
                ArrayList newData = new ArrayList();
                newData.addAll(ListUtil.removeRepeatObjectListByObjId(refresh));
                refresh.clear();
                refresh.addAll(newData);

                returnMineNewsChannels(refresh);//未登录，用去重后的频道生成栏目
                SPUtils.saveObject(getActivity(), "CHANNEL_MINE", refresh);//刷新本地我的频道数据

                // 从全部频道中去掉我的频道
                for (int i = 0; i < refresh.size(); i++) {
                    for (int j = 0; j < channelInfo.getCategory_list().size(); j++) {
                        if (refresh.get(i).getCate_id().equals(channelInfo.getCategory_list().get(j).getCate_id())) {
                            channelInfo.getCategory_list().remove(j);
                        }
                    }
                }
                SPUtils.saveObject(getActivity(), "CHANNEL_MORE", channelInfo.getCategory_list());//刷新本地我的更多频道数据

            }
        }
    }


    /**
     * 返回已订阅的新闻频道
     */
    private void returnMineNewsChannels(ArrayList<NewsChannelInfo.CategoryListEntity> mCategoryList) {

        // Titles and pages are added in the same order, so tab i shows entry i of mCategoryList,
        // and every page receives its entry as the "info" argument.
        List<String> mTitleList = new ArrayList<>();
        List<Fragment> mViewList = new ArrayList<>();

        for (int index = 0; index < mCategoryList.size(); index++) {
            mTitleList.add(mCategoryList.get(index).getCate_name());
            // cate_style 为 1 用政要栏目，为 5 用天眼号栏目，其余为普通新闻列表
            if (mCategoryList.get(index).getCate_style().equals("1")) {
                PoliticiansFragment politiciansFragment = new PoliticiansFragment();
                Bundle politiciansBundle = new Bundle();
                politiciansBundle.putSerializable("info", mCategoryList.get(index));
                politiciansFragment.setArguments(politiciansBundle);
                mViewList.add(politiciansFragment);
            } else if (mCategoryList.get(index).getCate_style().equals("5")) {
                int[] location1 = new int[2];
                // The ViewPager's on-screen position is read now; only its y coordinate is passed
                // to the page's constructor.
                viewPager.getLocationOnScreen(location1);

                int xx = location1[0], yy = location1[1];

                // 传入 ViewPager 在屏幕上的纵坐标
                TianyanNoChanelNewsFragment mTianyanNewsFragment1 = new TianyanNoChanelNewsFragment(yy);
                Bundle bdd1 = new Bundle();
                bdd1.putSerializable("info", mCategoryList.get(index));
                mTianyanNewsFragment1.setArguments(bdd1);
                mViewList.add(mTianyanNewsFragment1);
            } else {
                mViewList.add(createListFragments(mCategoryList.get(index)));
            }


        }

        // getChildFragmentManager is used because the pages live inside this fragment; the new
        // adapter replaces any adapter from an earlier run of the chain.
        fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mViewList, mTitleList);

        viewPager.setAdapter(fragmentAdapter);
        // Links the tab bar to the pager, so selecting a tab or swiping a page moves the other.
        tabs.setupWithViewPager(viewPager);

        // ViewPager clamps an index past the end to the last page; for example, with 3 channels
        // and setCurrentItem 5, page 2 opens.
        viewPager.setCurrentItem(setCurrentItem);

        // Attached after the adapter, so the listener's tabs.getTabAt lookups find the tabs.
        setPageChangeListener();
    }

    //createListFragments() 创建一个子类fragment
    private NewsFragment createListFragments(NewsChannelInfo.CategoryListEntity info) {
        // Plain channels use the same "info" argument as the other page types.
        NewsFragment fragment = new NewsFragment();
        Bundle bdd = new Bundle();
        bdd.putSerializable("info", info);
        fragment.setArguments(bdd);
        return fragment;
    }

    //给标签栏里的所有TextView设置字体，并缓存所选栏目
    public void applyFont(final Context context, final View root, final String fontAssetName, final String checkTabName, final int checkedTabPosition) {
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                    applyFont(context, viewGroup.getChildAt(i), fontAssetName, checkTabName, checkedTabPosition);
            } else if (root instanceof TextView) {
                //设置TextView字体，这个是设置栏目的样式
                if (AppApplication.typeface != null) {
                    ((TextView) root).setTypeface(AppApplication.typeface);
                } else {
                    ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssetName));
                }

                //缓存所选标签栏目
                if ("天眼号".equals(checkTabName)) {
                    // Only the 天眼号 tab stores the name "tyh", which initView needs before it will
                    // restore the saved index; for any other tab the index is stored but ignored
                    // at the next start.
                    SPUtils.put(context, "selectedTabIndexName", "tyh");
                    SPUtils.put(context, "selectedTabIndex", checkedTabPosition);
                } else {
                    SPUtils.put(context, "selectedTabIndexName", "");
                    SPUtils.put(context, "selectedTabIndex", checkedTabPosition);
                }

                //天眼号栏目，判断是否需要显示提示
                if ("天眼号".equals(((TextView) root).getText())) {
                    // The TextView whose text is 天眼号 becomes the tooltip anchor; the tooltip
                    // method decides whether anything is shown.
                    initFirstUseLocationCityTownPopwinShowHidden(root);
                }
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so page changes carry on even if a font cannot be
            // loaded.
            Log.e("tag", String.format("Error occured when trying to apply %s font for %s view", fontAssetName, root));
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super.onCreateView is the one bound, which fills the @Bind fields
        // and wires the click listeners.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    private void setPageChangeListener() {
        // The cast means this fragment only works when hosted by MainActivity.
        final MainActivity mainAct = (MainActivity) getActivity();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title of the page at position drives three steps: the floating window
                // service is switched off for 贵州政要 and called with true and "Y" for any other tab,
                // the title is saved as FLOAT_WINDOW_CHECKED_CHANNEL_NAME for onResume, and
                // applyFont restyles the tab texts and saves the position.
                String checkTabName = tabs.getTabAt(position).getText().toString();

                if ("贵州政要".equals(checkTabName)) {
                    mainAct.startFloatMusicWindowService(false, "");
                } else {
                    mainAct.startFloatMusicWindowService(true, "Y");
                }
                SPUtils.put(getActivity(), "FLOAT_WINDOW_CHECKED_CHANNEL_NAME", checkTabName);


                applyFont(getContext(), tabs, "fonts/FZZYSJW.TTF", checkTabName, position);
            }


            @Override
            public void onPageSelected(int position) {
                // The same three steps as onPageScrolled, for the page that has just become
                // selected.
                String checkTabName = tabs.getTabAt(position).getText().toString();
                if ("贵州政要".equals(checkTabName)) {
                    mainAct.startFloatMusicWindowService(false, "");
                } else {
                    mainAct.startFloatMusicWindowService(true, "Y");
                }
                SPUtils.put(getActivity(), "FLOAT_WINDOW_CHECKED_CHANNEL_NAME", checkTabName);


                applyFont(getContext(), tabs, "fonts/FZZYSJW.TTF", checkTabName, position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 在fragment中使用ButterKnife，需在onDestroyView()中用ButterKnife.unbind()解绑
     */
    @Override
    public void onDestroyView() {
        // Pending requests are unsubscribed before the fields are unbound, so their callbacks stop
        // reaching loadedTip and the pager once the view is gone; clearing the list lets a new
        // view start with no old subscribers.
        for (Subscriber s : mSubscribers) {
            s.unsubscribe();
        }
        mSubscribers.clear();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_weather, R.id.iv_search, R.id.iv_add, R.id.ll_local, R.id.iv_search1})
    public void onClick(View view) {
        // Each case matches an id wired in the view binder; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.iv_search1:
                ChannelActivity.startAction(getActivity()); //频道仓库
                break;

            case R.id.iv_search:
                // 关闭悬浮窗口
                ((MainActivity) getActivity()).startFloatMusicWindowService(false, "");
                startAction(getActivity(), SearchActivity.class);
                break;

            case R.id.ll_local: // 地区选择
                goToLocationCityFragmentNew();
                break;

            case R.id.ll_weather:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // weatherCode is appended as the areaid query value of the page opened in
                // WebActivity.
                intent.putExtra("url", "   http://hqqx.tianqi.cn/Index/index?areaid=" + weatherCode);
                WebActivity.startAction(getActivity(), intent);
                break;
        }
    }

    /**
     * Passed with the permission request, so a result handler can recognise its answer.
     */
    private final int REQUEST_CODE_MUST_POWER = 101;

    /**
     * 动态申请存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPower() {
        // Runtime permission checks exist only from API 23; below that, permissions are granted at
        // install and nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String[] permissions = {

                        "android.permission.WRITE_EXTERNAL_STORAGE",

                };

                // The first permission not yet granted triggers a single request for the whole
                // array, and then the method returns.
                for (String str : permissions) {
                    if (getContext().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions, REQUEST_CODE_MUST_POWER);
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtils.loge(e, "requestPower()-> 申请权限 异常");

                e.printStackTrace();
            }
        }
    }


    private void goToServiceFragmentNew() {
        // Adds ServiceFragmentNew into R.id.fl_body through the manager that holds this fragment,
        // on the back stack, so Back removes it again.
        ServiceFragmentNew mServiceFragmentNew = new ServiceFragmentNew();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.fl_body, mServiceFragmentNew);
        fragmentTransaction.commit();
    }

    /**
     * 首次进入天眼号栏目时显示气泡提示框
     */
    public void initFirstUseLocationCityTownPopwinShowHidden(final View anchorView) {

        // 空值表示尚未显示过天眼号提示
        String isIgnoredTyhChannelTypp = (String) SPUtils.get(getActivity(), "IS_FIRST_USER_TYH_CHANNEL", "");

        // 用户是否已同意隐私协议
        String isAgreedTyhPrivacyInfoFlag = (String) SPUtils.get(getActivity(), "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "FALSE");
        // Shows only when the hint flag is blank after trimming and the privacy flag is anything
        // but "FALSE"; because "FALSE" is the default passed to SPUtils.get, an unset privacy flag
        // keeps the hint hidden.
        if ((TextUtils.isEmpty(isIgnoredTyhChannelTypp.trim()) && !"FALSE".equals(isAgreedTyhPrivacyInfoFlag)) && "FALSE".equals(isAgreedTyhPrivacyInfoFlag) == false) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 设备的显示密度
            float density = dm.density;

            // 提示只显示一次
            SPUtils.put(getActivity(), "IS_FIRST_USER_TYH_CHANNEL", "TRUE");

            // The hint flag is written before the tooltip is built, so the hint is not offered
            // again even if building or showing it fails. marginTop is 4 dp for a density above 2
            // and below 4, 3 dp for 4 or more, and 8 dp for 2 or less; for example, 3.0 gives 4 dp
            // and 2.0 gives 8 dp.
            final SimpleTooltip mSimpleTooltip = new SimpleTooltip.Builder(getActivity())
                    .anchorView(anchorView)//参照锚点
                    .text("天眼号频道全新上线。更多精彩，来这里")
                    .contentView(R.layout.view_simple_tip_layout, R.id.tyh_tv_home_tip_msg)
                    .gravity(Gravity.BOTTOM)
                    .animated(false)
                    .arrowHeight((int) SimpleTooltipUtils.pxFromDp(6))
                    .arrowWidth((int) SimpleTooltipUtils.pxFromDp(7))
                    .marginTop((int) SimpleTooltipUtils.pxFromDp(density > 2.0F ? (4.0F > density && density > 2.0F ? 4 : 3) : 8.0F))
                    .topBottomPadding(SimpleTooltipUtils.pxFromDp(6))

                    .build();

            // 天眼号提示窗口
            TextView mTyhHomeTipMsgTv = (TextView) mSimpleTooltip.findViewById(R.id.tyh_tv_home_tip_msg);
            //屏幕高度为1920时固定提示宽度
            if (dm.heightPixels == 1920) {
                // On screens exactly 1920 px tall the message width is fixed at 170 dp, converted
                // to px by DisplayUtil.dip2px, with the height wrapping the text.
                ViewGroup.LayoutParams params = mTyhHomeTipMsgTv.getLayoutParams();
                params.width = DisplayUtil.dip2px(getActivity(), 170);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTyhHomeTipMsgTv.setLayoutParams(params);
            }
            mTyhHomeTipMsgTv.setVisibility(View.VISIBLE);
            mSimpleTooltip.show();

            // 窗口显示 5s自动隐藏
            if (mSimpleTooltip.isShowing() == false) {
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Checked again because the tooltip may already have been closed when the
                        // 5 s timer ends.
                        if (mSimpleTooltip.isShowing()) {
                            mSimpleTooltip.dismiss();
                        }
                    }
                }.start();
            }
        }
    }


    /**
     * 跳转到地区选择页面
     */
    private void goToLocationCityFragmentNew() {
        // Hides MainActivity's homTabLayout and refreshes the city label before MainActivity
        // switches to the location picker.
        MainActivity mActivity = (MainActivity) getActivity();
        mActivity.homTabLayout.setVisibility(View.GONE);//隐藏主页标签栏
        initLoactionCityName();
        mActivity.goToLocationCityFragment();//跳转地区选择
    }

    // 显示定位栏目的城市名
    public void initLoactionCityName() {

        // The label comes from AppStatusUtils.getReplaceTarget, given the cached city choice and
        // the stored location name, which defaults to 贵阳.
        String cachedLocationCity = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");

        String locationCityName = (String) SPUtils.get(getActivity(), "locationCityName", "贵阳");//SharedPreferences 中所保存的我的位置

        // tabTvLocationCity is null before binding and after unbind, so in those cases the label
        // is left alone.
        if (tabTvLocationCity != null) {
            String cityName = AppStatusUtils.getReplaceTarget(cachedLocationCity, locationCityName);

            // Names longer than two characters use 13 sp and the alternate icon localImg2; for
            // example, a three-character name gets 13 sp, while 贵阳, with two, gets 16 sp and
            // localImg.
            if (cityName.length() > 2) {
                tabTvLocationCity.setTextSize(13);
                localImg2.setVisibility(View.VISIBLE);
                localImg.setVisibility(View.GONE);
            } else {
                tabTvLocationCity.setTextSize(16);
                localImg.setVisibility(View.VISIBLE);
                localImg2.setVisibility(View.GONE);
            }
            tabTvLocationCity.setText(cityName);
        }
    }

    //根据传入的城市名显示定位栏目
    public void initLoactionCityName(String strcity) {
        String cachedLocationCity = (String) SPUtils.get(getActivity(), "CHECKED_LOCATION_CITY_CATCH", "");
        if (!TextUtils.isEmpty(cachedLocationCity)) {

            // 与缓存不一致时以缓存为准
            if (!strcity.equals(cachedLocationCity.trim())) {
                strcity = cachedLocationCity;

                //采用新的定位名称，缓存
                SPUtils.put(getActivity(), "locationCityName", strcity);
            }
        }

        // The same length rule as in the no-argument version then sets the text size and picks the
        // icon.
        String cityName = AppStatusUtils.getReplaceTarget(strcity, "贵阳");

        if (cityName.length() > 2) {
            tabTvLocationCity.setTextSize(13);
            localImg2.setVisibility(View.VISIBLE);
            localImg.setVisibility(View.GONE);
        } else {
            tabTvLocationCity.setTextSize(16);
            localImg.setVisibility(View.VISIBLE);
            localImg2.setVisibility(View.GONE);
        }
        tabTvLocationCity.setText(cityName);
    }

    @Override
    public void initPresenter() {

    }
}
