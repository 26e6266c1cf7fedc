/*
 * Shows one newspaper article and lets the reader collect or share it. The source extra from the
 * launching Intent picks the endpoint and share-link templates, and the ID extra fills their %1$s
 * slot. AnaXmlFromCacheorServer_Paper loads the article JSON, from the external cache file if
 * there is one and from the network otherwise, then builds the title, image and body views on the
 * UI thread. The task fills bean and colStr, which addCollect and showShare read later; if they
 * run before the load ends, they see the initial bean and colStr. A collected article is a
 * "collect" preference keyed by article ID plus a JSON copy under papercollect.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.bean.PaperContentBean;
import hg.zp.custom.MyApp;
import hg.zp.save.SaveImg2Cache;
import hg.zp.utils.AsyncTextImage;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

public class PaperContent extends Activity implements View.OnClickListener{

	RelativeLayout  rl_bg;
	LinearLayout rl_container;
	RelativeLayout  rl_bottom;
	int imgW = 600;
	TextView headtitle;
	TextView title;
	TextView slidetitle;
	Context context;
	TextView tvBack;
	TextView tv_collect;
	TextView tvShare;
	String sContentID = "";
	SharedPreferences pre_col;
	/**
	 * Mirrors whether sContentID is a key in the "collect" preferences; onClick uses it to choose
	 * between adding and removing.
	 */
	private boolean isCollect;
	
	/**
	 * Replaced by the Gson result in doInBackground and read by onPostExecute, addCollect and
	 * showShare.
	 */
	PaperContentBean  bean = new PaperContentBean();
			
	/**
	 * Stays 1500 until onCreate sets the screen width after init; onPostExecute runs after
	 * onCreate returns, so it normally sees the screen width.
	 */
	int w = 1500;
	int h = 2000;
	
	String sFrom = "";//读者报界来源
	String sHeader= "";
	String sUrl = "";
	
	UMImage image = null;
	/**
	 * Filled by onPostExecute with the start of the body text; it stays empty if the article never
	 * loads.
	 */
	String shareText = "";
	String shareContent = "";
	private SharedPreferences NightPreferences = null;
	private boolean IsNight;
	String shareAddr = "";
	private String colStr="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.papercontent);
		context = this;
		NightPreferences = getSharedPreferences("default_night",Context.MODE_PRIVATE);  
		// 夜间模式 
		IsNight = NightPreferences.getBoolean("default_night", false);
		// Any exception from init is dropped here, for example when the Intent has no sFrom extra;
		// w then stays 1500.
		try {			
			init();
			w = MyApp.screenWidth;
		} catch (Exception e) {

		}

	}

	public void init() {
		sContentID = this.getIntent().getStringExtra("sID");
		sFrom = this.getIntent().getStringExtra("sFrom");
		// Only "sProvince" selects the provincial paper; any other value uses the local-paper
		// endpoint. sHeader prefixes the cache file name, so ID 123 caches as paper123.txt or
		// localpaper123.txt and the two sources do not overwrite each other.
		if(sFrom.equals("sProvince")) {
			sHeader = "paper";
			sUrl = "http://203.0.113.17:8093/hgcms/v1/dp/article?Id=%1$s";
			shareAddr = "http://share.example/home/PageArticle/%1$s";
		}else {
			sHeader = "localpaper";
			sUrl = "http://203.0.113.17:8093/hgcms/v1/dpnew/article?Id=%1$s";
			shareAddr = "http://share.example/home/NewPageArticle?id=%1$s";
		}	
		rl_container = (LinearLayout) findViewById(R.id.rl_container);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_paper_bg);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		headtitle = (TextView) findViewById(R.id.headtitle);
		slidetitle = (TextView) findViewById(R.id.slidetitle);		
		tvShare = (TextView) findViewById(R.id.tv_share);
		tvShare.setOnClickListener(this);
		new AnaXmlFromCacheorServer_Paper().execute();

		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pre_col = getSharedPreferences("collect", 0);

		// The loop only sets the collected icon; isCollect is set by the containsKey test below.
		Map<String, String> map = (Map<String, String>) pre_col.getAll();
		for (String key : map.keySet()) {
			if (key.equals(sContentID)) {
				tv_collect
						.setBackgroundResource(R.drawable.ic_title_has_collected);
			}
		}

		if (map.containsKey(sContentID)) {
			isCollect = true;

		} else {
			isCollect = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:

			showShare();
			break;
		case R.id.tv_collect:

			if (isCollect) {
				reCollect();
			} else {
				addCollect();
			}

			break;

		default:
			break;
		}

	}

	private void addCollect() {
		Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
		// Flips isCollect to true so the next tap removes the entry.
		isCollect = !isCollect;
		if(sFrom.equals("sProvince")) {
			// The stored value is the main title with a suffix that marks the source paper.
			pre_col.edit().putString(sContentID, bean.main_title+"fromProvincepaper").commit();
		}else {
			pre_col.edit().putString(sContentID, bean.main_title+"fromCitypaper").commit();
		}

		String colDir = context.getExternalFilesDir(null)+"/papercollect";
		File folder = new File(colDir);
		// mkdir creates only the last directory level; the app files directory above it must
		// already exist.
		if(!folder.exists()) {
			folder.mkdir();						
		}
		
		// There is one file per article ID, written only if it does not exist yet. colStr holds
		// the article JSON once it has been loaded, whether from the cache file or from the
		// network.
		String fileName = colDir+"/"+sContentID+".txt";
		File colFile = new File(fileName);
		if(!colFile.exists()) {
			try {
				colFile.createNewFile();								
				tv_collect
				.setBackgroundResource(R.drawable.ic_title_has_collected);
		    	//将收藏json数据保存到手机缓存
		    	new SaveImg2Cache().saveStr2File(context,colStr,colFile);
			} catch (Exception e) {
			
			}
			
		}
		

	}

	/**
	 * Undoes addCollect: removes the preference key and deletes the JSON copy. The icon goes back
	 * to uncollected only when that file existed.
	 */
	private void reCollect() {
		Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
		isCollect = !isCollect;
		pre_col.edit().remove(sContentID).commit();
		
		String colDir = context.getExternalFilesDir(null)+"/papercollect";
		File folder = new File(colDir);
		if(!folder.exists()) {
			folder.mkdir();						
		}
		
		
		String fileName = colDir+"/"+sContentID+".txt";
		File colFile = new File(fileName);
		if(colFile.exists()) {
	        	//删除已收藏json文件
	        	colFile.delete();
				tv_collect
				.setBackgroundResource(R.drawable.ic_title_collect);
			
		}
		
		
	}

	// 分享功能逻辑方法：
	private void showShare() {

		// The shared image is the app icon resource, not a picture from the article.
		image = new UMImage(this, R.drawable.jgzico);
		
		// The board shows four platforms; tapping one starts a second ShareAction for that
		// platform with the text, image, title and the share link built from shareAddr and the
		// article ID.
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, 
						SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {

					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						new ShareAction(PaperContent.this)
								.setPlatform(share_media)
								.setCallback(umShareListener)
								.withText(shareText).withMedia(image)
								.withTargetUrl(String.format(shareAddr, sContentID))
								.withTitle(bean.main_title).share();

					}
				}).open();
	}

	/**
	 * Results from the share board land here; WEIXIN_FAVORITE is reported as saved, every other
	 * platform as shared.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(PaperContent.this,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(PaperContent.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(PaperContent.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Umeng share SDK gets the results of the platform apps through this forwarded call,
		// which umShareListener depends on.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		Log.d("result", "onActivityResult");
	}


	

	/**
	 * Loads and parses the article off the UI thread, then builds the article views in
	 * onPostExecute.
	 */
	public class AnaXmlFromCacheorServer_Paper extends
			AsyncTask<Void, Void, Void> {

	

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// 判断缓存文件文件是否存在
				File file = new File(getExternalCacheDir(), sHeader
						+ sContentID + ".txt");
				// 如果缓存文件存在,则直接解析
				if (file.exists()) {
					
					// 在工具类中讲流那转成字符串
					String jsonStr = new ReadStrFromFile().getJsonStr(file);
					// Kept as raw text so addCollect can write the same JSON into the collection
					// file.
					colStr = jsonStr;

					
					// 解析
					Gson g = new Gson();
					Type lt = new TypeToken<PaperContentBean>() {
					}.getType();

					bean = g.fromJson(jsonStr, lt);

				} else {

					// 如果缓存文件不存在
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String.format(sUrl, sContentID));
					// With no stream, bean stays as it was, so onPostExecute shows an empty
					// article.
					if (is != null) {
						
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										 getExternalCacheDir(),
										sHeader + sContentID
												+ ".txt", is);
						
						// The JSON is read back from the file just written rather than from the
						// stream, so the network and cache paths parse the same way.
						File articleFile = new File(getExternalCacheDir(), sHeader
								+ sContentID + ".txt");
						String jsonStr = new ReadStrFromFile()
								.getJsonStr(articleFile);
						colStr = jsonStr;
						// 解析
						Gson g = new Gson();
						Type lt = new TypeToken<PaperContentBean>() {
						}.getType();

						bean = g.fromJson(jsonStr, lt);

					}

				}

			} catch (Exception e) {

				// A read or parse error leaves bean and colStr as they were; onPostExecute still
				// runs.
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Null check before any field is read. An exception in the views below, such as a
				// null main_content, skips everything after it through the outer catch.
				if (bean != null) {

					headtitle.setText(bean.head_title);
				
					if (!TextUtils.isEmpty(bean.head_title)) {
						headtitle.setVisibility(View.VISIBLE);
						headtitle.setText(bean.head_title);
					}
					Log.i("wkk", "bean.head_title=" + bean.head_title + "  bean.main_title="
							+ bean.main_title + " bean.side_title" + bean.side_title);
					title.setText(bean.main_title);
					// Example: a 25-character body gives its first 19 characters plus "..."; a
					// body of 20 characters or fewer is used whole.
					if (bean.main_content.length() > 20) {
						shareText = bean.main_content.substring(0, 19) + "...";
					} else {
						shareText = bean.main_content;
					}

					if (!TextUtils.isEmpty(bean.main_title)) {
						title.setVisibility(View.VISIBLE);
						title.setText(bean.main_title);
					}
					if (!TextUtils.isEmpty(bean.side_title)) {
						slidetitle.setVisibility(View.VISIBLE);
						slidetitle.setText(bean.side_title);
					}
					
					// A one-pixel grey full-width rule between the titles and the content.
					TextView tv_timeline = new TextView(context);
					tv_timeline.setLayoutParams(new ViewGroup.LayoutParams (
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
					tv_timeline.setBackgroundColor(Color.GRAY);	
					rl_container.addView(tv_timeline);
					
					TextView tv_time = new TextView(context);
					tv_time.setLayoutParams(new ViewGroup.LayoutParams (
							ViewGroup.LayoutParams.MATCH_PARENT, w/15));		
					tv_time.setText(bean.create_time_format.toString());
					
					TextView tv_space0 = new TextView(context);
					tv_space0.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 10));
					rl_container.addView(tv_space0);
					
					// A two-pixel row with no colour set, framed by 10-pixel spacers.
					TextView tv_line = new TextView(context);
					tv_line.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 2));
					rl_container.addView(tv_line);
					
					TextView tv_space1 = new TextView(context);
					tv_space1.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 10));					
					rl_container.addView(tv_space1);
					
					//添加内容图片
					if(bean.article_images.size()>0) {
						for (int i = 0; i < bean.article_images.size(); i++) {
							// Each image URL is the download base plus the image's sha1 field.
							String val = "http://files.example/ufile/down/"+bean.article_images.get(i).image_sha1.toString();
						    final ImageView iv = new ImageView(context);	
						    TextView picturetitle = new TextView(context);
						    String pictureTitle =  bean.article_images.get(i).main_content;
						    // Captions that are null or empty are hidden with GONE so they take no
						    // space.
						    if(pictureTitle==null||pictureTitle.equals("")) {
						    	picturetitle.setVisibility(View.GONE);
							}else {
								picturetitle.setText("      "+pictureTitle);
								picturetitle.setGravity(Gravity.LEFT);
								picturetitle.setTextSize(16);
								picturetitle.setPadding(0, 10, 0, 20);
							}
						    iv.setScaleType(ImageView.ScaleType.FIT_XY);
							TextView tv_space_img = new TextView(context);
							tv_space_img.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, 10));
							// 第一步：把图片控件加入
							rl_container.addView(tv_space_img);
							// Order per image: spacer, image, caption. The image must be added
							// before the async callback, because LinearLayout gives it the layout
							// params that the callback changes.
							rl_container.addView(iv);
							rl_container.addView(picturetitle);
							if(IsNight){
								picturetitle.setTextColor(getResources().getColor(R.color.day));
							}else{
								picturetitle.setTextColor(getResources().getColor(R.color.black));
							}
							// Placeholder bitmap shown until the real image arrives.
							iv.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.articleico)));
							
							new AsyncTextImage().loadImage(context, 
									val, 
									new AsyncTextImage.OnLoadImageListener() {
										
										@Override
										public void onLoadImage(Bitmap bm,String imageUrl) {
											if(bm!=null){
												iv.setImageBitmap(bm);
												int imgW = bm.getWidth();
												int imgH = bm.getHeight();
												Log.i("566", "imgW=" + imgW + "  imgH="+imgH);
												ViewGroup.LayoutParams params = iv.getLayoutParams();
												params.width = w;
												// Keeps the image's aspect ratio at full width:
												// w=1080 and an 800x600 bitmap give 1080*600/800 =
												// 810. The multiplication comes before the integer
												// division, so the height is not truncated early.
												params.height = w*imgH/imgW;
												Log.i("566", "imgW=" + w + "  imgH="+h);
												iv.setLayoutParams(params);
											}
										}
									});
						    
							
						}
					}
					// 正文：去掉首段原有的全角空格，段落间空一行，并统一缩进两个全角空格
					TextView tv_content = new TextView(context);
					tv_content.setTextSize(18);
					tv_content.setLineSpacing(1, 1.3f);
					String sText = "";
					try {
						sText = bean.main_content.toString();
						String firstSpace = sText.substring(0, 3);
						String secondContent = sText.substring(3);
						sText = firstSpace.replace("\u3000", "") + secondContent;
						// Doubling each newline puts a blank line between paragraphs.
						sText = sText.replaceAll("\n", "\n\n");
						sText = "　　" + sText;

					} catch (Exception e) {
					}
					tv_content.setText(sText);
					TextView tv_space_img = new TextView(context);
					tv_space_img.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 30));
					rl_container.addView(tv_space_img);
					rl_container.addView(tv_content);

					// Night mode uses the night background and day text colour; otherwise white
					// background and black text. The same choice is made for each image caption
					// above.
					if (IsNight){
						rl_bg.setBackgroundColor(context.getResources()
								.getColor(R.color.night));
						rl_bottom.setBackgroundColor(context.getResources()
								.getColor(R.color.night));
						title.setTextColor(context.getResources().getColor(
								R.color.day));
						headtitle.setTextColor(getResources().getColor(R.color.day));
						slidetitle.setTextColor(getResources().getColor(R.color.day));
						tv_content.setTextColor(getResources().getColor(R.color.day));
					} else {
						rl_bg.setBackgroundColor(context.getResources()
								.getColor(R.color.white));
						rl_bottom.setBackgroundColor(context.getResources()
								.getColor(R.color.white));
						title.setTextColor(context.getResources().getColor(
								R.color.black));
						headtitle.setTextColor(getResources().getColor(R.color.black));
						slidetitle.setTextColor(getResources().getColor(R.color.black));
						tv_content.setTextColor(getResources().getColor(R.color.black));
					}

				}
			} catch (Exception e) {
			}
		}
	}

}
