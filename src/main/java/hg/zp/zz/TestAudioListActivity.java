/*
 * Shows a scrollable list of audio articles for one channel, with the channel id, title and an
 * optional header image taken from the launching intent. On start, any JSON cached in the external
 * cache file "audiolist<channelID>.txt" fills the list at once, and then DataLoadTask fetches page
 * 1 in the background. Every fetch writes the response into that same file, reads it back and
 * parses it with Gson into a ListBean_New. The page reaches the UI thread through a task field and
 * is applied in onPostExecute. Pull-down refresh reloads page 1, and pulling up runs loadMoreTask,
 * which appends the next page. newsList is shared with the adapter, so all changes mutate it in
 * place and then call notifyDataSetChanged.
 */
package hg.zp.zz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.AudioListAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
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

public class TestAudioListActivity extends Activity implements
		CusDragListView.IXListViewListener {
	private LinearLayout ll_bg;
	private TextView audio_tv_top;
	private ImageView audio_iv_return;
	private Context context;

	private View footview = null;
	private CusDragListView xListView;
	private AudioListAdapter adapter;

	/**
	 * Holds the most recently parsed response; the cache read and every fetch overwrite it.
	 */
	private ListBean_New SlideChannelNewsList = new ListBean_New();
	/**
	 * Backing list passed to AudioListAdapter; it is only cleared and refilled, never reassigned,
	 * so the adapter keeps seeing it.
	 */
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Points at the news list of the latest parse before it is copied into a task field.
	 */
	private List<ListBean_New.ArticleBean> tempNewsList = new ArrayList<ListBean_New.ArticleBean>();

	/**
	 * When true, DataLoadTask.onPostExecute also stops the refresh and load-more indicators.
	 */
	private boolean isFreshFlag = false;
	private ImageView audio_iv_top;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String image;
	int w;
	int h;
	private String top_text;
	private String channelID;
	
	/**
	 * Items per page used by loadMoreTask to decide whether another page exists and which page
	 * index to request.
	 */
	public int pagesize = 10;
	private SharedPreferences NightPreferences = null;
	private boolean IsNight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_list_refresh);

		context = this;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
		image = getIntent().getStringExtra("image");
		top_text = getIntent().getStringExtra("title");
		channelID = getIntent().getStringExtra("channelID");

		// init reads image and top_text, so it runs after the extras are read, and it creates the
		// adapter before getData fills newsList.
		newsList.clear();
		init();
		getData();
		
		// This comes after init because ll_bg is only found there; the stored flag selects the
		// night or day background colour.
		NightPreferences = getSharedPreferences("default_night",Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
		} else {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
		}
	}

	/**
	 * A cached file is shown right away, without waiting for the network, and the fetch is started
	 * afterwards. Any exception while reading or parsing the cache ends the method before
	 * DataLoadTask is started.
	 */
	public void getData() {
		try {
			File file = new File(this.getExternalCacheDir(), "audiolist"
					+ channelID + ".txt");
			if (file.exists()) {
				ReadStrFromFile strfromfile = new ReadStrFromFile();
				String json = strfromfile.getJsonStr(file);
				Gson g = new Gson();
				Type lt = new TypeToken<ListBean_New>() {
				}.getType();

				SlideChannelNewsList = g.fromJson(json, lt);

				tempNewsList = SlideChannelNewsList.news;

				newsList.clear();
				newsList.addAll(tempNewsList);

				new DataLoadTask().execute();
			} else {
				new DataLoadTask().execute();
			}
		} catch (Exception e) {
		}
	}

	private void init() {
		ll_bg = (LinearLayout) findViewById(R.id.audioList_ll_bg);
		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
		audio_tv_top.setText(top_text);
		audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);
		audio_iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Despite its name, footview is added as the list's header view and holds the channel
		// image.
		footview = View.inflate(this, R.layout.audiolist_head, null);

		xListView = (CusDragListView) findViewById(R.id.audioList_xListView);
		// The header is added only when the image extra is non-null and non-empty; otherwise
		// audio_iv_top stays null.
		if (image != null && !image.equals("")) {

			xListView.addHeaderView(footview);
			audio_iv_top = (ImageView) footview
					.findViewById(R.id.audiolist_iv_head);

			// Asks the image server for a 320x180 crop, which is the same 16:9 shape used for the
			// view below.
			String headUrl = String
					.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							image, 320, 180);
			imageLoader.displayImage(headUrl, audio_iv_top, options,
					animateFirstListener);
			ViewGroup.LayoutParams params = audio_iv_top.getLayoutParams();
			params.width = w;
			// Keeps a 16:9 ratio at full screen width; for example, a width of 720 gives 720 * 9 /
			// 16 = 405.
			params.height = w * 9 / 16;
			audio_iv_top.setLayoutParams(params);

		}

		adapter = new AudioListAdapter(this, newsList, channelID);
		xListView.setAdapter(adapter);
		// Turns on the pull-up footer. Through the listener, pulling up calls onLoadMore and
		// pulling down calls onRefresh.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

	}

	@Override
	public void onLoadMore() {
		new loadMoreTask().execute();
	}

	@Override
	public void onRefresh() {
		new DataLoadTask().execute();
		// Stops the indicators immediately, without waiting for the task to finish.
		onLoad();

	}

	private void onLoad() {

		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Fades each image in only the first time its URI loads successfully. The static synchronized
	 * list keeps the URIs for the whole process across activity instances, so later displays of
	 * the same URI skip the animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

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
	
	/**
	 * Fetches the page after the rows already shown and appends it on the UI thread.
	 */
	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> loaded = null;

		@Override
		protected Void doInBackground(Void... params) {
			 try {
				
				 // Loads another page only when the list size is a multiple of pagesize. For
				 // example, 20 items give pageindex 20 / 10 + 1 = 3.
				 if (newsList.size() % pagesize == 0) {
						int pageindex = newsList.size() / pagesize + 1;
						InputStream is = null;
						tempNewsList.clear();
						is = new GetInputStreamfromInternet()
								.getStream(String.format(
										"http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=",
										channelID, pageindex));
						// With no stream, tempNewsList stays cleared, so the copy below is empty
						// and nothing is appended.
						if (is != null) {
							// This overwrites the same cache file as page 1, so afterwards the
							// file holds only the last page fetched.
							new WriteJson2CacheFromInputStream()
									.writeJson2CacheFromInputStream(
											TestAudioListActivity.this
													.getExternalCacheDir(),
											"audiolist" + channelID + ".txt",
											is);
							File f = new File(TestAudioListActivity.this
									.getExternalCacheDir(), "audiolist"
									+ channelID + ".txt");
							ReadStrFromFile strfromfile = new ReadStrFromFile();
							String json = strfromfile.getJsonStr(f);
							Gson g = new Gson();
							Type lt = new TypeToken<ListBean_New>() {
							}.getType();
							SlideChannelNewsList = g.fromJson(json, lt);
							tempNewsList = SlideChannelNewsList.news;

							
						}
						// The page is kept here and appended on the UI thread in onPostExecute.
						loaded = new ArrayList<ListBean_New.ArticleBean>(tempNewsList);
					}
				 	
				} catch (Exception e) {
				}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// loaded stays null when the size is not a multiple of pagesize or an exception was
			// thrown; in that case only the refresh and indicators run.
			if (loaded != null) {
				newsList.addAll(loaded);
			}
			adapter.notifyDataSetChanged();
			onLoad();
		}
	}
	
	/**
	 * Fetches page 1, caches it, and replaces the whole list with it.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> fetched = null;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				InputStream is = null;
				is = new GetInputStreamfromInternet().getStream(String.format(
						"http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=",
						channelID, 1));
				if (is != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									TestAudioListActivity.this
											.getExternalCacheDir(),
									"audiolist" + channelID + ".txt", is);
					File f = new File(TestAudioListActivity.this
							.getExternalCacheDir(), "audiolist" + channelID
							+ ".txt");
					ReadStrFromFile strfromfile = new ReadStrFromFile();
					String json = strfromfile.getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					SlideChannelNewsList = g.fromJson(json, lt);
					tempNewsList = SlideChannelNewsList.news;
					
					// The page is kept here, and onPostExecute replaces the list with it when
					// that is non-empty.
					fetched = new ArrayList<ListBean_New.ArticleBean>(tempNewsList);
				}
				

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// An empty or failed fetch leaves the current rows in place, including any that
				// came from the cache.
				if (fetched != null && fetched.size() > 0) {
					
					newsList.clear();
					newsList.addAll(fetched);
					if (newsList != null) {
						if (isFreshFlag) {
							onLoad();
						}
						adapter.notifyDataSetChanged();
					}

				}
			} catch (Exception e) {
			}
		}
	}

}
