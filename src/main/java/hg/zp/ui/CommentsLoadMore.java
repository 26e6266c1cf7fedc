/*
 * Shows the comments of one story, whose id comes from the "CommentID" intent extra, in a
 * single-column RecyclerView. A page of JSON is downloaded, written to a file in the external
 * cache, read back and parsed with Gson into CampaignListBean. Its news list is then staged in
 * templist_comment before being copied into itemslist_comment, which the adapter displays. Swipe
 * refresh reloads page 1 into a per-story cache file that onCreate reads before fetching. Pull-up
 * loads the next page, derived from the current list size, and appends it. Both tasks share
 * templist_comment and bean_comment, and onLoad stops both refresh indicators once a task
 * finishes.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.CommentsRecycleAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentsLoadMore extends Activity {
	// 奇评异论展示
	private SwipeRefreshLayout mSwipe;
	private PullRefreshLayout mPull;
	private RecyclerView commentListRecycle;
	private GridLayoutManager manager;
	private CommentsRecycleAdapter adapter;
	private TextView comment_tv_top;
	private LinearLayout ll_bg;
	private ImageView comment_iv_return;
	// 用来保存各版面列表数据
	private List<CampaignListBean.newsBean> itemslist_comment = new ArrayList<CampaignListBean.newsBean>();
	// 用来临时保存刷新后数据
	private List<CampaignListBean.newsBean> templist_comment = new ArrayList<CampaignListBean.newsBean>();
	// 包含展示版面内所有内容的JavaBean
	private CampaignListBean bean_comment = new CampaignListBean();
	/**
	 * Page size sent to the server and the divisor used to work out the next page index.
	 */
	public int pagesize = 10;
	private String CommentID;
	//夜间模式
	private boolean IsNight;
	private SharedPreferences NightPreferences=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comments_loadmore);
		NightPreferences=getSharedPreferences("default_night",0);
		IsNight=NightPreferences.getBoolean("default_night", false);
		// If the extra is absent, CommentID is null and the cache name built from it becomes
		// "commentlist_null.txt".
		CommentID=getIntent().getStringExtra("CommentID");
		init();
		initAdapter();
		// The cached JSON fills templist_comment before the network call. It only reaches the
		// screen if that call leaves it non-empty. Each story has its own cache file, holding
		// page 1.
		File f = new File(getExternalCacheDir(), "commentlist_" + CommentID + ".txt");
		if (f.exists()) {
			try {
				String jsonStr = new ReadStrFromFile().getJsonStr(f);
				Gson g = new Gson();
				Type lt = new TypeToken<CampaignListBean>() {
				}.getType();
				CampaignListBean cached = g.fromJson(jsonStr, lt);
				if (cached != null && cached.news != null) {
					bean_comment = cached;
					templist_comment = cached.news;
				}
			} catch (Exception e) {

			}
		}
	new DataLoadTask().execute();
	if(IsNight)
	{
		ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
		comment_tv_top.setTextColor(getResources().getColor(R.color.day));
	}
	else
	{
		ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
		comment_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
	}
	}

	private void init() {
		comment_tv_top=(TextView)this.findViewById(R.id.comment_tv_top);
		ll_bg=(LinearLayout)this.findViewById(R.id.comment_ll_bg);
		comment_iv_return=(ImageView)this.findViewById(R.id.comment_iv_return);
		comment_iv_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mSwipe = (SwipeRefreshLayout) this.findViewById(R.id.commentlist_swipe);
		mPull = (PullRefreshLayout) this.findViewById(R.id.commentlist_pull);
		mPull.setColorSchemeColors(0xff000000,
				0xff00ffff, 0xffffff00);
		commentListRecycle = (RecyclerView) this
				.findViewById(R.id.commentlist_recycle);
		commentListRecycle.setItemAnimator(new DefaultItemAnimator());
		// A span count of 1 with vertical orientation lays the items out as a plain vertical list.
		manager = new GridLayoutManager(this, 1);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		commentListRecycle.setLayoutManager(manager);
	}
	// 为RecyclerView设置适配器
	private void initAdapter() {
		adapter = new CommentsRecycleAdapter(this,itemslist_comment);
		commentListRecycle.setAdapter(adapter);
		mSwipe.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits one second, then empties the staging list. If the fetch fails,
				// onPostExecute finds it empty and keeps the current items, only stopping the
				// spinners.
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(1000);
						templist_comment.clear();
						new DataLoadTask().execute();
					}
				});
				t.start();
			}
		});

		/**
		 * 刷新或者加载更多
		 * **/
		mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {

			@Override
			public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
				// Same delay and clearing as refresh; loadMoreTask then decides whether a further
				// page is requested.
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(1000);
						templist_comment.clear();
						new loadMoreTask().execute();
					}
				});
				t.start();
			}
		});

	}
	/**
	 * 上拉刷新以及加载完调取此方法
	 * **/
	private void onLoad() {
		// Both indicators are stopped because either gesture can start a task.
		mPull.setRefreshing(false);
		mSwipe.setRefreshing(false);
	}

	/**
	 * 异步线程处理加载版面数据等
	 * 
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		// 在后台执行加载数据操作
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Always asks for page index 1, so a refresh replaces the list rather than
				// extending it.
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.10:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s",
										CommentID, pagesize,1));
				if (is != null) {
					// The response is saved under the per-story name and then reread. This same
					// file is what onCreate shows on the next start. Any exception is swallowed,
					// leaving templist_comment as it was.
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(getExternalCacheDir(),
									"commentlist_" + CommentID + ".txt", is);
					File f = new File(getExternalCacheDir(), "commentlist_" + CommentID + ".txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<CampaignListBean>() {
					}.getType();
					bean_comment = g.fromJson(jsonStr, lt);
					templist_comment = bean_comment.news;
				}
			} catch (Exception e) {

			}
			return null;
		}

		// 加载完成后显示新数据
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Only a non-empty result replaces the displayed items, so an empty or failed
				// response keeps the old list.
				if (templist_comment.size() > 0) {
					itemslist_comment.clear();
					itemslist_comment.addAll(templist_comment);
					if(itemslist_comment!=null)
					{
						adapter.notifyDataSetChanged();
						onLoad();
					}
				}
			} catch (Exception e) {

			}
			onLoad();
		}
	}

	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<CampaignListBean.newsBean> page; // the fetched page, appended on the UI thread

		// 在后台执行加载数据操作
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A further page is requested only when the list holds whole pages. With 20 items
				// the count is 20/10+1 = 3, so page 3 is fetched. With 25 items nothing is fetched
				// and page stays null. With 0 items page 1 is requested.
				if (itemslist_comment.size() % pagesize == 0) {
					int count = (itemslist_comment.size() / pagesize) + 1;
					templist_comment.clear();
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.10:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s",
											CommentID, pagesize, count));// 根据新增长度。自动给分页信息赋值，便于访问获取数据
					if (is != null) {
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										getExternalCacheDir(),
										"commentlist_more.txt", is);
						File f = new File(getExternalCacheDir(),
								"commentlist_more.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();
						Type lt = new TypeToken<CampaignListBean>() {
						}.getType();
						bean_comment = g.fromJson(jsonStr, lt);
						templist_comment = bean_comment.news;
					}
					// Set even when no stream arrived. page is then the just-cleared staging list,
					// and appending it adds nothing.
					page = templist_comment;
				}
			} catch (Exception e) {

			}
			return null;
		}

		// 加载完成后显示新数据
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Appending happens here on the UI thread, so the adapter sees the list change only
			// together with the notify call that follows.
			if (page != null) itemslist_comment.addAll(page);
			adapter.notifyDataSetChanged();
			onLoad();
		}
	}
}
