/*
 * Shows one audio story and its comments. onCreate sets up a code-built WebView for the story text
 * and applies the stored font-size, clear-cache and night-mode preferences. init then binds the
 * views, reports a read and requests the story JSON, which showUI parses into bean to fill the
 * header, cover image, audio URL and HTML body. Network replies return through onSucess, keyed by
 * the three request codes. Comments load in LoadCommentTask and a new comment is posted by
 * CommentTask. The play, pause and seek controls drive the AudioPlayer made in initViews, and the
 * first play button only works once showUI has set audioUrl.
 */
package hg.zp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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
import hg.zp.utils.AppUtils;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.JavaScriptObject;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.view.ListViewForScrollView;
import hg.zp.utils.AudioPlayer;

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

public class TestAudioContent extends Activity implements View.OnClickListener,OnRequestListener{
	
	Handler handler;
	WebView mWebView;
	WebSettings webSettings;
	DisplayImageOptions options;
	
	/**
	 * Starts at 1500 and is replaced by MyApp.screenWidth in onCreate before init runs. It is
	 * static because the static AnimateFirstDisplayListener reads it when sizing loaded images.
	 */
	static int w = 1500;
	/**
	 * Written by AnimateFirstDisplayListener with the size of the last loaded bitmap, then used to
	 * scale that image's view.
	 */
	static int imgW = 0,imgH = 0;
	private static String folder = AppUtils.getMyCacheDir();
	
	TextView tvTitle;
	TextView author;
	TextView date;
	TextView from;
	TextView contentLeft;
	LinearLayout imageGroup;
	EditText etComment;
	TextView tv_collect;
	float x1 = 0;  
	float x2 = 0;  
	ProgressBar progressBar;
	ScrollView scrollView2;
	RelativeLayout rlPraise;
	RelativeLayout rl_bg;
	RelativeLayout rl_bottom_bg;
	LinearLayout rl_container;
	LinearLayout ll_tex_img;
	Dialog dialog = null;
	TextView webview_font_size;
	TextView tv_showcomment;
	AlertDialog.Builder builder;
	DbHelper dbHelper;
	
	
	String audioUrl;
	

	InputStream is = null;
	Button returnBtn;
	TextView tvInput,tvShare;
	TextView tvCount;
	
	
	
	
	ListViewForScrollView lvComment;
	CommentAdapter commentAdapter;	
	
	ImageView audio_iv_return;
	
	private ImageView audio_pause, first_audio_play, second_audio_play;
	private Context mContext;
	NewsContentBean_New bean;
	List<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	
	int widthScreen = 0;
	int heightScreen = 0;
	
	int k = 0;
	
	/**
	 * Story id from the "sContentUrl2" intent extra. It keys the cached story file, the collect
	 * preference and file, the praise and read table rows, every request parameter and the share
	 * link.
	 */
	String sContentID2 = "";
	String icoUrl = "";
	int imgHeight =0;
	
	UMImage image;
	String shareText = "";
	
	CommentBean commentbean = new CommentBean();
	String sUserID = "";
	MyAlerDialog mydialog;
	private Toast toast;
	
	/**
	 * The adapter holds this exact list, so LoadCommentTask refills it with clear and addAll
	 * instead of assigning a new list.
	 */
	List<CampaignListBean.newsBean> itemslist_comment = new ArrayList<CampaignListBean.newsBean>();
	/**
	 * Replaced on the background thread by the parsed comment page, then copied into
	 * itemslist_comment on the UI thread.
	 */
	List<CampaignListBean.newsBean> templist_comment = new ArrayList<CampaignListBean.newsBean>();
	CampaignListBean bean_comment = new CampaignListBean();
	
	SharedPreferences pre_col;
	SharedPreferences pre_Set;
	SharedPreferences pre_noimg;
	/**
	 * Raw JSON of the cached story. showUI sets it only when it reads the cache file, and
	 * addCollect writes it into the collect file.
	 */
	String colStr = "";
	
	String keys = "";
	Map<String, String> map;
	String noimgFlag = "";
	TextView audio_tv_top,audio_tv_duration,audio_tv_date,audio_tv_title,audio_tv_playtime;
	ImageView audioList_top,audioList_top2;
	
