/*
 * Shows either a list of subscribable RSS columns or a pull-to-refresh list of articles from the
 * subscribed columns, and switches between them with two buttons. Subscriptions are the keys
 * stored in the "preBook" preferences; getFlag or getBookID joins them into bookIDs, and onCreate
 * shows the column list only when there are none. Each loader first parses a cached JSON file from
 * the external cache dir into a temp list. An AsyncTask then downloads fresh JSON, rewrites the
 * cache file and re-reads it. onPostExecute copies the temp list into the list given to the
 * adapter, so the cached data still shows when the download fails.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.ListAdapter;
import hg.zp.adapter.RssAdapter;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.ListBean_New;
import hg.zp.obj.TopicBean;
import hg.zp.save.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements the drag list's listener so pulling the article list calls onRefresh and dragging
 * past its end calls onLoadMore.
 */
public class RssList extends Activity implements CusDragListView.IXListViewListener{
	String columnID = "";
	Button btnRead,btnManagerRead;
	ListView mListView;
	RssAdapter mAdapter;
	
	private CusDragListView bookListView;
	private ListAdapter bookAdapter;
	private Handler mHandler;
	
	/**
	 * itemslist is handed to RssAdapter; templist is filled from cache or network and copied into
	 * it by clear and addAll on the UI thread.
	 */
	List<TopicBean> itemslist = new ArrayList<TopicBean>();
	List<TopicBean> templist = new ArrayList<TopicBean>();
    
	/**
	 * Same split for articles: bookitemslist backs ListAdapter and booktemplist receives each
	 * parsed page.
	 */
	List<ListBean_New.ArticleBean> bookitemslist = new ArrayList<ListBean_New.ArticleBean>();
	List<ListBean_New.ArticleBean> booktemplist = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Subscription keys used as the rssId query value; one key stands alone, and with several keys
	 * each is followed by ';', so keys 7 and 9 give "7;9;" in map iteration order.
	 */
	String bookIDs = "";
	/**
	 * Decides whether bookDataLoadTask's onPostExecute stops the list's refresh and load-more
	 * states.
	 */
	boolean refreshFlag = false;

