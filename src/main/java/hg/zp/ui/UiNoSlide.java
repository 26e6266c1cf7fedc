/*
 * Shows one news channel as a list of articles under a slide carousel header. onCreate reads the
 * channel id from the Intent, builds the first-page URL and sets up the widgets. It then starts
 * AnaXmlFromCacheorServer, which parses the cached JSON off the main thread, and its onPostExecute
 * calls Init and then updateHand, which fetches page one from the network. Background tasks
 * reassign dataList and slideList, and UI-thread callbacks copy them into newsList, which the list
 * adapter shows. A Timer posts messages to mHandler, which advances the carousel and wraps to the
 * first slide.
 */
package hg.zp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.ListAdapter_Des;
import hg.zp.adapter.ViewPagerAdapter;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.CusListView;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.obj.ListBean_New;
import hg.zp.save.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UiNoSlide extends AbsListViewBaseActivity {
	/**
	 * Assigned in onCreate before widgetInit, which needs it for getAssets() when loading the
	 * typeface.
	 */
	public static Context mContext;
	private List<Map<String, Object>> listViewList=new ArrayList<Map<String, Object>>();
	/**
	 * Time of the last Back press, used by onKeyDown to require a second press within 2000 ms.
	 */
	private long exitTime = 0;
	/**
	 * When true, the next timer tick skips its automatic page change and clears the flag.
	 */
	private boolean mIsSwitched = false;
	private TextView tvIndex;
	private Timer mTimer = null;
	private CusChildViewPager viewPager;
	private LayoutInflater layoutInflater;
	private int widthScreen;
	private FrameLayout frameLayout;
	private TextView title;
	private CusListView listView;
	private ListAdapter_Des adapter;
	private Button moreBtn;
	/**
	 * Set when a load-more fetch starts and cleared in getMoreDate.onPostExecute, so taps in
	 * between are ignored.
	 */
	private boolean mLoadingMore = false;
	private RelativeLayout pre;
	private ViewPagerAdapter viewpagerAdapter;
	/**
	 * Index of the selected slide, written by onPageSelected and read by the single-touch listener
	 * to pick the story type.
	 */
	int pagerPos = 0;
	ListBean_New newsSlideList = new ListBean_New();
	private List<ListBean_New.SlideBean> slideList = new ArrayList<ListBean_New.SlideBean>();
	/**
	 * The list given to ListAdapter_Des; the code only changes it in place with clear or addAll,
	 * followed by notifyDataSetChanged.
	 */
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Passed to ViewPagerAdapter in Init; updateHand later refills this same list in place.
	 */
	private List<String> slideUrlList = new ArrayList<String>();
	/**
	 * Staging list that background tasks reassign and UI-thread callbacks copy into newsList.
	 */
	private List<ListBean_New.ArticleBean> dataList = new ArrayList<ListBean_New.ArticleBean>();
	SharedPreferences pre_Set;
	String sSlideDetailType = "";
	private String newsId;
	String columnID = "";
	String listAddr = "";
	String fontFlag = "";
	Typeface tf = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uinoslide);
		try {
			mContext = this;
			//获取栏目信息
			columnID = getIntent().getStringExtra("KEY");
			// Page index 1 with pageSize 11; getMoreDate relies on the same size of 11 when it
			// works out later pages.
			listAddr = String.format("http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s",
					columnID, 1);
			pre_Set = getSharedPreferences("preSet", Context.MODE_PRIVATE);
			// Only the value "on" switches the carousel title to the custom typeface.
			fontFlag = pre_Set.getString("font", "");
			widgetInit();
			
			// widgetInit must run first, because Init, which runs when this task finishes, uses
			// title, listView, adapter and moreBtn.
			new AnaXmlFromCacheorServer().execute();
		} catch (Exception e) {

		}
	}

	/**
	 * 控件初始化
	 */
	private void widgetInit() {
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		widthScreen = DM.widthPixels;
		pre = (RelativeLayout) findViewById(R.id.progress_layout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 轮播图头部布局
		View headview = layoutInflater.inflate(R.layout.head_viewpager, null);
		// 关于新闻的轮播图
		viewPager = (CusChildViewPager) headview
				.findViewById(R.id.viewpager);

		title = (TextView) headview.findViewById(R.id.titleImg);
		// 在此做字体切换
		tf = Typeface.createFromAsset(mContext.getAssets(),
				getString(R.string.fontStyle));
		if (fontFlag.equals("on")) {
			title.setTypeface(tf);
		}

		// 轮播图的页码显示
		tvIndex = (TextView) headview.findViewById(R.id.tv_index);

		// 更改viewPager的高度为屏幕宽度的9/16
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Integer arithmetic gives a 16:9 carousel; for example, a 1080 px width gives 1080 * 9 /
		// 16 = 607 px.
		params.height = widthScreen * 9 / 16;
		viewPager.setLayoutParams(params);

		View footview = layoutInflater.inflate(R.layout.foot_button, null);

		// 获得加载更多的按钮
		moreBtn = (Button) footview.findViewById(R.id.button1);

		// listview的布局
		listView = (CusListView) findViewById(R.id.cusListView1);

		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		listView.addFooterView(footview);

		// listadapter适配器
		adapter = new ListAdapter_Des(getApplicationContext(), newsList);

		// 设置listadapter
		listView.setAdapter(adapter);

		// 设置分割线图片
		listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.listview_line)));

	}

	//获取轮播图片的地址url
	public List<String> getViewPagerUrls() {
		List<String> urlList = new ArrayList<String>();
		String img_url = "";

		int len = slideList.size();
		for (int i = 0; i < len; i++) {
			// Each slide image is requested resized to 640x360, the same 16:9 ratio as the
			// carousel height.
			img_url = String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s",
					slideList.get(i).list_image, "640", "360");
			urlList.add(img_url);
			Log.i("wh", " 幻灯url=" + img_url);
		}
		return urlList;
	}
	
	private void Init() {
		try {
			// With an empty slideList this get(0) throws, the catch below swallows it and carousel
			// setup is skipped, but the list setup in the later try blocks still runs.
			newsId = slideList.get(0).id;
			// 设置title
			title.setText(slideList.get(0).main_title);

			// 获得滑动栏url
			slideUrlList = getViewPagerUrls();

			// 滑动栏适配器获得
			viewpagerAdapter = new ViewPagerAdapter(
					News.NewsContext, slideUrlList);

			// 给ViewPager设置适配器
			viewPager.setAdapter(viewpagerAdapter);

			// 为ViewPager绑定事件监听器
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());

			viewPager
					.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {
						@Override
						public void onSingleTouch() {
							try {
								// newsId is the id of the same slide, set by onPageSelected, or
								// slide 0 before any page change; the type match here is
								// case-sensitive and unknown types open nothing.
								sSlideDetailType = slideList.get(pagerPos).story_type;
								Log.i("566", "sType=" + sSlideDetailType
										+ slideList.get(pagerPos).main_title);
								if (sSlideDetailType.equals("Text")) {
									// 如果点击的是一个新闻
									// 获取当前页面新闻的ID
									String sContentUrl = newsId;
									// 构建启动显示具体新闻内容的Activity的Intent
									Intent intent = new Intent();
									intent.putExtra("sContentUrl", sContentUrl);
									intent.putExtra("hasVideo", false);
									intent.setClass(
											BoLanGroup.bolangroupContext,
											NewsContent_New.class);
									startActivity(intent);
								}
								/*
								 * 如果是一个图组新闻，则启动对应的显示图组的Activity
								 */
								else if (sSlideDetailType.equals("Photo")) {
									// 构建启动ViewActivity的Intent
									Intent intent = new Intent();
									intent.putExtra("Id", newsId);
									intent.setClass(
											BoLanGroup.bolangroupContext,
											ViewPagerActivity.class);
									startActivity(intent);
								} else if (sSlideDetailType.equals("Video")) {
									Intent intent = new Intent();
									intent.putExtra("sContentUrl", newsId);
									intent.putExtra("hasVideo", true);
									intent.setClass(
											BoLanGroup.bolangroupContext,
											NewsContent_New.class);
									startActivity(intent);
								}
							} catch (Exception e) {

							}
						}
					});
			// 添加了一个定时器
			startTimer();

		} catch (Exception e) {

		}

		// Copies whatever the finished task left in dataList into the adapter's list and ends any
		// refresh animation.
		try {

			// 给newlist中填写数据
			newsList.clear();
			newsList.addAll(dataList);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();

			// listView中子项被按下
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Both branches shift the position down by one, so a tap reported at position
					// 1 opens newsList.get(0).
					position = (slideList.size() == 0 ? position - 1 : position - 1);
					// 根据新闻类型启动对应的Activity
					String sType = newsList.get(position).story_type;
					// Compared in lower case, so "Text" and "TEXT" both match, unlike the carousel
					// check.
					if (sType.toLowerCase().equals("text")) {
						// 如果点击的是一个新闻
						// 获取当前页面新闻的ID
						String sContentUrl = newsList.get(position).id;
						// 构建启动显示具体新闻内容的Activity的Intent
						Intent intent = new Intent();
						intent.putExtra("sContentUrl", sContentUrl);
						intent.putExtra("hasVideo", false);
						intent.setClass(News.NewsContext, NewsContent_New.class);
						startActivity(intent);
					}
					/* 如果是一个图组新闻，则启动对应的显示图组的Activity */
					else if (sType.toLowerCase().equals("photo")) {
						// 构建启动ViewActivity的Intent
						Intent intent = new Intent();
						String sContentUrl = newsList
								.get(position).id;
						intent.putExtra("Id", sContentUrl);
						intent.setClass(News.NewsContext,
								ViewPagerActivity.class);
						startActivity(intent);
					} else if (sType.toLowerCase().toLowerCase()
							.equals("video")) {
						String sContentUrl = newsList
								.get(position).id;
						Intent intent = new Intent();
						intent.putExtra("sContentUrl", sContentUrl);
						intent.putExtra("hasVideo", true);
						intent.setClass(News.NewsContext, NewsContent_New.class);
						startActivity(intent);
					}

				}
			});
		} catch (Exception e) {

		}
		try {
			// 关联liatView中的刷新监听器
			listView.setonRefreshListener(new CusListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh reloads page one through the same task used after the cache
					// load.
					new updateHand().execute();
				}
			});
			// 关联点击加载更多按钮的监听器
			moreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoadingMore) {
						return;
					}
					mLoadingMore = true;
					// 更新加载更多按钮上显示的字样
					moreBtn.setText("加载中，请稍候...");
					// A tap starts a fetch task unless one is still running.
					new getMoreDate().execute();
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * 定时器，向ViewPager发送消息切换页面的图片
	 */
	private void startTimer() {
		// The timer uses a daemon thread; an existing timer is reused and the new task is added to
		// it.
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		// First tick after 5000 ms, then every 7000 ms. run executes on the timer thread, so it
		// only posts a message, and the page change happens on the main thread.
		mTimer.schedule(new TimerTask() {
			public void run() {
				// 向Handler发送消息
				mHandler.sendEmptyMessage(TOAST_MSG_TIMER);
			}
		}, 5000, 7000);
	}

	/**
	 * The timer is also cancelled here when this object is garbage collected. onDestroy stops
	 * it as well.
	 */
	@Override
	protected void finalize() throws Throwable {
		// 由系统来自动清除定时器
		stopTimer();
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		if (mTimer != null) {
			// A cancelled Timer cannot schedule again, so it is cleared here, and the next
			// startTimer creates a new one.
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 重写Back键的消息响应方法， 执行退出程序的操作，杀死启动的进程
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press shows the toast and records the time; a press at 11500 ms after one at
			// 10000 ms (gap 1500, not over 2000) finishes and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				// 提示在两秒内再按一次退出程序
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// 杀死系统进程，退出程序
				finish();
				System.exit(0);
			}
			// Returning true consumes the Back press so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		// Drops ticks already queued before the cancel, so none reaches viewPager after
		// destruction.
		mHandler.removeMessages(TOAST_MSG_TIMER);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private static final int TOAST_MSG_TIMER = 0;
	/**
	 * The field initializer runs on the thread creating the activity, so this Handler delivers
	 * messages on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 已切换过则跳过本次自动切换
				if (mIsSwitched) {
					mIsSwitched = false;
				} else {
					// 更改显示的图片的索引
					int cur = viewPager.getCurrentItem();
					int count = slideList.size();
					// Advances one page and wraps at the end; with 4 slides, cur 1 becomes 2 and
					// cur 3 becomes 0. With no slides, 0 < -1 fails and cur stays 0.
					if (cur < (count - 1)) {
						++cur;
					} else {
						cur = 0;
					}
					viewPager.setCurrentItem(cur, true);
				}
				break;
			}
		}
	};

	/**
	 * 从本地缓存读取列表数据
	 */
	private class AnaXmlFromCacheorServer extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {

				// 从本地缓存读取数据
				File file = new File(BoLanGroup.bolangroupContext
						.getExternalCacheDir(), "bolannewlist" + columnID
						+ ".txt");
				// Without a cache file both lists stay empty, and onPostExecute still runs Init
				// and the network fetch.
				if (file.exists()) {
					ReadStrFromFile rStrFromFile = new ReadStrFromFile();
					String jsonStr = rStrFromFile.getJsonStr(file);

					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					// The lists of the parsed object become dataList and slideList directly.
					newsSlideList = g.fromJson(jsonStr, lt);

					dataList = newsSlideList.news;
					slideList = newsSlideList.slide;

				}
			} catch (Exception e) {

			}
			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// 初始化数据
				Init();
				//调取网络接口更新数据
				new updateHand().execute();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * 轮播栏自带的切换监听器
	 * 
	 */
	class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 切换幻灯片的时候触发的监听事件
		@Override
		public void onPageSelected(int pos) {
			title.setText(slideList.get(pos).main_title);
			// For example, pos 0 with 5 slides shows "1/5".
			tvIndex.setText((pos + 1) + "" + "/" + slideList.size());
			newsId = null;
			newsId = slideList.get(pos).id;
			pagerPos = pos;
			Log.i("tty",
					"uihaveslide sSlideDetailType=" + sSlideDetailType
							+ "      titile=" + slideList.get(pos).main_title);
		}
	}

	// 异步加载更多数据
	private class getMoreDate extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Next page index from the loaded count: 11 items gives 11 / 11 + 1 = 2, and 22 gives
			// 3.
			int count = newsList.size() / 11 + 1;
			// A fresh empty list, so a skipped or failed fetch leaves nothing to append.
			dataList = new ArrayList<ListBean_New.ArticleBean>();

			// A fetch is made only when the loaded count is an exact multiple of 11 (the page size). Any other
			// count is read as having no further pages.
			if (newsList.size() % 11 == 0) {

				Log.i("031", "count=" + String.format("http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s",
						columnID, count));

				try {

					InputStream is = new GetInputStreamfromInternet()
							.getStream(String.format("http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s",
									columnID, count));

					if (is != null) {
						// The page is written to a separate "_more" file, read back and deleted,
						// so the page-one cache file read at startup is not overwritten.
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										News.NewsContext.getExternalCacheDir(),
										"bolannewlist_more" + columnID + ".txt",
										is);

						File fileNew = new File(News.NewsContext
								.getExternalCacheDir(), "bolannewlist_more"
								+ columnID + ".txt");

						String jsonStr = new ReadStrFromFile()
								.getJsonStr(fileNew);
						fileNew.delete();

						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						newsSlideList = null;
						newsSlideList = g.fromJson(jsonStr, lt);

						dataList.clear();

						dataList = newsSlideList.news;

					}
				} catch (Exception e) {
					Log.i("wh", "uihaveslide  updateHand  ex=" + e.toString());
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared before the try, so the button works again even if updating the list throws.
			mLoadingMore = false;
			try {
				// The same multiple-of-11 test decides the button text. When no fetch was made in
				// the background, the button shows the "no more content" label.
				if (newsList.size() % 11 == 0) {
					Log.i("123", "newsList.size()=" + newsList.size());
					// An empty result leaves the list unchanged but still restores the normal
					// button text.
					if (dataList.size() > 0) {
						newsList.addAll(dataList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						Log.i("123", "222 newsList.size()=" + newsList.size());
					}
					moreBtn.setText("加载更多");
				} else {
					moreBtn.setText("没有更多内容");
				}
			} catch (Exception e) {

			}
		}

	}

	// 异步拉取新闻数据
	private class updateHand extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reset before the request, so a failure leaves it empty and onPostExecute keeps
				// the current newsList.
				dataList = new ArrayList<ListBean_New.ArticleBean>();
				InputStream is = new GetInputStreamfromInternet()
						.getStream(listAddr);

				if (is != null) {
					// Page one overwrites the same cache file AnaXmlFromCacheorServer reads, so
					// the next launch starts from this data.
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									BoLanGroup.bolangroupContext
											.getExternalCacheDir(),
									"bolannewlist" + columnID + ".txt", is);
					File fileNew = new File(BoLanGroup.bolangroupContext
							.getExternalCacheDir(), "bolannewlist" + columnID
							+ ".txt");
					ReadStrFromFile rStrFromFile = new ReadStrFromFile();
					String jsonStr = rStrFromFile.getJsonStr(fileNew);
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					newsSlideList = g.fromJson(jsonStr, lt);

					dataList = newsSlideList.news;
					slideList = newsSlideList.slide;
				}
			} catch (Exception e) {
				Log.i("wh", "uihaveslide  updateHand  ex=" + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress overlay and refresh animation are ended whether or not the fetch
			// succeeded.
			pre.setVisibility(View.GONE);
			listView.onRefreshComplete();
			try {
				// Only a non-empty result replaces the list, so a failed refresh keeps the items
				// already shown.
				if (dataList.size() > 0) {
					newsList.clear();
					newsList.addAll(dataList);
					adapter.notifyDataSetChanged();
				}
				// If the slide header was never built, Init builds it. Otherwise slide URLs are
				// rebuilt in place in the list the ViewPagerAdapter already holds, and then the
				// adapter is notified.
				if (slideList.size() > 0 && viewpagerAdapter == null) {
					Init();
				} else if (slideList.size() > 0) {
					slideUrlList.clear();
					slideUrlList.addAll(getViewPagerUrls());
					viewpagerAdapter.notifyDataSetChanged();
					Log.i("wang", "newsList=" + newsList.size()
							+ "   slideUrlList=" + slideUrlList.size()
							+ columnID);
				}
			} catch (Exception e) {

			}
		}

	}
}
