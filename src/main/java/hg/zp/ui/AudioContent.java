/*
 * Shows one audio story: the story id and an optional saved playback position come from the
 * launching Intent, a copy stored under external files is shown at once when it exists, and fresh
 * content, a read-count update and the first page of comments are then requested. Replies to the
 * GET requests come back through onSucess, which uses the request code to choose between showUI,
 * showPraise and recording the read. showUI fills the header, loads an HTML body built from an
 * asset template into a WebView created in code, derives the mp3 address and may start playback at
 * the saved position. AudioPlayer, the SeekBar and three play/pause ImageViews share visibility
 * state, while collect, praise, comment, share and font-size actions go through onClick. A
 * screen-dim wake lock and the keep-screen-on flag are taken in onCreate, released in onPause and
 * on exit, and taken again in onResume.
 */
package hg.zp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.adapter.CommentAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.bean.CommentBean;
import hg.zp.bean.NewsContentBean_New;
import hg.zp.custom.MyAlerDialog;
import hg.zp.custom.MyApp;
import hg.zp.db.DbHelper;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.save.SaveImg2Cache;
import hg.zp.utils.AudioPlayer;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.JavaScriptObject;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.view.ListViewForScrollView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xutils.http.HttpMethod;

/**
 * Suppresses the lint check for the addJavascriptInterface call in onCreate, which exposes a
 * JavaScriptObject to page scripts as "contentObj".
 */