	SharedPreferences pre_book = null;
	ListBean_New newsSlideList = new ListBean_New();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rsslist);
		
		this.columnID = this.getIntent().getStringExtra("KEY");
		
		mListView = (ListView)findViewById(R.id.lv_rss);
		bookListView = (CusDragListView)findViewById(R.id.lv_book);
		btnRead = (Button)findViewById(R.id.btn_read);
		
		btnManagerRead = (Button)findViewById(R.id.btn_managerread);
		btnManagerRead.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				init();
			}
		});
		
		// getBookID resets and rebuilds bookIDs before initBook builds the query from it.
		btnRead.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//先将订阅的专栏放在bookIDs
				getBookID();
				columnID = "20150717";
				initBook();
			}
		});
		
		
		
		
		bookListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position--;// 第0行是下拉刷新的头部
				// With the header at row 0, tapping the first article gives position 1, which the
				// decrement turns into index 0. Text and Video open NewsContent_New with hasVideo
				// false or true, Photo opens ViewPagerActivity, and other types do nothing.
				String sType = bookitemslist.get(position).story_type;
				if (sType.equals("Text")) {// 新闻文本
					String sContentUrl = bookitemslist.get(position).id;
					Intent intent = new Intent();
					intent.putExtra("sContentUrl", sContentUrl);// 链接地址
					intent.putExtra("hasVideo", false);
					intent.putExtra("icoUrl", bookitemslist.get(position).list_image);//缩略图
					intent.setClass(RssList.this, NewsContent_New.class);
					RssList.this.startActivity(intent);
				} else if (sType.equals("Photo")) {//新闻图片新闻
					 
					Intent intent = new Intent();
					String sContentUrl = bookitemslist.get(position).id;
					intent.putExtra("Id", sContentUrl);// 链接地址
					intent.setClass(RssList.this, ViewPagerActivity.class);
					RssList.this.startActivity(intent);
				} else if (sType.equals("Video")) {//视频，与新闻使用同一个界面
					String sContentUrl = bookitemslist.get(position).id;
					Intent intent = new Intent();
					intent.putExtra("sContentUrl", sContentUrl);// 链接地址
					intent.putExtra("hasVideo", true);
					intent.putExtra("icoUrl", bookitemslist.get(position).list_image);//缩略图
					intent.setClass(RssList.this, NewsContent_New.class);
					RssList.this.startActivity(intent);
				}
			}
		});
		
		
		flag = getFlag();
		if (flag) {//flag为false 已经订阅，  flag为true 未订阅
			try {
				init();
			} catch (Exception e) {

			}
		} else {
			// getData fills itemslist from the cached columns without touching any view, and
			// initBook then shows the article list.
			getData();
			initBook();
		}

	}
	
	
	/**
	 * Switches to the column list and builds a new RssAdapter on each call. Cached columns go into
	 * templist, so DataLoadTask's onPostExecute shows them when the download yields nothing.
	 */
	public void init(){
		try {
			bookListView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			btnRead.setVisibility(View.VISIBLE);
			btnManagerRead.setVisibility(View.GONE);
		} catch (Exception e1) {
		}
		mAdapter = new RssAdapter(RssList.this, itemslist);
		mListView.setAdapter(mAdapter);
		
		File f = new File(RssList.this.getExternalCacheDir(),"rsscolumn.txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);

			Gson g = new Gson();
			Type lt = new TypeToken<List<TopicBean>>() {
			}.getType();
			templist = g.fromJson(jsonStr, lt);
			 
			new DataLoadTask().execute();
			
		}else{
			new DataLoadTask().execute();
		}
    }
	
	/**
	 * Switches to the article list. mHandler is created here on the UI thread. Because this method
	 * also registers the list listener, onLoadMore, which posts to mHandler, only runs after the
	 * handler exists.
	 */
	public void initBook(){
		try {
			mListView.setVisibility(View.GONE);
			bookListView.setVisibility(View.VISIBLE);
			btnManagerRead.setVisibility(View.VISIBLE);
			btnRead.setVisibility(View.GONE);
		} catch (Exception e1) {
		}
		// 设置下拉刷新或者上拉加载是否可用
		bookListView.setPullLoadEnable(true);
		// 设置适配器
		bookAdapter = new ListAdapter(RssList.this, RssList.this, bookitemslist);
		bookListView.setAdapter(bookAdapter);
		bookListView.setXListViewListener(this);
		mHandler = new Handler();
		
		File f = new File(RssList.this.getExternalCacheDir(),"booklist.txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);

			Gson g = new Gson();
			Type lt = new TypeToken<ListBean_New>() {
			}.getType();
			newsSlideList = g.fromJson(jsonStr, lt);
			// booktemplist takes the cached page-1 articles so they still appear when
			// bookDataLoadTask cannot download.
			booktemplist = newsSlideList.news;
			new bookDataLoadTask().execute();
		} else {

			new bookDataLoadTask().execute();
		}
		 
	}

	

	/**
	 * 停止刷新动作，恢复上拉下拉状态
	 */
	private void onLoad() {
		bookListView.stopRefresh();
		bookListView.stopLoadMore();
	}

	/**
	 * 刷新动作
	 */
	@Override
	public void onRefresh() {
		// Starts a new page-1 download and stops the header animation at once; the list is
		// refilled when the task finishes.
		new bookDataLoadTask().execute();
		onLoad();
	}

	/**
	 * 加载动作
	 */
	@Override
	public void onLoadMore() {
		// Network and file work runs on a plain thread. A page is fetched only when the count is a
		// multiple of 10. The page index is count/10+1, so 20 items request page 3, 0 items
		// request page 1, and 15 items request nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bookitemslist.size() % 10 == 0) {
						int count = bookitemslist.size() / 10 + 1;
						booktemplist.clear();
						// %S upper-cases its argument, so any letters in bookIDs and the page
						// number are sent in upper case.
						InputStream is = new GetInputStreamfromInternet()
								.getStream(String
										.format("http://203.0.113.17:8091/hgcms/v1/Rss?rssId=%1$S&pageSize=10&pageIndex=%2$S",
												bookIDs, count));
						if (is != null) {
							// The separate booklist_temp.txt keeps booklist.txt holding page 1,
							// which initBook reads as its cache.
							new WriteJson2CacheFromInputStream()
									.writeJson2CacheFromInputStream(
											RssList.this
													.getExternalCacheDir(),
											"booklist_temp.txt", is);

							File f = new File(
									RssList.this.getExternalCacheDir(),
									"booklist_temp.txt");
							String jsonStr = new ReadStrFromFile()
									.getJsonStr(f);

							Gson g = new Gson();
							Type lt = new TypeToken<ListBean_New>() {
							}.getType();
							final List<ListBean_New.ArticleBean> more = g.<ListBean_New>fromJson(jsonStr, lt).news;
							booktemplist = more;

							// The network call runs on a worker thread; the list and adapter update
							// is posted to mHandler, which was created on the UI thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										bookitemslist.addAll(more);
										bookAdapter.notifyDataSetChanged();
										onLoad();
									} catch (Exception e) {
									}
								}
							});
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	boolean flag = true;

	/**
	 * Only the preference keys are used, not their values. bookIDs is not cleared first, so it is
	 * built from "" only on the first call, from onCreate. Returns true when there are no
	 * subscriptions.
	 */
	public boolean getFlag() {
		pre_book = this.getSharedPreferences("preBook", Context.MODE_PRIVATE);
		Map<String, ?> map = pre_book.getAll();
		if (map.size() > 0) {
			flag = false;
			for (Entry<String, ?> entry : map.entrySet()) {
				if (map.size() == 1) {
					bookIDs = entry.getKey();
				} else {
					bookIDs = bookIDs + entry.getKey() + ";";

				}
				Log.i("123", "bookIDs= " + bookIDs);
			}
		} else {
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * Same key scan as getFlag, joined with ';' as well.
	 */
	public void getBookID() {
		// Clears bookIDs before rebuilding it so repeated Read clicks don't pile up keys. With no
		// stored keys, the previous value stays.
		pre_book = this.getSharedPreferences("preBook", Context.MODE_PRIVATE);
		Map<String, ?> map = pre_book.getAll();
		if (map.size() > 0) {
			bookIDs = "";
			for (Entry<String, ?> entry : map.entrySet()) {
				if (map.size() == 1) {
					bookIDs = entry.getKey();
				} else {
					bookIDs = bookIDs + entry.getKey() + ";";
				}
				Log.i("123", "bookIDs= " + bookIDs);
			}
		}
	}

	/**
	 * Only replaces itemslist with the cached columns; nothing is read when the cache file is
	 * missing.
	 */
	public void getData() {

		File f = new File(RssList.this.getExternalCacheDir(),"rsscolumn.txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);

			Gson g = new Gson();
			Type lt = new TypeToken<List<TopicBean>>() {
			}.getType();
			itemslist = g.fromJson(jsonStr, lt);
		} 

	}

	
	/**
	 * Downloads page 1 (20 columns) for appId 1001 into rsscolumn.txt and parses it back, which
	 * also refreshes the cache for the next init. On a null stream or any exception, templist
	 * keeps what init loaded.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				int index = 1;
					
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8091/hgcms/v1/Rss?appId=1001&pageSize=20&pageIndex=%1$s",
											index));
					
					if (is != null) {
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										RssList.this
												.getExternalCacheDir(),
										"rsscolumn.txt", is);

						File f = new File(
								RssList.this.getExternalCacheDir(),
								"rsscolumn.txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(f);

						Gson g = new Gson();
						Type lt = new TypeToken<List<TopicBean>>() {
						}.getType();
						templist = g.fromJson(jsonStr, lt);
						
						 
					}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Runs on the UI thread, so the list behind mAdapter is changed only there.
				itemslist.clear();
				itemslist.addAll(templist);

				if (itemslist != null) {
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Downloads page 1 (10 articles) for the current bookIDs into booklist.txt, then sets
	 * newsSlideList and booktemplist from it. Failures are logged and leave booktemplist
	 * unchanged.
	 */
	class bookDataLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				int index = 1;
				Log.i("123","bookDataLoadTask= "+String.format("http://203.0.113.17:8091/hgcms/v1/Rss?rssId=%1$S&pageSize=10&pageIndex=%2$S",
						bookIDs, index) );
					
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8091/hgcms/v1/Rss?rssId=%1$S&pageSize=10&pageIndex=%2$S",
											bookIDs, index));
					if (is != null) {

						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										RssList.this
												.getExternalCacheDir(),
										"booklist.txt", is);

						File f = new File(
								RssList.this.getExternalCacheDir(),
								"booklist.txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(f);

						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						newsSlideList = g.fromJson(jsonStr, lt);
						booktemplist = newsSlideList.news;
						
					}

			} catch (Exception e) {
				Log.i("123","ex= "+e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The list is cleared and the adapter notified before the refill, so the old rows
				// are gone even when the new page is empty.
				bookitemslist.clear();
				bookAdapter.notifyDataSetChanged();
				bookitemslist.addAll(booktemplist);

				// An empty result clears the list and only the notification above is sent.
				if (booktemplist.size() > 0) {
					bookAdapter.notifyDataSetChanged();

					if (refreshFlag) {
						onLoad();
					}
				}
			} catch (Exception e) {
			}
		}
	}


	
 
}
