/*
 * Shows a paged, pull-to-refresh list of audio articles for one channel and plays them through one
 * shared AudioPlayer view that moves into whichever row is playing. onCreate reads the night
 * setting and intent extras, builds the views, wires the adapter and player callbacks, and seeds
 * templist from a cached JSON file. It then starts DataLoadTask, which downloads page 1, rewrites
 * the cache and replaces itemslist on the UI thread; loadMoreTask appends the next page the same
 * way. Playback is tracked by currentPosItion, lastPostIion and nextPostIion, and the completion
 * callback and prev/next buttons route track changes through handler according to audioPlayMode.
 */
package hg.zp.zTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnChildAttachStateChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.audioplayer.library.AudioPlayer;
import com.audioplayer.library.AudioPlayerManage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.zTest.TestAudioRecycleAdapter.onAudioPlayClick;
import hg.zp.zTest.TestAudioRecycleAdapter.onAudioTitleClick;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TestAudioRecycleActivity extends Activity implements OnClickListener {
	public static final int HEADER_RECYCLER_VIEW_ITEM = 0;

	public static final int NORMAL_RECYCLER_VIEW_ITEM = 1;

	public static final int RECYCLER_VIEW_ITEM_DOUBLE = 4;

	public static final int RECYCLER_VIEW_ITEM_SINGLE = 3;

	/**
	 * Read once in onCreate from the "default_night" preferences; chooses between the night and
	 * day colour sets for the background and top bar.
	 */
	private boolean IsNight;

	private TestAudioRecycleAdapter adapter;

	private RecyclerView audioListRecycle;

	private RelativeLayout audioList_rl_top;

	private ImageView audio_iv_left;

	private ImageView audio_iv_more;

	private ImageView audio_iv_return;

	private ImageView audio_iv_right;

	private TextView audio_tv_control;

	private TextView audio_tv_top;

	private ImageView audiorecycle_top;

	/**
	 * From the intent; selects both the channelId request parameter and the cache file name
	 * audiolist<channelID>.txt.
	 */
	private String channelID;

	/**
	 * Playback position handed to AudioContent as a string extra; reset to 0 right after the
	 * activity is started.
	 */
	private int currenttime;

	/**
	 * Header image key from the intent; when null or empty the header ImageView is hidden.
	 */
	private String image;

	private ImageView iv_default;

	private ImageView iv_recycle;

	private ImageView iv_single;

	private LinearLayout ll_bg;

	private PullRefreshLayout mPull;

	private SwipeRefreshLayout mSwipe;

	private GridLayoutManager manager;

	private DisplayImageOptions options;

	private AudioPlayer player;

	private PopupWindow popupWindow;

	private View popupWindow_Playmode;

	private RelativeLayout rl_control;

	private RelativeLayout rl_control_inside;

	private RelativeLayout rl_default;

	private RelativeLayout rl_recycle;

	private RelativeLayout rl_single;

	private String top_text;

	private int screenWidth;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Holds one of the AUDIO_* values below; it is read only in the completion callback, so a
	 * change takes effect when the current track ends.
	 */
	public int audioPlayMode = 0;

	public final int AUDIO_DEFAULT_PLAY = 0;

	/**
	 * AUDIO_RECYCLE_PLAY and AUDIO_SINGLE_PLAY also serve as the handler's message codes.
	 */
	public final int AUDIO_RECYCLE_PLAY = 1;

	public final int AUDIO_SINGLE_PLAY = 2;

	/**
	 * List shared with the adapter; it is changed only in the tasks' onPostExecute, on the UI
	 * thread, and each change is followed by notifyDataSetChanged.
	 */
	private List<ListBean_New.ArticleBean> itemslist = new ArrayList<ListBean_New.ArticleBean>();
	/**
	 * Staging list filled from the cache file or the last download; DataLoadTask copies it into
	 * itemslist only when it is non-empty.
	 */
	private List<ListBean_New.ArticleBean> templist = new ArrayList<ListBean_New.ArticleBean>();
	private ListBean_New newsSlideList = new ListBean_New();
	/**
	 * Must match pageSize=10 in the request URL, because loadMoreTask derives the next page index
	 * from itemslist.size() divided by this value.
	 */
	public int pagesize = 10;
	int ispic = 0;
	private SharedPreferences NightPreferences = null;
	/**
	 * Adapter position of the item loaded in the player, or -1 before anything has played.
	 */
	private int currentPosItion = -1;
	/**
	 * Position most recently started; a tap on this row while it is playing does not restart it.
	 */
	private int lastPostIion = -1;
	/**
	 * Target set just before AUDIO_RECYCLE_PLAY is posted; it may be one past either end, and the
	 * handler wraps it.
	 */
	private int nextPostIion = -1;
	/**
	 * True when the target row has no laid-out view, so the handler plays the audio without
	 * docking the player into a row.
	 */
	private Boolean IsError = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUDIO_RECYCLE_PLAY:
				// With 10 items, a nextPostIion of 10 becomes 0 and a nextPostIion of -1 becomes
				// 9.
				int size = itemslist.size();
				// wrap around at both ends of the list
				if (nextPostIion >= size) {
					nextPostIion = 0;
				} else if (nextPostIion < 0) {
					nextPostIion = size - 1;
				}
				FrameLayout frameLayout_recycle;
				// findViewHolderForAdapterPosition returns null for a row that is not laid out, so
				// the dereference throws and the catch marks IsError; both paths mean the row is
				// off-screen.
				try {
					View view_recycle = audioListRecycle.findViewHolderForAdapterPosition(nextPostIion).itemView;
					if (view_recycle == null) {
						IsError = true;
					} else {
						IsError = false;
					}

				} catch (Exception e) {
					IsError = true;

				}

				// Off-screen target: only the audio and the control bar are updated; the attach
				// listener docks the player once the row scrolls into view.
				if (IsError) {
					String newurl_recycle = itemslist.get(nextPostIion).storyAttachments.get(0).list_file_sha1;
					String newaudiourl_recycle = String.format("http://media.example/ufile/app/srv/fileext/%1$s.mp3",
							newurl_recycle);
					player.play(newaudiourl_recycle);
					lastPostIion = nextPostIion;
					currentPosItion = nextPostIion;
					rl_control.setVisibility(View.VISIBLE);
					audio_tv_control.setText(" " + itemslist.get(nextPostIion).main_title);
					IsError = false;
				} else {

					// On-screen target: hide the row's play overlay, move the shared player into
					// the row's frame, set its artwork, then play.
					View view_recycle = audioListRecycle.findViewHolderForAdapterPosition(nextPostIion).itemView;
					view_recycle.findViewById(R.id.audio_rl_player_control).setVisibility(View.GONE);
					frameLayout_recycle = (FrameLayout) view_recycle.findViewById(R.id.audio_fl_player);
					frameLayout_recycle.removeAllViews();
					player.showView(R.id.audio_rl_player_control);
					frameLayout_recycle.addView(player);
					// Cover art is requested cropped to 320x240 for the player's circular
					// background.
					String picUrl_recycle = String.format(
							"http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							itemslist.get(nextPostIion).list_image, 320, 240);
					player.setPlayerCircleBg(picUrl_recycle);
					String newurl_recycle = itemslist.get(nextPostIion).storyAttachments.get(0).list_file_sha1;
					String newaudiourl_recycle = String.format("http://media.example/ufile/app/srv/fileext/%1$s.mp3",
							newurl_recycle);
					player.play(newaudiourl_recycle);
					lastPostIion = nextPostIion;
					currentPosItion = nextPostIion;
					rl_control.setVisibility(View.VISIBLE);
					audio_tv_control.setText(" " + itemslist.get(nextPostIion).main_title);
				}

				break;
			// Single mode replays the item at currentPosItion; the player is docked into its row
			// only while that row is laid out.
			case AUDIO_SINGLE_PLAY:
				FrameLayout frameLayout_single;

				// A null holder means the row is off-screen; the track still restarts, and because
				// currentPosItion is unchanged the attach listener docks the player later.
				RecyclerView.ViewHolder holder_single = audioListRecycle.findViewHolderForAdapterPosition(currentPosItion);
				if (holder_single != null) {
					View view_single = holder_single.itemView;
					view_single.findViewById(R.id.audio_rl_player_control).setVisibility(View.GONE);
					frameLayout_single = (FrameLayout) view_single.findViewById(R.id.audio_fl_player);
					frameLayout_single.removeAllViews();
					player.showView(R.id.audio_rl_player_control);
					frameLayout_single.addView(player);
				}
				String picUrl_single = String.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
						itemslist.get(currentPosItion).list_image, 320, 240);
				player.setPlayerCircleBg(picUrl_single);
				String newurl_single = itemslist.get(currentPosItion).storyAttachments.get(0).list_file_sha1;
				String newaudiourl_single = String.format("http://media.example/ufile/app/srv/fileext/%1$s.mp3",
						newurl_single);
				player.play(newaudiourl_single);
				// Keeping lastPostIion in step means a tap on this row while it plays is ignored
				// instead of restarting it.
				lastPostIion = currentPosItion;
				rl_control.setVisibility(View.VISIBLE);
				audio_tv_control.setText(" " + itemslist.get(currentPosItion).main_title);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The order is required: initPlayer must run before initAdapter registers callbacks on player,
	 * and init must run before initAdapter because the adapter is attached to audioListRecycle.
	 * The cache only fills templist; itemslist is filled later in DataLoadTask.onPostExecute.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_activity_audio_recycle);
		// The same drawable serves as stub, empty-URI and failure image, and loaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.articleico).showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true).cacheOnDisc(true).build();
		screenWidth = MyApp.screenWidth;
		NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		image = getIntent().getStringExtra("image");
		top_text = getIntent().getStringExtra("title");
		channelID = getIntent().getStringExtra("channelID");
		initPlayer();
		init();
		this.initAdapter();
		// A cache left by an earlier download lets the list fill even when the network request
		// fails, because DataLoadTask still copies a non-empty templist. A parse failure is
		// ignored and the empty defaults stay.
		File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);
			Gson g = new Gson();
			Type lt = new TypeToken<ListBean_New>() {
			}.getType();

			ListBean_New cached = null;
			try {
				cached = g.fromJson(jsonStr, lt);
			} catch (Exception e) {
			}
			// Replacing templist only when news is non-null keeps templist from becoming null on
			// this path.
			if (cached != null && cached.news != null) {
				newsSlideList = cached;
				templist = cached.news;
			}

		}
		// The download runs in the background, and its result is applied on the UI thread in
		// onPostExecute.
		new DataLoadTask().execute();

		if (IsNight) {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
			audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.night));
			audio_tv_top.setTextColor(getResources().getColor(R.color.day));
		} else {
			ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
			audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.article_bg));
			audio_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
		}

	}

	private void initPlayer() {

		// The player instance comes from AudioPlayerManage; the seek bar is turned off for this
		// list.
		player = AudioPlayerManage.getSuperManage().initialize(TestAudioRecycleActivity.this);
		player.IsSeekBar(false);

	}

	private void init() {
		// The play-mode popup content is inflated once and reused by every showPopupWindow call;
		// its three rows share this activity's onClick.
		popupWindow_Playmode = getLayoutInflater().inflate(R.layout.audio_play_mode, null, false);
		rl_default = (RelativeLayout) popupWindow_Playmode.findViewById(R.id.audio_rl_default);
		rl_recycle = (RelativeLayout) popupWindow_Playmode.findViewById(R.id.audio_rl_recycle);
		rl_single = (RelativeLayout) popupWindow_Playmode.findViewById(R.id.audio_rl_single);
		iv_default = (ImageView) popupWindow_Playmode.findViewById(R.id.audio_iv_default);
		iv_recycle = (ImageView) popupWindow_Playmode.findViewById(R.id.audio_iv_recycle);
		iv_single = (ImageView) popupWindow_Playmode.findViewById(R.id.audio_iv_single);
		rl_default.setOnClickListener(this);
		rl_recycle.setOnClickListener(this);
		rl_single.setOnClickListener(this);
		audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);
		audio_iv_more = (ImageView) findViewById(R.id.audio_iv_more);
		audio_iv_return.setOnClickListener(this);
		audio_iv_more.setOnClickListener(this);

		rl_control = (RelativeLayout) findViewById(R.id.audio_rl_control);
		rl_control_inside = (RelativeLayout) findViewById(R.id.audio_rl_control_inside);
		audio_iv_left = (ImageView) findViewById(R.id.audio_iv_control_left);
		audio_iv_right = (ImageView) findViewById(R.id.audio_iv_control_right);
		audio_tv_control = (TextView) findViewById(R.id.audio_tv_control_right);
		audio_iv_left.setOnClickListener(this);
		audio_iv_right.setOnClickListener(this);
		ViewGroup.LayoutParams params_tvcontrol = rl_control_inside.getLayoutParams();
		// The inner control area takes three quarters of the screen width, for example 810 px on a
		// 1080 px screen.
		params_tvcontrol.width = screenWidth * 3 / 4;
		rl_control_inside.setLayoutParams(params_tvcontrol);

		audioList_rl_top = (RelativeLayout) findViewById(R.id.audioList_rl_top);
		audiorecycle_top = (ImageView) findViewById(R.id.audiorecycle_top);
		ll_bg = (LinearLayout) findViewById(R.id.audioList_ll_bg);
		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
		audio_tv_top.setText(top_text);

		mSwipe = (SwipeRefreshLayout) findViewById(R.id.audiolist_swipe);
		mPull = (PullRefreshLayout) findViewById(R.id.audiolist_pull);
		mPull.setColorSchemeColors(Color.BLACK, Color.CYAN, Color.YELLOW);
		audioListRecycle = (RecyclerView) findViewById(R.id.audioList_recycle);
		audioListRecycle.setItemAnimator(new DefaultItemAnimator());
		// A vertical GridLayoutManager with a span count of 1 lays the items out as a
		// single-column list.
		manager = new GridLayoutManager(this, 1);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		audioListRecycle.setLayoutManager(manager);
	}

	private void initAdapter() {

		// The header is sized to 16:9 of the screen width; 1080 px wide gives 1080*9/16 = 607 px
		// high after integer division.
		if (TextUtils.isEmpty(image)) {
			audiorecycle_top.setVisibility(View.GONE);
		} else {
			audiorecycle_top.setVisibility(View.VISIBLE);
			String headUrl = String.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
					image, 320, 180);
			imageLoader.displayImage(headUrl, audiorecycle_top, options, animateFirstListener);
			ViewGroup.LayoutParams params = audiorecycle_top.getLayoutParams();
			params.width = screenWidth;
			params.height = (screenWidth * 9) / 16;
			audiorecycle_top.setLayoutParams(params);

		}

		adapter = new TestAudioRecycleAdapter(this, itemslist);
		audioListRecycle.setAdapter(adapter);
		// A play tap always hides that row's overlay and shows the control bar, but it restarts
		// audio only when nothing is playing or a different row was tapped.
		adapter.setAudioPlayClick(new onAudioPlayClick() {
			@Override
			public void onAudioPlayclick(int position, RelativeLayout image) {
				image.setVisibility(View.GONE);
				rl_control.setVisibility(View.VISIBLE);
				FrameLayout frameLayout;
				if (!player.isPlaying() || lastPostIion != position) {
					currentPosItion = position;
					// A previous track in status 4 on another row is stopped and released before
					// the player moves to the tapped row.
					if (player.getVideoStatus() == 4 && position != lastPostIion) {
						player.stopPlayVideo();
						player.release();

					}
					if (lastPostIion != -1) {
						player.showView(R.id.audio_rl_player_control);

					}

					// The tapped row raised the click, so its view holder is laid out here.
					frameLayout = (FrameLayout) ((audioListRecycle.findViewHolderForAdapterPosition(position)).itemView)
							.findViewById(R.id.audio_fl_player);
					frameLayout.removeAllViews();
					player.showView(R.id.audio_rl_player_control);
					frameLayout.addView(player);
					String picUrl = String.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							itemslist.get(position).list_image, 320, 240);
					player.setPlayerCircleBg(picUrl);
					String newurl = itemslist.get(position).storyAttachments.get(0).list_file_sha1;
					String newaudiourl = String.format("http://media.example/ufile/app/srv/fileext/%1$s.mp3", newurl);
					player.play(newaudiourl);
					audio_tv_control.setText(" " + itemslist.get(position).main_title);
					lastPostIion = position;
				}
			}

		});
		adapter.setAudioTitleClick(new onAudioTitleClick() {

			@Override
			public void onAudioTitleclick(int position) {
				Intent intent = new Intent(TestAudioRecycleActivity.this, AudioContent.class);
				intent.putExtra("sContentUrl2", itemslist.get(position).storyAttachments.get(0).story_id);
				if (position == currentPosItion && player != null) {
					currenttime = player.getCurrentPosition();
					intent.putExtra("currenttime", currenttime + "");
				}
				startActivity(intent);
				currenttime = 0;

			}
		});
		// At the end of a track the player is removed from its row's frame and that row's play
		// overlay is shown again through the frame's parent. The next track then depends on the
		// mode: default stops, recycle advances, and single replays.
		player.onComplete(new Runnable() {

			@Override
			public void run() {
				ViewGroup last = (ViewGroup) player.getParent();
				if (last != null && last.getChildCount() > 0) {
					last.removeAllViews();
					View v = (View) last.getParent();
					if (v != null) {
						v.findViewById(R.id.audio_rl_player_control).setVisibility(View.VISIBLE);
					}

				}
				if (audioPlayMode != AUDIO_DEFAULT_PLAY) {
					if (audioPlayMode == AUDIO_RECYCLE_PLAY) {
						// Advancing past the last item is wrapped to 0 by the handler.
						nextPostIion = currentPosItion + 1;
						handler.sendEmptyMessage(AUDIO_RECYCLE_PLAY);
					} else if (audioPlayMode == AUDIO_SINGLE_PLAY) {
						handler.sendEmptyMessage(AUDIO_SINGLE_PLAY);
					}
				}
			}
		});
		// Rows are recycled, so on each attach the row for currentPosItion gets the player
		// re-docked when it is playing or in status 4. Every other row gets its play overlay shown
		// again so a reused view does not keep a hidden overlay.
		audioListRecycle.addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {

			@Override
			public void onChildViewAttachedToWindow(View view) {
				FrameLayout frameLayout;
				int index = audioListRecycle.getChildAdapterPosition(view);
				View controlview = view.findViewById(R.id.audio_rl_player_control);
				if (controlview != null) {
					if (index == currentPosItion) {
						if (player != null && player.isPlaying()) {
							// The attached view is the row for currentPosItion, so its view holder
							// resolves here.
							frameLayout = (FrameLayout) ((audioListRecycle.findViewHolderForAdapterPosition(currentPosItion)).itemView)
									.findViewById(R.id.audio_fl_player);
							view.findViewById(R.id.audio_rl_player_control).setVisibility(View.GONE);
							frameLayout.removeAllViews();
							player.showView(R.id.audio_rl_player_control);
							frameLayout.addView(player);
							String picUrl = String
									.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
											itemslist.get(currentPosItion).list_image, 320, 240);
							player.setPlayerCircleBg(picUrl);
						} else if (player.getVideoStatus() == 4) {
							frameLayout = (FrameLayout) ((audioListRecycle.findViewHolderForAdapterPosition(currentPosItion)).itemView)
									.findViewById(R.id.audio_fl_player);
							view.findViewById(R.id.audio_rl_player_control).setVisibility(View.GONE);
							frameLayout.removeAllViews();
							player.showView(R.id.audio_rl_player_control);
							frameLayout.addView(player);
							String picUrl = String
									.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
											itemslist.get(currentPosItion).list_image, 320, 240);
							player.setPlayerCircleBg(picUrl);
						}
					} else {
						view.findViewById(R.id.audio_rl_player_control).setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// When the current row scrolls away, showView is called on the player again.
				int index = audioListRecycle.getChildAdapterPosition(view);
				if (index == currentPosItion) {
					player.showView(R.id.audio_rl_player_control);
				}
			}
		});
		// The refresh waits one second on a worker thread, stops any playback, clears templist and
		// reloads page 1. If that download yields nothing, templist stays empty and itemslist
		// keeps its old rows.
		mSwipe.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(1000);
						if (player != null && player.isPlaying() || player.getVideoStatus() == 4) {
							player.stopPlayVideo();
							player.release();
						}
						templist.clear();
						new DataLoadTask().execute();
					}
				}).start();

			}
		});
		// Load-more also waits one second and stops playback before fetching the next page.
		mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {
			@Override
			public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
				// 开始加载更多
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 加载更多
						SystemClock.sleep(1000);
						templist.clear();
						if (player != null && player.isPlaying() || player.getVideoStatus() == 4) {
							player.stopPlayVideo();
							player.release();
						}
						new loadMoreTask().execute();

					}
				}).start();

			}
		});
	}

	/**
	 * This runs after every load, including failed ones, so both spinners stop; the control bar is
	 * hidden until the next play.
	 */
	private void onLoad() {
		mPull.setRefreshing(false);
		mSwipe.setRefreshing(false);
		rl_control.setVisibility(View.GONE);
		player.showView(R.id.audio_rl_player_control);

	}

	/**
	 * A new square popup, one third of the screen wide, is built on each call and placed just
	 * below the top bar. Touching its content dismisses it and clears the reference.
	 */
	public void showPopupWindow(View v) {

		try {
			popupWindow = new PopupWindow(popupWindow_Playmode, screenWidth / 3, screenWidth / 3, true);

		} catch (Exception e) {
		}

		int top = audioList_rl_top.getHeight();
		popupWindow.showAtLocation(v, Gravity.TOP, screenWidth / 3 - 5, top + 10);
		popupWindow_Playmode.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Returning false leaves the touch unconsumed, so the touched mode row can still
				// receive its click.
				return false;
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused when the player is playing or reports status 4.
		if (player != null && player.isPlaying() || player.getVideoStatus() == 4) {
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same condition here leads to a full stop and release instead of a pause.
		if (player != null && player.isPlaying() || player.getVideoStatus() == 4) {
			player.stop();
			player.release();
			player.showView(R.id.audio_rl_player_control);

		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		try {
			if (player != null && player.isPlaying() || player.getVideoStatus() == 4) {
				player.stop();
				player.release();
				player.showView(R.id.audio_rl_player_control);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_iv_return:
			this.finish();
			break;
		case R.id.audio_iv_more:
			showPopupWindow(v);
			break;
		case R.id.audio_rl_default:
			// A mode choice only moves the check mark and sets audioPlayMode; the current track
			// keeps playing.
			audioPlayMode = AUDIO_DEFAULT_PLAY;
			iv_default.setVisibility(View.VISIBLE);
			iv_recycle.setVisibility(View.GONE);
			iv_single.setVisibility(View.GONE);

			break;
		case R.id.audio_rl_recycle:
			audioPlayMode = AUDIO_RECYCLE_PLAY;
			iv_default.setVisibility(View.GONE);
			iv_recycle.setVisibility(View.VISIBLE);
			iv_single.setVisibility(View.GONE);
			break;
		case R.id.audio_rl_single:
			audioPlayMode = AUDIO_SINGLE_PLAY;
			iv_default.setVisibility(View.GONE);
			iv_recycle.setVisibility(View.GONE);
			iv_single.setVisibility(View.VISIBLE);

			break;
		case R.id.audio_iv_control_left:
			// Prev and next always go through the recycle-mode logic, whatever the mode. With
			// currentPosItion at -1, prev gives -2, which wraps to the last item, and next gives
			// 0.
			nextPostIion = currentPosItion - 1;
			handler.sendEmptyMessage(AUDIO_RECYCLE_PLAY);
			break;
		case R.id.audio_iv_control_right:
			nextPostIion = currentPosItion + 1;
			handler.sendEmptyMessage(AUDIO_RECYCLE_PLAY);
			break;

		default:
			break;
		}
	}

	/**
	 * Downloads page 1, writes the stream to the cache file, then reads it back and parses it into
	 * templist. Any exception is swallowed, leaving templist as it was.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				InputStream is = new GetInputStreamfromInternet().getStream(String.format(
						"http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID, 1));
				if (is != null) {
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "audiolist" + channelID
							+ ".txt", is);
					File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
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
				// Only a non-empty result replaces the list; otherwise itemslist keeps its
				// previous contents.
				if (templist.size() > 0) {
					itemslist.clear();
					itemslist.addAll(templist);
					if (itemslist != null) {
						adapter.notifyDataSetChanged();
						TestAudioRecycleActivity.this.onLoad();
					}
				}
			} catch (Exception e) {
			}
			// Called on every path, including exceptions, so the spinners always stop.
			TestAudioRecycleActivity.this.onLoad();
		}
	}

	/**
	 * Computes the next page index from the item count: 10 items request page 2 and 20 items
	 * request page 3. Each response overwrites the same cache file, so the cache then holds only
	 * that page.
	 */
	class loadMoreTask extends AsyncTask<Void, Void, Void> {
		private List<ListBean_New.ArticleBean> more;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A count that is not a multiple of pagesize, such as 25, means the last page was
				// partial; no request is made and more stays null.
				if (itemslist.size() % pagesize == 0) {
					int count = itemslist.size() / pagesize + 1;
					templist.clear();
					InputStream is = new GetInputStreamfromInternet().getStream(String.format(
							"http://203.0.113.17:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID, count));
					if (is != null) {

						new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "audiolist" + channelID
								+ ".txt", is);

						File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();

						newsSlideList = g.fromJson(jsonStr, lt);
						templist = newsSlideList.news;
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
			// Items are appended on the UI thread, right before the adapter is notified.
			if (more != null) {
				itemslist.addAll(more);
			}
			// The adapter is notified and onLoad runs even when nothing was appended.
			adapter.notifyDataSetChanged();
			TestAudioRecycleActivity.this.onLoad();
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list remembers every distinct URI shown for as long as the class stays loaded.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

}
