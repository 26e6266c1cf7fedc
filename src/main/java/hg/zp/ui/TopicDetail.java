/*
 * Shows one topic's stories in a pull-to-refresh list, with the topic id taken from the "ID"
 * intent extra. A cached first page in the external cache dir is parsed first. DataLoadTask then
 * fetches page one from the server, rewrites that cache and swaps the list contents on the UI
 * thread. Pulling up runs loadMoreTask, which fetches and appends the next page only when the list
 * holds a whole number of pages. Both tasks write the shared bean and templist fields on
 * background threads and hand results to itemslist in onPostExecute. Tapping a story opens a
 * screen chosen by its story_type and records it as read.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.TopicDetailAdapter;
import hg.zp.bean.TopicDetailBean;
import hg.zp.utils.AsyncTextImage;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TopicDetail extends Activity implements CusDragListView.IXListViewListener {
	/**
	 * Backing list handed to the adapter; it is changed only in the tasks' onPostExecute, on the
	 * UI thread, each time followed by notifyDataSetChanged.
	 */
	private List<TopicDetailBean.StorysBean> itemslist = new ArrayList<TopicDetailBean.StorysBean>();
	/**
	 * Latest parsed page of stories from whichever task ran last; it can be the same list object
	 * as bean.storys, and loadMoreTask clears it before each fetch.
	 */
	private List<TopicDetailBean.StorysBean> templist = new ArrayList<TopicDetailBean.StorysBean>();
	private TopicDetailBean bean = null;
	private TopicDetailAdapter mAdapter;
	private ImageView ivBack, ivImg;
	private String ID = "";
	private CusDragListView mListView;
	private LinearLayout ll_bg;
	private TextView tvTopic, tvTitle, tvDes;
	/**
	 * Fallback screen sizes, replaced in onCreate by the values stored in preDisplayMetrics; w
	 * sets the header image size.
	 */
	private int w = 1500, h = 2200;
	private boolean refreshFlag = false;

	/**
	 * Stories per request; loadMoreTask also uses it to derive the next page index from the list
	 * size.
	 */
	private int pagesize = 10;
	/**
	 * Ids of opened stories, each stored with itself as both key and value.
	 */
	private SharedPreferences pre_isreadlist;

	private SharedPreferences NightPreferences = null;
	private boolean IsNight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.topicdetail_new);

		NightPreferences = getSharedPreferences("default_night", Context.MODE_PRIVATE);
		// Read once here, so the colors chosen below do not follow a preference change made while
		// this screen is open.
		IsNight = NightPreferences.getBoolean("default_night", false);

		pre_isreadlist = getSharedPreferences(
				"pre_isreadlist", MODE_PRIVATE);
		// Topic id used in every request URL and to check that the cached page belongs to this
		// topic; getStringExtra gives null when the extra is absent.
		ID = getIntent().getStringExtra("ID");
		SharedPreferences preDisplay = getSharedPreferences("preDisplayMetrics",MODE_PRIVATE);
		w=preDisplay.getInt("width", 1500);
		h=preDisplay.getInt("height", 2200);
		// Must run before the color branch below because it assigns ll_bg and tvTopic; it also
		// starts the first DataLoadTask.
		initWidget();
		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
			tvTopic.setTextColor(getResources().getColor(R.color.day));
		} else {
			ll_bg.setBackground(getResources().getDrawable(R.drawable.app_bg));
			tvTopic.setTextColor(getResources().getColor(R.color.tvtop));
		}


	}

	public void initWidget() {
		ll_bg = (LinearLayout) findViewById(R.id.ll_topic_bg);
		mListView = (CusDragListView) findViewById(R.id.topiclistview);
		mListView.setPullLoadEnable(true);
		mAdapter = new TopicDetailAdapter(this, TopicDetail.this, itemslist,
				bean);
		mListView.setAdapter(mAdapter);
		// 设置XListView监听器
		mListView.setXListViewListener(this);

		tvTopic = (TextView) findViewById(R.id.tv_topic);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicDetail.this.finish();
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {

					// List positions run one ahead of itemslist, so a tap at position 1 reads
					// itemslist.get(0); a position that maps outside itemslist throws, and the
					// empty catch below drops the tap without opening or marking anything.
					int i = arg2 - 1;
						String sType = itemslist.get(i).story_type;

						String sContentUrl2 = itemslist.get(i).id;
						String sContentUrl = sContentUrl2;

						// Text, Photo, Video and Audio match case-sensitively, while hphoto and
						// mphoto match in any case. Text, hphoto and mphoto open the same article
						// screen with the id in both URL extras. An unmatched type opens nothing
						// but is still marked read.
						if (sType.equals("Text")) {
							Intent intent = new Intent();
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", itemslist.get(i).list_image);
							intent.setClass(TopicDetail.this, NewsContent_New.class);
							TopicDetail.this.startActivity(intent);
						} else if (sType.equals("Photo")) {
							Intent intent = new Intent();
							intent.putExtra("Id", sContentUrl);
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("icoUrl", itemslist.get(i).list_image);
							intent.setClass(TopicDetail.this, ViewPagerActivity.class);
							TopicDetail.this.startActivity(intent);
						} else if (sType.equals("Video")) {
							Intent intent = new Intent();
							// The mp4 address is built from the first attachment's list_file_sha1;
							// with no attachments get(0) throws, so nothing is opened or marked
							// read.
							intent.putExtra("video_url",String.format("http://files.example/ufile/app/srv/fileext/%1$s.mp4",itemslist.get(i).storyAttachments.get(0).list_file_sha1 ));
							intent.putExtra("sContentID", itemslist.get(i).id);
							intent.putExtra("title", itemslist.get(i).main_title);
							intent.setClass(TopicDetail.this,VideoFullScreenActivity.class);
							startActivityForResult(intent, 1);
						} else if (sType.equals("Audio")) {
							Intent intent = new Intent(TopicDetail.this, AudioContent.class);
							intent.putExtra("sContentUrl2", sContentUrl2);
							TopicDetail.this.startActivity(intent);
						} else if (sType.toLowerCase().equals("hphoto")) {
							Intent intent = new Intent();
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", itemslist.get(i).list_image);
							intent.setClass(TopicDetail.this, NewsContent_New.class);
							TopicDetail.this.startActivity(intent);
						} else if (sType.toLowerCase().equals("mphoto")) {
							Intent intent = new Intent();
							intent.putExtra("sContentUrl2", sContentUrl2);
							intent.putExtra("sContentUrl", sContentUrl);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", itemslist.get(i).list_image);
							intent.setClass(TopicDetail.this, NewsContent_New.class);
							TopicDetail.this.startActivity(intent);
						}
					
					
					// Stores the story id as read, then redraws the rows; commit writes
					// synchronously on the UI thread.
					SharedPreferences.Editor edit1 = pre_isreadlist.edit();
					edit1.putString(sContentUrl2,sContentUrl2).commit();
					
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
		// Cached JSON from the previous fetch fills bean and templist before the network request.
		// Because initWidget runs before the network request, the screen can still be filled when
		// offline. The cache file holds the first page of the topic last opened, and only that of
		// this topic is used.
		File cacheFile = new File(getExternalCacheDir(), "topicdetaillist.txt");
		if (cacheFile.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(cacheFile);
			Gson g = new Gson();
			Type lt = new TypeToken<TopicDetailBean>() {
			}.getType();
			bean = g.fromJson(jsonStr, lt);
			if (bean != null && !TextUtils.equals(bean.id, ID)) {
				bean = null;
			}
			if (bean != null) {
				templist = bean.storys;
			}
			// The fetch runs whether or not the cache exists. Cached stories reach the screen only
			// through this task's onPostExecute, which shows them when the fetch returns no stream
			// and bean still holds the cached topic.
			new DataLoadTask().execute();
		} else {
			new DataLoadTask().execute();
		}

	}

	/**
	 * Reloads page one. The response stream is written to topicdetaillist.txt and read back, so
	 * the cache holds the last fetched first page for initWidget to use next time. Any exception
	 * leaves bean and templist as they were.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String url = String.format(
						"http://203.0.113.10:8093/hgcms/v1/topic?topicId=%1$s&columnId=0&pageSize=%2$s&pageIndex=%3$s",
						ID, pagesize, 1);
				InputStream is = new GetInputStreamfromInternet()
						.getStream(url);
				if (is != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "topicdetaillist.txt",
									is);

					File cacheFile = new File(getExternalCacheDir(),
							"topicdetaillist.txt");
					String jsonStr = new ReadStrFromFile()
							.getJsonStr(cacheFile);
					Gson g = new Gson();
					Type lt = new TypeToken<TopicDetailBean>() {
					}.getType();
					bean = g.fromJson(jsonStr, lt);
					if (bean != null) {
						templist = bean.storys;
					}
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// bean is null only when neither the cache nor the fetch produced a topic; the
				// list and header then stay unchanged.
				if (bean != null) {
					// Replaces rather than appends, so a reload drops pages added by loadMoreTask
					// and the list restarts with a single page.
					itemslist.clear();
					itemslist.addAll(templist);
					if (itemslist != null) {
						mAdapter.notifyDataSetChanged();
						if (refreshFlag) {
							onLoad();
						}
					}
					
					tvTopic.setText(bean.main_title);
					
					String imgUrl="";
					// Prefers head_image and falls back to list_image; the chosen name is appended
					// to the download base URL.
					if (bean.head_image!=null&&!bean.head_image.equals("")) {
						imgUrl = String.format("http://images.example/ufile/down/"+ bean.head_image);
					}else {
						imgUrl = String.format("http://images.example/ufile/down/"+ bean.list_image);
					}
					// 动态设置话题的高宽比
					ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) ivImg
							.getLayoutParams();
					params.width = w;
					// Keeps width to height at 80:27 with integer division: w = 1080 gives 364,
					// and the default 1500 gives 506.
					params.height = w * 27 / 80;
					ivImg.setLayoutParams(params);

					// Shows the bundled placeholder first; the async load replaces it only when a
					// bitmap arrives, so a failed download leaves the placeholder.
					ivImg.setImageBitmap(BitmapFactory
							.decodeStream(getResources().openRawResource(
									R.drawable.articleico)));
					new AsyncTextImage().loadImage(TopicDetail.this, imgUrl,
							new AsyncTextImage.OnLoadImageListener() {
								@Override
								public void onLoadImage(Bitmap bm,
										String imageUrl) {
									if (bm != null) {
										ivImg.setImageBitmap(bm);
									}
								}
							});
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onRefresh() {
		new DataLoadTask().execute();
		// Stops both list indicators at once, while the task is still running in the background.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		new loadMoreTask().execute();
	}

	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<TopicDetailBean.StorysBean> page; // the fetched page, appended on the UI thread

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Fetches only when the list holds whole pages. With 20 stories count is 3, and an
				// empty list asks for page 1. With 15 stories nothing is fetched, page stays null,
				// and onPostExecute only redraws and stops the indicators.
				if (itemslist.size() % pagesize == 0) {
					int count = itemslist.size() / pagesize + 1;
					// When templist is still bean.storys, this also empties that list; itemslist
					// is unaffected because addAll copied the elements into it.
					templist.clear();

					String url = String
							.format("http://203.0.113.10:8093/hgcms/v1/topic?topicId=%1$s&columnId=0&pageSize=%2$s&pageIndex=%3$s",
									ID, pagesize, count);
					InputStream is = new GetInputStreamfromInternet()
							.getStream(url);
					if (is != null) {
						// Uses its own file, topicdetailmore.txt, so later pages never overwrite
						// the first-page cache that initWidget reads.
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										getExternalCacheDir(),
										"topicdetailmore.txt", is);

						File cacheFile = new File(getExternalCacheDir(),
								"topicdetailmore.txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(cacheFile);
						Gson g = new Gson();
						Type lt = new TypeToken<TopicDetailBean>() {
						}.getType();
						// Overwrites the shared bean, so after a load-more bean describes the
						// latest page rather than page one.
						bean = g.fromJson(jsonStr, lt);
						if (bean != null) {
							templist = bean.storys;
						}
					}

					// If no stream came back, page is the just-cleared templist, so nothing gets
					// appended.
					page = templist;
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// page is null when the size test skipped the fetch or an exception was thrown before
			// the assignment.
			if (page != null) itemslist.addAll(page);
			mAdapter.notifyDataSetChanged();
			onLoad();
		}
	}

	// 停止刷新,重置listview对象
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
