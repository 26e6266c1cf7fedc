/*
 * Fragment that shows a campaign list in a CusDragListView. It first fills the list from the
 * cached Campaignlist.txt, then loads page 1 from the network. Each LoadTask downloads a page into
 * a cache file and parses it in the background. On the UI thread it replaces the list for page 1
 * or appends to it for later pages, then ends both the refresh and load-more states.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.CampaignListAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.utils.Constant;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

/**
 * 活动：活动列表（每页5条），先显示缓存 Campaignlist.txt，再从网络更新；登录后由 MainActivity 调 init 重新加载
 */
public class Fragment_Huodong extends Fragment implements CusDragListView.IXListViewListener {
	private Activity ctx;
	private CusDragListView mListView;
	private CampaignListAdapter mAdapter;
	/**
	 * This list is shared with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<CampaignListBean.newsBean> itemslist = new ArrayList<CampaignListBean.newsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		mListView = new CusDragListView(ctx);
		mListView.setPullLoadEnable(true);
		mAdapter = new CampaignListAdapter(ctx, ctx, itemslist);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		List<CampaignListBean.newsBean> cache = parse(new File(ctx.getExternalCacheDir(), "Campaignlist.txt"));
		if (cache != null) {
			itemslist.addAll(cache);
		}
		init();
		return mListView;
	}

	/** 重新加载第一页 */
	public void init() {
		new LoadTask(1).execute();
	}

	@Override
	public void onRefresh() {
		new LoadTask(1).execute();
	}

	@Override
	public void onLoadMore() {
		// Pages hold 5 items, so a count that is not a multiple of 5 means the last page was short
		// and nothing remains. Example: 10 items load page 3; 12 items stop here.
		if (itemslist.size() % 5 != 0) {
			mListView.stopLoadMore();
			return;
		}
		new LoadTask(itemslist.size() / 5 + 1).execute();
	}

	private List<CampaignListBean.newsBean> parse(File file) {
		try {
			// A read or parse error, or a file that parses to nothing, gives null, which callers
			// treat as no data.
			return new Gson().fromJson(new ReadStrFromFile().getJsonStr(file), CampaignListBean.class).news;
		} catch (Exception e) {
			return null;
		}
	}

	class LoadTask extends AsyncTask<Void, Void, List<CampaignListBean.newsBean>> {
		private int page;
		private String fileName;

		LoadTask(int page) {
			this.page = page;
			// Only page 1 overwrites Campaignlist.txt, so the cache shown on the next start is
			// always the first page; later pages share a temporary file.
			fileName = page == 1 ? "Campaignlist.txt" : "Campaignlist_temp.txt";
		}

		@Override
		protected List<CampaignListBean.newsBean> doInBackground(Void... params) {
			// Runs on a background thread; a null stream means the request failed, and the list is
			// left as it was.
			InputStream is = new GetInputStreamfromInternet().getStream(String.format(Constant.CAMPAIGNLIST, page));
			if (is == null) {
				return null;
			}
			new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), fileName, is);
			return parse(new File(ctx.getExternalCacheDir(), fileName));
		}

		@Override
		protected void onPostExecute(List<CampaignListBean.newsBean> result) {
			if (result != null) {
				if (page == 1) {
					itemslist.clear();
				}
				itemslist.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
			// Both states are ended whatever the result, so after a failure the user can pull or
			// tap again.
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}
}
