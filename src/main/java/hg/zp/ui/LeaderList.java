/*
 * Shows the leaders of one department, whose ID comes from the intent extra KEY. One or two
 * leaders go into top blocks and the rest go into a grid. initWidget wires the views, reads any
 * cached JSON for that department into templist, and starts DataLoadTask in either case. The task
 * downloads fresh JSON, overwrites the cache and parses it again. onPostExecute then applies night
 * or day colours, takes the top entries out of templist, sizes the blocks from the screen width
 * and passes the rest to the grid adapter, while tapping a top block opens LeaderDetail with that
 * entry's fields.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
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

import hg.zp.adapter.LeaderList_Adapter;
import hg.zp.bean.LeaderGroupListBean;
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

/**
 * 领导列表
 */
public class LeaderList extends Activity {

	Context context;
	ImageView ivHeader, ivHeader2;
	LinearLayout ll_top,llName;
	LinearLayout ll_top2,llName2;
	private boolean IsNight;
	private GridView mListView;
	private LeaderList_Adapter mAdapter;
	SharedPreferences pre_Set;
	/**
	 * The adapter receives this same list object, so it is changed in place with clear and addAll
	 * and never reassigned.
	 */
	List<LeaderGroupListBean.leaderBean> itemslist = new ArrayList<LeaderGroupListBean.leaderBean>();
	/**
	 * Parsed leaders from the cache or the download; onPostExecute removes the entries it shows on
	 * top before copying the rest into itemslist.
	 */
	List<LeaderGroupListBean.leaderBean> templist = new ArrayList<LeaderGroupListBean.leaderBean>();
	TextView tvDuty, tvDuty2, tvName, tvName2;
	boolean refreshFlag = false;
	LeaderGroupListBean bean = new LeaderGroupListBean();
	/**
	 * The click listeners read these fields at tap time, so they show whatever the last
	 * onPostExecute stored; before that they are empty beans.
	 */
	LeaderGroupListBean.leaderBean headBean = new LeaderGroupListBean.leaderBean();
	LeaderGroupListBean.leaderBean secondBean = new LeaderGroupListBean.leaderBean();
	/**
	 * Screen width in pixels that drives all sizing; 800 lasts only until onCreate copies
	 * MyApp.screenWidth.
	 */
	int w = 800;
	String columnID = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	String fontFlag = "";
	private SharedPreferences NightPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leadlist);
		context = this;

		NightPreferences = getSharedPreferences("default_night", 0);
		// Read once here; the colours are applied only in onPostExecute, after loading.
		IsNight = NightPreferences.getBoolean("default_night", false);

		try {

			context.getSharedPreferences("preDisplayMetrics", 0);

			w = MyApp.screenWidth;

			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.leader)
					.showImageForEmptyUri(R.drawable.leader)
					.showImageOnFail(R.drawable.leader).cacheInMemory(true)
					.cacheOnDisc(true).build();
			// 初始化
			initWidget();

		} catch (Exception e) {
		}
	}

	public void initWidget() {

		// columnID selects both the cache file name and the deptid query parameter.
		columnID = getIntent().getStringExtra("KEY");

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_top2 = (LinearLayout) findViewById(R.id.ll_top2);
		llName=(LinearLayout)findViewById(R.id.ll_name);
		llName2=(LinearLayout)findViewById(R.id.ll_name2);
		
		mListView = (GridView) findViewById(R.id.lv_leader);

		mAdapter = new LeaderList_Adapter(this, context, itemslist);
		mListView.setAdapter(mAdapter);

		ivHeader = (ImageView) findViewById(R.id.iv_header);
		tvDuty = (TextView) findViewById(R.id.tv_duty);
		tvName = (TextView) findViewById(R.id.tv_name);

		ll_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, LeaderDetail.class);
					intent.putExtra("sImage", headBean.list_image);
					intent.putExtra("sSex", headBean.sex_format);
					intent.putExtra("sName", headBean.name);
					intent.putExtra("sComment", headBean.comment);
					intent.putExtra("isContent", "1");
					intent.putExtra("ID", headBean.id);
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});

		ivHeader2 = (ImageView) findViewById(R.id.iv_header2);
		tvDuty2 = (TextView) findViewById(R.id.tv_duty2);
		tvName2 = (TextView) findViewById(R.id.tv_name2);

		ll_top2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, LeaderDetail.class);
					intent.putExtra("sImage", secondBean.list_image);
					intent.putExtra("sSex", secondBean.sex_format);
					intent.putExtra("sName", secondBean.name);
					intent.putExtra("sComment", secondBean.comment);
					intent.putExtra("isContent", "1");
					intent.putExtra("ID", secondBean.id);
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});

		// The same file name is written by DataLoadTask, so each department keeps its own cache.
		File f = new File(context.getExternalCacheDir(), "leaderlist"
				+ columnID + ".txt");
		if (f.exists()) {
			ReadStrFromFile re = new ReadStrFromFile();
			String jsonStr = re.getJsonStr(f);
			Gson g = new Gson();
			Type lt = (new TypeToken<LeaderGroupListBean>() {
			}).getType();
			try {
				bean = g.fromJson(jsonStr, lt);
				if (bean != null && bean.leader != null) {
					// Cached leaders stay in templist and are shown only if the download returns
					// no stream; a successful download replaces them.
					templist = bean.leader;
				}
			} catch (Exception e) {
			}

			new DataLoadTask().execute();

		} else {
			new DataLoadTask().execute();
		}

	}

	/**
	 * 加载图片
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record is shared by every listener instance for the life
		 * of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade runs only the first time a URI is shown; later displays of the
				// same image appear at once.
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

				String strUrl = "http://203.0.113.17:8093/hgcms/v1/leader?deptid=%1$s";

				String url1 = String.format(strUrl, columnID);

				GetInputStreamfromInternet getInput = new GetInputStreamfromInternet();
				InputStream is = getInput.getStream(url1);
				// With no stream, bean and templist keep whatever initWidget parsed from the
				// cache.
				if (is != null) {

					WriteJson2CacheFromInputStream write = new WriteJson2CacheFromInputStream();
					// The response is saved to the cache file first and then read back from it, so
					// the next launch can start from this data.
					write.writeJson2CacheFromInputStream(
							context.getExternalCacheDir(), "leaderlist"
									+ columnID + ".txt", is);
					// 读取服务器数据为cachejson
					File f = new File(context.getExternalCacheDir(),
							"leaderlist" + columnID + ".txt");

					ReadStrFromFile re = new ReadStrFromFile();
					String jsonStr = re.getJsonStr(f);

					Gson g = new Gson();
					Type lt = (new TypeToken<LeaderGroupListBean>() {
					}).getType();
					bean = g.fromJson(jsonStr, lt);

					templist = bean.leader;
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground, so touching views here is allowed.
			super.onPostExecute(result);

			try {

				if (IsNight) {
					mListView.setBackgroundColor(getResources().getColor(
							R.color.night));
					tvName.setTextColor(getResources().getColor(R.color.day));

				} else {
					mListView.setBackground(getResources().getDrawable(
							R.drawable.app_bg));
					tvName.setTextColor(getResources().getColor(R.color.black));
				}

				// An empty list leaves the top blocks and the grid as they are.
				if (templist.size() > 0) {
					itemslist.clear();
					if (templist.size() > 1) {

						headBean = templist.get(0);

						secondBean = templist.get(1);

						// The second entry's is_leader flag picks the layout: when it is false,
						// only the first entry goes on top and the second stays in the grid.
						if (!secondBean.is_leader) {
							secondBean = null;
							ll_top2.setVisibility(View.GONE);
							templist.remove(0);
							LayoutParams params = ll_top.getLayoutParams();
							// With w = 800 the single top block is 800 * 45 / 100 = 360 px tall.
							params.height = w * 45 / 100;
							ll_top.setLayoutParams(params);

						} else {
							try {

								LayoutParams params = ll_top.getLayoutParams();
								// With w = 800 both blocks are 560 px tall; they share the same
								// params object, so they always get the same height.
								params.height = w * 70 / 100;
								ll_top.setLayoutParams(params);
								ll_top2.setLayoutParams(params);

								ll_top.setOrientation(LinearLayout.VERTICAL);
								ll_top2.setOrientation(LinearLayout.VERTICAL);

								llName.setGravity(Gravity.LEFT);
								llName2.setGravity(Gravity.LEFT);
								
								// Removing index 0 twice drops both top entries, because the
								// second shifts to index 0 after the first removal.
								templist.remove(0);
								templist.remove(0);
							} catch (Exception e) {
							}

						}
					} else {
						// With exactly one entry it goes on top and the grid gets nothing.
						headBean = templist.get(0);
						secondBean = null;
						ll_top2.setVisibility(View.GONE);
						templist.remove(0);
					}

					tvName.setText(headBean.name);
					String sDuty = headBean.duty;
					// Each semicolon becomes a line break, so "A;B" shows A and B on separate
					// lines.
					if (sDuty.contains(";")) {
						sDuty = sDuty.replace(";", "\r\n");
					}
					tvDuty.setText(sDuty);

					String imgUrl = String
							.format("http://files.news.example/ufile/down/%1$s",
									headBean.list_image);
					ivHeader.setBackground(getResources().getDrawable(
							R.drawable.leader));

					if (imgUrl != null) {
						try {
							imageLoader.displayImage(imgUrl, ivHeader, options,
									animateFirstListener);

							LayoutParams params = ivHeader.getLayoutParams();
							params.width = w / 4;
							// With w = 800 the photo is 200 px wide and 40000 / 133 = 300 px tall
							// after integer division.
							params.height = w * 50 / 133;
							ivHeader.setLayoutParams(params);

						} catch (Exception e) {
						}

						// secondBean is null after the non-leader branch above and after a single
						// entry, and the second top block is then hidden.
						if (secondBean != null) {

							tvName2.setText(secondBean.name);
							String sDuty2 = secondBean.duty;
							if (sDuty2.contains(";")) {
								sDuty2 = sDuty2.replace(";", "\r\n");
							}
							tvDuty2.setText(sDuty2);
							String imgUrl2 = String
									.format("http://files.news.example/ufile/down/%1$s",
											secondBean.list_image);

							ivHeader2
									.setBackground(getResources().getDrawable(
											R.drawable.leader));

							if (imgUrl2 != null) {
								imageLoader.displayImage(imgUrl2, ivHeader2,
										options, animateFirstListener);
								LayoutParams params = ivHeader2
										.getLayoutParams();
								params.width = w / 4;
								// With w = 800 this gives 40000 / 129 = 310 px, a little taller
								// than the first photo's 300 px.
								params.height = w * 50 / 129;
								ivHeader2.setLayoutParams(params);

							}

						}
					}

					// Only the entries left after the top removals reach the grid.
					itemslist.addAll(templist);

					if (itemslist != null) {

						mAdapter.notifyDataSetChanged();
					}

				}

			} catch (Exception e) {
			}

		}

	}

}
