/*
 * Builds a header with a focus banner and an optional row of second-level channels, attaches it to
 * the list, and loads pages from one of three sources. The source depends on TV-station mode and
 * on which page is due. Only the first normal page carries banner items, which showBanner turns
 * into a looping pager whose taps go through the static open. onPause and onDestroy stop video
 * playback and the banner loop.
 */
package hg.zp.ui.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.CollectionUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.ui.adapter.NewsSecondAdapterNew;
import hg.zp.ui.ui.fragment.main.TvStationFragment;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import java.util.List;

import rx.Subscriber;

/**
 * 一个频道的新闻列表（参数 "info" 为频道），下拉刷新、上拉加载。首页第一页带焦点图（hdp），频道有二级频道时列表头部显示它们。
 * 参数 "FROM_NORMAL_OR_TV_STATION" 为 "TV_STATION" 时列表取自电视台接口。
 */
public class NewsFragment extends BaseNormalRefreshFragment<NewsInfo.ListEntity> {
    private String cateId;
    private boolean tvStation;
    private View rlBanner;
    private ViewPager vpBanner;
    private TextView tvBannerTitle;
    /**
     * Holds the running banner loop so it can be stopped before a new banner is built and when the
     * fragment is destroyed. It is null while no banner is shown.
     */
    private AdViewpagerUtil adViewpagerUtil;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void init() {
        NewsChannelInfo.CategoryListEntity info = (NewsChannelInfo.CategoryListEntity) getArguments().getSerializable("info");
        // A missing channel leaves cateId null, and that null is still passed to every list
        // request.
        cateId = info == null ? null : info.getCate_id();
        tvStation = "TV_STATION".equals(getArguments().getString("FROM_NORMAL_OR_TV_STATION"));
        // The header is inflated without a parent. The second-channel row is made visible and
        // filled only when the channel has class2 entries; otherwise it keeps the visibility set
        // in the layout.
        View head = getActivity().getLayoutInflater().inflate(R.layout.view_news_head, null);
        rlBanner = head.findViewById(R.id.rl_banner);
        vpBanner = (ViewPager) head.findViewById(R.id.vp_banner);
        tvBannerTitle = (TextView) head.findViewById(R.id.tv_banner_title);
        if (info != null && !CollectionUtils.isNullOrEmpty(info.getClass2())) {
            RecyclerView rvSecond = (RecyclerView) head.findViewById(R.id.rv_second);
            rvSecond.setVisibility(View.VISIBLE);
            rvSecond.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            NewsSecondAdapterNew secondAdapter = new NewsSecondAdapterNew(getActivity(), R.layout.item_news_second);
            rvSecond.setAdapter(secondAdapter);
            secondAdapter.replaceAll(info.getClass2());
        }
        rvContent.addHeaderView(head);
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new NewListAdapter(getActivity(), datas);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        Subscriber<NewsInfo> subscriber = new Subscriber<NewsInfo>() {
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
                if (newsInfo != null) {
                    // TV-station responses never touch the banner, so in that mode the banner area
                    // keeps its layout visibility.
                    if (!tvStation) {
                        showBanner(newsInfo.getHdp());
                    }
                    returnData(newsInfo.getList());
                }
            }
        };
        // TV-station mode always uses the paged TV API with PAGE_SIZE. In normal mode, page 1 uses
        // the refresh API, whose response also carries hdp. Pages 2 and up use the more API, which
        // returns a bare list and never updates the banner; for example, startPage 3 calls
        // getNewsMoreList with cateId and 3.
        if (tvStation) {
            Api.getInstance(getActivity()).getTvStationChannelsOrTvStationContentList(subscriber, cateId, startPage, TvStationFragment.PAGE_SIZE);
        } else if (startPage == 1) {
            Api.getInstance(getActivity()).getNewsRefreshList(subscriber, cateId);
        } else {
            Api.getInstance(getActivity()).getNewsMoreList(new Subscriber<List<NewsInfo.ListEntity>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(List<NewsInfo.ListEntity> list) {
                    stopLoading(loadedTip);
                    if (list != null) {
                        returnData(list);
                    }
                }
            }, cateId, startPage);
        }
    }

    private void showBanner(final List<NewsInfo.ListEntity> hdp) {
        // Any previous loop is stopped and dropped first, so a second refresh does not leave two
        // loops driving the same pager.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.stopLoopViewPager();
            adViewpagerUtil = null;
        }
        // A null or empty hdp hides the banner and leaves adViewpagerUtil null.
        if (CollectionUtils.isNullOrEmpty(hdp)) {
            rlBanner.setVisibility(View.GONE);
            return;
        }
        // images and titles are parallel arrays, each index i filled from hdp.get(i), so the
        // position a tap reports maps back to the same item in hdp.
        String[] images = new String[hdp.size()];
        String[] titles = new String[hdp.size()];
        for (int i = 0; i < hdp.size(); i++) {
            images[i] = hdp.get(i).getNews_thumb();
            titles[i] = hdp.get(i).getNews_title();
        }
        rlBanner.setVisibility(View.VISIBLE);
        adViewpagerUtil = new AdViewpagerUtil(getActivity(), vpBanner, images, tvBannerTitle, titles, null, null, null, null, null, null, 0, null);
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url) {
                open(getActivity(), hdp.get(position));
            }
        });
    }

    /**
     * 按新闻类型打开：有外链开网页，专题、图集（2）、直播和视频（5、8）、音频（6），其余为文章。
     */
    public static void open(Activity activity, NewsInfo.ListEntity info) {
        // Checks run in order and the first match wins. A non-empty adurl opens the web page even
        // for a special, and is_special "1" beats any news_type, so an item with is_special "1"
        // and news_type "2" opens SpecialActivity.
        if (!TextUtils.isEmpty(info.getAdurl())) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", info.getAdurl());
            intent.putExtra("title", info.getNews_title());
            intent.putExtra("image", info.getNews_thumb());
            intent.putExtra("shar_url", info.getShareurl());
            activity.startActivity(intent);
        } else if ("1".equals(info.getIs_special())) {
            SpecialActivity.startAction(activity, info.getSpecial_id(), info.getNews_title(), info.getNews_thumb(), info.getShareurl(), info.getNews_id());
        } else if ("2".equals(info.getNews_type())) {
            NewsPhotoDetailActivity.startAction(activity, info.getNews_id());
        } else if ("5".equals(info.getNews_type()) || "8".equals(info.getNews_type())) {
            LiveDetailActivity.startAction(activity, info.getNews_id());
        } else if ("6".equals(info.getNews_type())) {
            AudioContentActivity.startAction(activity, info.getNews_id(), 0, 0);
        } else {
            NewsDetailActivity.startAction(activity, info.getNews_id(), info.getNews_thumb(), info.getShareurl(), info.getNews_title(), info.getNews_title());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JCVideoPlayer instance whenever the fragment pauses, so no video keeps
        // playing after it leaves the screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner loop so it no longer drives the pager after the fragment is gone. The
        // field is null when no banner was shown.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.stopLoopViewPager();
        }
    }
}
