/*
 * Shows one channel's news feed under a scrolling header that holds a banner carousel, a
 * horizontal row of recommended accounts and a two-way tab: "0" shows the channel list and "1"
 * shows the user's subscriptions. A first-page request fills the header and the first rows through
 * returnAdData and the base class's returnData; later pages arrive through getNewsInfoListDatas.
 * The chosen tab is stored in SPUtils under CHOOSE_TIANYAN_NEWS_TAB, and every tab click and
 * paging request reads it back. A second stored "true"/"false" flag records whether the floating
 * copy of the tab bar is shown. A scroll listener switches between the tab inside the header and
 * that floating copy as the header scrolls off screen.
 */
package hg.zp.ui.ui.fragment.tianyan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.EyeDetailsActivity;
import hg.zp.ui.ui.activity.mine.MoreAttentionActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.ui.adapter.TianyanNoSecondNewsAdapter;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import java.util.List;

import rx.Subscriber;

/**
 * 天眼号频道的视图页面
 */
public class TianyanNoChanelNewsFragment extends BaseNormalRefreshFragment {
	/**
	 * Hosts the header view and the news rows. ButterKnife assigns it in onCreateView, so it must
	 * be bound before init adds the header to it.
	 */
	@Bind(R.id.rv_content)
	IRecyclerView rvContent;
	/**
	 * Read from the "info" argument in init. Its cate_id goes with every list request, and if no
	 * arguments were passed it stays null.
	 */
	private NewsChannelInfo.CategoryListEntity categoryListEntity;
	Context mContext;
	ImageView img_tip_logo;
	TextView tv_tips;
	LinearLayout dothead;
	LinearLayout llDots;
	LinearLayout llSecond;
	TextView tvContent;
	TextView tvNum;
	TextView tv_time;
	TextView tv_lable_tianyan_no;//标签（推荐标签之类）
	ViewPager viewPager;
	RecyclerView rvSecond;
	/**
	 * The tab row inside the header (inc_tab), which scrolls with the list. The floating tab bar
	 * stands in for it once it scrolls above the threshold.
	 */
	private View realTab;
	//tab占位区
	@Bind(R.id.secondLayout)
	View hideView;
	View llEmpty;
	private View headView;
	private RelativeLayout rlBanner;
	/**
	 * Stays null until the first banner response arrives. While it is null, initHeadView adds the
	 * header to the list. Each banner response stops the old instance's loop and then replaces it,
	 * and onStart and onStop start and stop the loop.
	 */
	private AdViewpagerUtil adViewpagerUtil;
	@Bind(R.id.tyh_tab_float)
	RelativeLayout tyh_tab_float;
	@Bind(R.id.tyh_tab_float_bar)
	AppBarLayout tyh_tab_float_bar;
	@Bind(R.id.tyh_tab_float_coordl)
	CoordinatorLayout tyh_tab_float_coordl;
	TianyanNoSecondNewsAdapter secondAdapter;
	/**
	 * Filled by getPositionAndOffset with the top child's pixel offset and its adapter position,
	 * so the list can later be scrolled back to that spot.
	 */
	private int lastOffset;
	private int lastPosition;
	/**
	 * Prompt shown only by showErrorTip(status) when the subscriptions tab ("1") has nothing to
	 * show. Every refresh and tab switch hides it again.
	 */
	LinearLayout tianyanNoFocusEmpty;
	/**
	 * Preference key holding the selected tab as the string "0" or "1", with "0" as the default
	 * wherever it is read.
	 */
	private String CHOOSE_TIANYAN_NEWS_TAB = "CHOOSE_TIANYAN_NEWS_TAB";
	/**
	 * Preference key holding "true" while the floating tab bar is meant to be shown and "false"
	 * while the header tab is shown.
	 */
	private String IS_SHOW_HID_TIANYAN_NEWS_TAB = "IS_SHOW_HID_TIANYAN_NEWS_TAB";
	/**
	 * Sent as the page size with each paging request after page 1.
	 */
	public int TIANYAN_NO_PAGE_SIZE = 10;//每页条数
	/**
	 * Screen y, in pixels, that the header tab's top is compared against. It stays 0 when the
	 * no-argument constructor is used, which is also the constructor the system uses to recreate
	 * fragments.
	 */
	private int chanel2StatusBarHeight = 0;
	@Bind(R.id.tianyan_carefully_choose_tab)
	TextView tianyan_carefully_choose_tab;
	@Bind(R.id.tianyan_focus_choose_tab)
	TextView tianyan_focus_choose_tab;
	@Bind(R.id.tv_go_focus_tianyan_no)
	TextView tv_go_focus_tianyan_no;
	/**
	 * Copy of the stored floating-bar flag, read back after returnAdData or hdpEmptyView writes
	 * it. showErrorTip(status) uses it to decide whether to keep the floating bar visible.
	 */
	private String isShowTabCatchFlag = "false";
	/**
	 * "0" requests and shows the channel list, and "1" requests and shows getMy_subscribe. It is
	 * compared as a string throughout.
	 */
	private String nowChooseTab = "0";
	private RelativeLayout tianyan_tab_rl;
	/**
	 * Loading, error and empty indicator. It is found in the header (loadedTip2) unless it was
	 * already set.
	 */
	LoadingTip loadedTip;
	public TianyanNoChanelNewsFragment() {
	}

