/*
 * Runs a keyword search against the news service and lists the matching articles, opening a
 * matching screen when one is tapped. Tapping the search control reads the text box and calls
 * initBook, which binds a fresh adapter to searchitemslist and starts bookDataLoadTask. The task
 * downloads the results in the background, stores them in the searchlist.txt cache file and parses
 * them into searchtemplist. Its onPostExecute then copies searchtemplist into searchitemslist on
 * the UI thread. A cache file left by an earlier search is parsed first, so if the download fails,
 * the last cached results are shown instead.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.ListAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Search extends Activity {
	TextView tvBack,tvSearch;
	private Handler mHandler;	
	/**
	 * The list the adapter displays; it is changed in place (clear and addAll) so the adapter
	 * built in initBook sees each new result set.
	 */
	List<ListBean_New.ArticleBean> searchitemslist = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Staging list written by initBook and by the background task, then copied into
	 * searchitemslist by onPostExecute.
	 */
	List<ListBean_New.ArticleBean> searchtemplist = new ArrayList<ListBean_New.ArticleBean>();
	boolean refreshFlag = false;
	private ListView searchListView;
	private ListAdapter bookAdapter;
	SharedPreferences pre_book = null;
	ListBean_New newsSlideList = new ListBean_New();
	String keyWords = "";
	EditText etKeyWords;
	private boolean IsNight;
	private LinearLayout ll_bg;
	private SharedPreferences NightPreferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		NightPreferences = getSharedPreferences("default_night", 0);
		IsNight = NightPreferences.getBoolean("default_night", false);
		
		ll_bg = (LinearLayout) findViewById(R.id.ll_search_bg);
		searchListView = (ListView) findViewById(R.id.lv_search);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		etKeyWords = (EditText) findViewById(R.id.et_keywords);
		init();
	}
	
	public void init() {
		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
		}else {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
		}
		tvBack = (TextView) this.findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read again on each click, so the URL encoding done by the task
				// always starts from the raw text.
				keyWords = etKeyWords.getText().toString().trim();
				initBook();
			}
		});
 
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapped rows are routed by story_type, compared in lower case: text, hphoto and
				// mphoto open NewsContent_New, audio opens AudioContent, video opens
				// VideoFullScreenActivity, and photo or any other type does nothing.
				String sType = searchitemslist.get(position).story_type;
				Log.i("dev123", " searchlist setOnItemClickListener="+position+ "   size="+searchitemslist.size());
				if (sType.toLowerCase().equals("text")) {
					String sContentUrl = searchitemslist.get(position).id;
					Intent intent = new Intent();
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", false);
					intent.putExtra("icoUrl", searchitemslist.get(position).list_image);
					intent.setClass(Search.this, NewsContent_New.class);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("photo")) {
					// photo items are not opened
				} else if (sType.toLowerCase().equals("audio")) {
					String sContentUrl = searchitemslist.get(position).id;
					Intent intent = new Intent(Search.this, AudioContent.class);
					// AudioContent receives the article id under sContentUrl2, not sContentUrl.
					intent.putExtra("sContentUrl2", sContentUrl);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("video")) {
					String sContentUrl = searchitemslist.get(position).id;
					Intent intent = new Intent();
					// The video screen takes the id under the key sContentID.
					intent.putExtra("sContentID", sContentUrl);
					intent.setClass(Search.this, VideoFullScreenActivity.class);
					startActivity(intent);
				} else if (sType.toLowerCase().equals("hphoto")) {
					try {
						String slide_date = searchitemslist.get(position).publish_date;
						slide_date = slide_date.replace("-", "").replace(":", "").replace(".", "").replace("T", "");
						String sContentUrl2 = searchitemslist.get(position).id;
						String sContentUrl = searchitemslist.get(position).id;
						Intent intent = new Intent();
						intent.putExtra("sContentUrl", sContentUrl);
						// Only the hphoto branch passes the id under both sContentUrl and
						// sContentUrl2.
						intent.putExtra("sContentUrl2", sContentUrl2);
						intent.putExtra("hasVideo", false);
						intent.putExtra("icoUrl", searchitemslist.get(position).list_image);
						intent.setClass(Search.this, NewsContent_New.class);
						startActivity(intent);
					} catch (Exception e) {
					}
				} else if (sType.toLowerCase().equals("mphoto")) {
					String sContentUrl = searchitemslist.get(position).id;
					Intent intent = new Intent();
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", false);
					intent.putExtra("icoUrl", searchitemslist.get(position).list_image);
					intent.setClass(Search.this, NewsContent_New.class);
					startActivity(intent);
				}
			}
		});
	}
	
	public void initBook() {					
		  // A new adapter is created on every search, but it wraps the same searchitemslist
		  // instance, so the refresh in onPostExecute reaches it.
		  bookAdapter = new ListAdapter(Search.this, Search.this, searchitemslist);
		  searchListView.setAdapter(bookAdapter);
		  mHandler = new Handler();
		  File f = new File(getExternalCacheDir(), "searchlist.txt"); 
		  if (f.exists()) {
			  String jsonStr = new ReadStrFromFile().getJsonStr(f);
			  Gson g = new Gson();
			  Type lt = new TypeToken<ListBean_New>() {
			  }.getType();
			  // Cached results only fill searchtemplist here; they reach the screen only when the
			  // task's onPostExecute runs.
			  newsSlideList = g.fromJson(jsonStr, lt);
			  if (newsSlideList != null) {
				  searchtemplist = newsSlideList.news;
			  }
			  new bookDataLoadTask().execute();
		  } else {
			  new bookDataLoadTask().execute();
		  }	  
	}
	
	class bookDataLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// This overwrites the field with its encoded form; for example, "a b" becomes
				// "a+b". The result fills the keyWord parameter of a request for page 1 with 20
				// results per page.
				keyWords = URLEncoder.encode(keyWords, "utf-8");
				InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/search?appId=1001&keyWord=%1$s&pageSize=20&pageIndex=1", keyWords));
				if (is != null) {
					// The response is written to the cache file first and then read back, so the
					// file always holds the most recent successful response for the next search.
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "searchlist.txt", is);
					File f = new File(getExternalCacheDir(), "searchlist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					newsSlideList = g.fromJson(jsonStr, lt);
					// Any exception, including a failed parse, is caught below and leaves
					// searchtemplist as it was.
					searchtemplist = newsSlideList.news;
				}
			} catch (Exception e) {
				Log.i("123", "ex= " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// These list changes run on the UI thread, which is where the adapter's backing
				// list may be changed.
				searchitemslist.clear();
				searchitemslist.addAll(searchtemplist);
				if(searchitemslist!=null){
					bookAdapter.notifyDataSetChanged();
				}					
			} catch (Exception e) {
			}
		}
	}
}