@SuppressLint("JavascriptInterface")
public class AudioContent extends Activity implements View.OnClickListener,
		OnRequestListener {
	private TextView tvTitle, tvCount, from, date, tvShare, tv_collect,
			tvInput, webview_font_size;
	private ListViewForScrollView lvComment;

	private TextView tv_showcomment, tv_loadmore;

	private ImageView ivBack, ivCount, audio_pause, audioList_top, first_audio_play, second_audio_play;

	private LinearLayout rl_container;

	private WebView mWebView;

	private WebSettings webSettings;
	private ProgressBar progressBar;
	/**
	 * Request codes are passed to HttpRequest and handed back to onSucess, where they tell the
	 * three GET replies apart, so the values must stay distinct.
	 */
	private final int NEWSCONTENT_REQUESTCODE = 0,
			NEWSCONTENT_PRAISE = 1, NEWSCONTENT_READCOUNT = 2;
	private RelativeLayout rlPraise, rl_bg, audioList_rl_top, rl_bottom_bg;
	/**
	 * Counts showUI calls that got past the null-bean check. The date line and divider are added
	 * only while it is 0, so they appear once even when showUI runs first from the cached copy and
	 * again after the network reply.
	 */
	private int iCount = 0;

	private ScrollView scrollView2;
	private TextView audio_tv_duration, audio_tv_playtime, audio_tv_top;
	private Context mContext;

	private AudioPlayer player;
	private SeekBar musicProgress;

	/**
	 * Copied from MyApp.screenWidth in onCreate. It sizes the 16:9 top image, the play and pause
	 * buttons and the comment dialog.
	 */
	private int widthScreen = 0;
	private int imgHeight = 0;
	private boolean isUighur = false;
	private Toast toast;

	private CommentAdapter commentAdapter;
	/**
	 * sContentID2 is the story key used as query parameter, cache and collect file name, "collect"
	 * preference key, DbHelper row key and share link segment. colStr receives raw JSON only when
	 * showUI reads the cached file, and addCollect writes it out.
	 */
	private String sContentID2 = "", icoUrl = "", shareText = "", sUserID = "", audioUrl, url,
			colStr = "", currenttime;
	private CommentBean commentbean = new CommentBean();

	private NewsContentBean_New bean; // 文章详情数据
	/**
	 * Owned by commentAdapter. LoadCommentTask fills templist_comment on its worker thread and
	 * copies it into this list on the UI thread before notifying the adapter.
	 */
	private List<CampaignListBean.newsBean> itemslist_comment = new ArrayList<CampaignListBean.newsBean>(); // 文章详情评论列表
	private List<CampaignListBean.newsBean> templist_comment = new ArrayList<CampaignListBean.newsBean>();
	private CampaignListBean bean_comment = new CampaignListBean();

	private DbHelper dbHelper;// 数据库操作类的引用
	private File cacheContentFile = null;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private SharedPreferences pre_col;
	private SharedPreferences NightPreferences;
	private SharedPreferences pre_Set;
	/**
	 * Index 0..4, where 0 is largest and 4 is smallest, in the same order as the items in
	 * showChooseDialog. It defaults to 2 (normal) and is stored under "fontSize".
	 */
	private int mCurrentChooseItem;// 字体选择

	/**
	 * isShare is set by umShareListener on a successful share and makes Back finish the activity
	 * in onKeyDown. IsNight is read once in onCreate and chooses colours and the HTML template in
	 * showUI.
	 */
	private boolean isCollect = false, isShare = false,IsNight;
	private MyAlerDialog mydialog;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_content);
		mContext = this;
		//--日夜间模式
		NightPreferences = getSharedPreferences("default_night",MODE_PRIVATE);
		// The night flag lives in a preferences file and key that are both named "default_night",
		// with day mode as the default.
		IsNight = NightPreferences.getBoolean("default_night", false);
		
		widthScreen = MyApp.screenWidth;
		// 实例化电源管理对象:
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Because setReferenceCounted(false) is set, one release() undoes any number of acquire()
		// calls. This matters because onCreate and onResume both acquire before the first release
		// in onPause.
		wakeLock = powerManager
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myLock");
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //保持屏幕常亮

		dbHelper = new DbHelper(mContext);// 数据库操作类的实例化
		// The WebView is created here rather than inflated, and is only attached to rl_container
		// later in showUI.
		mWebView = new WebView(mContext);
		webSettings = mWebView.getSettings();

		// 设置WebView支持H5的AppCache缓存
		webSettings.setAppCacheEnabled(true);

		// 设置WebView缓存目录
		String appCachePath = getApplicationContext().getDir("cache",
				0).getPath();
		webSettings.setAppCachePath(appCachePath);

		// 使用默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置缓存大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAllowFileAccess(true);

		// 启用数据库存储
		webSettings.setDatabaseEnabled(true);

		// 设置数据库位置
		String databasePath = getApplicationContext().getDir(
				"database", 0).getPath();
		webSettings.setDatabasePath(databasePath);

		//设置定位的数据库路径
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databasePath);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		String   useragent = webSettings.getUserAgentString();
		webSettings.setUserAgentString(useragent);
			webSettings.setDisplayZoomControls(false);		
		// mChromeClient is a field initialiser, so it is already built when onCreate runs.
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// A fully transparent background lets the colour that showUI gives rl_bg show behind the
		// page text in both modes.
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		mWebView.addJavascriptInterface(
				new JavaScriptObject(mContext),
				"contentObj");
		// 选择字体大小设置
		pre_Set = mContext
				.getSharedPreferences("preSet", MODE_PRIVATE);
		// Maps the stored index to a WebView text size. Values outside 0..4 leave the WebView's
		// default unchanged.
		mCurrentChooseItem = pre_Set.getInt("fontSize", 2);
		if (mCurrentChooseItem == 4) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
		} else if (mCurrentChooseItem == 3) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (mCurrentChooseItem == 2) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (mCurrentChooseItem == 1) {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (mCurrentChooseItem == 0) {
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		}
		try {
		// This is a one-shot flag: if it is set, the WebView cache is cleared and the flag is
		// written back as false so the next open does not clear again. Any failure is ignored.
		if(pre_Set.getBoolean("isClearCache", false)==true){
				mWebView.clearCache(true);
			}
		SharedPreferences.Editor editor = pre_Set.edit();
		editor.putBoolean("isClearCache",false);
		editor.commit();
		}catch (Exception e) {
		}

		try {
			// init assigns lvComment, so it must run before setAdapter. LoadCommentTask is started
			// inside init, but its onPostExecute runs later on the UI thread, after commentAdapter
			// exists.
			init();// 界面初始化操作
			commentAdapter = new CommentAdapter(mContext, itemslist_comment);
			lvComment.setAdapter(commentAdapter);
		} catch (Exception eeee) {
		}

		try {
			// 载入过程中的显示图片，没有加载到图片的图片，加载错误的默认图片，内存和硬盘缓存
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.listico)
					// 加载过程中显示的图片
					.showImageForEmptyUri(R.drawable.listico)
					// 加载到空白图片时显示的图片
					.showImageOnFail(R.drawable.listico) // 载入失败时显示的图片
					.cacheInMemory(true).cacheOnDisc(true).build();
		} catch (Exception eee) {
		}
	}

	@Override
	protected void onUserLeaveHint() {
		// When the user leaves with Home, playback is paused. The resume button replaces the pause
		// button only if the first play button is hidden, which means playback had been started.
		super.onUserLeaveHint();
		try {
			if (player != null) {
				player.pause();
				if (first_audio_play.getVisibility() != View.VISIBLE) {
					second_audio_play.setVisibility(View.VISIBLE);
					audio_pause.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the Intent extras, binds all views, restores the collected state, then starts the
	 * read-count request, the content display or request, and the comment load. The progress bar
	 * stays up until showUI hides it.
	 */
	public void init() {
		try {
			sContentID2 = getIntent().getStringExtra("sContentUrl2"); // 获取文章的URL标识
			currenttime = getIntent().getStringExtra("currenttime"); // 获取上次的播放进度
		} catch (Exception e) {
		}

		initViews();

		// Gives a 16:9 height rounded up to an even number. For example, a width of 1080 gives
		// 9720 / 16 = 607, which is odd and becomes 608.
		imgHeight = widthScreen * 9 / 16;
		if (imgHeight % 2 != 0) {
			imgHeight += 1;
		}

		// 初始化view上的组件
		rl_bg = (RelativeLayout) findViewById(R.id.lineara);
		audioList_rl_top = (RelativeLayout) findViewById(R.id.audioList_rl_top);
		tvTitle = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.datetime);
		from = (TextView) findViewById(R.id.from);
		rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_loadmore = (TextView) findViewById(R.id.audio_tv_loadmore);
		tv_loadmore.setOnClickListener(this);

		rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvShare = (TextView) findViewById(R.id.tv_share);
		tvShare.setOnClickListener(this);
		tvCount = (TextView) findViewById(R.id.tv_count);
		ivCount = (ImageView) findViewById(R.id.iv_count);
		rl_container = (LinearLayout) findViewById(R.id.rl_container); // 内容
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		tvInput = (TextView) findViewById(R.id.tv_input);
		tvInput.setOnClickListener(this);
		ivCount.setOnClickListener(this);
		lvComment = (ListViewForScrollView) findViewById(R.id.lv_comment);
		tv_showcomment = (TextView) findViewById(R.id.tv_showcomment);
		scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		webview_font_size = (TextView) findViewById(R.id.webview_font_size);
		webview_font_size.setOnClickListener(this);
		pre_col = getSharedPreferences("collect", MODE_PRIVATE);
		// When isUighur is true, the title uses the bundled font asset and is right-aligned.
		if (isUighur) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/HG_UKK_TZK1.TTF");
			tvTitle.setTypeface(tf);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			tvTitle.setLayoutParams(lp);
		}
		// Keys in the "collect" preferences are story ids. If this id is present, the collected
		// icon is shown and isCollect is set so that tv_collect removes the entry instead of
		// adding it.
		Map<String, String> map = (Map<String, String>) pre_col
				.getAll();
		for (String key : map.keySet()) {
			if (key.equals(sContentID2)) {
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected); // 已收藏的文章
			}
		}
		if (map.containsKey(sContentID2)) {
			isCollect = true;
		} else {
			isCollect = false;
		}

		// 文章浏览量增加
		getRequest(NEWSCONTENT_READCOUNT);
		// 显示页面
		cacheContentFile = new File(mContext.getExternalFilesDir(null),sContentID2 + ".txt"); // 文章缓存的路径
		if (cacheContentFile.exists()) {
			showUI("");
			getRequest(NEWSCONTENT_REQUESTCODE);
		} else {
			// 向服务器发送请求
			getRequest(NEWSCONTENT_REQUESTCODE);
		}
		// 请求评论内容
		new LoadCommentTask().execute();
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the playback views and sizes each of the three buttons to a tenth of the screen width,
	 * for example 108 px on a 1080 px screen. The player is tied to the seek bar and time label
	 * before any audio address is known, and showUI supplies the address later.
	 */
	private void initViews() {
		audio_tv_duration = (TextView) findViewById(R.id.audio_tv_duration);
		audio_tv_playtime = (TextView) findViewById(R.id.audio_tv_playtime);
		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
		audioList_top = (ImageView) findViewById(R.id.audio_content_iv_top);

		ButtonClickListener listener = new ButtonClickListener();
		
		first_audio_play = (ImageView) findViewById(R.id.audiocontent_iv_play_first);
		first_audio_play.setOnClickListener(listener);
		second_audio_play = (ImageView) findViewById(R.id.audiocontent_iv_play);
		second_audio_play.setOnClickListener(listener);
		ViewGroup.LayoutParams params1 = first_audio_play.getLayoutParams();
		params1.width = widthScreen / 10;
		params1.height = widthScreen / 10;
		first_audio_play.setLayoutParams(params1);
		ViewGroup.LayoutParams params3 = second_audio_play.getLayoutParams();
		params3.width = widthScreen / 10;
		params3.height = widthScreen / 10;
		second_audio_play.setLayoutParams(params3);

		audio_pause = (ImageView) findViewById(R.id.audio_iv_pause);
		audio_pause.setOnClickListener(listener);
		ViewGroup.LayoutParams params2 = audio_pause.getLayoutParams();
		params2.width = widthScreen / 10;
		params2.height = widthScreen / 10;
		audio_pause.setLayoutParams(params2);

		musicProgress = (SeekBar) findViewById(R.id.music_progress);
		player = new AudioPlayer(musicProgress, audio_tv_playtime);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			try {
				if (player != null) {
					player.stop();
				}
				// Releases the wake lock and clears the keep-screen-on flag before finishing, so
				// the screen can dim again once the activity is gone.
				wakeLock.release();
				this.getWindow().clearFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				finish();
			} catch (Exception e) {
			}

			break;

		case R.id.tv_share:// 分享
			if (icoUrl == null) {
				image = new UMImage(this, R.drawable.jgzico);
			} else {
				if (!icoUrl.contains("http://")) {
					icoUrl = String
							.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
									icoUrl, "100", "100");// 列表标题图片
				}
				image = new UMImage(this, icoUrl);
			}
			// The share board lists four platforms. Picking one starts a second ShareAction with
			// the text, image, story link and title, using shareText as the title when bean has
			// not loaded.
			new ShareAction(this)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
									.setShareboardclickCallback(new ShareBoardlistener() {
										@Override
										public void onclick(SnsPlatform snsPlatform,SHARE_MEDIA share_media) {
											Log.i("wsk7","weixin="+ String.format("http://share.example/home/article/%1$s", sContentID2));
											new ShareAction(AudioContent.this)
													.setPlatform(share_media)
													.setCallback(umShareListener)
													.withText(shareText)
													.withMedia(image)
													.withTargetUrl(
															String.format("http://share.example/home/article/%1$s",sContentID2))
													.withTitle(bean == null ? shareText : bean.main_title)
													.share();
										}
									}).open();

			break;

		case R.id.iv_count:// 点赞
			// A praise request is sent only when PraiseTable has no row for this story. showPraise
			// adds that row on success, which allows one praise per story on this device.
			String sID = dbHelper.searchArticleID("PraiseTable", sContentID2);
			if (sID.equals("")) {
				getRequest(NEWSCONTENT_PRAISE);
			}

			break;

		case R.id.audio_tv_loadmore:
			Intent intent = new Intent(
					AudioContent.this,
					CommentsLoadMore.class);
			intent.putExtra("CommentID", sContentID2); // 文章ID
			startActivity(intent);

			break;

		case R.id.tv_input:// 评论
			// An empty login id sends the user to Login. onActivityResult reads the id again
			// afterwards.
			sUserID = SPUtils.getString(AudioContent.this, "loginid", "");
			new FileUtil(AudioContent.this).writeLog("Content wida", "sUserID="+sUserID, "widalogin.txt");
			if (sUserID.equals("")) {
				Intent i = new Intent(AudioContent.this,
						Login.class);
				startActivity(i);
			} else {
				// The confirm callback ignores empty text; otherwise it fills the shared
				// commentbean and runs CommentTask. The dialog stays open until CommentTask's
				// onPostExecute cancels it.
				mydialog = new MyAlerDialog(mContext) {
					@Override
					public void confirmCallBack(String sCmment) {
						if (!sCmment.equals("")) {
							commentbean.main_content = sCmment;
							commentbean.user_id = sUserID;
							commentbean.story_id = sContentID2;
							commentbean.position = "";
							new FileUtil(mContext).writeLog("Content wida","commentbean="+commentbean.toString(),"widalogin.txt");
							new CommentTask().execute();
						}
					}

					@Override
					public void cancelCallBack() {
						mydialog.cancel();
					}
				};
				mydialog.show();
				// The dialog is as wide as the screen and three quarters of that tall, for example
				// 1080 x 810. Clearing FLAG_ALT_FOCUSABLE_IM next lets the soft keyboard open for
				// the dialog's input field.
				mydialog.setDialogSize(widthScreen, widthScreen * 3 / 4);
				mydialog.getWindow().clearFlags(
						android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
			break;

		case R.id.tv_collect: // 收藏
			// isCollect decides the direction, and both methods flip it.
			if (isCollect) {
				reCollect();
			} else {
				addCollect();
			}
			break;
		case R.id.webview_font_size:
			showChooseDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加文章收藏
	 */
	private void addCollect() {
		// The collect entry stores the title, so nothing happens until showUI has parsed bean. The
		// preference value is the title followed by "fromaudio".
		if (bean == null) {
			return;
		}
		Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
		isCollect = !isCollect;
		pre_col.edit().putString(sContentID2, bean.main_title+"fromaudio")
				.commit();

		// The story JSON is written to collect/<id>.txt only when that file does not exist yet,
		// and the collected icon is switched only when the file is newly created. colStr stays
		// empty unless showUI read the cached copy.
		String colDir = mContext.getExternalFilesDir(null) + "/collect";
		File folder = new File(colDir);
		if (!folder.exists()) {
			folder.mkdir();
		}
		String fileName = colDir + "/" + sContentID2 + ".txt";
		File colFile = new File(fileName);
		if (!colFile.exists()) {
			try {
				colFile.createNewFile();
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
				new SaveImg2Cache().saveStr2File(mContext, colStr,
						colFile);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 取消文章收藏
	 */
	private void reCollect() {
		// This needs no bean. It removes the preference entry, deletes collect/<id>.txt if
		// present, and restores the normal icon only when a file was deleted.
		Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
		isCollect = !isCollect;
		pre_col.edit().remove(sContentID2).commit();

		String colDir = mContext.getExternalFilesDir(null) + "/collect";
		File folder = new File(colDir);
		if (!folder.exists()) {
			folder.mkdir();
		}
		String fileName = colDir + "/" + sContentID2 + ".txt";
		File colFile = new File(fileName);
		if (colFile.exists()) {
			colFile.delete();
			tv_collect.setBackgroundResource(R.drawable.ic_title_collect);
		}
	}

	/**
	 * Each branch sets its query parameters on the shared HttpRequest instance immediately before
	 * its request and passes its own request code and file name. A code outside the three
	 * constants sends nothing.
	 */
	private void getRequest(int requestCode) {
		// 发送网络请求
		if (requestCode == NEWSCONTENT_REQUESTCODE) {
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			HttpRequest.intance().getRequest(mContext,
					HttpMethod.GET,NEWSCONTENT_REQUESTCODE,
					"http://203.0.113.17:8093/hgcms/v1/story?",
					sContentID2 + ".txt", this);
		} else if (requestCode == NEWSCONTENT_PRAISE) {
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType", "praise");
			HttpRequest.intance().getRequest(mContext,
					HttpMethod.GET,NEWSCONTENT_PRAISE, 
					"http://203.0.113.17:8093/hgcms/v1/story?",
					"Praise.txt", this);
		}else if (requestCode == NEWSCONTENT_READCOUNT) {
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType", "read");
			HttpRequest.intance().getRequest(mContext,
					HttpMethod.GET,NEWSCONTENT_READCOUNT, 
					"http://203.0.113.17:8093/hgcms/v1/story?",
					"ReadCount.txt", this);
		}
	}

	@Override
	public void onSucess(int requestCode, String content) {
		// Content replies go to showUI and praise replies go to showPraise. A read-count reply is
		// parsed here, and only "isSuccess" true records the story in ReadTable. Malformed JSON is
		// ignored.
		if (requestCode == NEWSCONTENT_REQUESTCODE) {
			showUI(content);
		} else if (requestCode == NEWSCONTENT_PRAISE) {
			showPraise(content);
		}else if (requestCode == NEWSCONTENT_READCOUNT) {
			if (!content.equals("")) {
				try {
					com.alibaba.fastjson.JSONObject p = com.alibaba.fastjson.JSONObject
							.parseObject(content);
					boolean isSuccess = p.getBoolean("isSuccess"); // 如果为成功
					if (isSuccess) {
						dbHelper.insert2PraiseTable("ReadTable", sContentID2);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onFail(int requestCode, String content) {

	}

	/**
	 * 显示点赞数量
	 * 
	 * @param result
	 */
	private void showPraise(String result) {
		// An empty result is ignored. On "isSuccess" the reply's "count" string replaces the
		// counter, the icon turns grey and a PraiseTable row blocks further praise requests from
		// onClick.
		if (!result.equals("")) {
			try {
				JSONObject p = com.alibaba.fastjson.JSONObject.parseObject(result);
				boolean isSuccess = p.getBoolean("isSuccess"); // 如果为成功
				if (isSuccess) {
					String iCount = p.getString("count");
					tvCount.setText(iCount);
					ivCount.setImageResource(R.drawable.praise_grey);
					dbHelper.insert2PraiseTable("PraiseTable", sContentID2);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示文章内容
	 */
	private void showUI(String sJson) {
		// The cached file wins over sJson whenever it exists, so sJson is only parsed when there
		// is no copy on external storage. A null bean ends the method after the progress bar is
		// hidden.
		if (cacheContentFile.exists()) {
			String jsonStr = new ReadStrFromFile()
					.getJsonStr(cacheContentFile);
			colStr = jsonStr;
			Gson g = new Gson();
			Type lt = new TypeToken<NewsContentBean_New>() {
			}.getType();
			bean = g.fromJson(jsonStr, lt);
		} else {
			Gson g = new Gson();
			Type lt = new TypeToken<NewsContentBean_New>() {
			}.getType();
			bean = g.fromJson(sJson, lt);
		}
		try {
			progressBar.setVisibility(View.GONE);
			if (bean == null) {
				return;
			}
			// Titles longer than 50 characters are cut to their first 49 for sharing. For example,
			// a 60-character title yields 49 characters.
			if (bean.main_title.length() > 50) {
				shareText = bean.main_title.substring(0, 49);
			} else {
				shareText = bean.main_title;
			}
			try {
				// icoUrl is the first ';'-separated entry of the "image" extra. If the extra is
				// missing, split throws, the catch leaves icoUrl null, and sharing falls back to
				// the bundled drawable.
				icoUrl = getIntent().getStringExtra("image");
				new FileUtil(mContext).writeLog("文章内容分享  wida   001 icoUrl=",
						icoUrl, "widalogin.txt");
				icoUrl = icoUrl.split(";")[0];
				new FileUtil(mContext).writeLog("文章内容分享  wida   002 icoUrl=",
						icoUrl, "widalogin.txt");
			} catch (Exception ee) {
			}
			// The praise icon reflects whether PraiseTable already holds this story.
			String sID = dbHelper.searchArticleID("PraiseTable", sContentID2);
			if (sID.equals("")) {
				ivCount.setImageResource(R.drawable.praise);
			} else {
				ivCount.setImageResource(R.drawable.praise_grey);
			}
			tvCount.setText(bean.praise_count);
			if (iCount == 0) {
				tvTitle.setText(bean.main_title);
				TextView tv_time = new TextView(mContext);
				tv_time.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, widthScreen / 15));
				if (bean.source != null) {
					tv_time.setText(bean.publish_date_format + "     "
							+ bean.source);
				} else {
					tv_time.setText(bean.publish_date_format);
				}
				tv_time.setTextColor(Color.GRAY);
				rl_container.addView(tv_time);

				TextView tv_timeline = new TextView(mContext);
				tv_timeline.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				tv_timeline.setBackgroundColor(Color.GRAY);
				rl_container.addView(tv_timeline);
			}
			iCount++;
			TextView tv_space0 = new TextView(mContext);
			tv_space0.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 10));
			rl_container.addView(tv_space0);
			TextView tv_line = new TextView(mContext);
			tv_line.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2));
			TextView tv_space1 = new TextView(mContext);
			tv_space1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 10));

			rl_container.addView(tv_space1);
			rl_container.addView(mWebView);
			// The list image is requested fitted to 480x270, while the top ImageView is stretched
			// to the screen width at 16:9, for example 1080x607.
			String imgUrl = String
					.format("http://files.example/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s&statuscode=true",
							bean.list_image, 480, 270);
			imageLoader.displayImage(imgUrl, audioList_top, options,
					animateFirstListener);

			android.widget.RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) audioList_top
					.getLayoutParams();// 取控件当前的布局参数
			params1.width = widthScreen;
			params1.height = (widthScreen * 9) / 16;
			audioList_top.setLayoutParams(params1);// 把参数添加给控件

			try {
				// The first attachment's sha1 is formatted into the mp3 address. If there are no
				// attachments, the exception text is shown as a toast.
				url = bean.storyAttachments.get(0).list_file_sha1;
				audioUrl = String.format("http://files.example/ufile/app/srv/fileext/%1$s.mp3", url);
			} catch (Exception e) {
				Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			}
			String duration =bean.storyAttachments.get(0).duration;
			if (duration !="") {
				audio_tv_duration.setText(duration);
			}
			// Night and day differ only in colours and template file. Both HTML-escape
			// main_content, turn each newline into two line breaks, replace the "@content"
			// placeholder, and load with the asset html folder as base URL so the template's
			// relative references resolve there.
			if (IsNight) {             //--夜间模式
				rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
				audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.night));
				tvTitle.setTextColor(getResources().getColor(R.color.day));
				audio_tv_top.setTextColor(getResources().getColor(R.color.day));
				date.setTextColor(getResources().getColor(R.color.day));
				from.setTextColor(getResources().getColor(R.color.day));
				tvCount.setTextColor(getResources().getColor(R.color.day));
				tv_loadmore.setTextColor(getResources().getColor(R.color.day));
				rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night));
				String baseurl = "file:///android_asset/html/";
					String htmlContent = FileUtil.readAssest(this, "html/content_chinese_night.html");
					String zw =TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
					htmlContent = htmlContent.replace("@content",zw);
					mWebView.loadDataWithBaseURL(baseurl,htmlContent, "text/html","utf-8",null);
					rlPraise.setVisibility(View.VISIBLE);
			}else {                                //日间
				rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
				audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.article_bg));
				tvTitle.setTextColor(getResources().getColor(R.color.black));
				audio_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
				date.setTextColor(getResources().getColor(R.color.black));		
				from.setTextColor(getResources().getColor(R.color.black));
				tvCount.setTextColor(getResources().getColor(R.color.black));
				tv_loadmore.setTextColor(getResources().getColor(R.color.black));
				rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.white));
				String baseurl = "file:///android_asset/html/";
					String htmlContent = FileUtil.readAssest(this, "html/content_chinese_day.html");
					String zw =TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
					htmlContent = htmlContent.replace("@content",zw);
					mWebView.loadDataWithBaseURL(baseurl,htmlContent, "text/html","utf-8",null);
					rlPraise.setVisibility(View.VISIBLE);
			}
			// 没有上次的播放进度时不自动播放
			if (currenttime == null || currenttime.equals("") || currenttime.equals("0")) {
				return;
			}
			int current = Integer.parseInt(currenttime);	
			// The first play button is swapped for pause, as a tap would do. Playback then seeks 1
			// ms past the saved position, for example "30000" becomes 30001 ms.
			first_audio_play.setVisibility(View.GONE);
			audio_pause.setVisibility(View.VISIBLE);
			try{
				if (audioUrl != null && !audioUrl.equals("")) {
					if (player != null) {
						player.playUrl(audioUrl);
						player.mediaPlayer.seekTo(current+1);
					}
				} else {
					Toast.makeText(mContext, "无音频文件", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}

		} catch (Exception ex) {
			Log.i("NewsContent   Iterator  ex=", ex.toString());
		}
	}

	/**
	 * Serialises bean with fastjson, posts it as UTF-8 application/json to the address that
	 * AppConstant.toServer returns, and returns the body. Any exception yields "". The call
	 * blocks, so it is only invoked from CommentTask's worker thread.
	 */
	public String post(String url, CommentBean bean) {
		String resData = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			String sParam = JSONObject.toJSONString(bean);
			new FileUtil(this).writeLog("Content comment wida", "sParam="+sParam, "widalogin.txt");
			StringEntity entity = new StringEntity(sParam.toString(), "utf-8");// 解决中文乱码问题
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			method.setEntity(entity);
			HttpResponse result = httpClient.execute(method);
			resData = EntityUtils.toString(result.getEntity());
		} catch (Exception ex) {
		}
		return resData;
	}

	/**
	 * Posts commentbean only after the story has loaded. onPostExecute closes the dialog and shows
	 * either a success toast when "isSuccess" is "true" or the server's "message".
	 */
	class CommentTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String str = "";
			if (bean != null) {
				str = post("http://203.0.113.17:8093/hgcms/v1/Story", commentbean);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mydialog.cancel();
			if (!result.equals("") && result != null) {
				JSONObject resBean = com.alibaba.fastjson.JSONObject.parseObject(result);
				if (resBean.getString("isSuccess").equals("true")) {
					toast = Toast.makeText(mContext, "评论成功",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					String msg = resBean.getString("message");
					toast = Toast.makeText(mContext, msg,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	/**
	 * Fetches page 1 with 5 comments, stores the stream as commentlist.txt in external cache,
	 * reads it back and parses it. On any failure templist_comment keeps its previous contents.
	 */
	class LoadCommentTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.17:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s",
										sContentID2, 5, 1));
				if (is != null) {
					// 将指定数据写到缓存文件
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									mContext.getExternalCacheDir(),
									"commentlist.txt", is);
					File f = new File(mContext.getExternalCacheDir(),
							"commentlist.txt");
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

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// 移动scrollview到顶部
				scrollView2.scrollTo(0, 0);
				scrollView2.smoothScrollTo(0, 0);
				// The shown list is replaced only when the fetched page is non-empty. "Load more"
				// appears only when exactly 5 came back, meaning a full page that may have more
				// behind it.
				int iCount = templist_comment.size();
				if (templist_comment.size() > 0) {
					itemslist_comment.clear();
					itemslist_comment.addAll(templist_comment);
					if (itemslist_comment.size() > 0) {// 如果评论条数大于0执行
						commentAdapter.notifyDataSetChanged();
						tv_showcomment.setVisibility(View.VISIBLE);
						if (itemslist_comment.size() == 5) {
							tv_loadmore.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// 播放控制按钮的点击事件
	private final class ButtonClickListener implements View.OnClickListener {
		/**
		 * Handles three states. The first play button, whose visibility means playback never
		 * started, calls playUrl. Pause shows the resume button. The resume button calls play() to
		 * continue from the paused point.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.audiocontent_iv_play_first:
					first_audio_play.setVisibility(View.GONE);
					audio_pause.setVisibility(View.VISIBLE);
					try {
						if (audioUrl != null && !audioUrl.equals("")) {
							if (player != null) {
								player.playUrl(audioUrl);
							}
						} else {
							Toast.makeText(mContext, "无音频文件",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					break;
					case R.id.audio_iv_pause:
						second_audio_play.setVisibility(View.VISIBLE);
						audio_pause.setVisibility(View.GONE);
					try {
						if (player != null) {
							player.pause();
						}
					} catch (Exception e) {
					}
					break;
					case R.id.audiocontent_iv_play:
						audio_pause.setVisibility(View.VISIBLE);
						second_audio_play.setVisibility(View.GONE);
					try{
						if (player != null) {
							player.play();
						}
					} catch (Exception e) {
					}
					break;
			}
		}
	}

	/*
	 * 进度条拖动监听器
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the target position in milliseconds: progress * duration / max. For example, with
		 * max 100, duration 200000 and progress 25, it is 50000.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// This runs for every change, including the player's own updates, so progress always
			// tracks the latest position. Seeking happens only when a touch is released.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);
		}
	}

	/*
	 * 图片首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the set of already-shown URIs is shared across instances and
		 * survives the activity. Each URI fades in over 500 ms only the first time it is displayed
		 * in the process.
		 */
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
					// 通过一个动画，显示图片
					displayedImages.add(imageUri);
				}
			}
		}

	}

	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
													   GeolocationPermissions.Callback callback) {
			// Grants geolocation to every requesting origin. The third argument, false, means the
			// grant is not remembered.
			callback.invoke(origin,true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
											WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size; for example, a 5 MB estimate gets a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
											 WebStorage.QuotaUpdater quotaUpdater)
		{
			// Same doubling for the AppCache limit set in onCreate; for example, needing 12 MB
			// grants 24 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};


	/**
	 * image is assigned in the share case of onClick before the board opens, and is read inside
	 * the board callback.
	 */
	private UMImage image = null;
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// A WeChat favourite counts as a collect and does not set isShare. Every other success
			// sets isShare, which changes how Back behaves in onKeyDown.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mContext, platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
				isShare = true;
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** attention to this below ,must add this **/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		sUserID = SPUtils.getString(mContext, "loginid", "");
		new FileUtil(mContext).writeLog("Content onActivityResult ", "sUserID="+sUserID, "widalogin.txt");
	}

	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			new ShareAction(AudioContent.this).setPlatform(share_media)
					.setCallback(umShareListener).withText("多平台分享")
					.share();
		}
	};

	/**
	 * 字体大小选择对话框
	 */
	private void showChooseDialog() {
		// Tapping an item only updates mCurrentChooseItem. The OK button applies the matching text
		// size and saves the index under "fontSize", which onCreate reads on the next open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = { "超大号字体", "大号字体", "正常字体", "小号字体", "超小号字体" };
		builder.setTitle("字体判断");
		builder.setSingleChoiceItems(items, mCurrentChooseItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurrentChooseItem = which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// Both the settings and the editor are captured when the dialog is built, and are then
			// used in onClick.
			WebSettings settings = mWebView.getSettings();
			SharedPreferences.Editor editor = pre_Set.edit();

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (mCurrentChooseItem) {
				case 0:
					settings.setTextSize(WebSettings.TextSize.LARGEST);
					break;

				case 1:
					settings.setTextSize(WebSettings.TextSize.LARGER);
					break;

				case 2:
					settings.setTextSize(WebSettings.TextSize.NORMAL);
					break;

				case 3:
					settings.setTextSize(WebSettings.TextSize.SMALLER);
					break;

				case 4:
					settings.setTextSize(WebSettings.TextSize.SMALLEST);  
					break;

				default:
					break;
				}
				editor.putInt("fontSize", mCurrentChooseItem).commit();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there’s history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			// After a successful share, Back with WebView history finishes the activity and drops
			// the wake lock and screen flag. Otherwise it steps back in the WebView history.
			if (isShare) {
				wakeLock.release();
				this.getWindow().clearFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				finish();
			} else {
				mWebView.goBack();
			}
			return true;
		}
		// If it wasn’t the Back key or there’s no web page history, bubble up to
		// the default system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing playback and releasing the wake lock are guarded separately, so a failure in one
		// does not skip the other.
		try {
			if (player != null) {
				player.pause();
			}
		} catch (Exception e) {
		}
		try {
			wakeLock.release();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate's acquire. Because the lock is not reference
		// counted, the second acquire still needs only one release.
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the player, then releases the wake lock and clears the keep-screen-on flag. Any
		// exception, for example from an earlier release, is ignored.
		try{
			if (player != null) {
				player.stop();
			}
		wakeLock.release();
		this.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch(Exception e){
		}
	}
	
}
