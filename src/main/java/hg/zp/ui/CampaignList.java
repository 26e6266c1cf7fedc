/*
 * Shows a paged list of campaigns in a pull-to-refresh list, five items per page. On start it
 * reads night mode from preferences and colours the background, then initWidget loads any cached
 * first page into templist and starts DataLoadTask. That task downloads page 1, caches it and, on
 * the UI thread, replaces itemslist (the adapter's backing list) with templist. Pull-to-refresh
 * reruns the same task, while loading more fetches the next page on a worker thread and posts the
 * append back to the main thread. templist and bean hold the most recently parsed page and are
 * shared by both paths.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import hg.zp.adapter.CampaignListAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignList extends Activity implements IXListViewListener {

	private CusDragListView mListView;
	private CampaignListAdapter mAdapter;
	private Handler mHandler;

	Context context;
	ImageView ivBack;
	/**
	 * Backing list handed to the adapter; it is changed only on the main thread, each time
	 * followed by notifyDataSetChanged.
	 */
	List<CampaignListBean.newsBean> itemslist = new ArrayList<CampaignListBean.newsBean>();
	/**
	 * Most recently parsed page, whether it came from the cache file, page 1 or a load-more page.
	 */
	List<CampaignListBean.newsBean> templist = new ArrayList<CampaignListBean.newsBean>();
	boolean refreshFlag = false;
	CampaignListBean bean = new CampaignListBean();
	Button btnAdd;
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;
	LinearLayout ll_bg;
	RelativeLayout rl_bg;
	TextView tv_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campaignlist);
		NightPreferences = getSharedPreferences("default_night",MODE_PRIVATE);
		// Reads the "default_night" boolean from the preference file of the same name; false when
		// unset.
		IsNight = NightPreferences.getBoolean("default_night", false);
		context = this;
		// A failure while wiring views is swallowed, so onCreate still goes on to the colour step.
		try {
			initWidget();
		} catch (Exception e) {

		}
		if(IsNight){			
			ll_bg.setBackgroundColor(this.getResources().getColor(R.color.night));
			tv_top.setTextColor(this.getResources().getColor(R.color.day));
		}else{
			ll_bg.setBackground(this.getResources().getDrawable(R.drawable.app_bg));
			tv_top.setTextColor(this.getResources().getColor(R.color.tvtop));
		}
	}

	public void initWidget() {
		
		ll_bg = (LinearLayout)findViewById(R.id.ll_join_bg);
		rl_bg = (RelativeLayout)findViewById(R.id.fl_top);
		tv_top = (TextView)findViewById(R.id.tv_top);

		ivBack = (ImageView) findViewById(R.id.iv_return);

		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		mListView = (CusDragListView) findViewById(R.id.lv_campaign);

		btnAdd = (Button) findViewById(R.id.btn_add);

		mAdapter = new CampaignListAdapter(this, context, itemslist);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();

		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when no loginid is stored, opening Login with a prompt toast; a
				// logged-in tap does nothing here.
				String sID =  SPUtils.getString(context, "loginid", "");
				
				if(sID.equals("")){
					
					Intent i = new Intent(context,Login.class);
					startActivity(i);
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		File f = new File(context.getExternalCacheDir(), "Campaignlist.txt");
		// A cached page is parsed into templist but shown only when DataLoadTask finishes, so the
		// cache is what appears if the download brings nothing.
		if (f.exists()) {
			
			String jsonStr = new ReadStrFromFile().getJsonStr(f);
			Gson gson = new Gson();
			Type type = new TypeToken<CampaignListBean>() {
			}.getType();
			bean = gson.fromJson(jsonStr, type);
			templist = bean.news;

			new DataLoadTask().execute();

		} else {

			new DataLoadTask().execute();
		}
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators of the list.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {

		// The task runs asynchronously, so onLoad here ends the indicator as soon as the request
		// starts, not after it completes.
		new DataLoadTask().execute();
		onLoad();
	}

	@Override
	public void onLoadMore() {

		// Waits 1000 ms on the main thread, then does the network work on a new thread so the
		// request stays off the UI thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
				@Override
				public void run() {
				try {
					// Runs only when the list holds whole pages: with 10 items count is 10/5+1 =
					// 3, so page 3 is requested, while with 7 items nothing is fetched.
					if (itemslist.size() % 5 == 0) {

						int count = (itemslist.size() / 5) + 1;
						
						// Because templist is cleared first, an empty page is appended if no
						// stream comes back.
						templist.clear();

						InputStream is = new GetInputStreamfromInternet()
								.getStream(String.format(
										"http://203.0.113.17:8093/hgcms/v1/Activity?appId=1001&pageSize=5&pageIndex=%1$s", count));

						if (is != null) {

							new WriteJson2CacheFromInputStream()
									.writeJson2CacheFromInputStream(
											context.getExternalCacheDir(),
											"Campaignlist_temp.txt", is);

							File f = new File(
									context.getExternalCacheDir(),
									"Campaignlist_temp.txt");
							String jsonStr = new ReadStrFromFile()
									.getJsonStr(f);
							Gson gson = new Gson();
							Type type = new TypeToken<CampaignListBean>() {
							}.getType();
							bean = gson.fromJson(jsonStr, type);
							templist = bean.news;
						}
						// Captured into a final local so the posted runnable appends exactly this
						// page even if templist is reassigned later; the append and notify then
						// run on the main thread through mHandler.
						final List<CampaignListBean.newsBean> loaded = templist;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								itemslist.addAll(loaded);
								mAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				} catch (Exception e) {

				}
				}
				}).start();
			}
		}, 1000);
	}

	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Always page 1, cached as Campaignlist.txt so the next launch can show it before
				// the network answers.
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String.format(
								"http://203.0.113.17:8093/hgcms/v1/Activity?appId=1001&pageSize=5&pageIndex=%1$s", 1));

				if (is != null) {

					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									context.getExternalCacheDir(),
									"Campaignlist.txt", is);

					File f = new File(context.getExternalCacheDir(),
							"Campaignlist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson gson = new Gson();
					Type type = new TypeToken<CampaignListBean>() {
					}.getType();
					bean = gson.fromJson(jsonStr, type);
					templist = bean.news;
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				// An empty result leaves the current items untouched, so a failed refresh keeps
				// what was shown; otherwise the list is replaced by the page, not appended to.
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
}
