/*
 * Shows one channel's news as a pull-to-refresh, load-more list topped by an auto-advancing banner
 * of slide stories. onCreate fills the slide and article lists from a cached JSON file for the
 * channel, then requests page 1. Each reply comes back through onSucess (or onFail, which re-reads
 * a local file) and is parsed by showNews. showNews appends articles, rebuilds the banner URLs on
 * first load or refresh, and notifies both adapters. newsList is shared with the list adapter and
 * slideUrlList with the pager adapter, so both are changed in place rather than replaced.
 */
package hg.zp.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.NewsListAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.AutoListView;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.ui.Loading;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.TopicDetail;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

/**
 * Acts as its own refresh, load-more and HTTP-result listener, so every request reply comes back
 * into this instance, keyed by the request code passed to getRequest.
 */
public class Fragment_News2 extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnRequestListener {

	private LayoutInflater layoutInflater;
	private FrameLayout frameLayout;
	/**
	 * 条幅
	 */
	private hg.zp.custom.CusChildViewPager viewPager;
	private RelativeLayout pre;
	static int refreshCount = 0;
	AutoListView xListView;
	View footview = null;
	
	public TextView tv;
	ImageView detail_loading;
	public static final int SET_NEWSLIST = 0;
	public static Context mContext;
	private Button moreBtn;
	private List<Map<String, Object>> listViewList = new ArrayList<Map<String, Object>>();
	private long exitTime = 0;

	private TextView title;

	private TextView tvIndex;
	private hg.zp.adapter.ViewPagerAdapter2 viewpagerAdapter;
	/**
	 * When true, the next timer tick is used up without moving the banner, and the flag is reset.
	 */
	private boolean mIsSwitched = false;
	/** Timer实例 */
	private Timer mTimer = null;
	private NewsListAdapter adapter;
	
	private Activity ctx;
	
	/**
	 * Index of the banner page last reported by onPageSelected; the banner tap handler reads it to
	 * pick the slide.
	 */
	int pagerPos = 0;
	
	ListBean_New newsSlideList = new ListBean_New();
	/**
	 * Replaced wholesale on each parse, while newsList and slideUrlList are cleared and refilled
	 * because adapters hold references to those instances.
	 */
	private List<ListBean_New.SlideBean> slideList = new ArrayList<ListBean_New.SlideBean>();
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();
	private List<String> slideUrlList = new ArrayList<String>();
	private List<String> tempslideUrlList = new ArrayList<String>();
	private List<ListBean_New.ArticleBean> dataList = new ArrayList<ListBean_New.ArticleBean>();

	/**
	 * Id of the selected banner slide; stays null until a page is selected, and the tap handler
	 * then falls back to the first slide's id.
	 */
	private String newsId;
	private int widthScreen;
	String columnID = "";
	String sSlideDetailType = "";
	String listAddr = "";
	