	/**
	 * The lint suppression covers the non-default constructor. A fragment rebuilt through the
	 * no-argument constructor loses this height.
	 */
	@SuppressLint("ValidFragment")
	public TianyanNoChanelNewsFragment(int chanel2StatusBarHeight) {
		this.chanel2StatusBarHeight = chanel2StatusBarHeight;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_tianyan_news;
	}
	@Override
	public void initPresenter() {
	}
	/**
	 * Set to false before opening another screen, so that the next onResume runs one refresh and
	 * sets it back to true.
	 */
	private boolean isFristInitFlag = false;
	/**
	 * initHeadView must run before loadedTip is used at the end of this method, because that is
	 * where loadedTip is assigned. mContext must already be set by onAttach for the SPUtils read.
	 */
	@Override
	protected void init() {
		//是否第一次初始化
		isFristInitFlag = true;
		if (getArguments() != null) {
			categoryListEntity = (NewsChannelInfo.CategoryListEntity) getArguments().getSerializable("info");
		}
		// Hidden until the scroll listener or a response decides that the floating bar should be
		// shown.
		tyh_tab_float_bar.setVisibility(View.GONE);
		nowChooseTab = (String) SPUtils.get(mContext,CHOOSE_TIANYAN_NEWS_TAB,"0");
		initHeadView();
		initFloatInitTab();
		loadedTip.setBackgroud(getResources().getColor(R.color.bg_white));
		showLoading(loadedTip);//添加loading图片
	}
	@Override
	protected void initAdapter() {
		// The adapter wraps the base class's datas list, which showErrorTip and tab switches clear
		// in place before calling notifyDataSetChanged.
		commonAdapter = new NewListAdapter(mContext, datas);
	}

