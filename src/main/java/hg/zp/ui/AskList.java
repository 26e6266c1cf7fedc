/*
 * Shows a paged list of questions, eight per page, in a drag list supporting pull-to-refresh and
 * load-more. On start it parses any cached JSON from asklist.txt in the external cache directory,
 * then fetches page 1 in the background, rewrites that cache and replaces the list. Load-more
 * fetches the next page into a separate file and appends it. itemslist backs the adapter and
 * templist holds the latest parsed page; both are shared with the background tasks. Tapping the
 * upload label opens SheQu.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.AskListAdapter;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.obj.AskListBean;
import hg.zp.save.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AskList extends Activity implements CusDragListView.IXListViewListener{

	Context context;
	CusDragListView lvAskList;
	private AskListAdapter mAdapter;
	private Handler mHandler;
	SharedPreferences pre_Set;
	TextView tvUpload;
	/**
	 * The adapter keeps this reference, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	List<AskListBean.newsBean> itemslist = new ArrayList<AskListBean.newsBean>();
	/**
	 * Filled from the cache in initWidget, so a failed first fetch still leaves cached items for
	 * DataLoadTask to show.
	 */
	List<AskListBean.newsBean> templist = new ArrayList<AskListBean.newsBean>();
	/**
	 * onPostExecute in DataLoadTask calls onLoad only when this is true.
	 */
	boolean refreshFlag = false;
	AskListBean bean = new AskListBean();
	Typeface tf=null;
	String fontFlag="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.asklist);
		context = this;	
		initWidget();
	}

	public void initWidget() {
		// The typeface is applied only when the "font" preference equals "on".
		tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");
		lvAskList = (CusDragListView) findViewById(R.id.lv_asklist);
		lvAskList.setPullLoadEnable(true);
		mAdapter = new AskListAdapter(AskList.this, itemslist);
		lvAskList.setAdapter(mAdapter);
		lvAskList.setXListViewListener(this);
		mHandler = new Handler();
		
		tvUpload = (TextView)findViewById(R.id.tv_upload);
		if(fontFlag.equals("on")){
			tvUpload.setTypeface(tf);
		}
		tvUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,SheQu.class);
				startActivity(i);
			}
		});
		// Same file name that DataLoadTask writes, so this reads the previous session's page 1.
		File file_cache = new File(context.getExternalCacheDir(),"asklist.txt");
		if (file_cache.exists()) {
			try {
				String str = new ReadStrFromFile().getJsonStr(file_cache);
				Gson gson = new Gson();
				Type type = new TypeToken<AskListBean>() {
				}.getType();
				bean = gson.fromJson(str, type);
				if (bean != null && bean.news != null) {
					templist = bean.news;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				// The fetch starts whether or not the cached JSON parsed.
				new DataLoadTask().execute();
		}else{
			new DataLoadTask().execute();
		}
	}
	

	private void onLoad() {
		lvAskList.stopRefresh();
		lvAskList.stopLoadMore();

	}

	@Override
	public void onRefresh() {
		// onLoad runs right away, so the refresh indicator stops before the task finishes.
		new DataLoadTask().execute();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		new loadMoreTask().execute();
	}

	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = null;
			try {
				// %1$S formats the index as an uppercase string, giving pageIndex=1.
				String url_json = String.format("http://203.0.113.17:8091/hgcms/v1/ask?appId=1001&pageSize=8&pageIndex=%1$S", 1);
				is = new GetInputStreamfromInternet().getStream(url_json);
				if (is != null) {
					
					// The parse reads back the file just written rather than the stream, which
					// this call has already consumed.
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(context.getExternalCacheDir(), "asklist.txt", is);
					File f = new File(context.getExternalCacheDir(),"asklist.txt");
					String str = new ReadStrFromFile().getJsonStr(f);
					Gson gson = new Gson();
					Type type = new TypeToken<AskListBean>(){}.getType();
					bean = gson.fromJson(str, type);
					// A null bean throws here, is swallowed, and templist keeps its cached
					// contents.
					templist = bean.news;		
				}
				
			} catch (Exception e) {				
			}finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// An empty result leaves the current list unchanged.
				if (templist.size() > 0) {
					itemslist.clear();
					itemslist.addAll(templist);
					if (itemslist != null) {
						mAdapter.notifyDataSetChanged();
						if (refreshFlag) {
							onLoad();
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<AskListBean.newsBean> page; // the fetched page, appended on the UI thread

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// only fetch the next page when every loaded page is full
				if (itemslist.size() % 8 == 0) {
					int loadtime = itemslist.size() / 8 + 1;
					// templist is cleared, so if the stream is null, page becomes an empty list
					// and nothing is appended.
					templist.clear();
					String.format("http://203.0.113.17:8091/hgcms/v1/ask?appId=1001&pageSize=8&pageIndex=%1$S", loadtime);
					InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8091/hgcms/v1/ask?appId=1001&pageSize=8&pageIndex=%1$S", loadtime));
				if (is != null) {
										
					// A separate file keeps asklist.txt holding page 1.
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(context.getExternalCacheDir(), "asklist_temp.txt", is);
					File f = new File(context.getExternalCacheDir(),"asklist_temp.txt");
					String str = new ReadStrFromFile().getJsonStr(f);
					Gson gson = new Gson();
					Type type = new TypeToken<AskListBean>(){}.getType();
					bean = gson.fromJson(str, type);
					templist = bean.news;					
				}
					page = templist;
				}
			} catch (Exception e) {
				e.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Appending happens here so the adapter's list changes only on the UI thread.
			if (page != null) itemslist.addAll(page);
			mAdapter.notifyDataSetChanged();
			// The load-more footer is stopped whether or not anything was appended.
			onLoad();

		}
	}
}
