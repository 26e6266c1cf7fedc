/*
 * Shows the detail page for one travel note (游记). It reads a list position and a note ID from the
 * intent, downloads a page of five notes, picks the note whose id matches, and builds the title,
 * author, date, body text and image views from it. Once that note is found, the load task starts
 * comment loading and read reporting. Praising, commenting, sharing and collecting run on clicks.
 * All of these read the shared `bean` field, which holds an empty CameraListBean until
 * DataLoadTask's onPostExecute replaces it. Local state lives in SharedPreferences (night mode,
 * font size, login id, collected ids), DbHelper tables of praised and read ids, and cache files on
 * external storage.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import hg.zp.adapter.CameraDetailComentAdapter;
import hg.zp.bean.CameraCommentBean;
import hg.zp.bean.CameraDetailComentBean;
import hg.zp.bean.CameraListBean;
import hg.zp.custom.JDTextView;
import hg.zp.custom.MyAlerDialog;
import hg.zp.custom.MyApp;
import hg.zp.db.DbHelper;
import hg.zp.save.SaveImg2Cache;
import hg.zp.utils.AsyncTextImage;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.InputStream2String;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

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

/**
 * 游记详情页
 */
public class CameraDetail extends Activity implements OnClickListener {
	Context context;
	ScrollView scrollView2;
	LinearLayout llImgs, llContent, llOUtLine, llComment;
	TextView tvAuthor, tvDate, tvTitle, tvCount, tvTest, tv_frontsize, tvShowComment;
	TextView tvShare, tvCollect, tvInput;
	TextView contentLeft, from, tv_collect;
	ListView lvComment;
	CameraDetailComentAdapter commentAdapter;
	ImageView ivBack, ivCount;
	DisplayImageOptions options;
	RelativeLayout rl_bg;
	RelativeLayout rl_bottom;
	/**
	 * pre_Set supplies the "fontSize" value for the body text; pre_col maps each collected note id
	 * to its title.
	 */
	SharedPreferences pre_Set,pre_col;
	
	MyAlerDialog mydialog;
	UMImage image = null;
	/**
	 * icoUrl starts as "" and is replaced in DataLoadTask by the first ';'-separated part of the
	 * "icoUrl" extra, or becomes null if that extra is missing; shareText is the shortened body
	 * used as the share text.
	 */
	String icoUrl = "",shareText="";
	/**
	 * Receives the page of notes parsed in DataLoadTask; it stays empty if the download or parse
	 * fails.
	 */
	List<CameraListBean> templist = new ArrayList<CameraListBean>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 1-based page index sent to the list request, whose page size is 5; init derives it from the
	 * "sPage" extra.
	 */
	int iPage = 1;
	Bitmap shareIco = null;
	String sUserID = "";
	/**
	 * The note being shown. It is an empty bean until DataLoadTask finds the matching note, and
	 * every task and click handler reads its id.
	 */
	CameraListBean bean = new CameraListBean();
	CameraCommentBean commentbean = new CameraCommentBean();
	/**
	 * itemslist_comment is the list object the adapter is bound to, so it is changed in place;
	 * templist_comment only receives the parsed download.
	 */
	List<CameraDetailComentBean> itemslist_comment = new ArrayList<CameraDetailComentBean>();
	List<CameraDetailComentBean> templist_comment = new ArrayList<CameraDetailComentBean>();
	Toast toast;
	DbHelper dbHelper;
	private boolean IsNight;// 是否夜间模式
	private SharedPreferences NightPreferences = null;


	/**
	 * Kept in step with pre_col by addCollect and reCollect, and decides which of the two runs on
	 * a collect click.
	 */
	private boolean isCollect; //true:已经收藏

	
	// 分享
		private UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				 Log.d("plat","platform"+platform);

