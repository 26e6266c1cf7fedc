/*
 * Shows one news story and lets the reader praise it, comment on it, collect it, share it and
 * change the font size. onCreate builds a WebView in code and configures it, then init binds the
 * views, reads whether the story is collected, and starts the read-count request, the content
 * request and a background comment fetch. Replies come back through onSucess, routed by request
 * code. showUI parses the content into bean and fills the title, the time row and the WebView from
 * a day or night HTML asset template. sContentID2 is the story id used by every request, the
 * collect store, the praise and read tables and the share link, so init must run before any of
 * them.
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xutils.http.HttpMethod;

/**
 * 显示新闻内容
 */
@SuppressLint("JavascriptInterface")
public class NewsContent_New extends Activity implements  View.OnClickListener,OnRequestListener
{
	private Context mContext;
	private WebSettings webSettings;
	private DbHelper dbHelper;
	private ListViewForScrollView lvComment;
	private ScrollView scrollView2;
	private LinearLayout rl_container;
	private ImageView iv_count,ivBack;
	private TextView tv_input;
	private ProgressBar progressBar1;
	private WebView mWebView;
	private RelativeLayout rl_bg,rl_bottom,rl_praise;
	private TextView tv_count,tvShare;
	private TextView title,date,from;
	private TextView tv_loadmore,tv_showcomment,tv_collect,webview_font_size;
	private SharedPreferences pre_Set,pre_col;
	/**
	 * mCurrentChooseItem is the font size index from 0 to 4, where 0 is the largest and 4 the
	 * smallest; onCreate and showChooseDialog both read it. iCount counts how many times showUI
	 * has built the layout, so the header rows are added only the first time.
	 */
	private int mCurrentChooseItem,iCount=0;
	private Toast toast;
	private CommentAdapter adapter;
	private SharedPreferences NightPreferences;
	/**
	 * IsNight comes from the "default_night" preference and picks both the colours and the HTML
	 * template. isCollect tracks whether pre_col holds the key sContentID2, and onClick flips it.
	 */
	private boolean IsNight,isCollect;
	private String timestamp;
	private int  widthScreen=0;
	/**
	 * These codes go to HttpRequest with each request and come back in onSucess, where they decide
	 * which handler parses the reply.
	 */
	private final int NEWSCONTENT_REQUESTCODE=0,NEWSCONTENT_PRAISE=1,NEWSCONTENT_READCOUNT=2;
	/**
	 * isShare becomes true after any successful share other than a favourite; onKeyDown then
	 * closes the screen instead of stepping back in the WebView.
	 */
	private boolean  isShare=false,isUighur=false;
	private MyAlerDialog mydialog;	
	/**
	 * The comment dialog fills this bean on the main thread, and CommentTask posts it from its
	 * background thread.
	 */
	private CommentBean commentbean=new CommentBean();;//保存评论实体
	/**
	 * itemslist_comment is the list the adapter holds, so it is only cleared and refilled in
	 * place. templist_comment is replaced on the background thread and copied over in
	 * onPostExecute.
	 */
	private List<CampaignListBean.newsBean> itemslist_comment=new ArrayList<CampaignListBean.newsBean>();
	private List<CampaignListBean.newsBean> templist_comment=new ArrayList<CampaignListBean.newsBean>();
	/**
	 * bean stays null until showUI parses the content reply. Sharing, collecting and CommentTask
	 * check it and fall back or skip while it is null.
	 */
	private NewsContentBean_New bean;
	private CampaignListBean bean_comment=new CampaignListBean();
	/**
	 * sContentID comes from the "sContentUrl" extra and only names the content file passed with
	 * the request. sContentID2 comes from "sContentUrl2" and falls back to sContentID. showUI sets
	 * icoUrl and shareText.
	 */
	private String sContentID="",sContentID2="",icoUrl="",shareText="",sUserID="",colStr="";
	private UMImage image=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content);
		mContext = this;
		NightPreferences = this.getSharedPreferences("default_night", MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		dbHelper=new DbHelper(mContext);
		
		
		// The WebView is created here rather than taken from the layout; showUI adds it to
		// rl_container once the content arrives.
		mWebView = new WebView(mContext);
		webSettings = mWebView.getSettings();
		//为了加快网页加载速度，选择加载网页的方式为：缓存加载
		webSettings.setAppCacheEnabled(true);
		//设置缓存路径
		String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// The app cache is capped at 1024*1024*10 = 10,485,760 bytes, which is 10 MiB.
		webSettings.setAppCacheMaxSize(1024*1024*10);
		webSettings.setAllowFileAccess(true);
		
		webSettings.setDatabaseEnabled(true);
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);
		
		webSettings.setGeolocationEnabled(true);
		// Geolocation permissions are stored in the same directory as the web database.
		webSettings.setGeolocationDatabasePath(databasePath);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setSupportZoom(false); 
		webSettings.setBuiltInZoomControls(false); 
		//开启DOM存储
		webSettings.setDomStorageEnabled(true); 
		  
		webSettings.setUseWideViewPort(true);
		  
		 String newUA = webSettings.getUserAgentString();
		  
		webSettings.setUserAgentString(newUA);  
		  
		webSettings.setDisplayZoomControls(false);
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true); //支持js
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Scripts in the loaded page can reach a JavaScriptObject under the name "contentObj".
		mWebView.addJavascriptInterface(new JavaScriptObject(mContext), "contentObj");
		pre_Set=mContext.getSharedPreferences("preSet", 0);
		// The default index 2 means NORMAL. The mapping runs in reverse, with 0 as LARGEST and 4
		// as SMALLEST, matching the item order in showChooseDialog.
		mCurrentChooseItem=pre_Set.getInt("fontSize", 2);
		if(mCurrentChooseItem==4)webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
		else if(mCurrentChooseItem==3)webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		else if(mCurrentChooseItem==2)webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		else if(mCurrentChooseItem==1)webSettings.setTextSize(WebSettings.TextSize.LARGER);
		else if(mCurrentChooseItem==0)webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		
		
			// This is a one-shot flag: when another screen sets isClearCache, the WebView cache is
			// cleared once and the flag is written back to false. Any exception here is ignored.
			try {
				boolean isClear=pre_Set.getBoolean("isClearCache", false);
				
					if(isClear){
						mWebView.clearCache(true);
					}
				 SharedPreferences.Editor editor=pre_Set.edit();
				 editor.putBoolean("isClearCache", false);
				 editor.commit();
				 
			} catch (Exception e) {
			}
		

		// init starts LoadCommentTask before the adapter exists. This still works because the
		// task's onPostExecute runs on the main thread, after onCreate returns. If init throws,
		// the adapter is never attached.
		try {
			init();
			adapter=new CommentAdapter(mContext,itemslist_comment);
			lvComment.setAdapter(adapter);
		} catch (Exception e) {
			
		}
		
		
	}

	/**
	 * 初始化
	 */
	public void init()
	{
		isUighur=getIntent().getBooleanExtra("isUighur", false);
		sContentID=getIntent().getStringExtra("sContentUrl");
		
		try {
			sContentID2=getIntent().getStringExtra("sContentUrl2");
			// When no second id is passed, the first id does both jobs.
			if(sContentID2==null) sContentID2=sContentID;
		
		} catch (Exception e) {
		}
		// MyApp.screenWidth sizes the comment dialog and the time row.
		widthScreen=MyApp.screenWidth;
		rl_bg=(RelativeLayout)findViewById(R.id.lineara);
		title=(TextView)findViewById(R.id.title);
		date=(TextView)findViewById(R.id.datetime);
		from=(TextView)findViewById(R.id.from);
		rl_bottom=(RelativeLayout)findViewById(R.id.rl_bottom);
		rl_praise=(RelativeLayout)findViewById(R.id.rl_praise);
		ivBack=(ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvShare=(TextView)findViewById(R.id.tv_share);
		tvShare.setOnClickListener(this);
		tv_count=(TextView)findViewById(R.id.tv_count);
		iv_count=(ImageView)findViewById(R.id.iv_count);
		rl_container=(LinearLayout)findViewById(R.id.rl_container);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_loadmore=(TextView)findViewById(R.id.tv_loadmore);
		tv_loadmore.setOnClickListener(this);
		tv_input=(TextView)findViewById(R.id.tv_input);
		tv_input.setOnClickListener(this);
		iv_count.setOnClickListener(this);
		lvComment=(ListViewForScrollView)findViewById(R.id.lv_comment);
		tv_showcomment=(TextView)findViewById(R.id.tv_showcomment);
		scrollView2=(ScrollView)findViewById(R.id.scrollView2);
		tv_collect=(TextView)findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		webview_font_size=(TextView)findViewById(R.id.webview_font_size);
		webview_font_size.setOnClickListener(this);
		pre_col=this.getSharedPreferences("collect", 0);
		//判断是否是维语界面
		if(isUighur)
		{
			// For the Uighur interface, the title uses the bundled font and is right-aligned.
			Typeface tf =  Typeface.createFromAsset(mContext.getAssets(), "fonts/HG_UKK_TZK1.TTF");
			title.setTypeface(tf);
			
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity =Gravity.RIGHT;
			title.setLayoutParams(lp);
			
		}
		
		// Each key in the "collect" preferences is a story id, as written by addCollect, so a
		// match means this story is already collected.
		Map<String, String> map = (Map<String, String>) pre_col.getAll();
		for(String key:map.keySet())
		{
			if(key.equals(sContentID2))
			{
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
			}
		}
		if(map.containsKey(sContentID2))isCollect=true;
		else
			isCollect=false;
		// Both calls set their query parameters on the shared HttpRequest instance just before
		// sending. Their replies return through onSucess in whatever order they arrive.
		getRequest(NEWSCONTENT_READCOUNT);
		getRequest(NEWSCONTENT_REQUESTCODE);
		new LoadCommentTask().execute();
		// The progress bar stays visible until showUI hides it.
		progressBar1.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_share:

			// icoUrl is null when showUI has not run yet or the "icoUrl" extra was missing; the
			// bundled icon is shared instead.
			if(icoUrl==null){
				image=new UMImage(NewsContent_New.this,R.drawable.jgzico);
				}else{

				
				if (!icoUrl.contains("http://")) {
					String strFormat="http://files.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true";
					
					icoUrl=String.format(strFormat,icoUrl,"100","100");
					
				}
					
					image=new UMImage(NewsContent_New.this, icoUrl);
					
				}
				
			
			// This opens a share board with four platforms. Picking one builds a second
			// ShareAction for that platform, with the article link built from sContentID2. The
			// title falls back to shareText while bean is null.
			new ShareAction(NewsContent_New.this)
			.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE) 
			.setShareboardclickCallback(new ShareBoardlistener() {
				@Override
				public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
					Log.i("wsk7", "weixin="+String.format("http://www.news.example/home/article/%1$s", sContentID2));
					new ShareAction(NewsContent_New.this).setPlatform(share_media)
					.setCallback(umShareListener)
					.withText(shareText)
					.withMedia(image)
					.withTargetUrl(String.format("http://www.news.example/home/article/%1$s", sContentID2))
					.withTitle(bean != null ? bean.main_title : shareText)
					.share();
				}
			})
			.open();
			break;
		case R.id.iv_count:
			
			// An empty result means the id is not in PraiseTable, and only then is a praise sent.
			// Once showPraise records the id, later taps do nothing.
			String sFlag=dbHelper.searchArticleID("PraiseTable",sContentID2);
			
			if(sFlag.equals(""))
				getRequest(NEWSCONTENT_PRAISE);
			
			
			break;
		case R.id.tv_input:
			// The login id is read on every tap. An empty id sends the user to Login, and
			// onActivityResult reads the id again afterwards.
			sUserID=SPUtils.getString(this,"loginid", "");
			new FileUtil(this).writeLog("Content wida",
					String.format("sUserID=%1$s", sUserID), "widalogin.txt");
			if(sUserID.equals(""))
			{
				Intent i=new Intent(this, Login.class);				
				startActivity(i);
			}else{
				// Confirming with non-empty text fills commentbean with an empty position and
				// starts CommentTask, which closes the dialog when it finishes. Empty text leaves
				// the dialog open.
				mydialog = new MyAlerDialog(mContext)
				{
					@Override
					public void confirmCallBack(String sCmment)
					{
						
						if(!sCmment.equals("")){
							commentbean.main_content=sCmment;
							commentbean.user_id=sUserID;
							commentbean.story_id=sContentID2;
							commentbean.position="";
							
							new FileUtil(NewsContent_New.this).writeLog("Content wida", 
									String.format("commentbean=%1$s",commentbean.toString()), "widalogin.txt");
							new CommentTask().execute();
						}
						
						
					}
					@Override
					public void cancelCallBack()
					{
						mydialog.cancel();
					}
				};
				mydialog.show();
				// The dialog is as wide as the screen and three quarters as tall. For example, a
				// width of 1080 gives a dialog of 1080 by 810.
				mydialog.setDialogSize(widthScreen, widthScreen * 3 / 4);
				// Removing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard to open for the dialog's
				// input field.
				mydialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
			
			break;
			
		case R.id.tv_collect:
			if(isCollect)
			{
				reCollect();
			}
			else
			{
				addCollect();
			}
			break;
		case R.id.webview_font_size:
			showChooseDialog();
			break;
		case R.id.tv_loadmore:
			// Further comment pages are shown by CommentsLoadMore, keyed by the same story id.
			Intent intent=new Intent(this,CommentsLoadMore.class);
			intent.putExtra("CommentID", sContentID2);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
	
	/**
	 * 添加到收藏
	 */
	private void addCollect()
	{
		// A duration of 0 is the same as Toast.LENGTH_SHORT.
		Toast.makeText(mContext, "已收藏", 0).show();
		isCollect=!isCollect;
		// The preference maps the story id to its title, or to an empty string if the content has
		// not loaded yet; init checks only the key.
		pre_col.edit().putString(sContentID2, this.bean != null ? this.bean.main_title : "").commit();
		// A copy of the story is kept at collect/<id>.txt in the app's external files directory.
		// The icon changes only when this file is newly created.
		String colDir=mContext.getExternalFilesDir(null)+"/collect";
		File folder=new File(colDir);
		if(!folder.exists())folder.mkdir();
		String fileName=colDir+"/"+sContentID2+".txt";
		File colFile=new File(fileName);
		if(!colFile.exists())
		{
			try 
			{
				colFile.createNewFile();
				tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
				new SaveImg2Cache().saveStr2File(mContext, colStr, colFile);
			}
			catch(Exception e){}
		}
		
	}
	
	/**
	 * 取消收藏
	 */
	private void reCollect()
	{
		// This undoes addCollect: it removes the preference key and deletes the file. The icon
		// resets only if the file existed.
		Toast.makeText(mContext, "取消收藏", 0).show();
		isCollect=!isCollect;
		pre_col.edit().remove(sContentID2).commit();
		String colDir=mContext.getExternalFilesDir(null)+"/collect";
		File folder=new File(colDir);
		if(!folder.exists())folder.mkdir();
		String fileName=colDir+"/"+sContentID2+".txt";
		File colFile=new File(fileName);
		if(colFile.exists())
		{
			colFile.delete();
			tv_collect.setBackgroundResource(R.drawable.ic_title_collect);
		}
	}

	private void getRequest(int requestCode)
	{
		// All three requests use the same endpoint with storyId. Praise and read add an
		// updateType, and each passes its own file name: the content uses sContentID plus ".txt",
		// while praise and read use fixed names.
		if(requestCode==NEWSCONTENT_REQUESTCODE) //新闻内容
		{
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,NEWSCONTENT_REQUESTCODE, "http://203.0.113.17:8093/hgcms/v1/story?",
					sContentID+".txt", this);	
		}else if(requestCode==NEWSCONTENT_PRAISE) //点赞
		{
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType","praise");
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,NEWSCONTENT_PRAISE, "http://203.0.113.17:8093/hgcms/v1/story?",
					"Praise.txt", this);			
		}else if(requestCode==NEWSCONTENT_READCOUNT) //新闻读数加1
		{
			HttpRequest.intance().setQueryStringParameter("storyId",sContentID2);
			HttpRequest.intance().setQueryStringParameter("updateType","read");
			HttpRequest.intance().getRequest(mContext, HttpMethod.GET,NEWSCONTENT_READCOUNT, "http://203.0.113.17:8093/hgcms/v1/story?",
					"ReadCount.txt", this);			
		}
		
	}
	

	@Override
	public void onSucess(int requestCode, String content)
	{
		if(requestCode==NEWSCONTENT_REQUESTCODE) //加载内容
		{
			showUI(content);
		}
		else if(requestCode==NEWSCONTENT_PRAISE)
		{
			showPraise(content);
		}
		else if(requestCode==NEWSCONTENT_READCOUNT)
		{
			// A read-count reply with isSuccess true records the story in ReadTable. A missing key
			// makes getBoolean return null, and unboxing that throws into the empty catch.
			if(!content.equals(""))
			{
				JSONObject jo=null;
				try
				{
					jo = JSONObject.parseObject(content);
					if(jo.getBoolean("isSuccess"))
					{
						dbHelper.insert2PraiseTable("ReadTable", sContentID2);
					}
				} 
				catch (Exception e)
				{
				}
				
			}
		}
	}

	@Override
	public void onFail(int requestCode, String content)
	{
		// Every request code gets the same toast. On a failed content request the progress bar
		// stays visible.
		Toast.makeText(mContext, "请稍候再试",0).show();
	}
 
	
	
	private void showPraise(String result)
	{
		if(!result.equals(""))
		{
			JSONObject p = null;
			try
			{
				p = JSONObject.parseObject(result);
				// On success the server's count replaces the displayed one, the icon turns grey,
				// and recording the id in PraiseTable stops onClick from praising again.
				if(p.getBoolean("isSuccess"))
				{
					String iCount = p.getString("count");
					tv_count.setText(iCount);
					iv_count.setImageResource(R.drawable.praise_grey);
					dbHelper.insert2PraiseTable("PraiseTable", sContentID2);
				}
			} 
			catch (Exception e)
			{
			}
			
		}
	}
	
	private void showUI(String sJson)
	{
		try {
			Gson g=new Gson();
			Type lt=new TypeToken<NewsContentBean_New>(){}.getType();
			 // If parsing fails, bean keeps its earlier value, which is null on the first call,
			 // and nothing below is drawn.
			 bean=g.fromJson(sJson, lt);
			 
		} catch (Exception e) {
		}
		if(bean != null)
		{
		// Titles longer than 50 characters are cut to their first 49 characters for sharing, so a
		// 60-character title gives 49. A title of exactly 50 is kept whole.
		if(bean.main_title.length()>50)
		{shareText = bean.main_title.substring(0,49);		
		}else
			shareText=bean.main_title;
		}
		
		try
		{
			// The progress bar is hidden even when bean is null, so a bad reply leaves an empty
			// page rather than a spinner.
			progressBar1.setVisibility(ProgressBar.GONE);
			if(bean != null)
			{
				try{
					icoUrl=getIntent().getStringExtra("icoUrl");
					new FileUtil(mContext).writeLog("文章内容分享  wida   001 icoUrl=", icoUrl, "widalogin.txt");
					// Only the part before the first ';' is kept. If the extra is missing, split
					// throws, the catch leaves icoUrl null, and onClick shares the bundled icon.
					icoUrl=icoUrl.split(";")[0];
					new FileUtil(mContext).writeLog("文章内容分享  wida   002 icoUrl=", icoUrl, "widalogin.txt");
				}catch(Exception ez){
					
				}
				
				
				// The praise icon reflects PraiseTable, so a story praised in an earlier visit
				// opens with the grey icon.
				if(dbHelper.searchArticleID("PraiseTable", sContentID2).equals(""))
				{
					iv_count.setImageResource(R.drawable.praise);					
				}else
				{
					iv_count.setImageResource(R.drawable.praise_grey);
				}
				
				
				tv_count.setText(this.bean.praise_count);
				if(iCount == 0)
				{
					title.setText(bean.main_title);
					TextView tv_time = new TextView(mContext);
					// The time and source row is widthScreen / 15 pixels tall, for example 1080 /
					// 15 = 72. A 1-pixel grey divider follows it.
					tv_time.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthScreen / 15));
					//新闻来源
					if (bean.source!=null) {
						tv_time.setText(bean.publish_date_format + "     " + bean.source);
					}else
						tv_time.setText(bean.publish_date_format );
					tv_time.setTextColor(Color.GRAY);
					rl_container.addView(tv_time);
					
					TextView tv_timeline = new TextView(mContext);
					tv_timeline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					tv_timeline.setBackgroundColor(Color.GRAY);
					rl_container.addView(tv_timeline);
				}
				
					iCount++;
					TextView tv_space0=new TextView(mContext);
					tv_space0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
					rl_container.addView(tv_space0);
					TextView tv_line=new TextView(mContext);
					tv_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					TextView tv_space1=new TextView(mContext);
					tv_space1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
					rl_container.addView(tv_space1);
					rl_container.addView(mWebView);
					// Night and day differ only in the colours and the template asset. The body is
					// HTML-escaped and each newline becomes two <br /> tags, so "a<b\nc" turns
					// into "a&lt;b<br /><br />c". That text replaces the "@content" placeholder,
					// and the asset base URL lets the template load relative files from
					// assets/html.
					if(IsNight)
					{
						rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
						title.setTextColor(getResources().getColor(R.color.day));
						date.setTextColor(getResources().getColor(R.color.day));
						from.setTextColor(getResources().getColor(R.color.day));
						tv_loadmore.setTextColor(getResources().getColor(R.color.day));
						tv_count.setTextColor(getResources().getColor(R.color.day));
						tv_loadmore.setTextColor(getResources().getColor(R.color.day));
						rl_bottom.setBackgroundColor(getResources().getColor(R.color.night));
						String baseurl = "file:///android_asset/html/";
						String htmlContent = FileUtil.readAssest(NewsContent_New.this, "html/content_chinese_night.html");
						String zw=TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");	
						htmlContent = htmlContent.replace("@content",zw);
						mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html", "utf-8", null);
						rl_praise.setVisibility(RelativeLayout.VISIBLE);
						
					}
					else
					{
						rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
						title.setTextColor(getResources().getColor(R.color.black));
						date.setTextColor(getResources().getColor(R.color.black));
						from.setTextColor(getResources().getColor(R.color.black));
						tv_loadmore.setTextColor(getResources().getColor(R.color.black));
						tv_count.setTextColor(getResources().getColor(R.color.black));
						tv_loadmore.setTextColor(getResources().getColor(R.color.black));
						rl_bottom.setBackgroundColor(getResources().getColor(R.color.white));
						String baseurl = "file:///android_asset/html/";
						String htmlContent = FileUtil.readAssest(NewsContent_New.this, "html/content_chinese_day.html");
						String zw=TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");	
						htmlContent = htmlContent.replace("@content",zw);
						mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html", "utf-8", null);
						rl_praise.setVisibility(RelativeLayout.VISIBLE);
					}
				
			}
		}catch(Exception e){
			Log.i("NewsContent   Iterator  ex=",e.toString());
		}
	}
	
	/**
	 * This serializes bean to JSON with fastjson and posts it as UTF-8 application/json. It
	 * returns the response body, or "" if any step throws. It blocks, so only CommentTask calls
	 * it, off the main thread.
	 */
	public String post(String url,CommentBean bean)
	{	
		String resData="";
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			String sParam = JSONObject.toJSONString(bean);
			new FileUtil(this).writeLog("Content comment wida", 
					String.format("sParam=%1$s",sParam), "widalogin.txt");
			StringEntity entity = new StringEntity(sParam.toString(), "utf-8");
			entity.setContentEncoding(HTTP.UTF_8);
			entity.setContentType("application/json");
			method.setEntity(entity);
			HttpResponse result = httpClient.execute(method);
			 resData = EntityUtils.toString(result.getEntity());
		}catch(Exception e){
			
		}
		return resData;
	}

	/**
	 * 评论
	 */
	class CommentTask extends AsyncTask<Void,Void,String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			// No comment is sent before the story content has loaded. The empty result makes
			// onPostExecute return quietly.
			String isSuccess="";
			if(bean != null)
			{
				String url = "http://203.0.113.17:8093/hgcms/v1/Story";				
				isSuccess = post(url,commentbean);
			}
			return isSuccess;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// The dialog closes whatever the outcome, including when nothing was sent.
			mydialog.cancel();
			if(result.equals("")||result==null){
				return;
			}else
			{
				JSONObject resBean=JSONObject.parseObject(result);
				
				// isSuccess is read as a string and compared to "true". Any other value shows the
				// server's message in a centred toast.
				String bflag=resBean.getString("isSuccess");
				if(bflag.equals("true"))
				{
					toast = Toast.makeText(NewsContent_New.this, "评论成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else
				{
					String msg=resBean.getString("message");
					toast = Toast.makeText(NewsContent_New.this, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	class LoadCommentTask extends AsyncTask<Void,Void,Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try 
			{
				// This fetches page 1 with a page size of 5, saves the stream to commentlist.txt
				// in the external cache, reads it back and parses the news list. All stories use
				// the same file name.
				InputStream is=new GetInputStreamfromInternet().//取得一个inputStream  
		        getStream(String.format("http://203.0.113.17:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s", sContentID2,5,1));
				if(is!=null){
				new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(mContext.getExternalCacheDir(), "commentlist.txt", is);//将InputStream写到CacheFile里面  
				File f=new File(mContext.getExternalCacheDir(), "commentlist.txt");  
				String jsonStr = new ReadStrFromFile().getJsonStr(f);
				Gson g=new Gson();
				Type lt=new TypeToken<CampaignListBean>(){}.getType();
				 bean_comment = g.fromJson(jsonStr, lt);
				 templist_comment=bean_comment.news;	
				}
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			try {
				// Scrolling to the top both at once and smoothly keeps the growing comment list
				// from leaving the view scrolled down.
				scrollView2.scrollTo(0, 0);
				scrollView2.smoothScrollTo(0, 0);
				// templist_comment starts empty, so a failed fetch shows nothing. A reply whose
				// news list is null throws here and is caught.
				if(templist_comment.size()>0){
					itemslist_comment.clear();
						 int m=templist_comment.size();
						 itemslist_comment.addAll(templist_comment);
						 m=itemslist_comment.size();
						 if(itemslist_comment.size()>0){
							 adapter.notifyDataSetChanged();
							 tv_showcomment.setVisibility(View.VISIBLE);
							 // Exactly 5 items means the first page is full and more may exist, so
							 // the load-more link appears. Fewer leave it as the layout set it.
							 if(itemslist_comment.size()==5)
								 tv_loadmore.setVisibility(View.VISIBLE);
						 }		 
					}
			} catch (Exception e) {
			
			}
			
		}
	}
	
		/**
		 * 更换字体大小
		 */
		private void showChooseDialog()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// The item order must match the index mapping in onCreate: index 0 is the largest size
			// and index 4 the smallest.
			final String[] items = { "超大号字体", "大号字体", "正常字体", "小号字体", "超小号字体" };
			builder.setTitle("字体判断");
			builder.setSingleChoiceItems(items, mCurrentChooseItem, new DialogInterface.OnClickListener()  
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Tapping a radio item changes only the index; the size is applied and saved
					// when the positive button is pressed.
					mCurrentChooseItem = which;
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				WebSettings settings = mWebView.getSettings();
				SharedPreferences.Editor editor = pre_Set.edit();
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch(mCurrentChooseItem)
					{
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
					// Saving the index lets the next onCreate restore the same size.
					editor.putInt("fontSize", mCurrentChooseItem).commit();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}

		WebChromeClient mChromeClient = new WebChromeClient() {  
            @Override
            public void onProgressChanged(WebView view, int newProgress) 
            {
            super.onProgressChanged(view, newProgress);  
            }
             
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Any origin gets geolocation access, and the permission is not retained.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
             
            @Override
            public void onExceededDatabaseQuota(String url,
                    String databaseIdentifier, long currentQuota,
                    long estimatedSize, long totalUsedQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                // The web database quota grows to twice the estimated size, for example 5 MB
                // estimated gives 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
             
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded,
                    long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Likewise, the app cache quota becomes twice the space needed.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        };
         
        WebViewClient mWebViewClient = new WebViewClient() {  
             
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(hg.zp.ui.app.AppConstant.toServer(url));
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                    boolean isReload)
            {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        };
        
        @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // The result is forwarded to UMShareAPI so share callbacks such as umShareListener
	        // fire after a share screen returns. The login id is read again in case Login has just
	        // set it.
	        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
			sUserID=SPUtils.getString(mContext,"loginid", "");
			new FileUtil(this).writeLog("Content onActivityResult ",
					String.format("sUserID=%1$s", sUserID), "widalogin.txt");
			
	    }
		
		private UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Log.d("plat","platform"+platform);
				
				// A favourite save gets a different toast and does not set isShare.
				if(platform.name().equals("WEIXIN_FAVORITE")){
					Toast.makeText(NewsContent_New.this,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(NewsContent_New.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
					isShare=true;
				}

			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(NewsContent_New.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		};
		
	    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
     			new ShareAction(NewsContent_New.this).setPlatform(share_media)
                     .setCallback(umShareListener)
                     .withText("多平台分享")
                     .share();
			}
		};
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	        // When the WebView has history, Back either closes the screen after a share or steps
	        // back one page. Otherwise the default Back handling applies.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.mWebView.canGoBack()) {
	        	if(isShare)
	        	{
	        		finish();
	        	}
	        	else
	        	{
	        		this.mWebView.goBack();
	        	}
	            return true;
	        }else{
	            return super.onKeyDown(keyCode, event);
	        }
	    }

}