	String fontFlag = "";
	boolean isLocal = false;
	String sCity = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("wkk", " Fragment_News   onCreate    ");
		// Loading starts in onCreate, before any view exists, so the cached lists are already
		// filled when onCreateView builds the adapters around them.
		initWidget();

	}

	public void initWidget() {
		ctx = getActivity();
		// The fragment must be created with an arguments bundle holding the channel id under "ID";
		// every request and cache file name is keyed by it.
		columnID = getArguments().getString("ID");
		listAddr = String.format("http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s", columnID, 1);
		Log.i("NewsFragment", " NewsFragment   onCreate   columnID=" + columnID);
		// Row taps store each tapped article id in this preference file, with the id as both key
		// and value.
		pre_loadimg = ctx.getSharedPreferences("preLoadImg", 0);
		newsList.clear();
		getData();

	}

	@Override
	public void onAttach(Activity activity) {
		// ctx is set here, earlier than onCreate, so initWidget can use it.
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {

			try {
				Log.i("wkk", " Fragment_News   setUserVisibleHint    ");
				
			} catch (Exception e) {
			}
			// 等于true说明进入该Tab
		}
	}

	/**
	 * Root view, built once and reused across onCreateView calls.
	 */
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i("NewsFragment", " NewsFragment  onCreateView");

		// The view tree is inflated only once; later calls detach the cached root from its old
		// parent, because Android rejects adding a view that already has a parent.
		if (layout == null) {
			layout = ctx.getLayoutInflater().inflate(R.layout.fragment_news, null);
			tv = (TextView) layout.findViewById(R.id.tv);
			detail_loading = (ImageView) layout
					.findViewById(R.id.detail_loading);
			// Despite its name, this holds the banner header that initViews adds above the list
			// rows.
			footview = inflater.inflate(R.layout.head_viewpager, null);
			viewPager = (hg.zp.custom.CusChildViewPager) footview
					.findViewById(R.id.viewpager_newslist);
			// 条幅点击
			viewpagerClick();
			title = (TextView) footview.findViewById(R.id.titleImg);
			tvIndex = (TextView) footview.findViewById(R.id.tv_index);
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			// Keeps the banner at 16:9, matching the 640x360 crop requested in getViewPagerUrls; a
			// 1080-pixel-wide screen gives 9720 / 16 = 607 after integer division.
			params.height = MyApp.screenWidth * 9 / 16;
			viewPager.setLayoutParams(params);
			viewPager
					.setOnPageChangeListener(new GuidePageChangeListener() {
					});

			// The pager adapter keeps slideUrlList itself, so showNews refills that same list and
			// calls notifyDataSetChanged.
			viewpagerAdapter = new hg.zp.adapter.ViewPagerAdapter2(Loading.mContext, slideUrlList);

			viewPager.setAdapter(viewpagerAdapter);

			initViews();
			Init();

		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();

			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	/**
	 * Pre-fills the lists from the cached file before the network answers. A missing or malformed
	 * file is swallowed by the catch, so only the pre-fill is skipped and the first-page request
	 * still goes out.
	 */
	public void getData() {
		try {
			File file = new File(Loading.mContext.getExternalCacheDir(), "newlist"+columnID+".txt");

			if (file.exists()) {
				String jsonStr = new hg.zp.utils.ReadStrFromFile().getJsonStr(file);
				Gson g = new Gson();
				Type lt = new TypeToken<ListBean_New>() {
				}.getType();

				newsSlideList = g.fromJson(jsonStr, lt);

				dataList = newsSlideList.news;
				slideList = newsSlideList.slide;
				newsList.clear();
				newsList.addAll(dataList);
				
			}
		} catch (Exception e) {
		}
		try {
			// Request code 0 is FIRST_LOADING, so the reply clears the cached items before showing
			// the server page.
			getRequest(0,1);
		} catch (Exception e) {
		}
	}

	/**
	 * For each slide, keeps only the part of list_image before the first ';' (so "a.jpg;b.jpg"
	 * becomes "a.jpg") and formats it into a 640x360 crop URL. The result has one URL per slide,
	 * in slide order.
	 */
	public List<String> getViewPagerUrls() {
		List<String> urlList = new ArrayList<String>();
		int len = slideList.size();
		for (int i = 0; i < len; i++) {
			String sListImage = slideList.get(i).list_image;
			if(sListImage.contains(";")){
				String[] arr = sListImage.split(";");
				sListImage = arr[0];
			}
			urlList.add(String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", sListImage, "640", "360"));
			Log.i("wh", " 幻灯url="+ String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", slideList.get(i).list_image, "640", "360"));
		}

		return urlList;
	}

	SharedPreferences pre_loadimg;
	SharedPreferences pre_Set;
	/**
	 * One Intent instance is reused by row taps and banner taps, so extras set by an earlier tap,
	 * such as sFrom, stay on it for later ones.
	 */
	Intent intent = new Intent();
	/**
	 * 每个item的点击事件
	 */
	private void Init() {
		try {
			xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// The first two list positions are header rows, so taps there are ignored and
					// the rest shift by 2 to index newsList; for example, position 5 opens
					// newsList[3].
					if(arg2<2){
						return;
					}
					arg2 = arg2-2;
					String sType =  newsList.get(arg2).story_type;
					String sTopicID = newsList.get(arg2).topic_id;
					
					// Strips '-', ':', '.' and 'T' from publish_date and appends the digits to the
					// id to form sContentUrl, while sContentUrl2 is the bare id.
					String sDateTime = newsList.get(arg2).publish_date.replace("-", "");
					sDateTime = sDateTime.replace(":", "");
					sDateTime = sDateTime.replace(".", "");
					sDateTime = sDateTime.replace("T", "");
				
					String sContentUrl = newsList.get(arg2).id + sDateTime;
					String sContentUrl2 = newsList.get(arg2).id;
					SharedPreferences.Editor editor1 = pre_loadimg.edit();
					editor1.putString(sContentUrl2, sContentUrl2).commit();
					
					intent.putExtra("isUighur", false);
					// A null or "0" topic_id opens the article screen, with story_type matched in
					// any case. Photo rows and unknown types do nothing; any other topic_id opens
					// the topic screen with a fresh Intent.
					if (sTopicID == null || sTopicID.equals("0")) {
						if(sType.toLowerCase().equals("text")){
							
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("sFrom", "article");
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", newsList.get(arg2).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}else if(sType.toLowerCase().equals("photo")){
							// photo条目不跳转
						}else if(sType.toLowerCase().toLowerCase().equals("video")){
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", true);
							intent.putExtra("icoUrl", newsList.get(arg2).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}else if(sType.toLowerCase().equals("hphoto")){
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", newsList.get(arg2).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}else if(sType.toLowerCase().equals("mphoto")){
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", newsList.get(arg2).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}
						
					} else {
						// 跳转到topic
						Intent intent = new Intent(ctx, TopicDetail.class);//专题类
						intent.putExtra("ID", sTopicID);
						ctx.startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
		}
	}

	private void initViews() {

		xListView = (AutoListView) layout
				.findViewById(R.id.xListView);
		// Field i counts initViews calls so the banner header is added only once.
		if (i == 0) {
			xListView.addHeaderView(footview);
		}
		i++;
		// The adapter is built over newsList itself, so in-place changes appear after
		// notifyDataSetChanged.
		adapter = new NewsListAdapter(getActivity(), getActivity(),newsList, columnID);
		xListView.setAdapter(adapter);
		xListView.setOnRefreshListener(this);
		xListView.setOnLoadListener(this);
		// 初始化下拉刷新和上拉加载更多的方法
	}
	
	@Override
	public void onRefresh() {
		try {
			// Tells showNews to call onRefreshComplete once the reply is parsed.
			isFreshFlag = true;
			getRequest(REFREST, 1);
		} catch (Exception e) {
		}
	}
	@Override
	public void onLoad() {
		if(newsList.size() > 0){
			// Derives the next page from the item count using the page size of 10; 25 items give
			// 2, then 3, and 5 items give 0, raised to 1, then 2. With an empty list no request is
			// sent.
			int iPage = newsList.size() / count;
			if(iPage == 0){
				iPage = 1;
			}
			iPage = iPage + 1;
			getRequest(MORE, iPage);  
		}
	}
	
	private void getRequest(int requestCode, int page) {
		Log.i("wkk", "getRequest page="+ page);
		if(requestCode == MORE){
			// Load-more also sends the last item's publish_date; onLoad only calls this when
			// newsList is non-empty, so the index is valid.
			HttpRequest.intance().setQueryStringParameter("publishdate", newsList.get(newsList.size()-1).publish_date);
		}
		HttpRequest.intance().setQueryStringParameter("channelId", columnID);
		HttpRequest.intance().setQueryStringParameter("pageIndex", page + "");
		// Page size 10 matches count, which onLoad uses to compute page numbers.
		HttpRequest.intance().setQueryStringParameter("pageSize", "10");

		// The file name passed here is the same one getData reads its cached JSON from.
		HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode,
				"http://203.0.113.17:8093/hgcms/v1/story?","newlist"+columnID+".txt", this);
	}


	int i = 0;
	private final int count = 10;
	boolean isFreshFlag = false;

	/**
	 * FIRST_LOADING is 0, the literal getData passes to getRequest.
	 */
	private final int FIRST_LOADING = 0;
	private final int MORE = 1;
	private final int REFREST = 2;
	@Override
	public void onSucess(int requestCode, String content) {
		// The loading image is hidden on every reply, even an empty one.
		detail_loading.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(content)) {
			switch (requestCode) {
			// First load and refresh clear newsList so the server page replaces the cached or
			// older items, while MORE appends. Refresh also re-shows the footer that showNews
			// hides when a page comes back empty.
			case FIRST_LOADING:
				newsList.clear();
				showNews(content, requestCode);
			
				break;

			case MORE:
				showNews(content, requestCode);

				break;

			case REFREST:
				newsList.clear();
				showNews(content, requestCode);
				xListView.footer.setVisibility(View.VISIBLE);
				
				break;
			}

		} else {
			Toast.makeText(ctx, "请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFail(int requestCode, String content) {
		// A failed load-more only ends the footer's loading state. Other failures clear the list
		// and show JSON read from a file with the cache's name in the external files directory.
		if (requestCode == MORE) {
			xListView.onLoadComplete();
			return;
		}
		File fileNew = new File(ctx.getExternalFilesDir(null),"newlist"+columnID+".txt");
		String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
		newsList.clear();
		showNews(jsonStr, requestCode);
	}


	/**
	 * 解析新闻
	 * 
	 * @param content
	 */
	public void showNews(String content, int requestCode) {
		Gson g = new Gson();
		Type lt = new TypeToken<ListBean_New>() {
		}.getType();
		newsSlideList = g.fromJson(content, lt);

		try {
			dataList = newsSlideList.news;
			if (dataList.size() > 0) {
				newsList.addAll(dataList);
			} else {
				try {
					xListView.footer.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			
			// With an empty slide list, the counter shows "1/0" and get(0) throws, so the catch
			// leaves the previous title.
			if (requestCode == FIRST_LOADING || requestCode == REFREST) {
				slideList = newsSlideList.slide;
				slideUrlList.clear();
				slideUrlList.addAll(getViewPagerUrls());
				// The page-change label divides by slideCount, which is 5 until the first parse
				// replaces it.
				slideCount = slideList.size();
				viewpagerAdapter.notifyDataSetChanged();
				tvIndex.setText("1/" + slideUrlList.size());
				title.setText(slideList.get(0).main_title.toString());
			}
			
			
		} catch (Exception e) {
		}
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

		// The banner timer is started only once; stopTimer nulls it in onDestroy.
		if (mTimer == null) {
			startTimer();
		}
		
		if(isFreshFlag){
			xListView.onRefreshComplete();
		}
		
		xListView.onLoadComplete();
	}

	int slideCount = 5;

	@Override
	public void onDestroy() {
		// Cancelling the timer and removing queued messages stops the handler from moving a
		// destroyed banner.
		stopTimer();
		mHandler_topimg.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Keeps the title, counter, newsId and pagerPos in step with the page the user or the timer
	 * lands on.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			title.setText(slideList.get(arg0).main_title);
			// arg0 + 1 is added as ints before the string join, so selecting index 2 of five
			// slides shows "3/5".
			tvIndex.setText(arg0 + 1 + "/" + slideCount);
			newsId = null;
			newsId = slideList.get(arg0).id;
			pagerPos = arg0;
			Log.i("wsk", "onPageSelected="+(arg0+1)+"/"+slideList.size()+slideList.get(arg0).main_title);
		}
	}

	private final int TOAST_MSG_TIMER = 0;

	// 覆盖ViewPager中的OnTouchListener
	public void viewpagerClick() {
		// A banner tap opens the selected slide. "Text" and "Video" match case-sensitively and
		// pass newsId in both extras; hphoto and mphoto match in any case and pass id plus
		// stripped date, like list rows. Any exception makes the tap do nothing.
		viewPager.setOnSingleTouchListener(new hg.zp.custom.CusChildViewPager.OnSingleTouchListener() {
			// 处理单击事件
			@Override
			public void onSingleTouch() {

				try {
					sSlideDetailType = slideList.get(pagerPos).story_type;
					Log.i("sSlideDetailType", "sSlideDetailType="+sSlideDetailType+"   pagerPos="+pagerPos);

					String sTopicID = slideList.get(pagerPos).topic_id;
					// newsId is null until a page is selected, and the first slide is the one
					// shown at start.
					if (TextUtils.isEmpty(newsId)) {
						newsId = slideList.get(0).id;
					}
					intent.putExtra("isUighur", false);

					String sDateTime = slideList.get(pagerPos).publish_date.replace("-", "");
					sDateTime = sDateTime.replace(":", "");
					sDateTime = sDateTime.replace(".", "");
					sDateTime = sDateTime.replace("T", "");
				
					String sContentUrl = slideList.get(pagerPos).id + sDateTime;
					String sContentUrl2 = slideList.get(pagerPos).id;
					
					if (sTopicID == null || sTopicID.equals("0")) {
						// 跳转到文章
						if (sSlideDetailType.equals("Text")) {
							intent.putExtra("sContentUrl", newsId);
							intent.putExtra("sContentUrl2", newsId);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
							intent.setClass(ctx,NewsContent_New.class);
							ctx.startActivity(intent);
						} else if (sSlideDetailType.equals("Photo")) {
							// Photo条幅不跳转
						} else if (sSlideDetailType.equals("Video")) {
							intent.putExtra("sContentUrl", newsId);
							intent.putExtra("sContentUrl2", newsId);
							intent.putExtra("hasVideo", true);
							intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}else if (sSlideDetailType.toLowerCase().equals("hphoto")) {
							try {
								intent.putExtra("sContentUrl", sContentUrl);
								intent.putExtra("sContentUrl2", sContentUrl2);
								intent.putExtra("hasVideo", false);
								intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
								intent.setClass(ctx, NewsContent_New.class);
								ctx.startActivity(intent);
							} catch (Exception e) {
							}
							
						}
						else if (sSlideDetailType.toLowerCase().equals("mphoto")) {
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						}
						
					} else {
						// 跳转到topic
						
						intent.setClass(ctx, TopicDetail.class);//专题列表
						intent.putExtra("ID", sTopicID);
						ctx.startActivity(intent);
					}
				} catch (Exception e) {
				}
				
				
			}
		});

	}

	/**
	 * 启动Timer
	 */
	private void startTimer() {
		if (mTimer == null) {
			// A daemon timer thread does not keep the process alive.
			mTimer = new Timer(true);
		}

		// The first advance comes after 3 s, then one every 5 s. The task runs on the timer
		// thread, so it only posts to the handler, which moves the pager on the thread it was
		// created on.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler_topimg.sendEmptyMessage(0);
			}

		}, 3000L, 5000L);
	}

	private void stopTimer() {
		// Nulling mTimer lets a later startTimer create a new timer, since a cancelled Timer
		// cannot schedule tasks.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	/**
	 * 窗口切换
	 */
	private Handler mHandler_topimg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mIsSwitched == true) {
					mIsSwitched = false;
					break;
				}
				// Moves to the next slide and wraps at the end; with 4 slides, page 3 goes to 0,
				// and with no slides the index stays 0.
				int cur = viewPager.getCurrentItem();
				int count = slideList.size();
				if (cur < (count - 1))
					cur++;
				else
					cur = 0;
				viewPager.setCurrentItem(cur, true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 在调用系统 GC 或销毁activity时释放
	 */
	@Override
	protected void finalize() throws Throwable {
		// 当GC发生或该类被销毁时，销毁所有的计时器
		stopTimer();
	}
}