	@Override
	protected void initListener() {
		// A row leaving the window releases all videos only if the currently registered player is
		// a direct child of that row and its currentState is 2. The row view is cast to ViewGroup.
		rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				if (JCVideoPlayerManager.listener() != null) {
					JCVideoPlayer jcVideoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
					// 正在播放的视频所在条目被移出时释放播放器
					if (((ViewGroup) view).indexOfChild(jcVideoPlayer) != -1) {
						if (jcVideoPlayer.currentState == 2) {
							JCVideoPlayer.releaseAllVideos();
						}
					}
				}
			}
		});
		rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				int[] locationStatus = new int[2];
				// Index 1 of the array is the tab's top y on screen. For example, with a threshold
				// of 72 px a top y of 40 swaps in the floating bar and a top y of 200 restores the
				// header tab. If tianyan_tab_rl is hidden, the floating bar is shown regardless of
				// position.
				realTab.getLocationOnScreen(locationStatus);
				//根据tab在屏幕上的位置切换悬浮tab的显示
				if (tianyan_tab_rl.getVisibility() == View.VISIBLE) {
					if (locationStatus[1] < (chanel2StatusBarHeight)) {
						realTab.setVisibility(View.GONE);
						tyh_tab_float_bar.setVisibility(View.VISIBLE);
						tyh_tab_float.setVisibility(View.VISIBLE);
						SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB, "true");
					} else {
						realTab.setVisibility(View.VISIBLE);
						tyh_tab_float.setVisibility(View.GONE);
						SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB, "false");
					}
				} else {
					tyh_tab_float_bar.setVisibility(View.VISIBLE);
					tyh_tab_float.setVisibility(View.VISIBLE);
					SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB, "true");
				}
			}
		});
	}

	@Override
	protected void loadDataForNet() {
		// startPage comes from the base class. Page 1 loads header plus list in one request, and
		// any other page loads only list rows.
		rvContent.setLoadMoreEnabled(true);
		// Falls back to looking up the floating tab in rootView if binding left the field null.
		if (tyh_tab_float == null) {
			tyh_tab_float = (RelativeLayout) rootView.findViewById(R.id.tyh_tab_float);
		}
		// A tab switch that resets startPage to 1 comes through here as well, so the header is
		// rebuilt along with the first rows.
		if (startPage == 1) {
			getInitTopData();//banner+banner下面的newslist列表
		} else {
			getNewsInfoListDatas(startPage);
		}
	}

	private void getInitTopData() {
		//隐藏没有天眼号收藏的提示页面
		tianyanNoFocusEmpty.setVisibility(View.GONE);
		// Sends the token, the channel id and the selected tab. Lines after this call run as soon
		// as the request is issued, not after the reply, and reset the header tab to visible and
		// the flag to "false".
		Api.getInstance(mContext).getTianyanNoNewsRefreshList(new Subscriber<NewsInfo>()
		{
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				realTab.setVisibility(View.VISIBLE);
				if (tyh_tab_float != null) {
					tyh_tab_float.setVisibility(View.GONE);
				}
				SPUtils.put(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
				stopLoading(loadedTip);
				showErrorTip();
				loadedTip.setBackgroud(getResources().getColor(R.color.bg_white));
			}
			@Override
			public void onNext(NewsInfo newsInfo) {
				stopLoading(loadedTip);//隐藏loadingtip,显示list
				// A non-null reply always rebuilds the header first. Then the selected tab picks
				// getList ("0") or getMy_subscribe ("1"), and an empty list shows the empty state
				// instead.
				if (newsInfo != null) {//返回数据不为null：返回广告数据，返回新闻列表数据
					returnAdData(newsInfo);
					if (nowChooseTab.equals("0")) {
						if (!CollectionUtils.isNullOrEmpty(newsInfo.getList())) {
							tianyanNoFocusEmpty.setVisibility(View.GONE);
							returnData(newsInfo.getList());
						} else {
							realTab.setVisibility(View.VISIBLE);
							stopLoading(loadedTip);
							showErrorTip(LoadingTip.LoadStatus.empty);
							// An empty channel list also hides the floating bar, leaving the tab
							// inside the header as the only tab shown.
							tyh_tab_float_bar.setVisibility(View.GONE);
						}
					} else {
						if (!CollectionUtils.isNullOrEmpty(newsInfo.getMy_subscribe())) {
							returnData(newsInfo.getMy_subscribe());
						} else {
							realTab.setVisibility(View.VISIBLE);
							stopLoading(loadedTip);
							showErrorTip(LoadingTip.LoadStatus.empty);
						}
					}
				} else {
					// A null reply collapses the header through hdpEmptyView, then restores the
					// header tab and writes "false" before showing the empty state.
					hdpEmptyView();//初始化空白页
					realTab.setVisibility(View.VISIBLE);
					if (tyh_tab_float != null) {
						tyh_tab_float.setVisibility(View.GONE);
					}
					SPUtils.put(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
					stopLoading(loadedTip);
					showErrorTip(LoadingTip.LoadStatus.empty);
				}
			}
		},MyUtils.getToken(mContext), categoryListEntity.getCate_id(),nowChooseTab);
		realTab.setVisibility(View.VISIBLE);
		if (tyh_tab_float != null) {
			tyh_tab_float.setVisibility(View.GONE);
		}
		SPUtils.put(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
	}
	/**
	 * 获取加载的新闻文章分页列表
	 * @param pageNum 页码
	 */
	private void getNewsInfoListDatas(int pageNum) {
		// Re-reads the tab from preferences so that the next page comes from the same list the
		// user last picked.
		nowChooseTab = (String) SPUtils.get(mContext,CHOOSE_TIANYAN_NEWS_TAB,"0");
		Api.getInstance(mContext).getTyhaoArticleList(new Subscriber<List<NewsInfo.ListEntity>>()
		{
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				realTab.setVisibility(View.VISIBLE);
				if (tyh_tab_float != null) {
					tyh_tab_float.setVisibility(View.GONE);
				}
				SPUtils.put(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
				stopLoading(loadedTip);
				showErrorTip();
				loadedTip.setBackgroud(getResources().getColor(R.color.bg_white));
			}
			@Override
			public void onNext(List<NewsInfo.ListEntity> listEntities) {
				//将集合进行返回
				if (!CollectionUtils.isNullOrEmpty(listEntities)) {
					// Rows are added through the base class. An empty or null page means the end
					// of the list, so the loader is stopped and the footer is marked as finished.
					returnData(listEntities);
				} else {//列表已经加载完毕
					//(未获取到list集合)加载提示消失，显示list列表；添加列表底部view
					stopLoading(loadedTip);
					// The footer layout is attached only if no end view is present yet, so
					// repeated empty pages do not attach it again. Scroll-triggered loading is
					// then switched off.
					if (rvContent.findViewById(R.id.theEndView) == null) {
						rvContent.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
					}
					rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
					rvContent.setLoadMoreScrollEnabled(false);
				}
			}
		},MyUtils.getToken(mContext), categoryListEntity.getCate_id(),nowChooseTab,pageNum,TIANYAN_NO_PAGE_SIZE);
	}


	private void initHeadView() {
		// Inflated with no parent, which is why the banner's layout params are set explicitly
		// below.
		headView = getActivity().getLayoutInflater().inflate(R.layout.view_tianyan_head_view, null);
		tianyan_tab_rl = (RelativeLayout) headView.findViewById(R.id.tianyan_tab_rl);
		rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
		realTab = (View) headView.findViewById(R.id.inc_tab);
		llEmpty = headView.findViewById(R.id.ll_empty);
		img_tip_logo = (ImageView) llEmpty.findViewById(R.id.img_tip_logo);
		tv_tips = (TextView) llEmpty.findViewById(R.id.tv_tips);
		//Banner宽高比9：16
		int height = DensityUtil.getScreenMetrics(mContext).x * 9 / 16;
		// Integer arithmetic on the screen width. A width of 1080 gives 1080 * 9 / 16 = 607 px,
		// with the fraction dropped.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		rlBanner.setLayoutParams(params);
		viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
		dothead = (LinearLayout) headView.findViewById(R.id.dot_head);
		tvContent = (TextView) headView.findViewById(R.id.tv_content);
		tvNum = (TextView) headView.findViewById(R.id.tv_num);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_lable_tianyan_no = (TextView) headView.findViewById(R.id.tv_lable_tianyan_no);
		llSecond = (LinearLayout) headView.findViewById(R.id.ll_second);
		llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);
		// These three views are assigned from the header only when still null, so values already
		// set by binding are kept.
		if (tv_go_focus_tianyan_no == null) {
			tv_go_focus_tianyan_no = (TextView) headView.findViewById(R.id.tv_go_focus_tianyan_no);
		}
		if (tianyanNoFocusEmpty == null) {
			tianyanNoFocusEmpty = (LinearLayout) headView.findViewById(R.id.ll_empty_tianyan_no_focus);
		}
		tianyanNoFocusEmpty.setVisibility(View.GONE);
		if (loadedTip == null) {
			loadedTip = (LoadingTip) headView.findViewById(R.id.loadedTip2);
		}
		// The header is added to the list only while no banner helper exists, which is normally
		// only during the first init.
		if (adViewpagerUtil == null) {
			//添加广告位和二级广告位添加
			rvContent.addHeaderView(headView);
		}

		//为控件绑定相关事件
		headView.findViewById(R.id.tianyan_more_attention).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs an analytics event and clears isFristInitFlag so the feed refreshes when
				// the user returns from the follow-list screen.
				MobclickAgent.onEvent(mContext,"go2TianyaNoMoreFocusListClick");
				isFristInitFlag = false;
				MoreAttentionActivity.startAction(getActivity());
				getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
			}
		});
		headView.findViewById(R.id.tianyan_carefully_choose_tab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext,"tianyan_carefully_choose_tab_Click");
				// The previous tab is captured before the new value is stored. Restyling and
				// reloading happen only when the value actually changed, so tapping the current
				// tab does nothing beyond storing it.
				String beforeTabStatus = nowChooseTab;
				SPUtils.put(mContext,CHOOSE_TIANYAN_NEWS_TAB,"0");
				nowChooseTab = "0";
				if (!beforeTabStatus.equals(nowChooseTab)) {
					//切换为精选tab
					checkedTabStatus();
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
			}
		});
		headView.findViewById(R.id.tianyan_focus_choose_tab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext,"tianyan_focus_choose_tab_Click");
				String beforeTabStatus = nowChooseTab;
				SPUtils.put(mContext,CHOOSE_TIANYAN_NEWS_TAB,"1");
				nowChooseTab = "1";
				if (!beforeTabStatus.equals(nowChooseTab)) {
					//切换为我的关注tab
					checkedTabStatus();
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
			}
		});
		headView.findViewById(R.id.tv_go_focus_tianyan_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears isFristInitFlag so that coming back from the follow-list screen triggers
				// a refresh in onResume.
				isFristInitFlag = false;
				MobclickAgent.onEvent(mContext,"my_focus_tianyanNo_btn_Click");
				MobclickAgent.onEvent(getActivity(), "mine_toMoreAttentionActivity");
				MoreAttentionActivity.startAction(getActivity());
				getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
			}
		});
	}
	@OnClick({R.id.tianyan_carefully_choose_tab,R.id.tianyan_focus_choose_tab,R.id.tv_go_focus_tianyan_no})
	public void onClick(View view) {
		String beforeTabStatus = nowChooseTab;
		switch (view.getId()) {
			case R.id.tianyan_carefully_choose_tab:
				MobclickAgent.onEvent(mContext, "tianyan_carefully_choose_tab_Click");
				SPUtils.put(mContext, CHOOSE_TIANYAN_NEWS_TAB, "0");
				nowChooseTab = "0";
				if (!beforeTabStatus.equals(nowChooseTab)) {
					checkedTabStatus();
					//切换为精选tab
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
				break;
			case R.id.tianyan_focus_choose_tab:
				MobclickAgent.onEvent(mContext, "tianyan_focus_choose_tab_Click");
				SPUtils.put(mContext, CHOOSE_TIANYAN_NEWS_TAB, "1");
				nowChooseTab = "1";
				if (!beforeTabStatus.equals(nowChooseTab)) {
					//切换为我的关注tab
					checkedTabStatus();
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
				break;
			// Opens the follow-list screen with the same slide animation and refresh-on-return
			// flag as the header button.
			case R.id.tv_go_focus_tianyan_no:
				MobclickAgent.onEvent(mContext, "my_focus_tianyanNo_btn_Click");
				isFristInitFlag = false;
				MobclickAgent.onEvent(getActivity(), "mine_toMoreAttentionActivity");
				MoreAttentionActivity.startAction(getActivity());
				getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
				break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		//开始轮播
		if (adViewpagerUtil != null) {
			// Restarts the banner carousel if a banner has been built.
			adViewpagerUtil.startLoopViewPager();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		//停止轮播
		if (adViewpagerUtil != null) {
			adViewpagerUtil.stopLoopViewPager();
		}
	}
	/**
	 * fragment切换时停止视频播放
	 */
	@Override
	public void onPause() {
		// Releases every video whenever the fragment pauses, not only for the row that is playing.
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}
	@Override
	public void showErrorTip() {
		// Handles request failures. Data and row views are cleared first. In refresh mode the
		// indicator shows the error state and retries through loadDataForNet, and during paging
		// only the footer shows the error.
		if (rvContent == null) return;
		datas.clear();//清空datas所有数据
		rvContent.removeAllViews();
		commonAdapter.notifyDataSetChanged();
		if (commonAdapter.getPageBean().isRefresh()) {
			if (loadedTip != null) {//下拉刷新出错
				rvContent.setLoadMoreEnabled(false);//关闭加载更多功能
				loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
				loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
					@Override
					public void reload() {
						loadDataForNet();//加载数据
					}
				});
			}
			rvContent.setRefreshing(false);
		} else {
			rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
		}
	}
	/**
	 * 无网络或者无数据
	 *
	 * @param status 加载状态
	 */
	public void showErrorTip(LoadingTip.LoadStatus status) {
		// Keeps the floating bar in line with the flag last read from storage. The stored flag is
		// then written as "false" whichever branch ran.
		if("false".equals(isShowTabCatchFlag)){
			if(tyh_tab_float!=null){
				tyh_tab_float.setVisibility(View.GONE);
			}
		}else{
			if(tyh_tab_float!=null){
				tyh_tab_float.setVisibility(View.VISIBLE);
			}
			tyh_tab_float_bar.setVisibility(View.VISIBLE);
		}
		SPUtils.put(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
		if (rvContent == null) return;
		datas.clear();//清空datas所有数据
		rvContent.removeAllViews();
		commonAdapter.notifyDataSetChanged();
		// On the channel tab ("0"), a refresh shows the indicator. With no network the empty
		// status is turned into the error status, and for the empty status the logo or the earth
		// image is chosen by connectivity.
		if (nowChooseTab.equals("0")) {
			if (commonAdapter.getPageBean().isRefresh()) {
				tianyanNoFocusEmpty.setVisibility(View.GONE);
				if (loadedTip != null) {
					rvContent.setLoadMoreEnabled(false);
					loadedTip.setBackgroud(getResources().getColor(R.color.bg_white));
					if (!NetWorkUtils.isNetConnected(mContext)) {
						status = LoadingTip.LoadStatus.error;
					}
					loadedTip.setLoadingTip(status);
					if (LoadingTip.LoadStatus.empty == status) {
						if (!NetWorkUtils.isNetConnected(mContext)) {
							loadedTip.findViewById(R.id.img_tip_logo).setVisibility(View.GONE);
							loadedTip.findViewById(R.id.im_earth).setVisibility(View.VISIBLE);
						} else {
							loadedTip.findViewById(R.id.img_tip_logo).setVisibility(View.VISIBLE);
							loadedTip.findViewById(R.id.im_earth).setVisibility(View.GONE);
						}
					}
					loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
						@Override
						public void reload() {
							// Here reload goes through the base class's onRefresh, while the
							// failure handler above calls loadDataForNet directly.
							onRefresh();
						}
					});
				}
				rvContent.setRefreshing(false);
			} else {
				rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
			}
		} else {
			// On the subscriptions tab, an empty result shows the follow prompt instead of the
			// indicator and turns off loading more.
			rvContent.setRefreshing(false);
			rvContent.setLoadMoreEnabled(false);
			tianyanNoFocusEmpty.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 判断切换tab状态
	 */
	private void checkedTabStatus() {
		// Stops the loader and clears the rows. The chosen tab is then styled red at 17 (dp
		// converted to px, then px to sp) and the other tab at 16. The header copies change colour
		// and size, while the bound floating copies change colour only.
		stopLoading(loadedTip);
		rvContent.removeAllViews();
		if ("0".equals(nowChooseTab)) {
			TextView tv_chooseSecond = (TextView) headView.findViewById(R.id.tianyan_focus_choose_tab);
			TextView tv_chooseFist = (TextView) headView.findViewById(R.id.tianyan_carefully_choose_tab);
			tv_chooseSecond.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_is_my_focus_tab_color));
			tv_chooseSecond.setTextSize(DisplayUtil.px2sp(mContext, DisplayUtil.dip2px(mContext, 16)));
			tv_chooseFist.setTextColor(ContextCompat.getColor(mContext, R.color.sj_red));
			tv_chooseFist.setTextSize(DisplayUtil.px2sp(mContext, DisplayUtil.dip2px(mContext, 17)));
			tianyan_carefully_choose_tab.setTextColor(ContextCompat.getColor(mContext, R.color.sj_red));
			tianyan_focus_choose_tab.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_is_my_focus_tab_color));
		} else {
			TextView tv_chooseSecond = (TextView) headView.findViewById(R.id.tianyan_focus_choose_tab);
			TextView tv_chooseFist = (TextView) headView.findViewById(R.id.tianyan_carefully_choose_tab);
			tv_chooseSecond.setTextColor(ContextCompat.getColor(mContext, R.color.sj_red));
			tv_chooseSecond.setTextSize(DisplayUtil.px2sp(mContext, DisplayUtil.dip2px(mContext, 17)));
			tv_chooseFist.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_is_my_focus_tab_color));
			tv_chooseFist.setTextSize(DisplayUtil.px2sp(mContext, DisplayUtil.dip2px(mContext, 16)));
			tianyan_carefully_choose_tab.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_is_my_focus_tab_color));
			tianyan_focus_choose_tab.setTextColor(ContextCompat.getColor(mContext, R.color.sj_red));
		}
		tianyanNoFocusEmpty.setVisibility(View.GONE);
	}
	/**
	 * 顶部切换tab初始化
	 */
	private void initFloatInitTab() {
		// setOnClickListener replaces any listener already on these bound views, including the one
		// from the view binder. Equal tabs are still filtered by onLoadDataOnNet, and only the
		// subscriptions listener here restyles the tabs.
		if (tianyan_carefully_choose_tab != null) {
			tianyan_carefully_choose_tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String beforeTabStatus = nowChooseTab;
					SPUtils.put(mContext,CHOOSE_TIANYAN_NEWS_TAB,"0");
					nowChooseTab = "0";
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
			});
		}
		if (tianyan_focus_choose_tab != null) {
			tianyan_focus_choose_tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String beforeTabStatus = nowChooseTab;
					SPUtils.put(mContext,CHOOSE_TIANYAN_NEWS_TAB,"1");
					nowChooseTab = "1";
					checkedTabStatus();
					onLoadDataOnNet(beforeTabStatus, nowChooseTab);
				}
			});
		}
	}

	/**
	 * 返回广告数据并设置轮播图，处理二级label条推荐列表
	 * @param newsInfo 广告数据
	 */
	private void returnAdData(final NewsInfo newsInfo) {
		// Builds five parallel arrays, one entry per banner item, for the carousel helper.
		// mContext is cast to Activity so isDestroy can skip the banner for a finishing activity.
		if (!CollectionUtils.isNullOrEmpty(newsInfo.getHdp()) && newsInfo.getHdp().size() > 0 && !isDestroy((Activity) mContext)) {
			showEmpty = false;
			String[] imgurl = new String[newsInfo.getHdp().size()];
			String[] title = new String[newsInfo.getHdp().size()];
			String[] lookcount = new String[newsInfo.getHdp().size()];
			String[] time = new String[newsInfo.getHdp().size()];
			String[] lable_tianyan_no = new String[newsInfo.getHdp().size()];
			for (int i = 0; i < newsInfo.getHdp().size(); i++) {
				//加载图片
				imgurl[i] = newsInfo.getHdp().get(i).getNews_thumb();
				//加载标题
				title[i] = newsInfo.getHdp().get(i).getNews_title();
				//观看人数
				lookcount[i] = newsInfo.getHdp().get(i).getViews();
				//发布时间
				time[i] = newsInfo.getHdp().get(i).getNews_addtime();
				//标签（推荐标签之类）
				lable_tianyan_no[i] = newsInfo.getHdp().get(i).getNews_mediaName();
			}
			rlBanner.setVisibility(View.VISIBLE);
			if (adViewpagerUtil != null) {
				// The old carousel loop is stopped before the helper is replaced, so only one loop
				// drives the pager.
				adViewpagerUtil.stopLoopViewPager();
			}
			adViewpagerUtil = new AdViewpagerUtil(mContext, viewPager, imgurl, tvContent, title, tvNum, tv_time, lookcount, time, tv_lable_tianyan_no,lable_tianyan_no, 0, dothead);
			adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
				@Override
				public void onItemClick(View view, int position, String storeId) {
					// Picks a target screen per banner item. A non-empty adurl opens the web page
					// first. Otherwise is_special "1" opens the special screen, news_type "2",
					// "5", "6" or "8" open their own screens (both "5" and "8" open the live
					// screen), and anything else opens the news article. getIs_special and
					// getNews_type are compared with equals on the item's value.
					if (!TextUtils.isEmpty(newsInfo.getHdp().get(position).getAdurl())) {//跳转连接，跳转到活动
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("url", newsInfo.getHdp().get(position).getAdurl());
						intent.putExtra("title", newsInfo.getHdp().get(position).getNews_title());
						intent.putExtra("image", newsInfo.getHdp().get(position).getNews_thumb());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
					} else if (newsInfo.getHdp().get(position).getIs_special().equals("1")) {//专题
						SpecialActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getSpecial_id(), newsInfo.getHdp().get(position).getNews_title(), newsInfo.getHdp().get(position).getNews_thumb(), newsInfo.getHdp().get(position).getShareurl(), newsInfo.getHdp().get(position).getNews_id());
					} else if (newsInfo.getHdp().get(position).getNews_type().equals("2")) {//图集
						NewsPhotoDetailActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getNews_id());
					} else if (newsInfo.getHdp().get(position).getNews_type().equals("5")) {//直播
						LiveDetailActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getNews_id());
					} else if (newsInfo.getHdp().get(position).getNews_type().equals("6")) { //电台
						AudioContentActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getNews_id(), 0, 0);
					} else if (newsInfo.getHdp().get(position).getNews_type().equals("8")) {
						//视频直播
						LiveDetailActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getNews_id());
					} else {//新闻
						NewsDetailActivity.startAction(getActivity(), newsInfo.getHdp().get(position).getNews_id(), newsInfo.getHdp().get(position).getNews_thumb(), newsInfo.getHdp().get(position).getShareurl(), newsInfo.getHdp().get(position).getNews_title(), newsInfo.getHdp().get(position).getNews_title());
					}
				}
			});
			rlBanner.setVisibility(View.VISIBLE);//最后控制banner的显示与隐藏
		} else {
			rlBanner.setVisibility(View.GONE);
		}
		// Every reply builds a new horizontal adapter and replaces the row's contents with the
		// recommended accounts.
		if (!CollectionUtils.isNullOrEmpty(newsInfo.getRecommend()) && newsInfo.getRecommend().size() > 0) {
			llSecond.setVisibility(View.VISIBLE);
			rvSecond = (RecyclerView) headView.findViewById(R.id.rv_second);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			rvSecond.setLayoutManager(layoutManager);
			secondAdapter = new TianyanNoSecondNewsAdapter(mContext, R.layout.item_tianyan_focus_no);
			rvSecond.setAdapter(secondAdapter);
			secondAdapter.replaceAll(newsInfo.getRecommend());
			secondAdapter.setOnItemClickListener(new TianyanNoSecondNewsAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, NewsInfo.TianyanNoRecommendEntity item) {
					MobclickAgent.onEvent(mContext, "TianyaNoFocusListOnItemClickClick");
					go2TianyanNoMainPage(item.getTyh_id());
				}

				@Override
				public void onItemFocusClick(View view, NewsInfo.TianyanNoRecommendEntity item) {
					MobclickAgent.onEvent(mContext, "TianyaNoFocusClick");
					if (TextUtils.isEmpty(MyUtils.getToken(mContext))) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(getActivity(), "toLoginActivity");
					} else {
						//token存在，已经登录
						if ("1".equals(item.getIs_subscribe())) {
							// A stored is_subscribe of "1" sends "2" to unfollow, and any other
							// value sends "1" to follow. Without a token, the login screen opens
							// instead.
							doFocusTianyanNO(view, item, "2");
						} else {
							doFocusTianyanNO(view, item, "1");
						}
					}
				}
			});
		} else {
			llSecond.setVisibility(View.GONE);
		}
		if (tyh_tab_float != null) {
			tyh_tab_float.setVisibility(View.GONE);
		}
		tyh_tab_float_bar.setVisibility(View.GONE);
		// With neither banner nor recommendations, the header tab row is hidden and the floating
		// bar takes its place, with "true" stored. Otherwise the header tab shows and "false" is
		// stored. The flag is then read back to set the floating bar and cached for
		// showErrorTip(status).
		if (CollectionUtils.isNullOrEmpty(newsInfo.getHdp()) && CollectionUtils.isNullOrEmpty(newsInfo.getRecommend())) {
			tianyan_tab_rl.setVisibility(View.GONE);
			realTab.setVisibility(View.GONE);
			tyh_tab_float.setVisibility(View.VISIBLE);
			tyh_tab_float_bar.setVisibility(View.VISIBLE);
			SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB, "true");
		} else {
			tianyan_tab_rl.setVisibility(View.VISIBLE);
			realTab.setVisibility(View.VISIBLE);
			tyh_tab_float.setVisibility(View.GONE);
			SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB, "false");
		}
		isShowTabCatchFlag = (String) SPUtils.get(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
		if("false".equals(isShowTabCatchFlag)){
			tyh_tab_float.setVisibility(View.GONE);
		}else{
			tyh_tab_float.setVisibility(View.VISIBLE);
			tyh_tab_float_bar.setVisibility(View.VISIBLE);
		}
		// Restyles the tabs for the current selection and hides the follow prompt after each
		// header rebuild.
		checkedTabStatus();
	}

	private void hdpEmptyView() {
		// Applies the same layout as a header with neither banner nor recommendations: the banner,
		// recommend row and header tab are hidden, and the floating bar is shown with "true"
		// stored.
		rlBanner.setVisibility(View.GONE);
		llSecond.setVisibility(View.GONE);
		if (tyh_tab_float != null) {
			tyh_tab_float.setVisibility(View.GONE);
		}
		tyh_tab_float_bar.setVisibility(View.GONE);
		tianyan_tab_rl.setVisibility(View.GONE);
		realTab.setVisibility(View.GONE);
		tyh_tab_float.setVisibility(View.VISIBLE);
		tyh_tab_float_bar.setVisibility(View.VISIBLE);
		SPUtils.put(mContext, IS_SHOW_HID_TIANYAN_NEWS_TAB,"true");
		isShowTabCatchFlag = (String) SPUtils.get(mContext,IS_SHOW_HID_TIANYAN_NEWS_TAB,"false");
		if("false".equals(isShowTabCatchFlag)){
			tyh_tab_float.setVisibility(View.GONE);
		}else{
			tyh_tab_float.setVisibility(View.VISIBLE);
			tyh_tab_float_bar.setVisibility(View.VISIBLE);
		}
		checkedTabStatus();
	}

	/**
	 * 关注/取消关注天眼号
	 */
	private void doFocusTianyanNO(final View view, final NewsInfo.TianyanNoRecommendEntity tianyanNoRecommendEntity, final String is_subscribe) {
		// Sends the token, the account id and the action ("1" follow, "2" unfollow). A reply
		// containing "取消关注" sets the button back to the "关注" style, and any other reply marks it
		// as followed.
		Api.getInstance(mContext).getWithFocusTianyanNo(new Subscriber<Object>()
		{

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				ToastUtil.getInstance().showToast(mContext,"操作失败，请稍后再试");
			}

			@Override
			public void onNext(Object o) {
				if (o != null) {
					TextView tv_tianyan_focus = (TextView) view.findViewById(R.id.tv_tianyan_focus);
					if (("" + o).contains("取消关注")) {
						tv_tianyan_focus.setText("关注");
						AppStatusUtils.setDrawableImg2LeftOrRight(mContext, R.mipmap.icon_without_focus, tv_tianyan_focus, "left", DisplayUtil.dip2px(mContext, 4));
						tv_tianyan_focus.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_without_focus_color));
					} else {
						tv_tianyan_focus.setText("已关注");
						AppStatusUtils.setDrawableImg2LeftOrRight(mContext, R.mipmap.icon_focus, tv_tianyan_focus, "left", DisplayUtil.dip2px(mContext, 4));
						tv_tianyan_focus.setTextColor(ContextCompat.getColor(mContext, R.color.tianyan_is_focus_color));
					}
					//同步列表中该天眼号的关注状态
					List<NewsInfo.TianyanNoRecommendEntity> list = secondAdapter.getAll();
					for (NewsInfo.TianyanNoRecommendEntity temp : list) {
						if (temp.getTyh_id().equals(tianyanNoRecommendEntity.getTyh_id())) {
							temp.setIs_subscribe("1".equals(is_subscribe) ? "1" : "0");
							break;
						}
					}
					ToastUtil.getInstance().showToast(mContext,"" + o);
				}
			}
		},MyUtils.getToken(mContext),tianyanNoRecommendEntity.getTyh_id(), is_subscribe);

	}

	/**
	 * 切换tab加载不同天眼号数据
	 *
	 * @param beforeTabStatus 切换前的tab
	 * @param nowChooseTab 当前选中的tab
	 */
	private void onLoadDataOnNet(String beforeTabStatus, String nowChooseTab) {
		// The parameter shadows the field of the same name, which callers have already updated.
		// Equal values return at once, so a repeated tap never reloads.
		if (beforeTabStatus.equals(nowChooseTab)) {
			return;
		}
		//移除缓存
		if (rvContent != null && !CollectionUtils.isNullOrEmpty(datas)) {
			datas.clear();
			rvContent.removeAllViews();
			commonAdapter.notifyDataSetChanged();
		}//banner和推荐列表只展示了其中一个
		// When exactly one of the banner and the recommend row is visible, it shows the loader and
		// reloads page 1 directly. In every other case it goes through the base class's onRefresh.
		if ((llSecond.getVisibility() == View.VISIBLE && rlBanner.getVisibility() != View.VISIBLE)
				|| (llSecond.getVisibility() != View.VISIBLE && rlBanner.getVisibility() == View.VISIBLE)) {
			loadedTip.setBackgroud(getResources().getColor(R.color.bg_white));
			showLoading(loadedTip);
			startPage = 1;
			if (rvContent != null) {
				rvContent.setRefreshing(false);
				loadDataForNet();//界面刷新
			}
		} else {
			onRefresh();
		}
	}

	/**
	 * 跳转到天眼号主页
	 *
	 * @param tyh_id 天眼号id
	 */
	private void go2TianyanNoMainPage(String tyh_id) {
		// Clearing the flag makes onResume refresh the feed when the user comes back from the
		// account page.
		isFristInitFlag = false;
		Intent intent = new Intent(getActivity(), EyeDetailsActivity.class);
		intent.putExtra("tyh_id", tyh_id);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		//从其他页面返回时刷新
		if(!isFristInitFlag){
			// The flag is set back to true before refreshing, so each return from another screen
			// triggers only one refresh.
			isFristInitFlag = true;
			onRefresh();
		}
	}

	private void getPositionAndOffset() {
		//获取可视的第一个view
		LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
		// Child 0 is the first attached view. Its top is the offset in pixels from the list's top,
		// and its adapter position is saved with it. Nothing is saved when the list has no
		// children.
		View topView = layoutManager.getChildAt(0);
		if (topView != null) {
			//positionView距离上部空白距离必定offset
			lastOffset = topView.getTop();
			lastPosition = layoutManager.getPosition(topView);
		}
	}

	//跳转到指定位置
	private void scrollToPosition() {
		//跳转位置
		if (rvContent.getLayoutManager() != null && lastPosition >= 0) {
			((LinearLayoutManager) rvContent.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
		}
	}

	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		// Routes the attach through onAttachToContext so mContext is set before init and any
		// request runs.
		super.onAttach(context);
		onAttachToContext(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);//6.0以下用这个
		// On API levels below M, mContext is set here. From M onward it is left to
		// onAttach(Context).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			onAttachToContext(activity);
		}
	}

	/**
	 * 保存fragment所依附的context
	 */
	protected void onAttachToContext(Context context) {
		// mContext is used for every request, preference read and resource lookup, and
		// returnAdData casts it to Activity.
		this.mContext = context;
	}
	public static boolean isDestroy(Activity mActivity) {
		// isDestroyed is checked only on API 17 and above, where Activity provides it. Below that,
		// a null or finishing activity is what counts.
		return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the layout, then ButterKnife assigns the annotated fields. This
		// local shadows the rootView field that loadDataForNet reads.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);//绑定黄油刀注解
		return rootView;
	}
}
