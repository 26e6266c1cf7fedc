/*
 * Shows a list of service entries read from a JSON cache file in external cache storage.
 * onCreateView inflates the layout only once and reuses it on later calls. Unless MyApp.isCMCC()
 * is true, it starts ServiceTask. The task's onPostExecute calls init on the UI thread, and init
 * fills the list through linshiData and then binds the adapter.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.ListViewAdapter;
import hg.zp.bean.ServiceLinkBean;
import hg.zp.bean.SscServiceBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Fragment_query extends Fragment {
	private Activity ctx;
	private ListView mListView;
	private ArrayList<SscServiceBean> mArrayList;
	private ListViewAdapter mListViewAdapter;
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in layout, so the list and any loaded data survive the
		// fragment's view being recreated.
		if (layout == null) {
			ctx = getActivity();
			layout = ctx.getLayoutInflater().inflate(R.layout.serve, null);
			mListView = (ListView) layout.findViewById(R.id.listView);
			if (!MyApp.isCMCC()) {
				new ServiceTask().execute();
			}
		} else {
			// A cached view may still be attached to the previous container, and adding a view
			// that already has a parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}

		}
		return layout;
	}

	/**
	 * Starts from an empty list, so a missing cache file gives an empty ListView rather than a
	 * null adapter list.
	 */
	private void init() {
		mArrayList = new ArrayList<SscServiceBean>();
		linshiData();
		mListViewAdapter = new ListViewAdapter(mArrayList, ctx);
		mListView.setAdapter(mListViewAdapter);

	}

	/**
	 * Parses the cached JSON into SscServiceBean objects and pads each entry's link_lists with
	 * blank ServiceLinkBean items.
	 */
	public void linshiData() {
		File file = new File(ctx.getExternalCacheDir(), "sucservice.txt");
		if (file.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(file);
			Gson g = new Gson();
			Type lt = new TypeToken<ArrayList<SscServiceBean>>() {
			}.getType();
			mArrayList = g.fromJson(jsonStr, lt);

			for (int i = 0; i < mArrayList.size(); i++) {
				ArrayList<ServiceLinkBean> mList = mArrayList.get(i).link_lists;
				if (mList.size() % 4 != 0) {
					// The bound is re-read after each add. For 5 links: 5%4=1 so one is added,
					// then 6%4=2 and another is added, then 7%4=3 and another is added, then 8%4=0
					// and the loop stops, leaving 8.
					for (int j = 1; j <= (mList.size() % 4); j++) {
						ServiceLinkBean bean = new ServiceLinkBean();
						mList.add(bean);
					}
				}
			}
		}
	}

	class ServiceTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			boolean readSuccess = false;
			InputStream inputStream = null;
			try {
				if (readSuccess) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									ctx.getExternalCacheDir(),
									"sucservice.txt", inputStream);
				}

			} catch (Exception e) {
			} finally {
				if (readSuccess) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			init();
		}

	}
}
