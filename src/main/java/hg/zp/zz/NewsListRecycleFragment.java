/*
 * Shows one channel's news in a RecyclerView, with a slide carousel as its header. onCreate reads
 * the channel ID and shows any cached JSON. It then asks HttpRequest for page 1, passing this
 * fragment as the listener. onSucess and onFail send the JSON to showNews, which fills the shared
 * newsList and posts to the handler. On a first load the handler rebuilds the slide URLs, the
 * adapter and the header; on every message it refreshes the list and stops both spinners.
 * Swipe-refresh and pull-to-load-more run on worker threads, stop the static player, then call
 * getRequest with a request code that later decides replace, append or stop.
 */
package hg.zp.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;

import hg.zp.adapter.ViewPagerAdapter2;
import hg.zp.adapter.viewholder.ViewHolder0;
import hg.zp.bean.Channel;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.OnRequestListener;
import android.support.v7.widget.DividerItemDecoration;
import hg.zp.refresh.PullRefreshLayout;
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

import org.xutils.http.HttpMethod;

/**
 * HttpRequest echoes the request code given to getRequest back into onSucess or onFail, which is
 * how one callback pair serves first load, load-more and the stop-only case.
 */
public class NewsListRecycleFragment extends Fragment implements OnRequestListener{

	private View layout;
	RecyclerView xListView;
	View footview = null;
	private LinearLayoutManager mLayoutManager;
	private PullRefreshLayout mPull;
	private SwipeRefreshLayout mSwipe;
	private ViewPagerAdapter2 viewpagerAdapter;
	private Activity ctx;

	SharedPreferences pre_isreadlist;
	SharedPreferences pre_loadimg;
	/**
	 * Index of the slide last selected by the pager; the single-touch handler reads it, so it
	 * stays 0 until the user swipes.
	 */
	int pagerPos = 0;
	/**
	 * Last parsed response; the handler reads its slide list after showNews returns, so each new
	 * parse replaces what the header shows.
	 */
	ListBean_New newsSlideList = new ListBean_New();
	private List<ListBean_New.SlideBean> slideList = new ArrayList<>();
	/**
	 * The same list instance is handed to the adapter, so clear and addAll here change what the
	 * adapter shows once notifyDataSetChanged runs.
	 */
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<>();
	/**
	 * Shared by reference with ViewPagerAdapter2, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private List<String> slideUrlList = new ArrayList<String>();// 轮播图
	private List<ListBean_New.ArticleBean> dataList = new ArrayList<>();
	
	String columnID = "";
	String sSlideDetailType = "";// 轮播图详情类型
	String listAddr = "";
	/**
	 * Id of the selected slide; while it is empty the tap handler falls back to the first slide's
	 * id.
	 */
	private String newsId;
	String fontFlag = "";
	/**
	 * Request codes: FIRST_LOADING replaces the list, MORE appends a page, and REFREST only stops
	 * the pull spinner when the response arrives.
	 */
	private final int FIRST_LOADING = 0;
	private final int MORE = 1;
	private final int REFREST = 2;
	/**
	 * Page size used by onLoadMore to work out the next page index; it matches the pageSize of 10
	 * sent by getRequest.
	 */
	private final int count = 10;
	/**
	 * Set from the slide count in initViewPaper and used as the total in the "n/total" label.
	 */
	int slideCount = 5;
	boolean isFreshFlag = false;
	private RelativeLayout fullScreen;
	/**
	 * One Intent reused by the Text, Video and photo branches of the slide tap handler; each
	 * branch sets the same extra keys before starting the activity.
	 */
	Intent intent = new Intent();
	public static final int SET_NEWSLIST = 0;
	Context context;
	ViewHolder0 vHolder0 = null;
	/**
	 * Static, so every instance of this fragment shares it; it holds the position of the column
	 * most recently made visible.
	 */
	static String sVisibleType = "";
	String sVisibleColID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	/**
	 * Needs an "ID" argument: the channel ID names both the cache file and the channelId query
	 * parameter.
	 */
	public void initWidget() {
		ctx = getActivity();
		context = ctx;
		columnID = getArguments().getString("ID");
		listAddr = String.format(
				"http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s", columnID,1);
		pre_loadimg = ctx.getSharedPreferences("preLoadImg", Context.MODE_PRIVATE);
		pre_isreadlist = ctx.getSharedPreferences("pre_isreadlist", Context.MODE_PRIVATE);
		newsList.clear();
		getData();
	}