				if(platform.name().equals("WEIXIN_FAVORITE")){
					Toast.makeText(CameraDetail.this,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(CameraDetail.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(CameraDetail.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				
			}
		};
		/**
		 * Shares only the fixed text "多平台分享" to the chosen platform, reporting through
		 * umShareListener.
		 */
		private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

	        @Override
	        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
	            new ShareAction(CameraDetail.this)
	                    .setPlatform(share_media)
	                    .setCallback(umShareListener)
	                    .withText("多平台分享")
	                    .share();
	        }
	    };

		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.cameradetail);
			NightPreferences = this.getSharedPreferences("default_night",
					Context.MODE_PRIVATE);
			IsNight = NightPreferences.getBoolean("default_night", false);
			context = CameraDetail.this;
			dbHelper = new DbHelper(context);
			// init must run before the colour block below, because it assigns rl_bg, rl_bottom and
			// tvTitle; any exception thrown inside init is swallowed here.
			try {
				/*获取各控件的引用及预处理操作*/
				init();
			} catch (Exception e) {
			}
			//---------白天模式与夜间模式-------
			if (IsNight) {// 默认日间，根据情况设置
				rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.night));
				rl_bottom.setBackgroundColor(context.getResources().getColor(
						R.color.night));
				tvTitle.setTextColor(context.getResources().getColor(R.color.day));
			} else {
				rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.article_bg));
				rl_bottom.setBackgroundColor(context.getResources().getColor(
						R.color.join_bg));
				tvTitle.setTextColor(context.getResources().getColor(R.color.black));
			}

		}
		
		public void init() {
			context.getSharedPreferences(
					"preDisplayMetrics", Context.MODE_PRIVATE);
			pre_Set = getSharedPreferences("preSet", Context.MODE_PRIVATE);
			try {
				String sPage = getIntent().getStringExtra("sPage");
				// sPage is a list position turned into a page of five: "0" gives page 1, "7" gives
				// 7/5+1 = 2, "12" gives 3. A missing or non-numeric extra throws and leaves iPage
				// at 1.
				iPage = Integer.parseInt(sPage.trim());
				if (iPage == 0) {
					iPage = 1;
				} else {
					iPage = iPage / 5 + 1;
				}
				Log.i("w5", "iPage=" + iPage);
			} catch (Exception e1) {
			}
			
			// The same placeholder drawable is used while loading, for an empty URI and on
			// failure; results are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.articleico)
					// 在ImageView加载过程中显示图片
					.showImageForEmptyUri(R.drawable.articleico)
					// image连接地址为空时
					.showImageOnFail(R.drawable.articleico)
					// image加载失败
					.cacheInMemory(true)
					// 加载图片时会在内存中加载缓存
					.cacheOnDisc(true)
					// 加载图片时会在磁盘中加载缓存
					.build();

			ivBack = (ImageView) findViewById(R.id.iv_back);
			ivBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					finish();
				}
			});
			rl_bg = (RelativeLayout) findViewById(R.id.rl_camera_bg);
			rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
			tvDate = (TextView) findViewById(R.id.tv_date);
			tvAuthor = (TextView) findViewById(R.id.tv_author);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			ivCount = (ImageView) findViewById(R.id.iv_count);
			tvCount = (TextView) findViewById(R.id.tv_count);
			tvTest = (TextView) findViewById(R.id.tv_test);
			scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
			tvShowComment = (TextView) findViewById(R.id.tv_showcomment);
			tvInput = (TextView) findViewById(R.id.tv_input);
			
			tvInput.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The login id is read on each tap, so logging in through Login takes effect
					// on the next tap; an empty id opens Login and shows no dialog.
					sUserID = SPUtils.getString(context, "loginid", "");
					if(sUserID.equals("")){
						Intent i = new Intent(context,Login.class);
						startActivity(i);
						Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
						return;
					}					
					mydialog = new MyAlerDialog(CameraDetail.this) {

						@Override
						public void confirmCallBack(String sCmment) {
							// An empty comment returns without posting and leaves the dialog open.
							if(sCmment.equals("")){
								return;
							}
							commentbean.main_content = sCmment.trim();
							commentbean.user_id = sUserID;
							// The comment is tied to bean.id, so it targets whichever note
							// DataLoadTask has selected by the time the user confirms.
							commentbean.i_note_id = bean.id;
							commentbean.position = "";
							// The dialog is not closed here; CommentTask closes it only when the
							// server returns a non-empty response.
							new CommentTask().execute();
						}

						@Override
						public void cancelCallBack() {
							mydialog.cancel();
						}
					};
					mydialog.show();
					// Dialog width is the screen width and height three quarters of it, e.g. 1080
					// gives 1080 x 810.
					mydialog.setDialogSize(MyApp.screenWidth,
							MyApp.screenWidth * 3 / 4);
					// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text input bring up the
					// soft keyboard.
					mydialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				}
			});
			tvShare = (TextView) findViewById(R.id.tv_share);
			tvShare.setOnClickListener(this);
			llComment = (LinearLayout) findViewById(R.id.ll_comment);
			lvComment = (ListView) findViewById(R.id.lv_comment);
			// The adapter keeps a reference to itemslist_comment, which LoadCommentTask refills
			// before calling notifyDataSetChanged.
			commentAdapter = new CameraDetailComentAdapter(context,itemslist_comment);
			lvComment.setAdapter(commentAdapter);
			// 字号
			tv_frontsize = (TextView) findViewById(R.id.webview_font_size);
			tv_frontsize.setVisibility(View.GONE);
			// 收藏功能
			tv_collect = (TextView)findViewById(R.id.tv_collect);
			tv_collect.setOnClickListener(this);
			tv_collect.setVisibility(View.INVISIBLE);
			pre_col = getSharedPreferences("collect", Context.MODE_PRIVATE);
			// pre_col's keys are the collected note ids; the icon and isCollect are set from
			// whether bean.id, as it stands when init runs, is among them.
			Map<String,String> map = (Map<String, String>) pre_col.getAll();//已有收藏项
			for(String key : map.keySet()){				
				if(key.equals(bean.id)){ //有即进详情页，判断是否被收藏过
					tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
				}
			}
			if (map.containsKey(bean.id)){
				isCollect = true;
			}else{
				isCollect = false;
			}
			// Started last, because its onPostExecute writes into views that init has just
			// assigned.
			new DataLoadTask().execute();

		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_share:
				if (icoUrl == null) {
					image = new UMImage(CameraDetail.this, R.drawable.jgzico);
				} else {
					if (!icoUrl.contains("http://")) {// 防止带"http"的分享头像
						icoUrl = String
								.format("http://files.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
										icoUrl, "100", "100");
					}
					Log.i("wsk7", "weixin  icoUrl=" + icoUrl);
					image = new UMImage(CameraDetail.this, icoUrl);
				}
				
				// The board offers four platforms; the chosen one receives shareText, the image, a
				// link built from bean.id and the note title.
				new ShareAction(CameraDetail.this).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE )
				.setShareboardclickCallback(new ShareBoardlistener() {
					        @Override
					        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
					            new ShareAction(CameraDetail.this)
					                    .setPlatform(share_media)
					                    .setCallback(umShareListener)
					                    .withText(shareText)
										.withMedia(image)
										.withTargetUrl(String.format("http://www.newsapp.example/home/iNote/%1$s",bean.id))
										.withTitle(bean.main_title)
					                    .share();
					            Log.i("wsk7","weixin  article="+String.format("http://www.newsapp.example/home/iNote/%1$s",bean.id));
					            
					        }
					    }).open();

				break;
			case R.id.tv_collect:
				if(isCollect){
					reCollect();
				}else{
					addCollect();
				}
				break;
			default:
				break;
			}

		}
		
		/**
		 * Flips isCollect, stores id → title in pre_col, and writes "<title>  <time>" to <id>.txt
		 * under the external "collect" folder. The icon changes only when that file is newly
		 * created, and file errors are ignored.
		 */
		private void addCollect() {
			Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
			isCollect = !isCollect;
			
			pre_col.edit().putString(bean.id,tvTitle.getText().toString()).commit();
			
			String colDir = context.getExternalFilesDir(null) + "/collect";
			File folder = new File(colDir);
			if (!folder.exists()) {
				folder.mkdir();
			}
			// The file name is the note id, so collecting the same note twice reuses one file and
			// skips the write.
			String fileName = colDir + "/" + bean.id + ".txt";
			File colFile = new File(fileName);
			if (!colFile.exists()) {
				try {
					colFile.createNewFile();
					tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
					new SaveImg2Cache().saveStr2File(context, bean.main_title+"  "+bean.create_time_format, colFile);//标题+发布时间
				} catch (Exception e) {
				}
			}
		}
		
		/**
		 * Reverses addCollect: flips isCollect, drops the id from pre_col and deletes <id>.txt.
		 * The icon is reset only if the file existed.
		 */
		private void reCollect() {
			Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
			isCollect = !isCollect;
			
			pre_col.edit().remove(bean.id).commit();
			
			String colDir = context.getExternalFilesDir(null) + "/collect";
			File folder = new File(colDir);
			if (!folder.exists()) {
				folder.mkdir();
			}
			String fileName = colDir + "/" + bean.id + ".txt";
			File colFile = new File(fileName);
			if (colFile.exists()) {
				colFile.delete();
				tv_collect.setBackgroundResource(R.drawable.ic_title_collect);
			}
		}
		
		/**
		 * 以 JSON 形式 post 评论
		 */
		public String post(String url, CameraCommentBean bean) {
			String resData = "";
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
				String sParam = JSONObject.toJSONString(bean);
				StringEntity entity = new StringEntity(sParam.toString(), "utf-8");// 解决中文乱码问题
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				method.setEntity(entity);
				HttpResponse result = httpClient.execute(method);
				resData = EntityUtils
						.toString(result.getEntity());
			} catch (Exception ex) {
			}
			return resData;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Hands the result to the share SDK, which needs it to finish platforms that report
			// back through onActivityResult.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			Log.d("result","onActivityResult");
		}

		/**
		 * The set of shown URIs is static, so it is shared by every instance in the process. An
		 * image fades in over 500 ms only the first time its URI finishes loading; later loads
		 * appear at once.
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
						FadeInBitmapDisplayer.animate(imageView, 500);// 渐显效果
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * 评论任务
		 */
		class CommentTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String str = "";
				// bean is created non-null at construction, so the post always runs unless bean
				// has been set to null.
				if(bean!=null){
					str = post("http://203.0.113.17:8093/hgcms/v1/iNoteComment", commentbean);
				}				
				return str;
			}

			@Override
			protected void onPostExecute(String Str) {
				super.onPostExecute(Str);
				// An empty response means the post failed; the dialog stays open so the text can
				// be sent again.
				if(Str == null || Str.equals("")){
					toast = Toast.makeText(CameraDetail.this, "评论失败，请检查网络", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				mydialog.cancel();
				if(!Str.equals("")&&Str!=null){
					// The reply carries an "isSuccess" value compared as the string "true";
					// otherwise the server's "message" is shown.
					JSONObject resBean = JSONObject.parseObject(Str);
					String result = resBean.getString("isSuccess");
					if (result.equals("true")) {
						toast = Toast.makeText(CameraDetail.this, "评论成功",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						String msg = resBean.getString("message");
						toast = Toast.makeText(CameraDetail.this, msg,Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}

		}

		/**
		 * 数据加载任务
		 */
		class DataLoadTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				InputStream is;
				try {
					is = new GetInputStreamfromInternet().getStream(String
							.format("http://203.0.113.17:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s",
									5, iPage));
					if (is != null) {
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										context.getExternalCacheDir(),
										"CameraDetail.txt", is);
						File f = new File(context.getExternalCacheDir(),
								"CameraDetail.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);
						Gson g = new Gson();
						Type lt = new TypeToken<List<CameraListBean>>() {
						}.getType();
						templist = g.fromJson(jsonStr, lt);
						// An empty list makes get(0) throw; templist is already assigned by then
						// and the catch swallows the exception.
						Log.i("w5",
								"templist" + templist.get(0).main_title
										+ templist.size());
					}

				} catch (Exception e) {
				}
				Log.i("w5", "DataLoadTask");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				llOUtLine = (LinearLayout) findViewById(R.id.ll_outline);// 大纲
				llImgs = (LinearLayout) findViewById(R.id.ll_imgs);
				llContent = (LinearLayout) findViewById(R.id.ll_content);
				TextView tv = new TextView(CameraDetail.this);
				// The width and the two screen-derived sizes are passed straight to JDTextView's
				// constructor.
				JDTextView  tv_content = new JDTextView(CameraDetail.this,MyApp.screenWidth,MyApp.screenWidth/13, MyApp.screenWidth/15);
				tv_content.setTextSize(pre_Set.getInt("fontSize", 18));
				tv_content.setLineSpacing(1.0f, 1.1f);
				// The body width is the screen minus a twentieth, e.g. 1080 − 54 = 1026 px, with a
				// 20 px left margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MyApp.screenWidth-MyApp.screenWidth/20,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(20, 0, 0, 0);// 设置行对齐问题
				tv_content.setLayoutParams(lp);
				
				String sID = getIntent().getStringExtra("sID");
				Log.i("w5", "sID=" + sID);
				// Linear scan by id; if several match, the last one wins, and if none match, bean
				// stays as it was.
				for (int j = 0; j < templist.size(); j++) {// 根据ID找本游记
					String tID = templist.get(j).id;
					Log.i("w5", "tID=" + tID);
					if (templist.get(j).id.equals(sID)) {
						bean = templist.get(j);
						Log.i("w5", "bean" + bean.main_title);
					}
				}
				/***********************************
				 *  提前处理分享app的文字******************************** 
				 ***********************************/
				if(bean.main_content.length()>20){
					// Bodies longer than 20 characters are cut to the first 19 plus "...", e.g. 30
					// characters give 19 + "..."; shorter bodies are shared whole.
					shareText = bean.main_content.substring(0, 19)+"...";
				}else{
					shareText = bean.main_content;
				}
				
				try {
					icoUrl = getIntent().getStringExtra("icoUrl");
					// Only the first ';'-separated value is kept; a missing extra makes split
					// throw, and icoUrl stays null so sharing uses the drawable.
					String[] arr_sha1 = icoUrl.split(";");
					icoUrl = arr_sha1[0];
				} catch (Exception e) {
				}
				
				// 点赞数
				if (bean.praise_count != null) {
					tvCount.setText(bean.praise_count);
				}
				// 判断是否点过赞if already praised
				String sID_praise = dbHelper.searchArticleID("PraiseTable",bean.id);
				// An empty result from searchArticleID means this note has no local praise record,
				// so the active icon is shown.
				if (sID_praise.equals("")) {
					ivCount.setBackgroundResource(R.drawable.praise);
				} else {
					ivCount.setBackgroundResource(R.drawable.praise_grey);
				}
				ivCount.setOnClickListener(new OnClickListener() {// 点赞功能

					@Override
					public void onClick(View v) {
						new PraiseTask().execute();
					}
				});

				// Both tasks read bean.id, so they start only after bean has been picked from
				// templist above.
				new LoadCommentTask().execute();
				new ReadTask().execute();// 每次读取auto publish read count
				Log.i("w5", "onPostExecute1");
				tvTitle.setText(bean.main_title);
				try {
					Log.i("w5", "bean.main_title" + bean.main_title);
					// A null author or date throws here; the catch logs it and skips adding the
					// outline views.
					tvAuthor.setText(bean.user_name.trim());
					Log.i("w5", "onPostExecute3");
					tvDate.setText(bean.create_time_format.trim());
					llOUtLine.addView(tv);
					Log.i("w5", "onPostExecute2");
					tv_content.setTextSize(18);
					// Each line break is doubled to leave a blank line between paragraphs.
					tv_content.setText(bean.main_content.replace("\n", "\n\n").trim());// 替换回车加空格
					
					llOUtLine.addView(tv_content);
				} catch (Exception e) {
					Log.i("w5", "onPostExecute6" + e.toString());
				}
				if(IsNight){
					tv_content.setTextColor(context.getResources().getColor(R.color.white));
				}else{
					tv_content.setTextColor(context.getResources().getColor(R.color.black));
				}
				try {
					Log.i("w5", "onPostExecute3");
					// Each image URL is built from the item's hash at screenWidth x screenWidth. A
					// non-numeric size, or a zero width in the divisions below, throws and stops
					// the remaining images.
					if (bean.iNoteLists.size() > 0) {
						for (int i = 0; i < bean.iNoteLists.size(); i++) {
							final ImageView iv_img = new ImageView(context);
							String imgUrl = String
									.format("http://files.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",bean.iNoteLists.get(i).list_file_sha1,MyApp.screenWidth, MyApp.screenWidth);
									
							final int imgWidth = Integer
									.parseInt(bean.iNoteLists.get(i).list_file_width);
							final int imgHeight = Integer
									.parseInt(bean.iNoteLists.get(i).list_file_height);
							new FileUtil(context)
									.writeLog(
											" 我在场详细页    imgWidth="
													+ imgWidth,
											"imgHeight=" + imgHeight
													+ "  imgUrl=" + imgUrl,"wdcamera.txt");
							// The same URL is also loaded by AsyncTextImage below, whose callback
							// replaces the bitmap and resizes the view.
							imageLoader.displayImage(imgUrl, iv_img, options,
									animateFirstListener);
							// The first height keeps the aspect ratio at full screen width, e.g. a
							// 1080 screen and an 800 x 600 image give 1080 × 600 / 800 = 810.
							iv_img.setLayoutParams(new ViewGroup.LayoutParams(
									MyApp.screenWidth-MyApp.screenWidth/20,
									MyApp.screenWidth * imgHeight / imgWidth));
							new AsyncTextImage().loadImage(context, imgUrl,
									new AsyncTextImage.OnLoadImageListener() {

										@Override
										public void onLoadImage(Bitmap bm,
												String imageUrl) {
											iv_img.setImageBitmap(bm);
											try {
												iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
												ViewGroup.LayoutParams params = iv_img
														.getLayoutParams();
												params.width = MyApp.screenWidth-MyApp.screenWidth/20;
												// This is recomputed at the narrower body width with
												// integer division, e.g. 600 × 1026 / 800 = 769.
												params.height = imgHeight
														* (MyApp.screenWidth-MyApp.screenWidth/20)
														/ imgWidth;
												new FileUtil(context)
														.writeLog(
																" AsyncTextImage  params.width="
																		+ params.width,
																"params.height="
																		+ params.height
																		+ "  imgWidth="
																		+ imgWidth
																		+ "  imgHeight="
																		+ imgHeight,"wdcamera.txt");
											} catch (Exception e) {
												e.toString();
												Log.i("031", "ex=" + e.toString());
											}
										}
									});

							// The tag carries the URL so the click handler can pass it to
							// ImageZoom without capturing the loop variable.
							iv_img.setTag(imgUrl);
							llImgs.addView(iv_img);
							TextView tv_space_img = new TextView(
									CameraDetail.this);
							// A 30 px spacer between images.
							tv_space_img.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, 30));
							llImgs.addView(tv_space_img);
							iv_img.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(CameraDetail.this,
											ImageZoom.class);
									i.putExtra("ImageUrl", v.getTag().toString());
									startActivity(i);
								}
							});
						}
					}
				} catch (Exception e) {
				}

				Log.i("w5", "onPostExecute");
			}
		}
		
		/**
		 * 评论加载任务
		 */
		class LoadCommentTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				InputStream is;
				try {
					is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/iNoteComment?inoteId=%1$S&pageIndex=%2$S&pageSize=%3$S",bean.id,1,25));
					if (is != null) {

						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										context.getExternalCacheDir(),
										"commentdetail.txt", is);
						File f = new File(context.getExternalCacheDir(),
								"commentdetail.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(f);

						Gson g = new Gson();
						Type lt = new TypeToken<List<CameraDetailComentBean>>() {
						}.getType();
						templist_comment = g.fromJson(jsonStr, lt);

					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					// Scrolls back to the top so the page does not stay scrolled when the comment
					// list grows.
					scrollView2.scrollTo(0, 0); // 使其处于页面顶端
					scrollView2.smoothScrollTo(0, 0);
					if (templist_comment.size() > 0) {
						
						// Clearing first matters because the adapter shares this list; without it,
						// a reload would repeat the earlier comments.
						itemslist_comment.clear();
						itemslist_comment.addAll(templist_comment);// 一定要 clear

						if (itemslist_comment.size() > 0) {
							
							commentAdapter.notifyDataSetChanged();
							tvShowComment.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams params = lvComment.getLayoutParams();
							// The ListView sits inside a ScrollView, so its height is set from the
							// count, e.g. 5 comments at 1080 px give 5 × 1080 / 4 = 1350.
							params.height = itemslist_comment.size() * MyApp.screenWidth/4;
							
							
						}
					}
				} catch (Exception e) {
				}
			}
		}

		/**
		 * 点赞任务
		 */
		class PraiseTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String str = "";
				try {
					// if not praised
					String sID_praise = dbHelper.searchArticleID("PraiseTable",bean.id);
					// The praise request is sent only when PraiseTable has no row for bean.id;
					// otherwise "" is returned and onPostExecute does nothing.
					if (sID_praise.equals("")) {
						InputStream is = new GetInputStreamfromInternet()
								.getStream(String
										.format("http://203.0.113.17:8093/hgcms/v1/iNote?inoteId=%1$S&updateType=%2$s",bean.id, "praise"));
						str = new InputStream2String().input2string(is);
					}
				} catch (Exception e) {
				}

				return str;
			}

			@Override
			protected void onPostExecute(String Str) {
				super.onPostExecute(Str);
				if (!Str.equals("")) {
					try {
						JSONObject p = JSONObject.parseObject(Str);
						boolean result = p.getBoolean("isSuccess");
						if (result) {
							// The server's new total replaces the shown count, and recording the
							// id keeps later taps from sending again.
							String iCount = p.getString("count");

							tvCount.setText(iCount);
							ivCount.setBackgroundResource(R.drawable.praise_grey);
							dbHelper.insert2PraiseTable("PraiseTable",bean.id);
						}
					} catch (Exception e) {
					}

				}

			}
		}

		/**
		 * 阅读任务
		 */
		class ReadTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String str = "";
				try {
					// if not read
					String sID_read = dbHelper.searchArticleID("ReadTable",bean.id);
					// The read update is sent only when ReadTable has no row for this id, so each
					// note is reported once per local database.
					if (sID_read.equals("")) {
						InputStream is = new GetInputStreamfromInternet()
								.getStream(String
										.format("http://203.0.113.17:8093/hgcms/v1/iNote?inoteId=%1$S&updateType=%2$s",bean.id, "read"));
						str = new InputStream2String().input2string(is);
					}
				} catch (Exception e) {
				}

				return str;
			}

			@Override
			protected void onPostExecute(String Str) {
				super.onPostExecute(Str);
				if (!Str.equals("")) {
					try {
						JSONObject p = JSONObject.parseObject(Str);
						boolean result = p.getBoolean("isSuccess");
						if (result) {
							// Records the id in ReadTable through the same insert method used for
							// praises, so the next visit skips the request.
							dbHelper.insert2PraiseTable("ReadTable",bean.id);
						}
					} catch (Exception e) {
					}

				}

			}
		}

		/**
		 * 分享任务
		 */
		class ShareTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String str = "";
				try {
					// Sends a "share" update for bean.id with no local check. The reply is parsed
					// for "isSuccess", but no view changes follow.
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8093/hgcms/v1/iNote?inoteId=%1$S&updateType=%2$s",bean.id, "share"));
					str = new InputStream2String().input2string(is);
				} catch (Exception e) {
				}

				return str;
			}

			@Override
			protected void onPostExecute(String Str) {
				super.onPostExecute(Str);
				if (!Str.equals("")) {
					try {
						JSONObject p = JSONObject.parseObject(Str);
						boolean result = p.getBoolean("isSuccess");
					} catch (Exception e) {
					}
				}

			}
		}
}
