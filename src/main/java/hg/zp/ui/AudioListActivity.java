/*
 * Shows one audio channel's article list in an AutoListView, with a title and an optional header
 * image taken from the starting intent. On start it fills the list from a per-channel cache file,
 * then fetches page one from the server. Pull-to-refresh repeats that fetch after a one second
 * delay, and reaching the end fetches the next page and appends it. Both network tasks write the
 * reply to the same cache file before parsing it and leave their result in tempNewsList. newsList,
 * the list given to the adapter, is changed only in onCreate and in the tasks' onPostExecute.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.adapter.AudioListAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.AutoListView;
import hg.zp.custom.MyApp;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioListActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private String channelID;
	private DisplayImageOptions options;
	private Context context;
	private AutoListView xListView;
	private View footview = null;
	private AudioListAdapter adapter;
	/**
	 * Last parsed reply, overwritten by each cache read and each fetch.
	 */
	private ListBean_New SlideChannelNewsList = new ListBean_New();
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Result of the latest fetch, read by both tasks' onPostExecute; after a parse it is the news
	 * list inside SlideChannelNewsList itself, not a copy.
	 */
	private List<ListBean_New.ArticleBean> tempNewsList = new ArrayList<ListBean_New.ArticleBean>();
	private final int pageCounts = 10;
	/**
	 * Set by onRefresh and never cleared, so every later DataLoadTask, the start-up one included,
	 * also calls onRefreshComplete.
	 */
	private boolean isFreshFlag = false;
	int w, h;
	/**
	 * Items per page, used to turn the list length into the next page index; it matches
	 * pageSize=10 in the request address.
	 */
	public int pagesize = 10;
	private ImageView audio_iv_top, audio_iv_return;
	private TextView audio_tv_top;
	private String image, top_text;

	/**
	 * Fades images in the first time they load; used for the header image.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences NightPreferences = null;
	private LinearLayout ll_bg;
	private boolean IsNight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_list);
		context = this;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
		// The extras are read before init because init uses image and top_text, and channelID
		// names the cache file and the requests.
		image = getIntent().getStringExtra("image");
		top_text = getIntent().getStringExtra("title");
		channelID = getIntent().getStringExtra("channelID");
		newsList.clear();
		// init must run first: it creates the adapter on newsList and finds ll_bg, which getData
		// and the night-mode step below rely on.
		init();
		getData();
		
		//夜间模式
		NightPreferences=getSharedPreferences("default_night", Context.MODE_PRIVATE);
		IsNight=NightPreferences.getBoolean("default_night", false);
		// The background colour follows the stored default_night flag, which is off when nothing
		// is stored.
		if(IsNight){
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
		}else{
			ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
		}
	}

	/**
	 * Reads this channel's cached reply, e.g. audiolist7.txt in the external cache directory for
	 * channel 7, and copies its articles into newsList, so something shows before the network
	 * answers.
	 */
	public void getData() {
		try {
			File file = new File(getExternalCacheDir(), "audiolist"
					+ channelID + ".txt");
			if (file.exists()) {
				String jsonStr = new ReadStrFromFile().getJsonStr(file);
				Gson g = new Gson();
				Type lt = new TypeToken<ListBean_New>() {
				}.getType();
				SlideChannelNewsList = g.fromJson(jsonStr, lt);
				tempNewsList = SlideChannelNewsList.news;

				newsList.clear();
				newsList.addAll(tempNewsList);
			}
		} catch (Exception e) {
		}
		// A cache that fails to parse, or has no news field, is passed over; the network load
		// still starts.
		new DataLoadTask().execute();
	}

	private void init() {
		ll_bg=(LinearLayout) findViewById(R.id.audioList_ll_bg);
		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
		audio_tv_top.setText(top_text);
		audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);
		audio_iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		footview = View.inflate(this, R.layout.audiolist_head, null);

		xListView = (AutoListView) findViewById(R.id.audioList_xListView);

		// A header is added only when the image extra is present and non-empty; otherwise
		// audio_iv_top stays null.
		if (image != null && !image.equals("")) {
			xListView.addHeaderView(footview);
			audio_iv_top = (ImageView) footview
					.findViewById(R.id.audiolist_iv_head);

			// Asks the image service for a 320 by 180 crop of the image, then shows it at full
			// screen width and w*9/16 height, the same 16:9 ratio.
			String headUrl = String.format(
					"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", image, 320,
					180);
			imageLoader.displayImage(headUrl, audio_iv_top, options,
					animateFirstListener);

			ViewGroup.LayoutParams params = audio_iv_top.getLayoutParams();
			params.width = w;
			params.height = w * 9 / 16;
			audio_iv_top.setLayoutParams(params);
		}

		adapter = new AudioListAdapter(this, newsList, channelID);
		xListView.setAdapter(adapter);
		xListView.setOnRefreshListener(this);
		xListView.setOnLoadListener(this);
		// The footer stays hidden until onLoad shows it for a page fetch.
		xListView.footer.setVisibility(View.GONE);
	}

	@Override
	public void onLoad() {
		xListView.footer.setVisibility(View.VISIBLE);
		// loadMoreTask hides the footer again when it finishes.
		new loadMoreTask().execute();
	}

	@Override
	public void onRefresh() {
		try {
			isFreshFlag = true;
			xListView.footer.setVisibility(View.GONE);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Delays the reload by one second. The last fetched page is dropped here, so a
					// failed reload adds nothing; the shown list changes only on the UI thread.
					SystemClock.sleep(1000);
					tempNewsList = new ArrayList<ListBean_New.ArticleBean>();
					new DataLoadTask().execute();
				}
			}).start();
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record spans every listener in the process: an address fades in for 500
		 * ms only on its first completed load, and later displays appear at once.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Always requests page one with ten items. The reply is written to the cache file
				// and read back from it, so the cache keeps the latest first page for the next
				// start.
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String.format("http://203.0.113.11:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID,
								1));// 传递参数，加载
				if (is != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "audiolist"
											+ channelID + ".txt", is);
					File f = new File(getExternalCacheDir(), "audiolist"
							+ channelID + ".txt");

					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					SlideChannelNewsList = g.fromJson(jsonStr, lt);
					tempNewsList = SlideChannelNewsList.news;

				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				xListView.footer.setVisibility(View.GONE);
				if (isFreshFlag) {
					xListView.onRefreshComplete();
				}
				// An empty or failed reply leaves the current list in place.
				if (tempNewsList.size() > 0) {
					newsList.clear();
					newsList.addAll(tempNewsList);
					if (newsList != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}

		}
	}

	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> page; // the fetched page, appended on the UI thread

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Next page is list length / 10, raised to 1 if zero, plus one. Examples: 25 items
				// → 2 → 3; 5 or 0 items → 0 → 1 → 2.
				int pageCount = newsList.size() / pagesize;
				pageCount = pageCount == 0 ? 1 : pageCount;// 等于0，第二页数据为1
				pageCount += 1;
				// Cleared before the fetch, so a null stream leaves an empty page and nothing is
				// appended.
				tempNewsList.clear();

				InputStream is = new GetInputStreamfromInternet()
						.getStream(String.format("http://203.0.113.11:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID,
								pageCount));// 传递参数，加载
				if (is != null) {
					// This overwrites the same cache file, so after a page fetch the next getData
					// shows that later page, not page one.
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "audiolist"
											+ channelID + ".txt", is);
					File f = new File(getExternalCacheDir(), "audiolist"
							+ channelID + ".txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					SlideChannelNewsList = g.fromJson(jsonStr, lt);
					tempNewsList = SlideChannelNewsList.news;
				}
				// Reached only without an exception; a thrown parse or read leaves page null.
				page = tempNewsList;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The fetched page is appended to the items already shown, with no check for
			// duplicates.
			if (page != null) newsList.addAll(page);
			xListView.onLoadComplete();
			xListView.footer.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();

		}
	}
}