	@Override
	public void onAttach(Activity activity) {
		ctx = activity;
		super.onAttach(activity);
	}

	/**
	 * When the page becomes visible, records its column and looks up that column's position; an
	 * empty result leaves the previous shared value, and any exception is ignored.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			try {
				sVisibleColID = columnID;
				if (!TextUtils.isEmpty(getColType(sVisibleColID)))
					sVisibleType = getColType(sVisibleColID);
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Static, so one player is shared by all instances; refresh and load-more stop and release it
	 * before requesting.
	 */
	public static SuperPlayer player;

	private void initPlayer() {
		player = SuperPlayerManage.getSuperManage().initialize(context);
		player.setShowTopControl(false).setSupportGesture(false);
	}

	/**
	 * Inflates the layout only once and keeps it; on later calls the cached view is detached from
	 * its old parent first, because a view may have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("NewsFragment", " NewsFragment  onCreateView");
		if (layout == null) {
			layout = ctx.getLayoutInflater().inflate(R.layout.fragment_news_recycle, null);
			initPlayer();
			mSwipe = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_zz);
			mPull = (PullRefreshLayout) layout.findViewById(R.id.pull_zz);
			xListView = (RecyclerView) layout.findViewById(R.id.recycleview_zz);
			fullScreen = (RelativeLayout) layout.findViewById(R.id.full_screen_zz);
			mLayoutManager = new LinearLayoutManager(ctx);
			mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			xListView.setLayoutManager(mLayoutManager);

			xListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						break;
					}
				}

			});
			viewpagerAdapter = new ViewPagerAdapter2(ctx, slideUrlList);
			// 1 is the VERTICAL orientation, matching the vertical LinearLayoutManager.
			xListView.addItemDecoration(new DividerItemDecoration(
					ctx, 1));

			mPull.setColorSchemeColors(Color.BLACK, Color.CYAN, Color.YELLOW);
			
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	/**
	 * Shows the cached list first, then asks the network for page 1. The cache lives in the
	 * external cache directory under the same name that getRequest passes to HttpRequest. The
	 * cached items are only added to newsList here; the adapter is built later by the handler.
	 */
	public void getData() {
			try{
			// 取缓存
			File file = new File(Loading.mContext.getExternalCacheDir(), "newlist" + columnID + ".txt");
			if (file.exists()) {// 首次进入，显示上次内容
				String jsonStr = new ReadStrFromFile().getJsonStr(file);
	
				Gson g = new Gson();
				Type lt = new TypeToken<ListBean_New>() {
				}.getType();
				newsSlideList = g.fromJson(jsonStr, lt);
	
				dataList = newsSlideList.news;
				slideList = newsSlideList.slide;
				newsList.clear();
				newsList.addAll(dataList);
	
			}
			}catch (Exception e){
	
			}
		try {
			getRequest(FIRST_LOADING, 1);
		} catch (Exception e) {
			
		}
	}