	/**
	 * Font choice index from 0 to 4, where 0 is LARGEST and 4 is SMALLEST. It defaults to 2
	 * (NORMAL) and is saved as "fontSize" in "preSet".
	 */
	int mCurrentChooseItem;
	/*播放器进度条*/
	private SeekBar musicProgress;
	/*播放器控件*/
	private AudioPlayer player;
	
	
	/**
	 * getRequest and onSucess compare against the literals 0, 1 and 2, so these three constants
	 * must keep those values.
	 */
	private final int NEWSCONTENT_REQUESTCODE = 0;
	private final int NEWSCONTENT_PRAISE = 1;
	private final int NEWSCONTENT_READCOUNT = 2;
	
	
	String videoUrl = "";
	
	/**
	 * Counts showUI runs that had a non-null bean. The title and date header is added only when it
	 * is 0, because showUI can run twice: once from the cached file and again after the fresh
	 * request.
	 */
	private int iCount = 0;
	
	
	 RelativeLayout audioList_rl_top ;
	 
	 private boolean isCollect;
	 private boolean IsNight;
	 /**
	  * Set after a successful share. The back key then finishes the activity instead of stepping
	  * back in WebView history.
	  */
	 private boolean isShare = false;
	 
	 
	 boolean isUighur = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.test_audio_content);
		mContext = this;
		
		// NightPreferences is declared further down with a null initializer. Field initializers
		// run before onCreate, so this assignment is not overwritten.
		NightPreferences = getSharedPreferences("default_night",Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		
		dbHelper = new DbHelper(mContext);
		
		
		// The WebView is built in code rather than taken from the layout. showUI appends it to
		// rl_container after the spacer views.
		mWebView = new WebView(mContext);
		webSettings = mWebView.getSettings();
		
		webSettings.setAppCacheEnabled(true);
		String appCachePath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Allows 10 MB (10485760 bytes) of app cache. The chrome client's quota callbacks can
		// raise this later.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		String databasePath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);

		// 地理定位相关设置
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databasePath);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载渲染
				
		
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);//大视图模式
		webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setDisplayZoomControls(false);
		
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);	
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Exposes JavaScriptObject to page scripts under the name "contentObj".
		mWebView.addJavascriptInterface(new JavaScriptObject(mContext), "contentObj");

		pre_Set = mContext.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		// Maps the saved index to a text size in the same order as the labels in showChooseDialog,
		// so both places must change together.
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
			pre_Set.getBoolean("isClearCache", false);
			// The flag is one-shot: it is reset to false on every open, so a requested cache clear
			// happens on the next opened page only.
			if (pre_Set.getBoolean("isClearCache", false)) {
				mWebView.clearCache(true);

			}
			SharedPreferences.Editor editor = pre_Set.edit();
			editor.putBoolean("isClearCache", false);
			editor.commit();

		}catch (Exception ex) { }

		
		
      try {
			
			pre_noimg = mContext.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);
			noimgFlag = pre_noimg.getString("noimg", "");
						
			// w must be set before init, because initViews sizes the play and pause buttons at
			// w/10. For a width of 1080 that gives 108 px squares.
			w = MyApp.screenWidth;		
			init();
			
			// The adapter is created after init because lvComment is bound there. It wraps
			// itemslist_comment, which LoadCommentTask fills later.
			commentAdapter = new CommentAdapter(mContext, itemslist_comment);
			lvComment.setAdapter(commentAdapter);
			
        } catch (Exception ex) {

        }
		
      try {
      	 // The listico drawable is shown while loading, for an empty URI and on failure. Loaded
      	 // images are cached in memory and on disk.
      	 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.listico)
			.showImageForEmptyUri(R.drawable.listico)
			.showImageOnFail(R.drawable.listico)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		} catch (Exception ex) {
		}

		
	}
	
	public void init(){		
		
		sContentID2 = getIntent().getStringExtra("sContentUrl2");
        initViews();
		
        isUighur = false;
		try{
			sContentID2 = getIntent().getStringExtra("sContentUrl2");
           		
       }catch(Exception e){
       	
       }
        
		
	
		widthScreen = MyApp.screenWidth;
		heightScreen = MyApp.screenHeight;
		
		// The cover height is 16:9 of the screen width, rounded up to an even number. For example,
		// 1080 * 9 / 16 = 607, which becomes 608.
		imgHeight = widthScreen * 9 / 16;
		if (imgHeight % 2 != 0) {
			imgHeight += 1;
		}
		
		rl_bg = (RelativeLayout) findViewById(R.id.lineara);
		audioList_rl_top = (RelativeLayout) findViewById(R.id.audioList_rl_top);
		tvTitle = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.datetime);
		from = (TextView) findViewById(R.id.from);
		rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom);
		rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);
		
		
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvShare =(TextView) findViewById(R.id.tv_share);
		tvShare.setOnClickListener(this);
		tvCount = (TextView) findViewById(R.id.tv_count);
		ivCount = (ImageView) findViewById(R.id.iv_count);	
		
		rl_container = (LinearLayout) findViewById(R.id.rl_container);
		ll_tex_img = (LinearLayout) findViewById(R.id.ll_tex_img);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		author = (TextView) findViewById(R.id.author);
		contentLeft = (TextView) findViewById(R.id.contentleft);
		imageGroup = (LinearLayout) findViewById(R.id.viewGroup);
		
		tvInput = (TextView) findViewById(R.id.tv_input);
		tvInput.setOnClickListener(this);
		
		ivCount.setOnClickListener(this);
		
		
		lvComment= (ListViewForScrollView) findViewById(R.id.lv_comment);
		tv_showcomment = (TextView) findViewById(R.id.tv_showcomment);
		scrollView2 = (ScrollView)findViewById(R.id.scrollView2);
			
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		
		webview_font_size = (TextView) findViewById(R.id.webview_font_size);
		webview_font_size.setOnClickListener(this);

		pre_col = getSharedPreferences("collect", Context.MODE_PRIVATE);
		
		        
		if (isUighur) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/HG_UKK_TZK1.TTF");
			tvTitle.setTypeface(tf);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			tvTitle.setLayoutParams(lp);

		}		
		
	
		// The "collect" preferences are keyed by story id, so a matching key marks this story as
		// collected and sets the filled icon.
		Map<String, String> map = (Map<String, String>) pre_col.getAll();
		for (String key : map.keySet()) {
			if (key.equals(sContentID2)) {
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
			}
		}
		
		if (map.containsKey(sContentID2)) {
			isCollect = true;
		} else {
			isCollect = false;
		}
		
			

		// A read is reported on every open. Success adds a ReadTable row in onSucess.
		getRequest(NEWSCONTENT_READCOUNT);
		// getRequest passes sContentID2 + ".txt" as the cache name for the story request, which is
		// the same name checked here. When a copy exists from an earlier visit, it is shown at
		// once and then refreshed.
		cacheContentFile = new File(mContext.getExternalFilesDir(null),sContentID2+".txt");
		if(cacheContentFile.exists()){
			// showUI ignores its argument whenever the cache file exists, so the empty string is
			// never parsed here.
			showUI("");
			getRequest(NEWSCONTENT_REQUESTCODE);
		}else{
			getRequest(NEWSCONTENT_REQUESTCODE);
		}
		
		// Comments load in parallel with the story request. The progress bar shown next is hidden
		// again in showUI.
		new LoadCommentTask().execute();
		progressBar.setVisibility(View.VISIBLE);
		
	}
	ImageView ivBack,ivCount;
	
	private void initViews() {		
		audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);	
		audio_tv_duration = (TextView) findViewById(R.id.audio_tv_duration);
		audio_tv_playtime = (TextView) findViewById(R.id.audio_tv_playtime);
		audioList_top = (ImageView) findViewById(R.id.audio_content_iv_top);

		audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);	
	     audio_iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// One listener serves the first play, resume and pause buttons and tells them apart by
		// view id.
		ButtonClickListener listener = new ButtonClickListener();	
		//播放
		first_audio_play = (ImageView) findViewById(R.id.audiocontent_iv_play_first);
		first_audio_play.setOnClickListener(listener);
		
		second_audio_play = (ImageView) findViewById(R.id.audiocontent_iv_play);
		second_audio_play.setOnClickListener(listener);
		
		ViewGroup.LayoutParams params1 = first_audio_play.getLayoutParams();
		params1.width = w / 10;// 取得图片控件的宽、高
		params1.height = w / 10;

		first_audio_play.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params3 = second_audio_play.getLayoutParams();
		params3.width = w / 10;// 取得图片控件的宽、高
		params3.height = w / 10;

		second_audio_play.setLayoutParams(params3);
		
		//暂停
		audio_pause = (ImageView) findViewById(R.id.audio_iv_pause);
		audio_pause.setOnClickListener(listener);
		
		ViewGroup.LayoutParams params2 = audio_pause.getLayoutParams();
		params2.width = w / 10;//取得图片控件的宽、高 
		params2.height = w / 10;
		audio_pause.setLayoutParams(params2);
		
		musicProgress = (SeekBar) findViewById(R.id.music_progress);
		// The player gets the seek bar and the play-time text view so it can update them itself.
		// The seek listener below reads player.mediaPlayer.
		player = new AudioPlayer(musicProgress, audio_tv_playtime);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
	
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_share:
			
		if (icoUrl == null) {
			image = new UMImage(this, R.drawable.jgzico);
		} else {
			if (!icoUrl.contains("http://")) {
				icoUrl = String
						.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								icoUrl, "100", "100");
			}
			image = new UMImage(this, icoUrl);
		}
		
			
		

		// The first ShareAction only opens a board limited to four platforms. Picking one starts a
		// second ShareAction that sends shareText, the image, the article link built from the
		// story id and the title.
		new ShareAction(this)
				.setDisplayList(  
						SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						
						Log.i("dev2","weixin="+String.format("http://share.example/home/article/%1$s",sContentID2));
				
						new ShareAction(TestAudioContent.this)
								.setPlatform(share_media)
								.setCallback(umShareListener)
								.withText(shareText)
								.withMedia(image)
								.withTargetUrl(String.format("http://share.example/home/article/%1$s",sContentID2))
								.withTitle(bean != null ? bean.main_title : "").share();
					}
				}).open();
			break;
		case R.id.iv_count:
			// searchArticleID returns "" when the story has no PraiseTable row. A praise is sent
			// only then, so each story can be praised once from this device.
			String sID = dbHelper.searchArticleID("PraiseTable", sContentID2);
			if (sID.equals("")) {
				getRequest(NEWSCONTENT_PRAISE);
			}
			break;
		case R.id.tv_input:// 评论
			// With no saved login id the user is sent to Login. onActivityResult re-reads the id
			// when they return.
			sUserID = SPUtils.getString(this,"loginid", "");
			new FileUtil(this).writeLog("Content dev1", "sUserID="+sUserID, "dev1login.txt");
			if(sUserID.equals("")){
    			Intent i =new Intent(this,Login.class);
    			startActivity(i);
			}else{
				// Confirm with non-empty text fills commentbean and starts CommentTask. An empty
				// comment leaves the dialog open. CommentTask closes the dialog when the post
				// finishes.
				mydialog = new MyAlerDialog(mContext) {
					@Override
					public void confirmCallBack(String sCmment) {
						if (!sCmment.equals("")) {
							commentbean.main_content = sCmment;
							commentbean.user_id = sUserID;
							commentbean.story_id=sContentID2;
				            commentbean.position="";
				            new FileUtil(mContext).writeLog("Content dev1", "commentbean="+commentbean.toString(), "dev1login.txt");
				            
							new CommentTask().execute();

						}
					}

					@Override
					public void cancelCallBack() {
						mydialog.cancel();
					}
				};
				mydialog.show();
				// The dialog is sized to the screen width by three quarters of it, for example
				// 1080 x 810. It is sized after show so the window already exists.
				mydialog.setDialogSize(widthScreen, (widthScreen * 3 / 4));
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's text
				// input.
				mydialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);		
			}
			break;

		case R.id.tv_collect:
			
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
	 * Does nothing until bean is loaded, because the stored value uses the story title. The
	 * preference value is the title with "fromaudio" appended, and the JSON copy goes to
	 * collect/<id>.txt under the external files dir.
	 */
	private void addCollect() {
		if (bean == null) {
			return;
		}
		Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
		isCollect = !isCollect;
		pre_col.edit().putString(sContentID2, bean.main_title+"fromaudio")
				.commit();
		String colDir = mContext.getExternalFilesDir(null) + "/collect";
		File folder = new File(colDir);
		if (!folder.exists()) {
			folder.mkdir();
		}
		String fileName = colDir + "/" + sContentID2 + ".txt";
		File colFile = new File(fileName);
		// The icon switches to collected and colStr is written only when the file is newly
		// created. An existing file is left as is.
		if (!colFile.exists()) {
			try {
				colFile.createNewFile();
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
				new SaveImg2Cache().saveStr2File(mContext, colStr, colFile);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Reverses addCollect by removing the preference key and deleting collect/<id>.txt. The icon
	 * is reset only if that file existed.
	 */
	private void reCollect() {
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
	 * Each branch sets storyId on the shared HttpRequest instance just before its call. Praise and
	 * read add updateType "praise" or "read", and each response uses its own cache name.
	 */
	private void getRequest(int requestCode) {
		if (requestCode == 0){
			HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,
					NEWSCONTENT_REQUESTCODE,
					"http://203.0.113.20:8093/hgcms/v1/story?", sContentID2+".txt",
					this);
			
		}else if(requestCode == 1){
			HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType", "praise");
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,
					NEWSCONTENT_PRAISE,
					"http://203.0.113.20:8093/hgcms/v1/story?", "Praise.txt",
					this);
			
		}else if(requestCode == 2){
			HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType", "read");
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,
					NEWSCONTENT_READCOUNT,
					"http://203.0.113.20:8093/hgcms/v1/story?", "ReadCount.txt",
					this);
			
		}
	}
	
	@Override
	public void onSucess(int requestCode, String content) {
		// Code 0 renders the story, code 1 updates the praise count, and code 2 records the read.
		// Malformed JSON is swallowed by the try blocks.
		if (requestCode == 0){
			showUI(content);
		}else if(requestCode == 1){
			showPraise(content);
		}else if(requestCode == 2){
			if(!content.equals("")){
				try {
					JSONObject p = JSONObject.parseObject(content);
					if (p.getBoolean("isSuccess")) {
						//读数上传成功
						dbHelper.insert2PraiseTable("ReadTable", sContentID2);
					}
				}catch (Exception e) {
				}
			}
		}
		
		
	}

	@Override
	public void onFail(int requestCode, String content) {
		
	}
	
	


	/**
	 * An empty reply or a reply without isSuccess true changes nothing. On success it shows the
	 * server count, greys the icon and adds a PraiseTable row, which blocks another praise.
	 */
	private void showPraise(String result) {
		if (!result.equals("")) {
			try {
				JSONObject p = JSONObject.parseObject(result);
				if (p.getBoolean("isSuccess")) {
					String iCount = p.getString("count");
					tvCount.setText(iCount);
					ivCount.setImageResource(R.drawable.praise_grey);

					dbHelper.insert2PraiseTable("PraiseTable", sContentID2);
				}
			}catch (Exception e) {
			}
		
		}
		
	}
	
	/**
	 * Handles page progress, geolocation prompts and storage quotas for the story WebView.
	 */
	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private WebChromeClient.CustomViewCallback myCallback = null;
		
		/**
		 * 页面加载进度变化时重新调整图片尺寸
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Calls the page's ResizeImages function on every progress step, so each asset HTML
			// template must define it.
			mWebView.loadUrl("javascript:ResizeImages()");
		}

		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants geolocation to every origin without saving the choice (retain is false).
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Raises the database quota to twice the page's estimate. For example, an estimate of
			// 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Raises the app cache quota to twice the space the page asks for.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};
	
	
	File cacheContentFile = null;
	private AlertDialog myDialog = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	private SharedPreferences NightPreferences = null;
	
	/**
	 * Parses the story from the cache file when it exists and from sJson otherwise. It then builds
	 * the header once, appends spacers and the WebView, loads the cover, sets audioUrl and renders
	 * the body in the day or night template. Exceptions after parsing only get logged, so later
	 * steps may be skipped.
	 */
	private void showUI(String sJson) {
		
		if(cacheContentFile.exists()){
			String jsonStr = new ReadStrFromFile().getJsonStr(cacheContentFile);
			colStr = jsonStr;
			Gson g = new Gson();
			Type lt = new TypeToken<NewsContentBean_New>() {
			}.getType();

			bean = g.fromJson(jsonStr, lt);
		}else{
			Gson g = new Gson();
			Type lt = new TypeToken<NewsContentBean_New>() {
			}.getType();

			try {
				bean = g.fromJson(sJson, lt);
			} catch (Exception e) {
			}
		}
		
		// Titles longer than 50 characters are cut to their first 49. A title of 50 characters or
		// fewer is used whole.
		if(bean != null && bean.main_title.length()>50){
			shareText = bean.main_title.substring(0,49);
		}else if(bean != null){
			shareText = bean.main_title;
		}
		
		try {

			progressBar.setVisibility(View.GONE);
			
			if (bean != null) {
				try {
					icoUrl = getIntent().getStringExtra("image");
					new FileUtil(mContext).writeLog("文章内容分享  dev1   001 icoUrl=", icoUrl, "dev1login.txt");
					// Only the first ';'-separated entry of the "image" extra is kept. A missing
					// extra throws and leaves icoUrl null, which the share button handles with the
					// app icon.
					icoUrl = icoUrl.split(";")[0];
					new FileUtil(mContext).writeLog("文章内容分享  dev1   002 icoUrl=", icoUrl, "dev1login.txt");
				} catch (Exception e) {
				}
								
				String sID = dbHelper.searchArticleID("PraiseTable",sContentID2);
				if (sID.equals("")) {
					ivCount.setImageResource(R.drawable.praise);
				} else {
					ivCount.setImageResource(R.drawable.praise_grey);

				}
				tvCount.setText(bean.praise_count);
				if(iCount == 0){
					tvTitle.setText(bean.main_title);	
					TextView tv_time = new TextView(mContext);
					tv_time.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,w/15 ));
					if (bean.source != null) {
						tv_time.setText(bean.publish_date_format + "     "
								+ bean.source);
					} else {
						tv_time.setText(bean.publish_date_format);

					}
					tv_time.setTextColor(Color.GRAY);
					
					rl_container.addView(tv_time);
										
					TextView tv_timeline = new TextView(mContext);
					tv_timeline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					tv_timeline.setBackgroundColor(Color.GRAY);
					rl_container.addView(tv_timeline);
				}
				iCount++;
					
								
				TextView tv_space0 = new TextView(mContext);
				tv_space0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
				
				rl_container.addView(tv_space0);
				
				//分割线
				TextView tv_line= new TextView(mContext);
				tv_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
				
				TextView tv_space1 = new TextView(mContext);
				tv_space1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
				
				rl_container.addView(tv_space1);
				
				rl_container.addView(mWebView);	
	            				
	            				
				//显示音频图片

				ViewGroup.LayoutParams params = audioList_top.getLayoutParams();
				  // Sizes the cover view to 16:9 of the screen width. The image itself is
				  // requested as a 320x180 crop.
				  params.height = w * 9 / 16;
				  audioList_top.setLayoutParams(params);
				  
				  String imgUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",bean.list_image,320,180);
				  imageLoader.displayImage(imgUrl,audioList_top,options,animateFirstListener);
					
					
	            				
				// Only the first attachment is used; its sha1 forms the .mp3 URL. If the list is
				// empty, the exception skips the rest of the rendering, audioUrl stays null and
				// the play button shows the no-audio toast.
				String url = bean.storyAttachments.get(0).list_file_sha1;
				String duration = bean.storyAttachments.get(0).duration;
				if(duration!=""){
					audio_tv_duration.setText(duration);
				}
		    	//显示播放地址
		        audioUrl = String.format("http://203.0.113.10:18010/ufile/app/srv/fileext/%1$s.mp3",url);
		        
                String id = bean.id;

				String main_content = bean.main_content;
				String slide_image = bean.slide_image;

				// Night mode only changes colours and the template. Both branches escape the story
				// text, turn each newline into two line breaks and replace the @content
				// placeholder.
				if(IsNight)
				{				   
					rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
					audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.night));
					tvTitle.setTextColor(getResources().getColor(R.color.day));
					audio_tv_top.setTextColor(getResources().getColor(R.color.day));
					
					date.setTextColor(getResources().getColor(R.color.day));
					from.setTextColor(getResources().getColor(R.color.day));
					
					rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night));

					String baseurl="file:///android_asset/html/";//html文件的路径，即本地的assets
					String htmlContent=FileUtil.readAssest(this, "html/content_chinese_night.html");
					
					String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
                 
					htmlContent=htmlContent.replace("@content", zw);
					// The asset folder base URL lets relative script and style references in the
					// template load from assets.
					mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html",
					"utf-8", null);	
	
					rlPraise.setVisibility(View.VISIBLE);				 
				}else 
				{
					
					rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
					audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.article_bg));
					tvTitle.setTextColor(getResources().getColor(R.color.black));
					audio_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
					
					date.setTextColor(getResources().getColor(R.color.black));
					from.setTextColor(getResources().getColor(R.color.black));
									
					rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.white));
					

					 String baseurl="file:///android_asset/html/";//html文件的路径，即本地的assets
					 String htmlContent=FileUtil.readAssest(this, "html/content_chinese_day.html");
					
					 String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
					 htmlContent=htmlContent.replace("@content", zw);
					 mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html",
					                "utf-8", null);

					 rlPraise.setVisibility(View.VISIBLE);				 

				}
				
			}
			
			
			
		

		} catch (Exception ex) {
			Log.i("NewsContent   Iterator  ex=", ex.toString());
		}
		

	
	}
	
	/**
	 * Serializes the bean to JSON with fastjson and POSTs it as application/json in UTF-8. It
	 * returns the response body, or "" if anything throws, so callers treat "" as failure.
	 */
	public  String post(String url,CommentBean bean){
	      String resData = "";
	      try {
	       DefaultHttpClient httpClient = new DefaultHttpClient();
	       HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
	       String sParam = JSONObject.toJSONString(bean);
	       new FileUtil(this).writeLog("Content comment dev1", "sParam="+sParam, "dev1login.txt");

	       StringEntity entity=new StringEntity(sParam.toString(),"utf-8");
	       entity.setContentEncoding("UTF-8");
	       entity.setContentType("application/json");
	       method.setEntity(entity);
	       HttpResponse result = httpClient.execute(method);
	       resData=EntityUtils.toString(result.getEntity());
	      } catch (Exception e) {
	      }
	      return resData;
	 }
	
	/**
	 * Runs post off the UI thread. Nothing is sent until the story bean has loaded.
	 */
	class CommentTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String str = "";

			if (bean != null) {
	
				str = post("http://203.0.113.20:8093/hgcms/v1/Story",
		                commentbean);

			}

			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			// The dialog is closed whatever the outcome. An empty result shows no toast, while a
			// parsed reply shows either a success toast or the server's message.
			mydialog.cancel();
	
			if (!result.equals("") && result != null) {
				
				JSONObject resBean = JSONObject.parseObject(result);
				if(resBean.getString("isSuccess").equals("true")){
					toast =Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();	
				}else	{
					String msg = resBean.getString("message");
					toast =Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			
			}

		}
	}
	
	
	/*
	 * 显示评论
	 */
	class LoadCommentTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				InputStream is = new GetInputStreamfromInternet()
						.getStream(String.format("http://203.0.113.20:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=20&pageIndex=1", sContentID2));
				if(is != null){
					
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
				// Scrolls to the top at once and then smoothly, so filling the nested list does
				// not leave the page scrolled down.
				scrollView2.scrollTo(0, 0);
				scrollView2.smoothScrollTo(0, 0);
				// An empty or failed fetch keeps the current list and leaves the comment header
				// hidden.
				if(templist_comment.size()>0){
					itemslist_comment.clear();
					itemslist_comment.addAll(templist_comment);
					if (itemslist_comment.size() > 0) {
						commentAdapter.notifyDataSetChanged();
						tv_showcomment.setVisibility(View.VISIBLE);
					}
				}
				

			}catch (Exception e) {
			}
			
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share API so share callbacks can fire. It also picks up a
		// login made in the Login screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		sUserID = SPUtils.getString(mContext,"loginid", "");
		new FileUtil(mContext).writeLog("Content onActivityResult ", "sUserID="+sUserID, "dev1login.txt");
	}
	
	
	
	/**
	 * Scales each loaded cover to w - w/20 wide, with the height following the image's aspect
	 * against w. For w = 1080 and a 1600x900 image that gives 1026 x 607. It fades in each URI
	 * only the first time any instance sees it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		
		
		/**
		 * Static and synchronized, so the record of seen URIs is shared by all listeners and safe
		 * to use from the loader's threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imgW = loadedImage.getWidth();
				imgH = loadedImage.getHeight();
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
		    	params.width = w - w/20;// 取得图片控件的宽、高
		    	params.height = imgH*w/imgW;
		    	
		    	imageView.setLayoutParams(params);
				
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Tapping an item only stores its index. OK applies the matching WebView text size and saves
	 * the index. Cancel applies nothing, but the changed index stays in memory for the next
	 * dialog.
	 */
	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] items = {"超大号字体","大号字体", "正常字体",
				"小号字体","超小号字体" };

		builder.setTitle("字体判断");
		builder.setSingleChoiceItems(items, mCurrentChooseItem,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						mCurrentChooseItem = which;
						
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// The settings and editor are captured once when the dialog is built and reused by the
			// OK handler.
			WebSettings settings = mWebView.getSettings();
			SharedPreferences.Editor editor = pre_Set.edit();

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
			
				}
				editor.putInt("fontSize", mCurrentChooseItem).commit();
				
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);

			// A save to the WEIXIN_FAVORITE target shows a collected message and does not set
			// isShare. Every other success sets it.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT)
						.show();
				isShare = true;
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			new ShareAction(TestAudioContent.this)
					.setPlatform(share_media)
					.setCallback(umShareListener)
					.withText("多平台分享").share();
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only when the WebView has history. Otherwise the default back key finishes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			
			if (isShare) {
				finish();
			} else {
				mWebView.goBack();// 返回前一个页面
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback when the activity is destroyed and drops the reference so nothing else
		// uses the stopped player.
		if (player != null) {
			// 停止音频的播放
			player.stop();
			player = null;
		}

	}
	
	private final class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			// 播放
			case R.id.audiocontent_iv_play_first:
				first_audio_play.setVisibility(View.GONE);
				audio_pause.setVisibility(View.VISIBLE);
				// The first play hides its button, shows pause and streams audioUrl off the UI
				// thread. After that, the pause and resume buttons swap with each other.
				if(audioUrl==null||audioUrl.equals("")){
					Toast.makeText(mContext, "无音频文件", Toast.LENGTH_SHORT).show();
				}else{
					new Thread(new Runnable() {
						public void run() {
							player.playUrl(audioUrl);
						}
					}).start();
				}	
				break;
			case R.id.audiocontent_iv_play:
				audio_pause.setVisibility(View.VISIBLE);
				second_audio_play.setVisibility(View.GONE);
				// Resumes the stream already started by the first play button.
				player.play();
				break;
			// 暂停
			case R.id.audio_iv_pause:
				second_audio_play.setVisibility(View.VISIBLE);
				audio_pause.setVisibility(View.GONE);
				player.pause();
				break;
			}
		}
	}
	/** 播放器进度条拖动事件 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Converts the bar position into milliseconds. For example, with a max of 100,
			// progress 25 and a 200000 ms track, it gives 50000. The value updates on every
			// change, including ones the player makes itself.
			this.progress = progress
					* player.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * The seek happens only when the user lets go, using the last converted position.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);

		}

	}
}
