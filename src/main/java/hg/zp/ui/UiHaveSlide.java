/*
 * Shows a news column as a list whose header is an auto-advancing slide pager, and opens the
 * matching detail screen when a slide or row is tapped. getData first fills dataList and slideList
 * from a per-column cache file, then updateHand fetches the first page from the server, overwrites
 * that cache and copies the results into newsList and slideUrlList on the UI thread. Init then
 * wires the tap handlers and starts a timer whose Handler turns the pager. Pull-to-refresh repeats
 * the first-page fetch through updateHand_refresh, and scrolling to the end runs getMoreDate,
 * which appends the next 11-item page.
 */
package hg.zp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import hg.zp.adapter.ListAdapter;
import hg.zp.adapter.ViewPagerAdapter;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.save.WriteJson2CacheFromInputStream;
import hg.zp.service.MyPushIntentService;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AutoListView calls back into onRefresh for pull-to-refresh and onLoad for the load-more footer.
 */
public class UiHaveSlide extends AbsListViewBaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private FrameLayout frameLayout;
	private LayoutInflater layoutInflater;
	private CusChildViewPager viewPager;
	private ViewPagerAdapter viewpagerAdapter;
	private Button moreBtn;
	private List<Map<String, Object>> listViewList = new ArrayList<Map<String, Object>>();
	private long exitTime = 0;
	/**
	 * When true, the next timer tick is skipped and the flag is cleared, so one automatic page
	 * turn is dropped.
	 */
	private boolean mIsSwitched = false;
	private Timer mTimer = null;
	/**
	 * Index of the slide currently shown, set by onPageSelected and read by the single-tap handler
	 * to pick which slide to open.
	 */
	int pagerPos = 0;
	ListBean_New newsSlideList = new ListBean_New();
	private List<ListBean_New.SlideBean> slideList = new ArrayList<ListBean_New.SlideBean>();
	/**
	 * Backing list of the row adapter; its size also decides the next page number and whether more
	 * pages may exist.
	 */
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();;
	private List<String> slideUrlList = new ArrayList<String>();
	private List<String> tempslideUrlList = new ArrayList<String>();
	static int refreshCount = 0;
	/**
	 * Latest parsed page of articles, assigned on the AsyncTask worker thread and copied into
	 * newsList only in onPostExecute on the UI thread.
	 */
	private List<ListBean_New.ArticleBean> dataList = new ArrayList<ListBean_New.ArticleBean>();
	private RelativeLayout pre;
	AutoListView listView;
	private int widthScreen;
	private TextView title;
	private ListAdapter adapter;
	Typeface tf = null;
	String columnID = "";
	String sSlideDetailType = "";
	private TextView tvIndex;
	public static Context mContext;
	String listAddr = "";
	String fontFlag = "";
	boolean isLocal = false;
	SharedPreferences pre_Set;
	String sCity = "";
	private PushAgent mPushAgent;
	private final int TOAST_MSG_TIMER = 0;
	MyBroadcastReceiver myBroadcastReceiver;
	private String newsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uihaveslide);
		try {
			initBroadCast();
			// columnID is the channel id used in every request URL and cache file name.
			columnID = getIntent().getStringExtra("KEY");
		} catch (Exception ex) {
		}
		try {
			mContext = UiHaveSlide.this;
			pre_Set = getSharedPreferences("preSet", 0);
			fontFlag = pre_Set.getString("font", "");
			sCity = getIntent().getStringExtra("sCity");
			// columnID must be non-null here; otherwise equals throws, the catch swallows it, and
			// widgets and data are never set up.
			if (columnID.equals("10011")) {
				Log.i("158", "onCreate columnID =" + columnID + "  sCity="
						+ sCity);
				// The city is URL-encoded as UTF-8 so it can go into the query string.
				sCity = URLEncoder.encode(sCity, "utf-8");
				// For column 10011 the template's channelId parameter is renamed to keyWord, so
				// the list is searched by city instead of by channel; both branches ask for page 1
				// with 11 items.
				listAddr = String.format("http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s"
						.replace("channelId", "keyWord"), sCity, 1);
			} else {
				listAddr = String.format("http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s",
						columnID, 1);
			}

			widgetInit();
			Log.i("UiHaveSlideID", "onCreate columnID =" + columnID
					+ "  sCity=" + sCity);
			// getData runs after widgetInit because it ends in updateHand, whose onPostExecute
			// uses pre, listView, adapter and the pager.
			getData();// 获取数据
		} catch (Exception e) {
		}
	}

	private void widgetInit() {
		try {
			// The update check runs only when this screen shows column 10010.
			if (columnID.equals("10010")) {
				UmengUpdateAgent.setDeltaUpdate(true);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(this);
			}
		} catch (Exception e) {
		}
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		widthScreen = DM.widthPixels;
		pre = (RelativeLayout) findViewById(R.id.progress_layout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headview = layoutInflater.inflate(R.layout.head_viewpager, null);
		viewPager = (CusChildViewPager) headview.findViewById(R.id.viewpager);
		title = (TextView) headview.findViewById(R.id.titleImg);
		tf = Typeface.createFromAsset(this.getAssets(),
				this.getString(R.string.fontStyle));
		if (fontFlag.equals("on"))
			title.setTypeface(tf);
		tvIndex = (TextView) headview.findViewById(R.id.tv_index);
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Gives the pager a 16:9 box from the screen width, e.g. 1080 px wide gives 1080 * 9 / 16
		// = 607 px high, matching the 640x360 images requested in getViewPagerUrls.
		params.height = widthScreen * 9 / 16;
		viewPager.setLayoutParams(params);
		moreBtn = (Button) layoutInflater.inflate(R.layout.foot_button, null)
				.findViewById(R.id.button1);
		listView = (AutoListView) findViewById(R.id.cusListView1);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headview);
		adapter = new ListAdapter(this, getApplicationContext(), newsList);
		listView.setAdapter(adapter);
		// slideUrlList is later cleared and refilled in place rather than replaced, followed by
		// notifyDataSetChanged on this adapter.
		viewpagerAdapter = new ViewPagerAdapter(News.NewsContext, slideUrlList);
		viewPager.setAdapter(viewpagerAdapter);

		listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.listview_line)));
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	/**
	 * Builds one image-resize URL per slide, in slideList order, asking for a 640x360 fit of its
	 * list_image; an empty slideList gives an empty list.
	 */
	public List<String> getViewPagerUrls() {
		List<String> url = new ArrayList<String>();
		int len = slideList.size();
		for (int i = 0; i < len; i++) {
			url.add(String.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s",
					slideList.get(i).list_image, "640",
					"360"));
			Log.i("wh", " 幻灯url=" + String.format(//
					("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s"), //
					slideList.get(i).list_image, //
					"640",//
					"360"));
		}
		return url;
	}

	/**
	 * Called after every first-page load; it reapplies the header title and tap listeners and
	 * copies dataList into newsList.
	 */
	private void Init() {

		try {

			// The first slide's title and id are shown before any page change, since
			// onPageSelected fires only when the page changes.
			if (slideList.size() > 0) {
				title.setText(slideList.get(0).main_title);
				newsId = slideList.get(0).id;
			}
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			viewPager
					.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {
						@Override
						public void onSingleTouch() {
							try {
								// A slide with a topic_id other than null or "0" opens TopicDetail
								// regardless of its story_type; otherwise story_type picks the
								// screen.
								sSlideDetailType = slideList.get(pagerPos).story_type;
								Log.i("sSlideDetailType", "sSlideDetailType="
										+ sSlideDetailType + "   pagerPos="
										+ pagerPos);
								String sTopicID=slideList.get(pagerPos).topic_id;
								if(sTopicID!=null&&!sTopicID.equals("0"))
								{
									Intent intent = new Intent(News.NewsContext, TopicDetail.class);
									intent.putExtra("ID", sTopicID);
									startActivity(intent);
								}
								else if (sSlideDetailType.equals("Text")) {
									Intent intent = new Intent();
									intent.putExtra("sContentUrl", newsId);
									intent.putExtra("sContentUrl2", newsId);
									intent.putExtra("hasVideo", false);
									intent.putExtra("icoUrl",
											slideList.get(pagerPos).list_image);
									intent.setClass(News.NewsContext,
											NewsContent_New.class);
									News.NewsContext.startActivity(intent);
								} else if (sSlideDetailType.equals("Photo")) {
									Intent intent = new Intent();
									intent.putExtra("Id", newsId);
									intent.putExtra("icoUrl",
											slideList.get(pagerPos).list_image);
									intent.setClass(News.NewsContext,
											ViewPagerActivity.class);
									News.NewsContext.startActivity(intent);
								} else if (sSlideDetailType.equals("Video")) {

									Intent intent = new Intent();
									intent.putExtra("sContentUrl", newsId);
									intent.putExtra("sContentUrl2", newsId);
									intent.putExtra("hasVideo", true);
									intent.putExtra("icoUrl",
											slideList.get(pagerPos).list_image);
									intent.setClass(News.NewsContext,
											NewsContent_New.class);
									News.NewsContext.startActivity(intent);

								} else if (sSlideDetailType.toLowerCase()
										.equals("hphoto")) {
									try {
										// Dashes, colons, dots and the letter T are stripped from
										// publish_date and the remainder is appended to the id to
										// form sContentUrl.
										String sDateTime = slideList
												.get(pagerPos).publish_date
												.replace("-", "")
												.replace(":", "")
												.replace(".", "")
												.replace("T", "");
										String sContentUrl = slideList
												.get(pagerPos).id + sDateTime;
										String sContentUrl2 = slideList
												.get(pagerPos).id;

										Intent intent = new Intent();
										intent.putExtra("sContentUrl",
												sContentUrl);
										intent.putExtra("sContentUrl2",
												sContentUrl2);
										intent.putExtra("hasVideo", false);
										intent.putExtra("icoUrl",
												slideList.get(pagerPos).list_image);
										intent.setClass(News.NewsContext,
												NewsContent_New.class);
										startActivity(intent);
									} catch (Exception ex) {
									}
								}

							} catch (Exception ex) {
							}
						}
					});
			// Copying rather than assigning keeps the adapter on the same newsList object it was
			// built with.
			newsList.clear();
			newsList.addAll(dataList);
			adapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> listView, View itemView,
						int pos, long id) {

					// 跳过列表头部的两行
					if (pos >= 2) {
						// pos - 2 maps a list position to a newsList index, e.g. position 2 is
						// newsList item 0.
						String sType = newsList.get(pos - 2).story_type;
						String sTopicID = newsList.get(pos - 2).topic_id;
						String sDateTime = newsList.get(pos - 2).publish_date
								.replace("-", "").replace(":", "")
								.replace(".", "").replace("T", "");
						// sContentUrl is id plus the stripped publish_date, while sContentUrl2 and
						// the Photo branch use the bare id.
						String sContentUrl = newsList.get(pos - 2).id
								+ sDateTime;
						String sContentUrl2 = newsList.get(pos - 2).id;
						
						// As with slides, a topic_id other than null or "0" wins over story_type;
						// all type tests below ignore case, and an unknown type opens nothing.
						if(sTopicID!=null&&!sTopicID.equals("0"))
						{
							Intent intent = new Intent(News.NewsContext, TopicDetail.class);
							intent.putExtra("ID", sTopicID);
							startActivity(intent);
						}
						else if (sType.toLowerCase().equals("text")) {
							Intent intent = new Intent();
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl",
									newsList.get(pos - 2).list_image);
							intent.setClass(News.NewsContext,
									NewsContent_New.class);
							startActivity(intent);
						} else if (sType.toLowerCase().equals("photo")) {
							Intent intent = new Intent();
							intent.putExtra("Id", sContentUrl2);
							intent.putExtra("icoUrl",
									newsList.get(pos - 2).list_image);
							intent.setClass(News.NewsContext,
									ViewPagerActivity.class);
							startActivity(intent);
						} else if (sType.toLowerCase().toLowerCase()
								.equals("video")) {

							Intent intent = new Intent();
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", true);
							intent.putExtra("icoUrl",
									newsList.get(pos - 2).list_image);
							intent.setClass(News.NewsContext,
									NewsContent_New.class);
							startActivity(intent);

						} else if (sType.toLowerCase().equals("hphoto")) {
													Intent intent = new Intent();
													intent.putExtra("sContentUrl", sContentUrl);
													intent.putExtra("sContentUrl2", sContentUrl2);
													intent.putExtra("hasVideo", false);
													intent.putExtra("icoUrl",
													newsList.get(pos - 2).list_image);
													intent.setClass(News.NewsContext,
													NewsContent_New.class);
													startActivity(intent);
						} else if (sType.toLowerCase().equals("mphoto")) {
							Intent intent = new Intent();
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl",
									newsList.get(pos - 2).list_image);
							intent.setClass(News.NewsContext,
									NewsContent_New.class);
							startActivity(intent);
						}

					}
				}
			});

			// Init runs after every load, so this check keeps a single timer running.
			if (mTimer == null) {
				startTimer(); // 开启定时器
			}
		} catch (Exception ex) {
		}

	}

	private void startTimer() { // 开启定时器
		if (mTimer == null) {
			// The timer thread is a daemon thread, and its task only posts a message, so the pager
			// itself is changed on the UI thread by mHandler.
			mTimer = new Timer(true);
		}
		mTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(TOAST_MSG_TIMER);
			}
		}, 5000, 8000);
	}

	private void stopTimer() { // 关闭定时器
		if (mTimer != null) {
			mTimer.cancel();
			// Clearing the field lets a later startTimer create a fresh Timer, since a cancelled
			// Timer cannot schedule again.
			mTimer = null;
		}
	}

	// 定时切换到下一张幻灯片，末页后回到首页
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST_MSG_TIMER:

				if (mIsSwitched) {
					mIsSwitched = false;
					return;
				}

				// Wraps around, e.g. with 4 slides current item 3 becomes 0; with no slides, count
				// - 1 is -1 and the item is set to 0.
				int cur = viewPager.getCurrentItem();
				final int count = slideList.size();
				if (cur < count - 1) {
					cur = cur + 1;
				} else {
					cur = 0;
				}
				viewPager.setCurrentItem(cur, true);

				break;
			}
		}
	};

	@Override
	protected void finalize() throws Throwable {
		stopTimer();
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@SuppressWarnings("unused")
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@SuppressWarnings("unused")
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the caption, the counter (e.g. position 2 of 5 shows "3/5"), newsId and
			// pagerPos in step with the visible slide.
			title.setText(slideList.get(position).main_title);
			tvIndex.setText((position + 1) + "/" + slideList.size());
			newsId=null;
			newsId=slideList.get(position).id;
			pagerPos = position;
			Log.i("tty", "uihaveslide sSlideDetailType=" + sSlideDetailType
					+ "      titile=" + slideList.get(position).main_title);
		}

	}

	/**
	 * Loads the next page in the background and appends it to newsList in onPostExecute.
	 */
	private class getMoreDate extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Next page number from the rows already loaded, e.g. 22 rows give 22 / 11 + 1 = 3.
			int count = newsList.size() / 11 + 1;
			// Fetches only when the last page came back full; a size that is not a multiple of 11
			// means the final page is already shown.
			if (newsList.size() > 0 && newsList.size() % 11 == 0) {
				// A new dataList is made here so that, if the request fails or returns nothing,
				// onPostExecute finds it empty and appends nothing.
				dataList = new ArrayList<ListBean_New.ArticleBean>();
				Log.i("031",
						"count="
								+ String.format(
										"http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s",
										columnID,
										count,
										newsList.get(newsList.size() - 1).publish_date)
								+ "   newslist  =" + newsList.size()
								+ "  newslist="
								+ newsList.get(newsList.size() - 1).publish_date);
				try {
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String.format(
									"http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s",
									columnID,
									count,
									newsList.get(newsList.size() - 1).publish_date));

					if (is != null) {
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										News.NewsContext.getExternalCacheDir(),
										"newlist_more" + columnID + ".txt", is);

						File fileNew = new File(
								News.NewsContext.getExternalCacheDir(),
								"newlist_more" + columnID + ".txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(fileNew);
						// The load-more response is only parsed through a temporary file, which is
						// deleted at once so it never mixes with the first-page cache.
						fileNew.delete();

						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();

						newsSlideList = null;
						newsSlideList = g.fromJson(jsonStr, lt);
						dataList.clear(); // 清空以前的数据
						dataList = newsSlideList.news;
					}
				} catch (Exception ex) {
					Log.i("wh", "uihaveslide  updateHand  ex=" + ex.toString());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.i("158", "1233 dataList.size()=" + dataList.size());
				// The footer's loading state is ended whether or not a page was fetched.
				listView.onLoadComplete();
				// 如果newsList的长度是11的倍数，就显示更多
				if (newsList.size() % 11 == 0) {

					Log.i("123", "newsList.size()=" + newsList.size());
					if (dataList.size() > 0) {
						newsList.addAll(dataList); // 添加数据
						listView.setResultSize(dataList.size()); // 将已更新的判断长度传递给自定义的overScroollListview
						adapter.notifyDataSetChanged(); // 通知listview更新数据
					}

				} else {

					// 最后一页
					listView.setResultSize(dataList.size());
				}

			} catch (Exception ex) {

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first Back press shows a toast and stores the time; a second within 2000 ms exits,
			// e.g. a press 1500 ms later exits while one 2500 ms later shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process, not only this activity.
				System.exit(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this); // 友盟统计
		} catch (Exception ex) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this); // 友盟统计
		} catch (Exception ex) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRefresh() {
		// Each pull starts a new task; results replace the current list and slides.
		new updateHand_refresh().execute();

	}

	@Override
	public void onLoad() {
		// Each load request starts a new getMoreDate task.
		new getMoreDate().execute();
	}

	/**
	 * Fetches page 1 unconditionally and, like updateHand, overwrites the column's cache file that
	 * getData reads on the next launch.
	 */
	private class updateHand_refresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {

				InputStream is = new GetInputStreamfromInternet()
						.getStream(listAddr);
				if (is != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									News.NewsContext.getExternalCacheDir(),
									"newlist" + columnID + ".txt", is);

					File fileNew = new File(
							News.NewsContext.getExternalCacheDir(), "newlist"
									+ columnID + ".txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);

					boolean flag = false;
					if (columnID.equals("10011")) {
						flag = true;
					}
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					newsSlideList = g.fromJson(jsonStr, lt);
					dataList = newsSlideList.news;
					slideList = newsSlideList.slide;

				}
			} catch (Exception ex) {
				Log.i("UiHaveSlide",
						"uihaveslide  updateHand  ex=" + ex.toString());
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 隐藏加载进度
			pre.setVisibility(View.GONE);
			// 通知UI主线程小圆圈隐藏
			listView.onRefreshComplete();
			try {
				// Both lists must be non-empty before the shown data is replaced; otherwise the
				// old rows and slides stay, but Init still runs.
				if (dataList.size() > 0 && slideList.size() > 0) {

					newsList.clear();
					newsList.addAll(dataList);
					adapter.notifyDataSetChanged(); // 数据改变时，将listview的数据切换至新数据

					slideUrlList.clear();
					slideUrlList.addAll(getViewPagerUrls());

					viewpagerAdapter.notifyDataSetChanged();
					Log.i("wang180", "newsList=" + newsList.size()
							+ "   slideUrlList=" + slideUrlList.size()
							+ columnID);
				}

				Init(); // 初始化
			} catch (Exception ex) {
			}
			Log.i("UiHaveSlide", "  updateHand  onPostExecute=");
		}

	}

	/**
	 * Fetches page 1 only when News.isRefresh is set; otherwise the screen keeps whatever getData
	 * read from the cache.
	 */
	private class updateHand extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.i("UiHaveSlideID", "  News.isRefresh =" + News.isRefresh);
				if (News.isRefresh) {
					InputStream is = new GetInputStreamfromInternet()
							.getStream(listAddr);
					if (is != null) {
						Log.i("UiHaveSlide",
								"001 updateHand   doInBackground   isRefresh="
										+ News.isRefresh);

						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										News.NewsContext.getExternalCacheDir(),
										"newlist" + columnID + ".txt", is);

						File fileNew = new File(
								News.NewsContext.getExternalCacheDir(),
								"newlist" + columnID + ".txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(fileNew);

						boolean flag = false;
						if (columnID.equals("10011")) {
							flag = true;
						}
						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						newsSlideList = g.fromJson(jsonStr, lt);
						dataList = newsSlideList.news;

						slideList = newsSlideList.slide;
					}
				}

			} catch (Exception ex) {
				Log.i("UiHaveSlide",
						"uihaveslide  updateHand  ex=" + ex.toString());
				return null;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Resets the slide counter to the first slide, e.g. "1/5".
				tvIndex.setText("1/" + slideList.size());
			} catch (Exception ex) {

			}
			// 隐藏加载进度
			pre.setVisibility(View.GONE);
			// 通知UI主线程小圆圈隐藏
			listView.onRefreshComplete();
			try {
				if (dataList.size() > 0 && slideList.size() > 0) {

					newsList.clear();
					newsList.addAll(dataList);
					adapter.notifyDataSetChanged(); // 数据改变时，将listview的数据切换至新数据

					slideUrlList.clear();
					slideUrlList.addAll(getViewPagerUrls());

					viewpagerAdapter.notifyDataSetChanged();
					Log.i("wang180", "newsList=" + newsList.size()
							+ "   slideUrlList=" + slideUrlList.size()
							+ columnID);
				}

				Init(); // 初始化
			} catch (Exception ex) {
			}
			Log.i("UiHaveSlide", "  updateHand  onPostExecute=");

			try {
				Log.i("id135", "MyApp.sID=" + MyApp.sID);
				// A pending article id left in MyApp.sID opens once on column 10010; clearing sID
				// and sIcoUrl afterwards stops it from opening again on a later load.
				if (!MyApp.sID.equals("") && columnID.equals("10010")) {
					Intent intent = new Intent(UiHaveSlide.this,
							NewsContent_New.class);
					intent.putExtra("sContentUrl", MyApp.sID);
					intent.putExtra("hasVideo", false);
					intent.putExtra("icoUrl", MyApp.sIcoUrl);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					UiHaveSlide.this.startActivity(intent);
					MyApp.sID = "";
					MyApp.sIcoUrl = "";
				}
			} catch (Exception ex) {
			}

		}

	}

	/**
	 * Shows cached data first, if the cache file exists, then starts the network load; a missing
	 * or unreadable cache just leaves the lists empty until updateHand finishes.
	 */
	public void getData() {
		try {
			// 从缓存文件读取返回的字符串
			File file = new File(News.NewsContext.getExternalCacheDir(),
					"newlist" + columnID + ".txt");
			if (file.exists()) {
				String jsonStr = new ReadStrFromFile().getJsonStr(file);

				Gson g = new Gson();
				Type lt = new TypeToken<ListBean_New>() {
				}.getType();
				newsSlideList = g.fromJson(jsonStr, lt);
				dataList = newsSlideList.news;
				slideList = newsSlideList.slide;
			}

		} catch (Exception ex) {
			Log.i("UiHaveSlide",
					"uihaveslide  AnaXmlFromCacheorServer  ex=" + ex.toString());
		}
		try {
			new updateHand().execute();// 异步
		} catch (Exception ex) {
		}

	}

	public void initYouMeng() {

		// 推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts with action
	 * com.uihaveslide are handled only while this activity exists.
	 */
	public void initBroadCast() {
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.uihaveslide");
		registerReceiver(myBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initBroadCast.
		unregisterReceiver(myBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent received) {

			// The broadcast must carry extras; sID and sIcoUrl become the article id and icon
			// passed to the detail screen.
			String sID = received.getExtras().getString("sID");
			String sIcoUrl = received.getExtras().getString("sIcoUrl");
			// Only column 10010 opens the article; NEW_TASK is set because the start goes through
			// the receiver's Context.
			if (columnID.equals("10010")) {
				Intent intent = new Intent(context, NewsContent_New.class);
				intent.putExtra("sContentUrl", sID);
				intent.putExtra("hasVideo", false);
				intent.putExtra("icoUrl", sIcoUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			Log.i("Receiver", "接收到:" + sIcoUrl);

		}
	}

	/**
	 * Reads an ad description from ad.txt in the external cache and, when ad_type is "Link", opens
	 * link_url in a browser; any other ad_type does nothing.
	 */
	public void adLink() {
		File fileNew = new File(getExternalCacheDir(), "ad.txt");
		String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
		JSONObject bean = JSONObject.parseObject(jsonStr);
		String sType = bean.getString("ad_type");
		String sUrl = bean.getString("link_url");
		if (sType.equals("Link")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(sUrl);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(content_url);
			startActivity(intent);
			Log.i("Loading2", "sUrl=" + sUrl);

		}

	}
}