	/**
	 * For each slide, keeps only the first ';'-separated image (for example "a.jpg;b.jpg" becomes
	 * "a.jpg"). It builds a 640x360 crop URL, the same 16:9 shape the header height uses.
	 */
	public List<String> getViewPagerUrls() {
		List<String> urlList = new ArrayList<String>();
		int len = slideList.size();
		for (int i = 0; i < len; i++) {
			String sListImage = slideList.get(i).list_image;
			if (sListImage.contains(";")) {
				String[] arr = sListImage.split(";");
				sListImage = arr[0];
			}
			urlList.add(String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true"
					, sListImage, "640", "360"));
			Log.i("whss", " 幻灯url=" + String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true"
					, slideList.get(i).list_image, "640", "360"));
		}
		return urlList;
	}
	/**
	 * Query parameters are set on the shared HttpRequest instance before the call. For MORE, the
	 * last item's publish_date is also sent, so newsList must not be empty; onLoadMore checks
	 * this.
	 */
	private void getRequest(int requestCode, int page) {

		Log.i("wkk", "getRequest page=" + page);

		if(requestCode==MORE)
		HttpRequest.intance().setQueryStringParameter("publishdate", newsList.get(newsList.size() - 1).publish_date);		
		HttpRequest.intance().setQueryStringParameter("channelId", columnID);
		HttpRequest.intance().setQueryStringParameter("pageIndex", page + "");
		HttpRequest.intance().setQueryStringParameter("pageSize", "10");
		HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode,
				"http://203.0.113.17:8093/hgcms/v1/story?", "newlist" + columnID + ".txt", this);

	}

	/**
	 * Empty content only shows a toast. FIRST_LOADING clears the list before parsing, MORE
	 * appends, and REFREST ignores the body and just stops the pull spinner.
	 */
	@Override
	public void onSucess(int requestCode, String content) {
		if (!TextUtils.isEmpty(content)) {

			switch (requestCode) {
			case FIRST_LOADING:
				newsList.clear();
				showNews(content, requestCode);
				break;
			case MORE:
				showNews(content, requestCode);
				break;
			case REFREST:
				mPull.setRefreshing(false);
				break;

			}

		} else {
			Toast.makeText(ctx, "请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Falls back to a file in the external files directory only for a failed first load; any other
	 * failure, once an adapter exists, posts message 0 so the handler just stops the spinners.
	 */
	@Override
	public void onFail(int requestCode, String content) {
		File fileNew = new File(ctx.getExternalFilesDir(null), "newlist" + columnID + ".txt");
		if (requestCode != FIRST_LOADING || !fileNew.exists()) {
			if (adapter != null)
				handler.sendEmptyMessage(0);
			return;
		}
		String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
		newsList.clear();
		showNews(jsonStr, requestCode);
	}

	/**
	 * Parses the JSON into ListBean_New, replaces newsList unless the request was MORE, and posts
	 * to the handler. A null news list throws inside the try, so no message is sent.
	 */
	public void showNews(String content, int requestCode) {

		Gson g = new Gson();
		Type lt = new TypeToken<ListBean_New>() {
		}.getType();
		newsSlideList = g.fromJson(content, lt);

		dataList = newsSlideList.news;

		// A first load replaces the list; MORE appends the next page after it.
		if (requestCode != MORE)
			newsList.clear();

		try {

			if (dataList.size() > 0) {
				newsList.addAll(dataList);
			}
			// A new Message has what 0, so only FIRST_LOADING (what 1) makes the handler rebuild
			// the adapter and header.
			Message message = new Message();
			if (requestCode == FIRST_LOADING)// 轮播图
				message.what = 1;
			handler.sendMessage(message);

		} catch (Exception e) {

		}
	}

	/**
	 * A Handler made with no arguments uses the looper of the thread that builds the fragment, so
	 * view updates posted from worker threads run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every first load rebuilds the slide URLs, creates a new adapter and inflates a new
			// header.
			if (msg.what == 1) {
				slideList = newsSlideList.slide;

				slideUrlList.clear();
				slideUrlList.addAll(getViewPagerUrls());

				initAdapter();
				if (slideUrlList.size() > 0) {

					// The header holder was made in initViewPaper; this branch uses it only when
					// there are slides.
					vHolder0.tv_index.setText("1/" + slideUrlList.size());// 当前页/总数
					vHolder0.titleImg.setText(slideList.get(0).main_title.toString());// 标题显示
					/**
					 * 定制幻灯片图片大小：宽为屏幕宽，高为宽的9/16=中等大小；
					 * */
					ViewGroup.LayoutParams params_slide = vHolder0.titleImg.getLayoutParams();
					// Height is 9/16 of the screen width in integer arithmetic: for a width of
					// 1080, 9720/16 gives 607.
					params_slide.height = MyApp.screenWidth * 9 / 16;
					vHolder0.titleImg.setLayoutParams(params_slide);
					viewpagerClick();
					viewpagerAdapter.notifyDataSetChanged();

				}
			}

			// Needs an adapter, so a first-load message must have been handled before any other
			// message arrives.
			adapter.notifyDataSetChanged();
			mPull.setRefreshing(false);
			mSwipe.setRefreshing(false);

		}

	};

	/**
	 * The holder is always created, but the header is attached only when there are slides. The
	 * pager gets a 9/16 height, the shared carousel adapter and the page listener.
	 */
	private void initViewPaper() {
		View header = LayoutInflater.from(ctx).inflate(R.layout.head_viewpager_recycle, xListView, false);
		vHolder0 = new ViewHolder0(header);

		slideCount = slideList.size();
		if (slideCount > 0) {
			adapter.setHeaderView(header);

			/**
			 * 定制幻灯片图片大小：宽为屏幕宽，高为宽的9/16=中等大小；
			 * */
			ViewGroup.LayoutParams params_vp = vHolder0.viewpager.getLayoutParams();
			params_vp.height = MyApp.screenWidth * 9 / 16;

			vHolder0.viewpager.setLayoutParams(params_vp);
			vHolder0.viewpager.setAdapter(viewpagerAdapter);
			vHolder0.viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		}

	}

	/**
	 * On each page change, updates the title, the label, newsId and pagerPos; selecting index 2 of
	 * 5 slides shows "3/5".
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
			vHolder0.titleImg.setText(slideList.get(arg0).main_title);// 标题显示
			vHolder0.tv_index.setText(arg0 + 1 + "/" + slideCount);// 当前页/总数
			newsId = null;
			newsId = slideList.get(arg0).id;
			pagerPos = arg0;

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    /**
     * A tap on the carousel opens TopicDetail when the slide has a topic id other than "0".
     * Otherwise story_type decides: Text and Video open NewsContent_New with newsId, Photo does
     * nothing, and hphoto or mphoto pass the id joined with publish_date stripped of '-', ':', '.'
     * and 'T'.
     */
    public void viewpagerClick(){
		vHolder0.viewpager.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				try {
					sSlideDetailType = slideList.get(pagerPos).story_type;
					String sTopicID = slideList.get(pagerPos).topic_id;
					if (TextUtils.isEmpty(newsId))
						newsId = slideList.get(0).id;
					intent.putExtra("isUighur", false);
					String sDateTime = slideList.get(pagerPos).publish_date;
					sDateTime = sDateTime.replace("-", "").replace(":", "").replace(".", "").replace("T", "");
					String sContentUrl = slideList.get(pagerPos).id + "" + sDateTime;
					String sContentUrl2 = slideList.get(pagerPos).id;

					if (sTopicID != null && !sTopicID.equals("0")) {
						Intent intent = new Intent(ctx, TopicDetail.class);
						intent.putExtra("ID", sTopicID);
						ctx.startActivity(intent);
					} else if (sSlideDetailType.equals("Text")) {
						intent.putExtra("sContentUrl", newsId);
						intent.putExtra("sContentUrl2", newsId);
						intent.putExtra("hasVideo", false);
						intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
						intent.setClass(ctx, NewsContent_New.class);
						ctx.startActivity(intent);
					} else if (sSlideDetailType.equals("Photo")) {

					} else if (sSlideDetailType.equals("Video")) {
						intent.putExtra("sContentUrl", newsId);
						intent.putExtra("sContentUrl2", newsId);
						intent.putExtra("hasVideo", true);
						intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
						intent.setClass(ctx, NewsContent_New.class);
						ctx.startActivity(intent);
					} else if (sSlideDetailType.toLowerCase().equals("hphoto")) {
						try {
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
							intent.setClass(ctx, NewsContent_New.class);
							ctx.startActivity(intent);
						} catch (Exception e) {

						}

					} else if (sSlideDetailType.toLowerCase().equals("mphoto")) {
						intent.putExtra("sContentUrl", sContentUrl);
						intent.putExtra("sContentUrl2", sContentUrl2);
						intent.putExtra("hasVideo", false);
						// This branch takes the icon from the news list at the carousel index, not
						// from the slide.
						intent.putExtra("icoUrl", newsList.get(pagerPos).list_image);
						intent.setClass(ctx, NewsContent_New.class);
						ctx.startActivity(intent);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	private NewsListRecycleAdapter adapter;

	/**
	 * Builds a fresh adapter over the shared newsList and swaps it in. initViewPaper must come
	 * after this, since it calls setHeaderView on the new adapter. Both listeners are set again on
	 * each call.
	 */
	private void initAdapter() {

		 adapter = new NewsListRecycleAdapter(ctx, newsList,columnID);

		xListView.swapAdapter(adapter, false);

		initViewPaper();

		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Empties the list at once so the screen clears while the worker thread waits 500
				// ms, stops and releases the player, and asks for page 1.
				newsList.clear();
				adapter.notifyDataSetChanged();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						SystemClock.sleep(500);
						if (player != null) {
							player.stopPlayVideo();
							player.release();
						}
						getRequest(FIRST_LOADING, 1);
						
						
					}
				}).start();
			}
		});

		mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {

			@Override
			public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(500);
						if (player!=null){							
							player.stopPlayVideo();
						    player.release();												
						}
						
						// Next page is size/count with a minimum of 1, plus one: 20 items give
						// page 3 as MORE. A size that is not a multiple of 10 (say 25) sends
						// REFREST, whose reply only stops the spinner.
						if (newsList.size() > 0) {

							int i = newsList.size() / count;
							i = (i == 0 ? 1 : i);
							i += 1;
							if (newsList.size() % count != 0) {
								getRequest(REFREST, i);
							} else {
								getRequest(MORE, i);
							}
						}

					}
				}).start();

			}

		});

		xListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			//当recycleview的每个item的position 开始出现在屏幕上的时候就调用这个
			@Override
			public void onChildViewAttachedToWindow(View view) {
				xListView.getChildAdapterPosition(view);
			}
			//当recycleview的每个item的position 开始消失在屏幕上的时候就调用这个
			@Override
			public void onChildViewDetachedFromWindow(View view) {
				xListView.getChildAdapterPosition(view);
			}
		});

	}

	/**
	 * Detaches the cached layout so the next onCreateView can attach it to a new container.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (parent != null) {
			parent.removeView(layout);
		}
	}

	/**
	 * Pauses the shared static player.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
	}

	/**
	 * Channel list loaded by getColType; it keeps its old contents when columnName.txt is missing.
	 */
	private List<Channel> columnList = new ArrayList<>();

	/**
	 * Reads columnName.txt as a list of Channel and returns the position of the channel whose id
	 * matches. It gives "" when nothing matches, and the last match wins if ids repeat.
	 */
	private String getColType(String sColID) {
		String sID = "";
		File file = new File(ctx.getExternalFilesDir(null), "columnName.txt");
		if (file.exists()) {

			String jsonStr = new ReadStrFromFile().getJsonStr(file);

			Gson g = new Gson();
			Type lt = new TypeToken<List<Channel>>() {
			}.getType();
			columnList = g.fromJson(jsonStr, lt);
		}
		for (int i = 0; i < columnList.size(); i++) {
			Channel bean_col = new Channel();
			bean_col = columnList.get(i);
			if (bean_col.getId().equals(sColID)) {
				sID = bean_col.getPosition();
			}

		}

		return sID;
	}

}
