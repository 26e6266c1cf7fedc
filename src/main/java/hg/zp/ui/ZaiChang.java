/*
 * Shows a pull-to-refresh, load-more list of CameraListBean items fetched five at a time from a
 * remote feed. On create, the activity first fills the list from the JSON cache file
 * Cameralist.txt. Then, unless MyApp.isCMCC() is true, it runs DataLoadTask to fetch page 1,
 * rewrite that cache and replace the list. Pulling down reruns DataLoadTask, and reaching the end
 * runs loadMoreTask, which appends the next page. Both tasks parse into templist off the UI thread
 * and change itemslist and notify mAdapter only in onPostExecute.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.DragListView.CusDragListView.IXListViewListener;
import hg.zp.adapter.CameraListAdapter2;
import hg.zp.bean.CameraListBean;
import hg.zp.custom.MyApp;
import hg.zp.utils.Config;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 在场篇
 * 
 */
public class ZaiChang extends Activity implements IXListViewListener,
		OnClickListener {

	/**
	 * Backing list handed to mAdapter; it is only cleared and added to, never reassigned, so the
	 * adapter keeps seeing the same object.
	 */
	List<CameraListBean> itemslist = new ArrayList<CameraListBean>(); // 数据集合
	/**
	 * Scratch list that each parse assigns a new list to, so it is not the same object as
	 * itemslist and can change between tasks.
	 */
	List<CameraListBean> templist = new ArrayList<CameraListBean>(); // 数据集合

	/**
	 * Static, so it is reachable without an instance of this activity; each onCreate replaces it
	 * with an adapter bound to that instance's itemslist.
	 */
	public static CameraListAdapter2 mAdapter; // 适配器

	private CusDragListView mListView;// 列表视图
	private Handler mHandler;
	Button btnAdd;
	ImageView back;
	/**
	 * Read only in DataLoadTask.onPostExecute, where it decides whether a successful reload also
	 * stops the list's refresh and load-more states.
	 */
	boolean refreshFlag = false;// 刷新标识

	private boolean IsNight; // 夜间模式
	private SharedPreferences NightPreferences = null;
	LinearLayout ll_bg;
	RelativeLayout rl_bg;
	TextView tv_top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zaichang);

		// 夜间模式
		NightPreferences = getSharedPreferences("default_night", 0);
		// The flag is stored under the key default_night in a preferences file of the same name;
		// false, the default, selects the day colors at the end of onCreate.
		IsNight = NightPreferences.getBoolean("default_night", false);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_top);
		tv_top = (TextView) findViewById(R.id.tv_top);
		
		mListView = (CusDragListView) findViewById(R.id.lv_cameralist);

		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		mListView.setPullLoadEnable(true);

		mAdapter = new CameraListAdapter2(ZaiChang.this,ZaiChang.this, itemslist);
		mListView.setAdapter(mAdapter);

		// Routes the list's pull gestures to onRefresh and onLoadMore below.
		mListView.setXListViewListener(ZaiChang.this); // 注册监听器
		mHandler = new Handler();

		// 读取缓存
		File cacheFile = new File(getExternalCacheDir(), "Cameralist.txt");
		// Cached items are shown before any network call, so the screen is filled while
		// DataLoadTask runs; a read or parse failure is swallowed and leaves the list empty.
		if (cacheFile.exists()) {
			try {
				String str2 = new ReadStrFromFile().getJsonStr(cacheFile);
				Gson gson = new Gson();
				Type listType = new TypeToken<List<CameraListBean>>() {
				}.getType();
				// The parsed cache is copied into the list that the adapter shows.
				templist = gson.fromJson(str2, listType);
				itemslist.addAll(templist);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			// 更新缓存
			if(!MyApp.isCMCC()){
				// Both branches start the same task under the same MyApp.isCMCC() check, so when
				// that check is true the screen shows only the cache, or nothing if there is none.
				DataLoadTask dataLoadTask = new DataLoadTask();
				dataLoadTask.execute();
			}
		} else {
			// 无缓存时联网加载数据
			if (!MyApp.isCMCC()) {
				DataLoadTask dataLoadTask = new DataLoadTask();
				dataLoadTask.execute();
			}
		}
		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
			rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
			tv_top.setTextColor(getResources().getColor(R.color.day));
		} else {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
			rl_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
			tv_top.setTextColor(getResources().getColor(R.color.tvtop));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_add:
			// A missing login id reads as the default empty string, which opens Login with a toast
			// instead of the detail screen.
			if (SPUtils.getString(ZaiChang.this, Config.LOGIN_USERID_KEY, "").equals("")) {
				Intent i = new Intent(ZaiChang.this, Login.class);
				startActivity(i);
				Toast.makeText(ZaiChang.this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				// 跳转到拍照、写意
				Intent i = new Intent(ZaiChang.this, ZaiChangDetail.class);
				startActivity(i);
			}
			break;
		}
	}

	/**
	 * Fetches page 1 with page size 5, writes the raw response to Cameralist.txt for the next
	 * launch, then reads that file back and parses it into templist; any failure is swallowed,
	 * leaving templist as it was.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@SuppressWarnings("static-access")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 获取数据
				InputStream inputStream = new GetInputStreamfromInternet()
						.getStream(String.format("http://203.0.113.17:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s",
								5, 1));
				if (inputStream != null) {

					// 写入缓存生成相应json文件
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(),
									"Cameralist.txt", inputStream);

					// 从缓存获取json字符串
					File cacheFile = new File(getExternalCacheDir(),
							"Cameralist.txt");
					String str2 = new ReadStrFromFile().getJsonStr(cacheFile);
					Gson gson = new Gson();
					Type listType = new TypeToken<List<CameraListBean>>() {
					}.getType();
					templist = gson.fromJson(str2, listType);
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// An empty templist leaves the current items untouched, so the list is only
				// replaced when the fetch produced items.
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

	// 列表项目加载更多数据
	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<CameraListBean> page; // the fetched page, appended on the UI thread

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Only fetches when the list holds whole pages of 5; e.g. 10 items gives pageindex
				// 10 / 5 + 1 = 3, while 12 items means the last page came back short and nothing
				// is fetched.
				if (itemslist.size() % 5 == 0) {
					int pageindex = itemslist.size() / 5 + 1;
					templist.clear();
					// 获取数据
					InputStream inputStream = new GetInputStreamfromInternet()
							.getStream(String.format("http://203.0.113.17:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s",
									5, pageindex));

					if (inputStream != null) {
						// The page goes to its own file, Cameralist_temp.txt, so the first-page
						// cache in Cameralist.txt is not overwritten by later pages.
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										getExternalCacheDir(),
										"Cameralist_temp.txt",
										inputStream);
						// 从缓存获取json字符串
						File cacheFile = new File(getExternalCacheDir(),
								"Cameralist_temp.txt");
						String str2 = new ReadStrFromFile().getJsonStr(
								cacheFile);
						Gson gson = new Gson();
						Type listType = new TypeToken<List<CameraListBean>>() {
						}.getType();
						templist = gson.fromJson(str2, listType);
					}
					
					// When the stream was null, page is the just-cleared templist, so nothing gets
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
			// page stays null when no fetch ran; the adapter is still notified and onLoad still
			// ends the load-more state.
			if (page != null) itemslist.addAll(page);
			mAdapter.notifyDataSetChanged();
			onLoad();
		}
	}

	// 刷新更多功能函数
	@Override
	public void onRefresh() {
		// 重置缓存
		DataLoadTask dataLoadTask = new DataLoadTask();
	    dataLoadTask.execute();
		// onLoad runs right after the task starts rather than when it finishes, so the refresh
		// state ends before the new data arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		loadMoreTask loadMoreTask = new loadMoreTask();
		loadMoreTask.execute();
	}

	/**
	 * Called by onRefresh, by loadMoreTask when it finishes, and by DataLoadTask when refreshFlag
	 * is set.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
