/*
 * Shows a list of camera entries with pull-to-refresh and load-more. The list comes from a JSON
 * cache file and from a server endpoint that returns pages of five. When the view is created, the
 * cache file is parsed into templist. Unless MyApp.isCMCC() is true, DataLoadTask then fetches
 * page 1, overwrites the cache and re-parses it. Its onPostExecute copies templist into itemslist,
 * the list behind the static adapter. Load-more fetches the next page into a separate temp file
 * and appends it. templist is shared state: background tasks write it and the UI-thread callbacks
 * read it. The add button opens the login screen or the detail screen, depending on the stored
 * login id.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.CameraListAdapter2;
import hg.zp.bean.CameraListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.ZaiChangDetail;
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
 * Acts as the list's refresh and load-more listener and as the click listener for the add button.
 */
public class Fragment_CamList extends Fragment implements CusDragListView.IXListViewListener,
		View.OnClickListener {

	private Activity ctx;
	private CusDragListView mListView;

	/**
	 * A static field, so the adapter outlives this instance, and any instance that inflates its
	 * layout replaces it.
	 */
	public static CameraListAdapter2 mAdapter;
	private Handler mHandler;
	private View layout;
	Button btnAdd;

	/**
	 * The adapter's backing list; it is changed only in onPostExecute callbacks, followed by
	 * notifyDataSetChanged.
	 */
	List<CameraListBean> itemslist = new ArrayList<CameraListBean>();
	/**
	 * Holds the most recently parsed page; it is replaced on background threads and read on the UI
	 * thread.
	 */
	List<CameraListBean> templist = new ArrayList<CameraListBean>();
	boolean refreshFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view re-creation, so the list and adapter are built
		// only once per fragment instance.
		if (layout == null) {
			layout = (View) ctx.getLayoutInflater().inflate(
					R.layout.cameralist, null);
			mListView = (CusDragListView) layout
					.findViewById(R.id.lv_cameralist);
			btnAdd = (Button) layout.findViewById(R.id.btn_add);
			btnAdd.setOnClickListener(this);
			mListView.setPullLoadEnable(true);

			mAdapter = new CameraListAdapter2(ctx, ctx, itemslist);

			mListView.setAdapter(mAdapter);

			mListView.setXListViewListener(this);
			mHandler = new Handler();
		} else {
			// A reused layout may still be attached to the previous container, and a view with a
			// parent cannot be added again, so it is detached first.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		// 判断cameralist.txt是否存在，如果存在，读取作为显示数据
		File f = new File(ctx.getExternalCacheDir(), "Cameralist.txt");
		// Parse errors are swallowed, leaving templist as it was; the parsed cache reaches the
		// list only when a DataLoadTask's onPostExecute copies templist.
		if (f.exists()) {
			try {
				String jsonStr = new ReadStrFromFile().getJsonStr(f);
				Gson g = new Gson();
				Type lt = new TypeToken<List<CameraListBean>>() {
				}.getType();
				templist = (List<CameraListBean>) g.fromJson(jsonStr, lt);

			} catch (Exception e) {
			}
			// When isCMCC() returns true, no task is started here, whether or not the cache
			// exists.
			if (!MyApp.isCMCC()) {
				new DataLoadTask().execute();// 同步更新列表信息
			}

		} else {
			if (!MyApp.isCMCC()) {
				new DataLoadTask().execute();// 直接从URL读取数据进行显示
			}

		}

		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ctx must be set here because onCreateView, which runs after onCreate, uses it to inflate
		// and to locate the cache dir.
		ctx = getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Hides both the refresh header and the load-more footer indicators.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {

		new DataLoadTask().execute();

		// Stops the indicators right after starting the task, without waiting for its result.
		onLoad();

	}

	/**
	 * Fetches page 1 (page size 5) and writes the response over Cameralist.txt, so the next
	 * onCreateView starts from this data. It then reads the file back and parses it into templist.
	 * Any failure leaves templist unchanged.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				InputStream is = null;
				is = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.17:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s",
										5, 1));
				// 获取数据
				if (is != null) {
					// 将数据转给缓存
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									ctx.getExternalCacheDir(), "Cameralist.txt",
									is);
					// 读取文件
					File f = new File(ctx.getExternalCacheDir(),
							"Cameralist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<List<CameraListBean>>() {
					}.getType();
					templist = (List<CameraListBean>) g.fromJson(jsonStr, lt);
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// An empty page keeps the current items; a null templist, for example from empty
				// JSON, throws here and is swallowed.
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

	@Override
	public void onLoadMore() {

		new loadMoreTask().execute();
	}

	/**
	 * Appends the next page, but only when the item count is an exact multiple of 5. For example,
	 * 10 items give count 10/5+1 = 3, so page 3 is requested. With 7 items nothing is fetched,
	 * pending stays null, and only the indicators are stopped.
	 */
	class loadMoreTask extends AsyncTask<Void, Void, Void> {

		private List<CameraListBean> pending;

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (itemslist.size() % 5 == 0) {
					int count = itemslist.size() / 5 + 1;
					templist.clear();
					InputStream is = null;
					is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s",
											5, count));
					// 获取数据
					if (is != null) {
						// 将数据转给缓存
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										ctx.getExternalCacheDir(),
										"Cameralist_temp.txt", is);
						// 读取文件
						File f = new File(ctx.getExternalCacheDir(),
								"Cameralist_temp.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();
						Type lt = new TypeToken<List<CameraListBean>>() {
						}.getType();
						templist = (List<CameraListBean>) g.fromJson(jsonStr,
								lt);
					}
					// Handed to onPostExecute, which adds it to the adapter's list on the UI
					// thread; if the fetch failed, templist was just cleared, so nothing is added.
					pending = templist;
				}
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// pending stays null when no fetch happened or an exception was thrown before it was
			// assigned.
			if (pending != null) {
				itemslist.addAll(pending);
			}
			// Runs in every case, so the footer is always stopped after a load-more attempt.
			mAdapter.notifyDataSetChanged();
			onLoad();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// An empty stored loginid means no login: the login screen opens with a toast;
			// otherwise the detail screen opens.
			if (SPUtils.getString(ctx, "loginid", "").equals("")) {
				Intent i = new Intent(ctx,Login.class);
				startActivity(i);
				Toast.makeText(ctx, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(ctx,ZaiChangDetail.class);
		    	startActivity(i);
			}
			
			break;

		default:
			break;
		}

	}

}
