/*
 * Shows the TV station channels as a tab strip over a view pager. Each tab page is a NewsFragment.
 * When the view is initialised, a loading state is shown and one channel request is made. A
 * successful response refills tvStationChannelList and rebuilds the adapter and tabs from it. A
 * failed response shows an error tip whose reload runs the same sequence again. The page listener
 * reapplies the tab typeface on every scroll or selection and records the position in
 * currentItemPossition, so a rebuild returns to that tab. mContext is set only in the attach
 * callbacks, and both the API call and font loading read it.
 */
package hg.zp.ui.ui.fragment.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * describe：电视台
 */
public class TvStationFragment extends BaseFragment {
    /**
     * Sent as the page size of the channel request, together with page 1.
     */
    public static int PAGE_SIZE = 20;
    @Bind(R.id.tv_station_tab_layout)
    XTabLayout tabs;
    @Bind(R.id.tv_station_view_pager)
    ViewPager viewPager;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Assigned in onAttachToContext and read by loadDataNonet and applyFont; before attach it is
     * null.
     */
    Context mContext;
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * Reused across loads: each successful response clears it before adding the new channels.
     */
    List<NewsInfo.TvStationChannelEntity> tvStationChannelList = new ArrayList<>();
    /**
     * Tab index restored by setCurrentItem on each rebuild; applyFont overwrites it with the
     * position of the page being scrolled or selected.
     */
    private int currentItemPossition = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tv_station;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Also reached from the error tip's reload listener, so every retry shows the loading
        // state again before refetching.
        showLoading(loadedTip);
        loadDataNonet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The root must already be inflated by the base class before the annotated fields can be
        // bound to its views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void loadDataNonet() {
        Api.getInstance(mContext).getTvStationChannelsOrTvStationContentList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopLoading(loadedTip);
                // A null response only stops the loading state and leaves any earlier tabs in
                // place; an empty channel list still rebuilds, giving a pager with no pages.
                if (newsInfo != null) {
                    tvStationChannelList.clear();
                    if (!CollectionUtils.isNullOrEmpty(newsInfo.getSecond_channel())) {
                        tvStationChannelList.addAll(newsInfo.getSecond_channel());
                    }
                    innitXTabData(tvStationChannelList);
                }
            }
        }, null, 1, PAGE_SIZE);
    }

    /**
     * Builds two lists whose entries match by index: channel i gives both tab title i and fragment
     * i. For example, three channels give three tabs and three NewsFragments. The adapter is then
     * created fresh each time, replacing any earlier one.
     */
    private void innitXTabData(List<NewsInfo.TvStationChannelEntity> tvStationChannelList) {
        List<String> tabIndicators = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (NewsInfo.TvStationChannelEntity tvStationChannel : tvStationChannelList) {
            tabIndicators.add(tvStationChannel.getCate_name());
            fragments.add(createListFragments(getChangeCategoryListEntityChannel(tvStationChannel)));
        }
        fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments, tabIndicators);
        viewPager.setAdapter(fragmentAdapter);
        tabs.setupWithViewPager(viewPager);
        // Reselects the last recorded tab; it is 0 on the first load.
        viewPager.setCurrentItem(currentItemPossition);
        setPageChangeListener();
    }

    private NewsFragment createListFragments(NewsChannelInfo.CategoryListEntity categoryListEntity) {
        NewsFragment f = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", categoryListEntity);
        args.putString("FROM_NORMAL_OR_TV_STATION", "TV_STATION");
        f.setArguments(args);
        return f;
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while the user drags, so the font pass runs many
                // times per swipe, not once.
                String tabText = tabs.getTabAt(position).getText().toString();
                applyFont(mContext, tabs, "fonts/FZZYSJW.TTF", tabText, position);
            }

            @Override
            public void onPageSelected(int position) {
                String tabText = tabs.getTabAt(position).getText().toString();
                applyFont(mContext, tabs, "fonts/FZZYSJW.TTF", tabText, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Walks the view tree depth first from root and sets the typeface on every TextView it
     * reaches, so it covers all tab labels and not only the current one. The cached
     * AppApplication.typeface is used when present; otherwise the font is loaded from the asset
     * each time. Each TextView found also stores currItemPossition. An exception is caught in the
     * call for the view that threw it, so the loop in the parent keeps going with the remaining
     * siblings. currentTabText is passed down but never read.
     */
    public void applyFont(final Context context, final View root, final String fontAssetName, String currentTabText, int currItemPossition) {
        Typeface tf = AppApplication.typeface;
        try {
            if (root instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) root;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyFont(context, vg.getChildAt(i), fontAssetName, currentTabText, currItemPossition);
                }
            } else if (root instanceof TextView) {
                if (tf != null) {
                    ((TextView) root).setTypeface(tf);
                } else {
                    ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssetName));
                }
                currentItemPossition = currItemPossition;
            }
        } catch (Exception e) {
            Log.e("tag", String.format("Error occured when trying to apply %s font for %s view", fontAssetName, root));
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed channel entry with id "10014", name "推荐" and isFixed "1".
     */
    public static NewsInfo.TvStationChannelEntity getInitFirstTvStationChannel() {
        NewsInfo.TvStationChannelEntity tvStationChannelEntity = new NewsInfo.TvStationChannelEntity();
        tvStationChannelEntity.setCate_id("10014");
        tvStationChannelEntity.setCate_name("推荐");
        tvStationChannelEntity.setIsFixed("1");
        return tvStationChannelEntity;
    }

    /**
     * Converts a TV channel into the category form that NewsFragment receives under "info".
     */
    public static NewsChannelInfo.CategoryListEntity getChangeCategoryListEntityChannel(NewsInfo.TvStationChannelEntity tvStationChannelEntity) {
        NewsChannelInfo.CategoryListEntity categoryListEntity = new NewsChannelInfo.CategoryListEntity();
        categoryListEntity.setCate_id(tvStationChannelEntity.getCate_id());
        // The name "推荐" becomes "视频"; any other name is copied unchanged.
        categoryListEntity.setCate_name("推荐".equals(tvStationChannelEntity.getCate_name()) ? "视频" : tvStationChannelEntity.getCate_name());
        // Normalises the fixed flag: null or empty gives "0", "1" stays "1", and any other value,
        // such as "2", gives "0".
        categoryListEntity.setCate_fixed(TextUtils.isEmpty(tvStationChannelEntity.getIsFixed()) ? "0" : "1".equals(tvStationChannelEntity.getIsFixed()) ? "1" : "0");
        return categoryListEntity;
    }

    public void showErrorTip() {
        // The guard skips the tip when the view field is not bound.
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    // Retrying goes through initView, so the loading state and the request repeat,
                    // and currentItemPossition keeps the tab to restore.
                    initView();
                }
            });
        }
    }

    /**
     * On API 23 and above this overload stores the context; the Activity overload forwards only
     * below 23, and either path ends in the same assignment.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        mContext = context;
    }
}
