/*
 * Shows one channel's audio items in a one-column RecyclerView, plays the tapped item's stream
 * through a single shared MediaPlayer, and refreshes that row's playtime label once a second.
 * onCreate reads the intent extras, builds the views (init), then wires the adapter callbacks
 * (initAdapter), seeds templist from the cached JSON file and starts DataLoadTask, which fetches
 * page 1, rewrites the cache and replaces itemslist on the UI thread. Swipe refresh runs
 * DataLoadTask again, and pull-up runs loadMoreTask, which appends the next page. Timer tasks post
 * ticks to whatever Handler is in the handler field at that moment, and lastPosition links the
 * playing row to the click, title and reattach handlers. onDestroy cancels both timers and
 * releases the player.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.adapter.AudioRecycleAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioListRecycleActivity extends Activity {

	/**
	 * Playback position in milliseconds as last read by the play-click tick handlers; it goes to
	 * AudioContent when the playing row's title is tapped.
	 */
	int currenttime;
	TextView tv;
	private MediaPlayer player;
	/**
	 * Adapter position of the row last started; it starts at 0. So the first tap on row 0 takes
	 * the same-row branch, which still starts playback because the player is not playing.
	 */
	private int lastPosition;
	private PullRefreshLayout mPull;
	private SwipeRefreshLayout mSwipe;
	private AudioRecycleAdapter adapter;
	private RecyclerView audioListRecycle;
	private List<ListBean_New.ArticleBean> itemslist = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Staging list that the loaders fill before copying into itemslist; itemslist itself must stay
	 * the same instance because the adapter holds it.
	 */
	private List<ListBean_New.ArticleBean> templist = new ArrayList<ListBean_New.ArticleBean>();
	ListBean_New newsSlideList = new ListBean_New();

	public static final int HEADER_RECYCLER_VIEW_ITEM = 0;
	public static final int NORMAL_RECYCLER_VIEW_ITEM = 1;
	public static final int RECYCLER_VIEW_ITEM_SINGLE = 3;
	public static final int RECYCLER_VIEW_ITEM_DOUBLE = 4;

	private GridLayoutManager manager;

	/**
	 * Matches the pageSize=10 sent in each request; loadMoreTask uses it to compute the next page
	 * index.
	 */
	public int pagesize = 10;

	/**
	 * One Timer per click branch, so each branch can cancel the other's task while both Timers
	 * stay alive until onDestroy.
	 */
	private Timer mTimerdiffer = new Timer();
	private Timer mTimersame = new Timer();

	String top_text;
	TextView audio_tv_top;
	String image;
	ImageView audiorecycle_top;

	int w;
	int h;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	ImageLoader imageLoader = ImageLoader.getInstance();

	String channelID;

	ImageView audio_iv_return;
	private LinearLayout ll_bg;
	private RelativeLayout audioList_rl_top;
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;

	DisplayImageOptions options;
	TimerTask timerTaskdiffer;
	TimerTask timerTasksame;

	/**
	 * Replaced on every play and on row reattach; because tasks read this field at each tick, only
	 * the newest Handler updates a label.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_recycle);

		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.articleico)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.articleico)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		w = MyApp.screenWidth;
		h = MyApp.screenHeight;

		// 判断夜间模式
		NightPreferences = getSharedPreferences("default_night",
				Context.MODE_PRIVATE);
		// The same string is used as prefs file name and key; an absent value means day colours.
		IsNight = NightPreferences.getBoolean("default_night", false);

		image = getIntent().getStringExtra("image");
		top_text = getIntent().getStringExtra("title");
		channelID = getIntent().getStringExtra("channelID");

		init();

		initAdapter();

		// The cached list only reaches the screen if DataLoadTask's fetch yields no stream:
		// templist then still holds the cached items and onPostExecute copies them in.
		File f = new File(getExternalCacheDir(), "audiolist" + channelID
				+ ".txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);
			Gson g = new Gson();
			Type lt = new TypeToken<ListBean_New>() {
			}.getType();
			newsSlideList = g.fromJson(jsonStr, lt);
			templist = newsSlideList.news;
		}

		DataLoadTask loadTask = new DataLoadTask();
		loadTask.execute();

		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
			audioList_rl_top.setBackgroundColor(getResources().getColor(
					R.color.night));
			audio_tv_top.setTextColor(getResources().getColor(R.color.day));
		} else {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
			audioList_rl_top.setBackgroundColor(getResources().getColor(
					R.color.article_bg));
			audio_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
		}
	}

	// 初始化控件
	private void init() {

		audioList_rl_top = (RelativeLayout) findViewById(R.id.audioList_rl_top);

		audiorecycle_top = (ImageView) findViewById(R.id.audiorecycle_top);

		ll_bg = (LinearLayout) findViewById(R.id.audioList_ll_bg);

		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
		audio_tv_top.setText(top_text);

		audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);
		audio_iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSwipe = (SwipeRefreshLayout) findViewById(R.id.audiolist_swipe);
		mPull = (PullRefreshLayout) findViewById(R.id.audiolist_pull);
		// 设定下拉圆圈的颜色
		mPull.setColorSchemeColors(Color.BLACK, Color.CYAN, Color.YELLOW);

		audioListRecycle = (RecyclerView) findViewById(R.id.audioList_recycle);
		audioListRecycle.setItemAnimator(new DefaultItemAnimator());
		manager = new GridLayoutManager(AudioListRecycleActivity.this, 1);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		audioListRecycle.setLayoutManager(manager);
	}

	private void initAdapter() {

		// With no image extra, the header is hidden and only the list shows.
		if (TextUtils.isEmpty(image)) {

			audiorecycle_top.setVisibility(View.GONE);
		} else {
			audiorecycle_top.setVisibility(View.VISIBLE);
			// The server is asked for a 320x180 crop (16:9), and the view is sized to the same
			// ratio, e.g. width 1080 gives height 1080*9/16 = 607 with integer division.
			String headUrl = String
					.format("http://files.media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							image, 320, 180);
			imageLoader.displayImage(headUrl, audiorecycle_top, options,
					animateFirstListener);
			ViewGroup.LayoutParams params = audiorecycle_top.getLayoutParams();
			params.width = w;// 宽度为屏幕宽度
			// 高度按16:9
			params.height = w * 9 / 16;
			audiorecycle_top.setLayoutParams(params);
		}

		// The adapter keeps this list reference, so every later update uses clear/addAll on it
		// followed by a notify call.
		adapter = new AudioRecycleAdapter(AudioListRecycleActivity.this,
				itemslist);
		audioListRecycle.setAdapter(adapter);

		// 实例化多媒体类
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 接口回调实现 播放监听事件
		adapter.setAudioPlayClick(new AudioRecycleAdapter.onAudioPlayClick() {
			@Override
			public void onAudioPlayclick(int position, SeekBar seekbar,
					final TextView tv_playtime, ImageView playImg,
					ImageView pauseImage) {

				// Tapping the row that is playing pauses it; any other tap starts a stream.
				if (player.isPlaying() && (lastPosition == position)) {
					player.pause();
				} else {
					// Switching rows: stop the old stream and rebind the old row so its play/pause
					// icons reset.
					if (lastPosition != position) {
						if (player != null) {
							player.stop();
							adapter.notifyItemChanged(lastPosition);
						}

						try {

							// The stream URL comes from the first attachment's list_file_sha1; an
							// item without attachments throws here and the message is shown as a
							// toast.
							String newurl = itemslist.get(position).storyAttachments
									.get(0).list_file_sha1;
							String newaudiourl = String
									.format("http://files.media.example/ufile/app/srv/fileext/%1$s.mp3",
											newurl);

							playUrl(newaudiourl);

						} catch (Exception e) {
							Toast.makeText(AudioListRecycleActivity.this,
									e.toString(), Toast.LENGTH_SHORT).show();
						}

						// Cancelling the other branch's task keeps only this branch's ticker
						// posting.
						if (timerTasksame != null) {
							timerTasksame.cancel();
						}
						timerTaskdiffer = new TimerTask() {
							@Override
							public void run() {
								if (player != null && player.isPlaying() && handler != null) {
									handler.sendEmptyMessage(0);
								}
							}
						};
						mTimerdiffer.schedule(timerTaskdiffer, 0, 1000);

						// Created on the UI thread inside the click callback, so handleMessage
						// runs there and may touch tv_playtime; the Handler's null check skips
						// ticks until this field is set.
						handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {

								int position = player.getCurrentPosition();
								currenttime = position;
								int duration = player.getDuration();
								String posstr = calculatTime(position);

								if (duration > 0) {
									tv_playtime.setText(posstr);
								}
							}
						};
					} else {
						// Same row but not playing (paused or stopped): playUrl resets the player,
						// so playback restarts from the beginning.
						if (timerTaskdiffer != null) {
							timerTaskdiffer.cancel();
						}

						timerTasksame = new TimerTask() {
							@Override
							public void run() {
								if (player != null && player.isPlaying() && handler != null) {
									handler.sendEmptyMessage(0);
								}
							}
						};
						mTimersame.schedule(timerTasksame, 0, 1000);

						handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {

								int position = player.getCurrentPosition();
								currenttime = position;
								int duration = player.getDuration();
								String posstr = calculatTime(position);

								if (duration > 0) {
									tv_playtime.setText(posstr);
								}
							}
						};

						try {
							String url = itemslist.get(position).storyAttachments
									.get(0).list_file_sha1;
							String audiourl = String
									.format("http://files.media.example/ufile/app/srv/fileext/%1$s.mp3",
											url);
							playUrl(audiourl);

						} catch (Exception e) {
							Toast.makeText(AudioListRecycleActivity.this,
									e.toString(), Toast.LENGTH_SHORT).show();
						}
					}

					// Only updated when a stream was started, not on pause, so a pause keeps the
					// row as the current one.
					lastPosition = position;
				}
			}
		});

		// 接口回调实现 标题跳转监听事件
		adapter.setAudioTitleClick(new AudioRecycleAdapter.onAudioTitleClick() {
			@Override
			public void onAudioTitleclick(int position) {
				// Items with no attachments have no story to open, so the tap is ignored.
				if (itemslist.get(position).storyAttachments.isEmpty()) {
					return;
				}
				Intent intent = new Intent(AudioListRecycleActivity.this,
						AudioContent.class);
				intent.putExtra("sContentUrl2",
						itemslist.get(position).storyAttachments.get(0).story_id);

				// Only the last-started row passes its playback position, as a string.
				if (position == lastPosition) {
					intent.putExtra("currenttime", "" + currenttime);
				}

				startActivity(intent);
				currenttime = 0;
			}
		});

		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Sleeps one second on a worker thread, then clears the staging list and stops
				// playback before reloading page 1.
				new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(1000);

						// 下拉刷新直接获取最新数据源，覆盖之前的，然后刷新列表
						templist.clear();// 移除数据
						if (player != null) {
							player.stop();
						}

						DataLoadTask loadTask = new DataLoadTask();
						loadTask.execute();

					}
				}).start();

			}

		});

		/*
		 * 加载更多
		 */
		mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {
			@Override
			public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(1000);

						// Clearing here means that if loadMoreTask fetches nothing, page refers to
						// an empty list and nothing is appended.
						templist.clear();// 移除数据
						if (player != null) {
							player.stop();
						}
						// 获取更多数据添加到总数据源

						new loadMoreTask().execute();
					}
				}).start();
			}
		});

		/*
		 * 监控Android中RecyclerView的滑动事件(监控子View滑动到Window上)
		 */
		audioListRecycle
				.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
					@Override
					public void onChildViewAttachedToWindow(View view) {
						// When the playing row is scrolled back into view, this restores its pause
						// icon and points a new Handler at the label of that reattached view.
						int index = audioListRecycle
								.getChildAdapterPosition(view);
						View controlview = view
								.findViewById(R.id.audio_iv_play);
						if (controlview != null
								&& index == lastPosition
								&& (player != null && player.isPlaying())) {

							view.findViewById(R.id.audio_iv_play)
									.setVisibility(View.GONE);
							view.findViewById(R.id.audio_iv_pause)
									.setVisibility(View.VISIBLE);

							tv = (TextView) view
									.findViewById(R.id.audioList_tv_playtime);
							handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {

									int position = player.getCurrentPosition();
									int duration = player.getDuration();
									String posstr = calculatTime(position);

									if (duration > 0) {
										tv.setText(posstr);
									}
								}
							};
						}
					}

					@Override
					public void onChildViewDetachedFromWindow(View view) {
					}
				});

	}

	/*
	 * 停止动画
	 */
	private void onLoad() {
		// Stops both spinners; called at the end of every load, whatever the outcome.
		mPull.setRefreshing(false);
		mSwipe.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timers and releases the player.
		mTimerdiffer.cancel();
		mTimersame.cancel();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}

	// 加载音频
	public void playUrl(String audiourl) {
		try {
			// reset returns the player to the idle state, which setDataSource requires whether the
			// player was playing, paused or stopped.
			player.reset();// 重置多媒体
			player.setDataSource(hg.zp.ui.app.AppConstant.toServer(audiourl));// 为多媒体对象设置播放音频（http路径）
			// prepareAsync() returns at once; playback starts when the stream is buffered.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();// 播放音频
				}
			});
			player.prepareAsync();// 把音频装载到内存
		} catch (IllegalArgumentException e) {
			// Setup errors are only logged, so the row stays silent and no toast appears.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and returns zero-padded minutes:seconds
	 * only, e.g. 3,725,000 ms gives hour 1, minute 2, seconds 5, so "02:05".
	 */
	private String calculatTime(int milliSecondTime) {
		int hour = 0;
		int minute = 0;
		int seconds = 0;
		String sh = "";
		String sm = "";
		String ss = "";
		hour = milliSecondTime / (1000 * 60 * 60);
		minute = (milliSecondTime - hour * 60 * 60 * 1000) / (1000 * 60);
		seconds = (milliSecondTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

		if (seconds >= 60) {
			seconds = seconds % 60;
			minute += seconds / 60;
		}

		if (minute >= 60) {
			minute = minute % 60;
			hour += minute / 60;
		}

		if (hour < 10) {
			sh = "0" + String.valueOf(hour);
		} else {
			sh = String.valueOf(hour);
		}

		if (minute < 10) {
			sm = "0" + String.valueOf(minute);
		} else {
			sm = String.valueOf(minute);
		}

		if (seconds < 10) {
			ss = "0" + String.valueOf(seconds);
		} else {
			ss = String.valueOf(seconds);
		}

		// 只显示分:秒
		return sm + ":" + ss;
	}

	/**
	 * The URI list is static, so a given image fades in over 500 ms only the first time it loads
	 * in the process; later loads show it at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		try {
			// Stops playback when the user leaves via Home or a similar action, and rebinds every
			// row so the play icons reset; exceptions are ignored.
			if (player != null) {
				player.stop();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Always requests page index 1, so a refresh replaces the list instead of
				// extending it.
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=",
										channelID, 1));

				if (is != null) {

					// The response is written to the cache file first, then read back and parsed,
					// so the cache always holds the latest response.
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "audiolist"
											+ channelID + ".txt", is);
					File f = new File(getExternalCacheDir(), "audiolist"
							+ channelID + ".txt");

					String jsonStr = new ReadStrFromFile().getJsonStr(f);

					Gson g = new Gson();
					Type lt = new TypeToken<ListBean_New>() {
					}.getType();

					newsSlideList = g.fromJson(jsonStr, lt);
					templist = newsSlideList.news;
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// Empty results keep the current list on screen instead of blanking it.
				if (templist.size() > 0) {// 判断是否有数据，有数据才更新
					itemslist.clear();// 移除列表所在的所有数据

					// 添加新的音频数据
					itemslist.addAll(templist);

					if (itemslist != null) {
						// 刷新适配器
						adapter.notifyDataSetChanged();
						onLoad();
					}

				}
			} catch (Exception e) {
			}
			// Runs even when nothing was loaded, so the spinners always stop.
			onLoad();
		}
	}

	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays null when no request is made, so onPostExecute appends nothing.
		 */
		private List<ListBean_New.ArticleBean> page; // the fetched page, appended on the UI thread

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Fetches only when the list is a whole number of pages, e.g. 20 items gives count
				// 3. With 25 items the last page was short, so no request is made.
				if (itemslist.size() % pagesize == 0) {
					int count = (itemslist.size() / pagesize) + 1;

					templist.clear();

					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=",
											channelID, count));

					if (is != null) {

						// This overwrites the same cache file as DataLoadTask, so the next
						// onCreate seeds from the last page fetched.
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										getExternalCacheDir(), "audiolist"
												+ channelID + ".txt", is);
						File f = new File(getExternalCacheDir(), "audiolist"
								+ channelID + ".txt");

						String jsonStr = new ReadStrFromFile().getJsonStr(f);

						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();

						newsSlideList = g.fromJson(jsonStr, lt);
						templist = newsSlideList.news;
					}

					page = templist;
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (page != null) itemslist.addAll(page);
			adapter.notifyDataSetChanged();
			onLoad();

		}
	}
}
