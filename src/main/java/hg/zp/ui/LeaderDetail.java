/*
 * Shows one leader's detail screen. The header holds the name, a shortened description and a
 * photo. Below it, two tabs switch between an article list and a record list. The intent extras
 * supply the leader ID and display values. initWidget wires the views, may preload cached article
 * JSON, then starts DataLoadTask. That task fetches both lists over HTTP, writes each response to
 * a cache file keyed by ID and parses it with Gson into temporary lists. onPostExecute then copies
 * those lists into the adapter-backed lists on the UI thread and loads the photo.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.adapter.LeaderDetailAdapter;
import hg.zp.adapter.LeaderRecordAdapter;
import hg.zp.bean.ArticleBean;
import hg.zp.bean.LeaderRecordBean;
import hg.zp.custom.MyApp;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LeaderDetail extends Activity {

	private ListView mListView;
	private TextView tvTitle, tvDes, tvNews;
	private TextView tvRecord;
	private LinearLayout ll_top_bg;
	private TextView tv_top;

	private ImageView ivImg;
	/**
	 * The adapter holds itemslist itself, so it is only cleared and refilled in place. templist is
	 * replaced wholesale by the cache read or the background parse, and is copied over afterwards.
	 */
	private List<ArticleBean> itemslist = new ArrayList<ArticleBean>();
	private List<ArticleBean> templist = new ArrayList<ArticleBean>();
	/**
	 * Same pairing as the article lists, for LeaderRecordBean rows shown in lvRecord.
	 */
	private List<LeaderRecordBean> itemslist_record = new ArrayList<LeaderRecordBean>();
	private List<LeaderRecordBean> templist_record = new ArrayList<LeaderRecordBean>();

	private ListView lvRecord;
	private String ID = "";
	private String sImage = "";
	private String sName = "";
	private String sComment = "";
	private Context context;

	private LeaderDetailAdapter mAdapter;
	private LeaderRecordAdapter recordAdapter;

	/**
	 * This default of 1500 is used only if onCreate throws before copying MyApp.screenWidth.
	 */
	private int screenWidth = 1500;
	private ImageView ivBack;

	private String isContent = "";
	private boolean IsNight;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leaderdetail);
		// The night flag is read before the try block, so the colour branch at the end of
		// initWidget can rely on it.
		NightPreferences = getSharedPreferences("default_night", Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		try {
			context = this;
			ID = getIntent().getStringExtra("ID");
			sImage = getIntent().getStringExtra("sImage");
			sName = getIntent().getStringExtra("sName");
			sComment = getIntent().getStringExtra("sComment");
			isContent = getIntent().getStringExtra("isContent");
			Log.i("155", "LeaderDetail=" + ID + sName);

			screenWidth = MyApp.screenWidth;
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.listico)
					.showImageForEmptyUri(R.drawable.listico).showImageOnFail(R.drawable.listico).cacheInMemory(true)
					.cacheOnDisc(true).build();

			// The try around this call swallows every exception. If anything in initWidget throws,
			// the rest of the setup silently does not run.
			initWidget();
		} catch (Exception e) {

		}

	}

	public void initWidget() {
		ll_top_bg = (LinearLayout) findViewById(R.id.ll_top_bg);
		tv_top = (TextView) findViewById(R.id.tv_top);
		mListView = (ListView) findViewById(R.id.lv_topicdetail);
		mAdapter = new LeaderDetailAdapter(this, itemslist);
		mListView.setAdapter(mAdapter);

		recordAdapter = new LeaderRecordAdapter(this, itemslist_record);
		lvRecord = (ListView) findViewById(R.id.lv_record);
		lvRecord.setAdapter(recordAdapter);

		tvTitle = (TextView) findViewById(R.id.title);
		tvDes = (TextView) findViewById(R.id.des);
		ivImg = (ImageView) findViewById(R.id.img);
		tvNews = (TextView) findViewById(R.id.tv_news);
		tvRecord = (TextView) findViewById(R.id.tv_record);
		// Both tab labels receive this same params object, so they share one width. For example, a
		// 1080-pixel screen gives 1080 * 47 / 100 = 507 pixels each.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNews.getLayoutParams();
		params.width = screenWidth * 47 / 100;
		tvNews.setLayoutParams(params);
		tvRecord.setLayoutParams(params);

		// The news tab shows the article list, hides the record list, and swaps the two tabs'
		// background and text colours. The record tab below does the mirror image.
		tvNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mListView.setVisibility(View.VISIBLE);
					lvRecord.setVisibility(View.GONE);
					tvRecord.setBackgroundResource(R.drawable.red_box);
					tvRecord.setTextColor(Color.BLACK);

					tvNews.setBackgroundResource(R.drawable.red_bg);
					tvNews.setTextColor(Color.WHITE);
				} catch (Exception e) {

				}
			}
		});

		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					lvRecord.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					tvRecord.setBackgroundResource(R.drawable.red_bg);
					tvRecord.setTextColor(Color.WHITE);

					tvNews.setBackgroundResource(R.drawable.red_box);
					tvNews.setTextColor(Color.BLACK);
				} catch (Exception e) {

				}
			}
		});

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaderDetail.this.finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped position and indexes itemslist directly. The adapter is built
				// on that same list, so the two stay in step.
				String sType = itemslist.get(arg2).story_type;
				String sContentUrl2 = itemslist.get(arg2).id;
				String sContentUrl = sContentUrl2;
				// The story_type value is lower-cased before matching. A type not listed here
				// starts nothing.
				if (sType.toLowerCase().equals("text")) {
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("icoUrl", itemslist.get(arg2).list_image);
					intent.putExtra("hasVideo", false);
					intent.setClass(context, NewsContent_New.class);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("photo")) {
					Intent intent = new Intent();
					intent.putExtra("Id", sContentUrl2);
					intent.putExtra("icoUrl", itemslist.get(arg2).list_image);
					intent.setClass(context, ViewPagerActivity.class);
					startActivity(intent);

				} else if (sType.toLowerCase().equals("audio")) {
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.setClass(context, AudioContent.class);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("video")) {
					Intent intent = new Intent();
					intent.putExtra("sContentID", sContentUrl2);
					intent.setClass(context, VideoFullScreenActivity.class);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("hphoto")) {
					try {
						String strPublishDate = itemslist.get(arg2).publish_date.replace("-", "").replace(":", "")
								.replace(".", "").replace("T", "");

						Intent intent = new Intent();
						intent.putExtra("sContentUrl", sContentUrl);
						intent.putExtra("sContentUrl2", sContentUrl2);
						intent.putExtra("hasVideo", false);
						intent.putExtra("icoUrl", itemslist.get(arg2).list_image);
						intent.setClass(context, NewsContent_New.class);
						startActivity(intent);
					} catch (Exception e) {

					}

				}
			}
		});

		// This is the same cache file that DataLoadTask overwrites. A copy left from an earlier
		// visit lets templist start with those articles.
		File f = new File(context.getExternalCacheDir(), "leaderdetaillist_1" + ID + ".txt");

		if (f.exists()) {
			ReadStrFromFile mReadStrFromFile = new ReadStrFromFile();
			String jsonStr = mReadStrFromFile.getJsonStr(f);
			Gson g = new Gson();

			Type lt = new TypeToken<List<ArticleBean>>() {
			}.getType();

			templist = (List<ArticleBean>) g.fromJson(jsonStr, lt);
			// If the network fetch fails or returns null, templist keeps the cached articles.
			// onPostExecute then still shows the old content.
			new DataLoadTask().execute();

		} else {
			new DataLoadTask().execute();
		}
		// Night mode sets a night background with day-coloured text. Otherwise the app background
		// drawable is used with normal colours.
		if (IsNight) {
			ll_top_bg.setBackgroundColor(getResources().getColor(R.color.night));
			tv_top.setTextColor(getResources().getColor(R.color.day));
			tvTitle.setTextColor(getResources().getColor(R.color.day));
		} else {
			ll_top_bg.setBackground(getResources().getDrawable(R.drawable.app_bg));
			tv_top.setTextColor(getResources().getColor(R.color.tvtop));
			tvTitle.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * doInBackground fetches two requests in sequence, each in its own try, so a failed article
	 * fetch does not block the record fetch. Only fields are written here. Views are touched only
	 * in onPostExecute.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// With %1$S, the ID is inserted in upper case. The record request below uses %1$s
				// and keeps the ID's case as given.
				String sUrl = String.format(
						"http://203.0.113.17:8093/hgcms/v1/leader?appId=1001&leaderId=%1$S&&pageSize=20&pageIndex=1&isContent=%2$s",
						ID, isContent);
				InputStream mInputStream = new GetInputStreamfromInternet().getStream(sUrl);
				// 首先读取leader conetent，之后读取其他
				if (mInputStream != null) {
					WriteJson2CacheFromInputStream mWriteJson2Cache = new WriteJson2CacheFromInputStream();
					mWriteJson2Cache.writeJson2CacheFromInputStream(context.getExternalCacheDir(),
							"leaderdetaillist_1" + ID + ".txt", mInputStream);
					// The stream is first saved to disk and then read back. The same file
					// therefore serves as the cache for the next visit.
					File f = new File(context.getExternalCacheDir(), "leaderdetaillist_1" + ID + ".txt");
					ReadStrFromFile mReadStrFromFile = new ReadStrFromFile();
					String jsonStr = mReadStrFromFile.getJsonStr(f);
					Gson g = new Gson();

					Type lt = new TypeToken<List<ArticleBean>>() {
					}.getType();

					templist = (List<ArticleBean>) g.fromJson(jsonStr, lt);
				}
			} catch (Exception e) {

			}

			try {

				// 读取领导履历
				String sUrl = String.format("http://203.0.113.17:8093/hgcms/v1/resume?leaderId=%1$s", ID);
				InputStream mInputStream = new GetInputStreamfromInternet().getStream(sUrl);
				if (mInputStream != null) {
					WriteJson2CacheFromInputStream mWriteJson2Cache = new WriteJson2CacheFromInputStream();
					mWriteJson2Cache.writeJson2CacheFromInputStream(context.getExternalCacheDir(),
							"leaderrecordlist" + ID + ".txt", mInputStream);
					File f = new File(context.getExternalCacheDir(), "leaderrecordlist" + ID + ".txt");
					ReadStrFromFile mReadStrFromFile = new ReadStrFromFile();
					String jsonStr = mReadStrFromFile.getJsonStr(f);
					Gson g = new Gson();

					Type lt = new TypeToken<List<LeaderRecordBean>>() {
					}.getType();

					templist_record = (List<LeaderRecordBean>) g.fromJson(jsonStr, lt);
				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				tvTitle.setText(sName);
				if (sComment != null) {
					// A comment longer than 80 characters is cut to its first 78. For example, a
					// 100-character comment shows 78 characters, preceded by two full-width spaces
					// used as an indent.
					if (sComment.length() > 80) {
						sComment = sComment.substring(0, 78);
					}
					tvDes.setText("　　" + sComment);
				}

			} catch (Exception e) {

			}

			// The clear and addAll act on the list the adapter holds. The adapter is notified only
			// when there is at least one article.
			try {
				itemslist.clear();
				itemslist.addAll(templist);
				if (templist.size() > 0) {
					mAdapter.notifyDataSetChanged();
				}

				String imgUrl = String.format("http://files.example/ufile/down/%1$s", sImage);
				Log.i("566", "imgUrl===" + imgUrl);
				// The photo width is a quarter of the screen and its height is screenWidth * 50 /
				// 133. For a 1080-pixel screen that is 270 by 406 pixels, using integer division.
				ViewGroup.LayoutParams params = ivImg.getLayoutParams();
				params.width = screenWidth / 4;
				params.height = screenWidth * 50 / 133;
				ivImg.setLayoutParams(params);

				// The bundled articleico image is shown first. It stays in place if no image name
				// was passed or the download does not replace it.
				ivImg.setImageBitmap(BitmapFactory.decodeStream(
						getResources().openRawResource(R.drawable.articleico)));

				// The URL has already been built even when sImage is null. Only a non-null name
				// starts the load.
				if (sImage != null) {
					imageLoader.displayImage(imgUrl, ivImg, options, animateFirstListener);

				}
			} catch (Exception e) {

			}

			try {
				// The record list is refreshed the same way as the articles. When the record fetch
				// failed, templist_record is still the empty initial list.
				itemslist_record.clear();
				itemslist_record.addAll(templist_record);

				if (templist_record.size() > 0) {

					recordAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * These fields are initialised when the activity is constructed, before onCreate runs.
	 * NightPreferences is assigned in onCreate.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences NightPreferences = null;

	/**
	 * The fade-in runs only the first time a given image URI finishes loading. Later loads of that
	 * URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized, so the set of URIs already shown is shared by every
		 * instance. It lasts as long as the class stays loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI missing from the list gets a 500 ms fade and is then recorded. A null
				// bitmap is ignored and never recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
