/*
 * Shows video articles in a grid whose first cell is a header spanning both columns. A toggle
 * switches between one item and two items per row. On first view creation it parses the cached
 * videolist.txt into templist and starts DataLoadTask. That task fetches page 1 (page size 11),
 * rewrites the cache and replaces itemslist. Swipe-down reruns DataLoadTask after a one-second
 * pause. Pull-up chains FirstloadMoreTask and SecondloadMoreTask, which append up to two more
 * pages before the indicators stop. The fragment registers with MainActivity, which calls
 * DayORNightVideo to rebind the rows.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.VideoRecycleAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.ui.VideoFullScreenActivity;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the layout-switch button and receives MainActivity's DayORNightVideo callback.
 */
public class Fragment_Video extends Fragment implements
		View.OnClickListener, MainActivity.DayORNightVideo {
	private FragmentActivity ctx;
	
	/**
	 * Used as a span count of one column per item.
	 */
	public static final int NORMAL_RECYCLER_VIEW_ITEM = 1;
	/**
	 * Compared with the position in the initial span lookup, and with the adapter's view type in
	 * the toggled lookups.
	 */
	public static final int HEADER_RECYCLER_VIEW_ITEM = 0;
	private View layout;
	private RecyclerView rcv;
	private VideoRecycleAdapter adapter;
	private GridLayoutManager manager;
	/**
	 * The adapter's backing list; it is replaced by DataLoadTask and appended to by the load-more
	 * tasks, always in onPostExecute.
	 */
	private List<ListBean_New.ArticleBean> itemslist = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Usually aliases datanews.news after a parse; it is cleared before each refresh or load-more
	 * fetch.
	 */
	private List<ListBean_New.ArticleBean> templist = new ArrayList<ListBean_New.ArticleBean>();
	private SwipeRefreshLayout mSwipe;
	private PullRefreshLayout mPull;
	private ImageView iv_switch;
	/**
	 * These mode values are stored in the adapter and read back by changeRecycleViewList to decide
	 * which way to toggle.
	 */
	public static final int RECYCLER_VIEW_ITEM_SINGLE = 3;
	public static final int RECYCLER_VIEW_ITEM_DOUBLE = 4;
	private Context context;
	private RelativeLayout rl_bg;
	
	
	ListBean_New.ArticleBean lastbean;
	/**
	 * Holds the last parsed response; every parse replaces it.
	 */
	private ListBean_New datanews = new ListBean_New();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is later cast to MainActivity and Activity, so this fragment only works inside
		// a MainActivity.
		ctx = getActivity();
		context = ctx;
	}

	private int postion = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflation does all setup and loading; later calls only detach and return the
		// same layout, so recreating the view does not reload data.
		if (layout == null) {
			layout = (View) ctx.getLayoutInflater().inflate(
					R.layout.activity_recycle, null);
			((MainActivity) ctx).setDayORNightVideo(this);
			initView();
			initAdapter();
			// 判断videolist.txt文件是否存在，如果存在，显示它，如果不存在则直接读取数据
			File f = new File(ctx.getExternalCacheDir(), "videolist.txt");
			// Cached data is parsed first, but it is copied into itemslist only in DataLoadTask's
			// onPostExecute, and only if that fetch produced nothing that replaced templist.
			if (f.exists()) {
				String jsonStr = new ReadStrFromFile().getJsonStr(f);
				Gson g = new Gson();

				Type lt = new TypeToken<ListBean_New>() {
				}.getType();
				 // A malformed cache file or a null result is caught here, and the cached list is
				 // skipped.
				 try {
					 datanews = (ListBean_New) g.fromJson(jsonStr, lt);
					 templist = datanews.news;
				 } catch (Exception e) {
				 }
				
			}
			// The network refresh is started whether or not the cache existed.
			new DataLoadTask().execute(); // 同步更新列表内容
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}

		return layout;
	}

	private void initView() {
		((MainActivity) ctx).setDayORNightVideo(this);
		rl_bg = (RelativeLayout) layout.findViewById(R.id.video_rl_bg);
		mSwipe = (SwipeRefreshLayout) layout.findViewById(R.id.swipe);
		mPull = (PullRefreshLayout) layout.findViewById(R.id.pull);
		mPull.setColorSchemeColors(Color.BLACK, Color.BLACK, Color.GRAY);
		rcv = (RecyclerView) layout.findViewById(R.id.rcv);
		iv_switch = (ImageView) layout.findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);

		rcv.setItemAnimator(new DefaultItemAnimator());
		// The grid has two columns; the lookup below keys on the raw position, so only position 0
		// spans both.
		manager = new GridLayoutManager(ctx, 2);

		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			// 当position为0是一个Item占用总列数
			// 其他的Item占用1列
			@Override
			public int getSpanSize(int postion) {
				return postion == HEADER_RECYCLER_VIEW_ITEM ? 2
						: NORMAL_RECYCLER_VIEW_ITEM;
			}
		});
		rcv.setLayoutManager(manager);
	}

	private void initAdapter() {
		// The header view is attached before the adapter is set; the initial DOUBLE mode matches
		// the two-column lookup above.
		View view = View.inflate(ctx, R.layout.videolist_head, null);
		adapter = new VideoRecycleAdapter(ctx, itemslist, ctx);
		adapter.setSpanSize(RECYCLER_VIEW_ITEM_DOUBLE);
		adapter.addHeadView(view);
		rcv.setAdapter(adapter);

		adapter.setPlayClick(new VideoRecycleAdapter.onPlayClick() {

			@Override
			public void onPlayclick(int position, RelativeLayout image) {

				try {
					// Any item without attachments throws here and shows the exception text in a
					// toast.
					url = itemslist.get(position).storyAttachments.get(0).list_file_sha1;
				} catch (Exception e) {
					Toast.makeText(context, e.toString(),Toast.LENGTH_SHORT).show();
				}
				// url is only checked here; the launched intent carries just the title and the
				// article id.
				if (url == null || url.equals("")) {
					Toast.makeText(context, "视频出错了", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(new Intent(context,VideoFullScreenActivity.class));
					intent.putExtra("title", itemslist.get(position).main_title);
					// Started through the host activity with request code 1, so the result is
					// delivered to the activity's onActivityResult, not to this fragment.
					intent.putExtra("sContentID",itemslist.get(position).id);
					((Activity) context).startActivityForResult(intent, 1);
				}

			}
		});
		
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The one-second pause runs on a plain thread; clearing templist means a failed
				// fetch leaves it empty, so onPostExecute keeps the old items and only stops the
				// indicators.
				new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(1000);
						templist.clear();

						new DataLoadTask().execute();
					}
				}).start();

			}
		});
		// 设置上拉刷新的监听
		mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {

			@Override
			public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
				// Clearing templist here means a load-more whose stream is null appends an empty
				// list.
				new Thread(new Runnable() {

					@Override
					public void run() {

						SystemClock.sleep(1000);
						templist.clear();
						new FirstloadMoreTask().execute();
					}
				}).start();
			}
		});

		rcv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {

				rcv.getChildAdapterPosition(view);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_switch:
			changeRecycleViewList();
			break;
		default:
			break;
		}

	}

	String url;
	/**
	 * Flips the adapter's mode and installs a matching span lookup. DOUBLE gives the header two
	 * columns and every other item one, so two items sit per row. SINGLE gives every item two
	 * columns, so one item sits per row. A mode other than these two changes nothing except the
	 * rebind below.
	 */
	private void changeRecycleViewList() {
		if (adapter != null) {
			int spanSize = adapter.getSpanSize();
			if (spanSize == RECYCLER_VIEW_ITEM_SINGLE) {
				manager.setSpanSizeLookup(
						new GridLayoutManager.SpanSizeLookup() {

							@Override
							public int getSpanSize(int position) {
								return adapter.getItemViewType(position) == HEADER_RECYCLER_VIEW_ITEM ? 2
										: NORMAL_RECYCLER_VIEW_ITEM;
							}
						});
				adapter.setSpanSize(RECYCLER_VIEW_ITEM_DOUBLE);
			} else if (spanSize == RECYCLER_VIEW_ITEM_DOUBLE) {
				manager.setSpanSizeLookup(
						new GridLayoutManager.SpanSizeLookup() {

							@Override
							public int getSpanSize(int position) {
								if (adapter.getItemViewType(position) == 0) {
									return 2;
								}
								return 2;
							}
						});
				adapter.setSpanSize(RECYCLER_VIEW_ITEM_SINGLE);
			}

			// Rebinds from position 2 onward, so positions 0 and 1 are not refreshed by this call.
			adapter.notifyItemRangeChanged(2, adapter.getItemCount());
		}

	}

	/**
	 * 停止刷新和加载
	 */
	private void onLoad() {
		// Stops both the pull-up and the swipe indicators.
		mPull.setRefreshing(false);
		mSwipe.setRefreshing(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/** 恢复 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/** 回收 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 访问网络读取数据
	 **/
	class DataLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// Fetches page 1 and overwrites videolist.txt, which is the cache read on the next
			// first view creation. It then re-parses the file into datanews and templist.
			try {
				// 获取数据
				InputStream is = null;
				is = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=",
										1));

				if (is != null) {
					// 将数据转给缓存
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									ctx.getExternalCacheDir(), "videolist.txt",
									is);
					// 读取文件
					File f = new File(ctx.getExternalCacheDir(),
							"videolist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();

					Type lt = new TypeToken<ListBean_New>() {
					}.getType();
					datanews = (ListBean_New) g.fromJson(
							jsonStr, lt);
					templist = datanews.news;
					// If the response has no news list, templist is now null and this call throws
					// into the catch. In onPostExecute the size check then throws too, and only
					// the final onLoad runs.
					templist.size();
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Only a non-empty page replaces the items; an empty result keeps what is shown.
				if (templist.size() > 0) {
					itemslist.clear();
					itemslist.addAll(templist);

					if (itemslist != null) {
						adapter.notifyDataSetChanged();
						onLoad();
					}
				}
			} catch (Exception e) {
			}
			// Reached in every case, so the indicators stop even when the fetch or parse failed.
			onLoad();

		}

	}
	/**
	 * Must equal the pageSize in the request URLs, because page numbers are derived from the item
	 * count divided by it.
	 */
	private int pagesize = 11;
	/**
	 * Requests the next page only when the count is a multiple of 11. For example, 22 items give
	 * count 22/11+1 = 3. With 15 items nothing is fetched and more stays null.
	 */
	class FirstloadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> more;

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (itemslist.size() % pagesize == 0) {
					int count = itemslist.size() / pagesize + 1;
					templist.clear();
					InputStream is = null;
					is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=",
											count));
					// 获取数据
					if (is != null) {
						// 将数据转给缓存
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										ctx.getExternalCacheDir(),
										"videolist_temp.txt", is);
						// 读取文件
						File f = new File(ctx.getExternalCacheDir(),
								"videolist_temp.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();

						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						datanews = (ListBean_New) g.fromJson(
								jsonStr, lt);
						templist = datanews.news;
					}
					// After a failed stream this is the just-cleared templist, so nothing is
					// appended.
					more = templist;
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (more != null) {
				itemslist.addAll(more);
				adapter.notifyDataSetChanged();
			}
			// Started in every case, and from here, so its page calculation sees the items just
			// appended. For example, 22+11 = 33 items request page 4. A short first page, such as
			// 22+5 = 27, makes 27 % 11 non-zero, so the second task fetches nothing.
			new SecondloadMoreTask().execute();

		}

	}

	/**
	 * Uses the same fetch logic as FirstloadMoreTask on the same temp file; it is always the last
	 * task in the pull-up chain.
	 */
	class SecondloadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> more;

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (itemslist.size() % pagesize == 0) {
					int count = itemslist.size() / pagesize + 1;
					templist.clear();
					InputStream is = null;
					is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=",
											count));
					// 获取数据
					if (is != null) {
						// 将数据转给缓存
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										ctx.getExternalCacheDir(),
										"videolist_temp.txt", is);
						// 读取文件
						File f = new File(ctx.getExternalCacheDir(),
								"videolist_temp.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();

						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						datanews = (ListBean_New) g.fromJson(
								jsonStr, lt);
						templist = datanews.news;
					}
					more = templist;
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The second task adds its page and stops the spinners once both pages are in.
			if (more != null) {
				itemslist.addAll(more);
			}
			// Notifies even when nothing was added, so the list is rebound before the indicators
			// stop.
			adapter.notifyDataSetChanged();
			onLoad();
		}

	}

	@Override
	public void DayORNightVideo() {
		adapter.notifyDataSetChanged();
		
	}

}
