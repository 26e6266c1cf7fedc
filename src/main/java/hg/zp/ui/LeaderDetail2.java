/*
 * Shows one leader's detail screen. The header holds a name, a shortened comment and a portrait,
 * all taken from the launching Intent. Below it, two lists (articles and a record list) are
 * switched by two labels that act as tabs. Cached JSON files in the external cache directory,
 * named with the leader ID, are read first. DataLoadTask then downloads both feeds, rewrites those
 * files, parses them into the temp lists and copies them into the adapter-held lists on the UI
 * thread. Tapping an article opens a screen chosen by its story type, and a stored night-mode flag
 * sets the header colours.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.adapter.LeaderDetailAdapter;
import hg.zp.adapter.LeaderRecordAdapter;
import hg.zp.bean.ArticleBean;
import hg.zp.bean.LeaderRecordBean;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LeaderDetail2 extends Activity {
	private ListView mListView ;
	LeaderDetailAdapter mAdapter ;
	/**
	 * itemslist is the list the article adapter holds; templist is filled from cache or network
	 * and is only copied into itemslist in onPostExecute, so the adapter's list changes only on
	 * the UI thread.
	 */
	List<ArticleBean> itemslist = new ArrayList<ArticleBean>();
	List<ArticleBean> templist = new ArrayList<ArticleBean>();
	/**
	 * The record pair follows the same split: itemslist_record is adapter-held, and
	 * templist_record is the staging list written by the background task.
	 */
	List<LeaderRecordBean> itemslist_record = new ArrayList<LeaderRecordBean>();
	List<LeaderRecordBean> templist_record = new ArrayList<LeaderRecordBean>();
	private ListView lvRecord ;
	LeaderRecordAdapter recordAdapter ;
	private TextView tvTitle,tvDes,tvNews,tvRecord;
	private ImageView ivImg;
	String ID = "" ;
	String sImage = "";
	String sName = "";
	String sComment = "";
	ListBean_New newsSlideList = new ListBean_New();
	Context context;
	/**
	 * Screen width in pixels, used to size the portrait and the two labels; onCreate replaces this
	 * default with MyApp.screenWidth before initWidget runs.
	 */
	int w = 1500;
	ImageView ivBack ;
	LinearLayout ll_top_bg;
	String isContent = "" ;
	SharedPreferences pre_Set;
	TextView tv_top ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leaderdetail);
		// The night flag must be read before initWidget, which picks header colours from IsNight.
		NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE); 
		IsNight = NightPreferences.getBoolean("default_night", false);
		try{
			context = this;
			ID = getIntent().getStringExtra("ID");
			sImage = getIntent().getStringExtra("sImage");
			sName = getIntent().getStringExtra("sName");
			sComment = getIntent().getStringExtra("sComment");
			isContent = getIntent().getStringExtra("isContent");
			w = MyApp.screenWidth ;
			// The options are built before initWidget because showLeaderDetails, called from
			// there, passes them to the image loader.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.listico)
			.showImageForEmptyUri(R.drawable.listico)
			.showImageOnFail(R.drawable.listico)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			initWidget();
		}
		catch(Exception e){}
	}
	/**
	 * Binds views and listeners, shows cached records, then starts DataLoadTask. The adapters are
	 * created over the field lists first, so later addAll calls on those same lists followed by
	 * notifyDataSetChanged reach the screen.
	 */
	public void initWidget(){
		ll_top_bg = (LinearLayout) this.findViewById(R.id.ll_top_bg);
		tv_top = (TextView) this.findViewById(R.id.tv_top);
		mListView = (ListView) this.findViewById(R.id.lv_topicdetail) ;
		mAdapter = new LeaderDetailAdapter(this, itemslist);
		mListView.setAdapter(mAdapter);
		
		recordAdapter = new LeaderRecordAdapter(this, itemslist_record);
		lvRecord = (ListView) this.findViewById(R.id.lv_record) ;
		lvRecord.setAdapter(recordAdapter);
		
		tvTitle = (TextView) this.findViewById(R.id.title) ;
		tvDes = (TextView) this.findViewById(R.id.des) ;
		ivImg  = (ImageView) this.findViewById(R.id.img) ;
		tvNews = (TextView) this.findViewById(R.id.tv_news) ;
		tvRecord = (TextView) this.findViewById(R.id.tv_record);
		 LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) tvNews.getLayoutParams();
		 // Each label takes 47% of the screen width, e.g. 1080 px gives 1080*47/100 = 507 px.
		 params.width = w*47/100 ;
		 tvNews.setLayoutParams(params);
		 // The same params object is set on both labels, so they share one width.
		 tvRecord.setLayoutParams(params);
		 showLeaderDetails();
		 tvNews.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try{
						// The news label shows the article list and hides the record list,
						// swapping the filled and outlined backgrounds so the active label is the
						// filled one.
						mListView.setVisibility(View.VISIBLE);
						lvRecord.setVisibility(View.GONE);
						tvRecord.setBackgroundResource(R.drawable.red_box);
						tvRecord.setTextColor(Color.BLACK);
						tvNews.setBackgroundResource(R.drawable.red_bg);
						tvNews.setTextColor(Color.WHITE);
					}
					catch(Exception e){}
				}
			 });
		 tvRecord.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try{
						lvRecord.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						tvRecord.setBackgroundResource(R.drawable.red_bg);
						tvRecord.setTextColor(Color.WHITE);
						tvNews.setBackgroundResource(R.drawable.red_box);
						tvNews.setTextColor(Color.BLACK);
					}
					catch(Exception e){}
				}		
			 });
		 ivBack = (ImageView) this.findViewById(R.id.iv_back);
		  ivBack.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					LeaderDetail2.this.finish();
				}
			 });
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			 
				// position indexes itemslist directly; this list view gets no header views here,
				// so positions line up with the list.
				String sType = itemslist.get(position).story_type ;
				String sContentUrl2 = itemslist.get(position).id ;
				String sContentUrl = sContentUrl2;
				 // story_type is compared in lower case, so "Text" and "TEXT" match too; a type
				 // that matches none of the branches does nothing.
				 if(sType.toLowerCase().equals("text")){
						Intent intent = new Intent();
						intent.putExtra("sContentUrl2", sContentUrl2);
						intent.putExtra("sContentUrl", sContentUrl);
						intent.putExtra("icoUrl", itemslist.get(position).list_image);
						intent.putExtra("hasVideo", false);
						intent.setClass(context, NewsContent_New.class);
						startActivity(intent);
				 }
				 else if(sType.toLowerCase().equals("photo")){
						// Photo items go to the pager screen with the id under the "Id" key rather
						// than "sContentUrl2".
						Intent intent = new Intent();
						intent.putExtra("Id",  sContentUrl2);
						intent.putExtra("icoUrl", itemslist.get(position).list_image);
						 intent.setClass(context, ViewPagerActivity.class);
						 startActivity(intent);
				 }
				 else if(sType.toLowerCase().equals("audio")){
					 Intent intent = new Intent();
					 intent.putExtra("sContentUrl2", sContentUrl2);
					 intent.setClass(context, AudioContent.class);
					 startActivity(intent);
				 }
				 else if(sType.toLowerCase().equals("video")){
					    	    	  Intent intent = new Intent();
					    	    	  intent.putExtra("sContentID",sContentUrl2);
					    	    	  
					    	    	  intent.setClass(context, VideoFullScreenActivity.class);
					    	    	  startActivity(intent);
					 }
				 else if(sType.toLowerCase().equals("hphoto")){
						try{ 
							 String contentNow = itemslist.get(position).publish_date.replace("-", "").replace(":", "").replace(".", "").replace("T", ""); 
							 Intent intent = new Intent();
							 intent.putExtra("sContentUrl", sContentUrl);
							 intent.putExtra("sContentUrl2", sContentUrl2);
							 intent.putExtra("hasVideo", false);
							 intent.putExtra("icoUrl", itemslist.get(position).list_image);
							 intent.setClass(context, NewsContent_New.class);
							 
							 startActivity(intent);
						}
						catch(Exception e){
							
						}	 
					 }
				 }
		});
		
			 // Cached records are shown at once, because the record list otherwise stays empty
			 // until the download finishes.
			 File f1 = new File(context.getExternalCacheDir(),"leaderrecordlist"+ID+".txt");
			   if(f1.exists()){
				   ReadStrFromFile rf = new ReadStrFromFile();
				   String jsonStr = rf.getJsonStr(f1);   	  
				   Gson g = new Gson();
				   Type lt = new TypeToken<List<LeaderRecordBean>>() {}.getType();
				   // If the cached JSON is empty, Gson returns null, which is taken as an empty list.
				   templist_record = g.fromJson(jsonStr, lt);
				   if(templist_record == null) templist_record = new ArrayList<LeaderRecordBean>();
				   itemslist_record.addAll(templist_record);
				   // The adapter is notified only when the cache held at least one record.
				   if(templist_record.size() > 0){
					   recordAdapter.notifyDataSetChanged(); 
					    } 
			   }
		
			 File f = new File(context.getExternalCacheDir(),"leaderdetaillist_1"+ID+".txt");
			   if(f.exists()){
				   ReadStrFromFile rf = new ReadStrFromFile();
				   String jsonStr = rf.getJsonStr(f);   	  
				   Gson g = new Gson();
				   Type lt = new TypeToken<List<ArticleBean>>() {}.getType();
				   // Cached articles are only parsed into templist here, not shown; they reach the
				   // screen in onPostExecute and remain the content if the download returns no
				   // stream or fails.
				   templist = g.fromJson(jsonStr, lt); 
				   // The download starts whether or not an article cache exists; both branches
				   // differ only in the cache read.
				   new DataLoadTask().execute();
			   }
			   else{
			       new DataLoadTask().execute();
			   }
		
		
		  if(IsNight){
			    	ll_top_bg.setBackgroundColor(getResources().getColor(R.color.night));
			    	tv_top.setTextColor(getResources().getColor(R.color.day));
			    	tvTitle.setTextColor(getResources().getColor(R.color.day));
	            }
				else{
					ll_top_bg.setBackground(getResources().getDrawable(R.drawable.app_bg));
				tv_top.setTextColor(getResources().getColor(R.color.tvtop));
				tvTitle.setTextColor(getResources().getColor(R.color.black));
				}
		  
	}
	/**
	 * Fills the header: a comment longer than 80 characters is cut to its first 78, so a
	 * 100-character comment shows 78, while one of exactly 80 is kept whole. The text is prefixed
	 * with two ideographic spaces to indent it.
	 */
	private void showLeaderDetails(){
		tvTitle.setText(sName);
		if(sComment != null){
			if(sComment.length()>80){
				sComment = sComment.substring(0, 78);
			}
			tvDes.setText("　　" + sComment);
		}
		String imgUrl = String.format("http://apiufile.news.example/ufile/down/%1$s", sImage);
	     Log.i("566","imgUrl==="+imgUrl); 
		 ViewGroup.LayoutParams params = ivImg.getLayoutParams();
		 // The portrait box is a quarter of the screen wide and 50/133 of the width tall, e.g.
		 // 1080 px gives 270 by 406 px.
		 params.width = w/4 ; 
		 params.height = (w*50)/133;
		 ivImg.setLayoutParams(params);
		 // A bundled placeholder is shown first; when sImage is present the loader replaces it
		 // with the downloaded portrait.
		 ivImg.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.articleico)));   
          if(sImage != null)
         imageLoader.displayImage(imgUrl, ivImg, options,animateFirstListener);
	    }
	
	@Override
	protected void onDestroy() {
		 super.onDestroy();
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading in this process. The URI list
	 * is static and synchronized, so every listener instance shares it, and later loads of the
	 * same URI appear without animation.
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
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
     ImageLoader imageLoader  = ImageLoader.getInstance();
     DisplayImageOptions options = null;  
     private boolean IsNight = false;
     private SharedPreferences NightPreferences = null;
     /**
      * Downloads articles, then records, each in its own try block so one failing leaves the other
      * untouched. Each stream is written to the cache file and the file is read back for parsing,
      * so cache and staging list hold the same data.
      */
     class DataLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{
				 // Requests the first page of up to 20 articles for this leader ID.
				 InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/leader?appId=1001&leaderId=%1$S&&pageSize=20&pageIndex=1&isContent=%2$s",ID,0));
				 if(is != null){
					 WriteJson2CacheFromInputStream  cjw = new WriteJson2CacheFromInputStream();
					 cjw.writeJson2CacheFromInputStream(context.getExternalCacheDir(), "leaderdetaillist_1"+ID+".txt", is);
					  File f = new File(context.getExternalCacheDir(),"leaderdetaillist_1"+ID+".txt");
					 ReadStrFromFile rf = new ReadStrFromFile();
		 			   String jsonStr = rf.getJsonStr(f);   	  
		 			   Gson g = new Gson();
		 			   Type lt = new TypeToken<List<ArticleBean>>() {}.getType();
		 			   // If the parse throws, templist keeps whatever it held before, either the
		 			   // cached articles or the initial empty list.
		 			   templist = g.fromJson(jsonStr, lt); 
				 }
			}catch(Exception e){}
			
			try{
				 InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/resume?leaderId=%1$s",ID));
				 if(is != null){
					 WriteJson2CacheFromInputStream  cjw = new WriteJson2CacheFromInputStream();
					 cjw.writeJson2CacheFromInputStream(context.getExternalCacheDir(), "leaderrecordlist"+ID+".txt", is);
					  File f = new File(context.getExternalCacheDir(),"leaderrecordlist"+ID+".txt");
					 ReadStrFromFile rf = new ReadStrFromFile();
		 			   String jsonStr = rf.getJsonStr(f);   	  
		 			   Gson g = new Gson();
		 			   Type lt = new TypeToken<List<LeaderRecordBean>>() {}.getType();
		 			   templist_record = g.fromJson(jsonStr, lt); 
				 }
			}catch(Exception e){}
			return null;
		}
		 /**
		  * Runs on the UI thread, so the adapter-backed lists are only changed here.
		  * For the article list, notifyDataSetChanged is skipped when the new list is empty, even
		  * though the list was just cleared.
		  */
		 protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 try{
				 itemslist.clear();
				  itemslist.addAll(templist);   
				  if(templist.size() > 0){
					  mAdapter.notifyDataSetChanged(); 
				    }  
			 }catch(Exception e){}
				  
			 try{
				 itemslist_record.clear();
				  itemslist_record.addAll(templist_record);   
				  // Unlike the article list, the record adapter is always notified, so an empty
				  // download also clears records shown from the cache.
				  recordAdapter.notifyDataSetChanged(); 
			 }catch(Exception e){}
			  
		 }
     }  
}
