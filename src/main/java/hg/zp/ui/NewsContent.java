/*
 * Shows one news article, laid out in code rather than from fixed views. onCreate calls init,
 * which reads the article URL and extras and then starts AnaXmlFromCacheorServer. In the
 * background that task loads the article JSON, from the external cache or the network, into the
 * shared bean field. On the UI thread, onPostExecute adds the header, an optional video poster and
 * the body to rl_container. For the body, parseItems first splits the body HTML into an ordered
 * map of image, caption and text paragraphs.
 */
package hg.zp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.utils.AsyncTextImage;
import hg.zp.utils.AsyncTextImage.OnLoadImageListener;
import hg.zp.custom.CusSectorMenuText;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.obj.NewsContentBean;
import hg.zp.save.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsContent extends Activity   {
	
	public static String htmlContentUrl = "";
	NewsContentBean bean;	
	TextView title,date,from,author,contentLeft;
	LinearLayout imageGroup;
	Button returnBtn;
	private CusSectorMenuText menuBtn;
	LinearLayout ll_tex_img;
	ProgressBar progressBar;
	Handler handler;	
	SharedPreferences shared;
	SharedPreferences col;
	SharedPreferences fontshared;
	SharedPreferences models;
	SharedPreferences speechPre;
	Map<String, String> map;
	private final String MODEL = "model";
	private final String FLAG = "flag";
	
	private final String SPEECH_INFO = "Speech_info";
	private final String RULE_VALUE = "Rule_value";
	private final String MUSIC_VALUE = "Music_value";
	private final String SPEED = "Speed";
	private final String VOLUME = "Volume";
	
	private int fontsize = 18;
	private String speechStr;
	private Boolean isNight = false;
	private String str_xml;
	private String xmlStr="";
	private String xmlName="";
	AlertDialog.Builder builder;
	LinearLayout rl_container;
	private RelativeLayout layoutBg;
	float x1=0,x2=0;
	private boolean isCollect;
	private Toast mToast; 
	private int mPercentForBuffering=0;
	private int mPercentForPlaying=0;  
	private int maxLength = 500;
	Dialog dialog = null;
	InputStream is = null;
	List<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	/**
	 * Screen width in pixels, set in init; every image is stretched to this width and it drives
	 * the image scale factor.
	 */
	int widthScreen =0;
	int k = 0;
	 String sContentUrl = "";
	/**
	 * Text after the last '=' of sContentUrl; names the cache file "<id>.txt".
	 */
	String sContentID = "";
	Typeface tf = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content);
		// One typeface, loaded from the asset named by a string resource, shared by the title and
		// every body TextView.
		tf = Typeface.createFromAsset(getAssets(), getString(R.string.fontStyle));
		// Any exception from init is swallowed; a missing "sContentUrl" extra makes substring
		// throw, so no load task starts and the progress bar stays hidden.
		try {
			init();
		} catch (Exception e) {
		}
	}

 
	boolean hasVideo = false;
	public void init() {
		
		sContentUrl = getIntent().getStringExtra("sContentUrl");
		// For "...?id=123" this gives "123"; with no '=', lastIndexOf returns -1, so the whole URL
		// becomes the id.
		sContentID = sContentUrl.substring(sContentUrl.lastIndexOf("=") + 1);
		// Only when this extra is true and the article has a videoPoster is a clickable poster
		// shown.
		hasVideo = getIntent().getBooleanExtra("hasVideo", false);
		
		 DisplayMetrics DM = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(DM);
		 widthScreen = DM.widthPixels;
        
		rl_container = (LinearLayout) findViewById(R.id.rl_container);
		menuBtn = (CusSectorMenuText) findViewById(R.id.cusSectorMenu1);
		layoutBg = (RelativeLayout) findViewById(R.id.lineara);
		ll_tex_img = (LinearLayout) findViewById(R.id.ll_tex_img);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.datetime);
		from = (TextView) findViewById(R.id.from);
		author = (TextView) findViewById(R.id.author);
		contentLeft = (TextView) findViewById(R.id.contentleft);
		imageGroup = (LinearLayout) findViewById(R.id.viewGroup);
		
		// Both calls run on the UI thread, so onPostExecute cannot hide the bar before it is shown
		// here, however fast the task finishes.
		new AnaXmlFromCacheorServer().execute();
		progressBar.setVisibility(View.VISIBLE);
	}
	 
	/**
	 * Fills map with one entry per <p>, keyed by a type prefix plus the paragraph index; the index
	 * keeps keys unique and LinkedHashMap keeps document order. Example: <p><img src="a.jpg"></p>
	 * at 0 gives "src0"→"a.jpg"; <p><b>x</b></p> at 1 gives "des1"→"x"; <p>plain</p> at 2 has no
	 * child element, so child(0) throws and gives "text2"→"plain". Only the first child element is
	 * checked for src. Each call replaces the map.
	 */
	public void parseItems(String htmlString) {
			Document doc = Jsoup.parse(htmlString);
			Elements units = doc.getElementsByTag("p");
			map = new LinkedHashMap<String, String>();
			for (int i = 0; i < units.size(); i++) {
				Element unit_ele = units.get(i);
				unit_ele.childNodeSize();
				try {
					Element child_ele = unit_ele.child(0);
					if (child_ele.hasAttr("src")) {
						map.put("src" + i, child_ele.attr("src"));
					} else {
						map.put("des" + i, unit_ele.text());
					}
				} catch (Exception e) {
					// paragraph without child elements: plain text
					map.put("text" + i, unit_ele.text());
				}
			}
		

	}
 
	 /**
	  * Reads the article JSON from the external cache if present, otherwise downloads it, caches
	  * it, and re-reads it from the cache file. Any failure leaves bean null, removes the cache
	  * file and shows a short message.
	  */
	 public  class AnaXmlFromCacheorServer extends AsyncTask<Void, Void, Void> {
			
			/**
			 * Runs off the UI thread and only assigns bean; every view work waits for
			 * onPostExecute.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				try
				{   
					
					// The cache file is the external cache dir plus "<id>.txt"; if it exists, the
					// network is not contacted.
					File file0 = new File(getExternalCacheDir(),sContentID + ".txt");
					if(file0.exists())
					{ 
						
						String	xmlStr = new ReadStrFromFile().getJsonStr(file0);
						// "class" cannot be a Java field name, so it is mapped to "leibie"
						xmlStr = xmlStr.replace("class", "leibie");
						Gson g = new Gson();
						Type lt = new TypeToken<NewsContentBean>(){}.getType();
						bean = g.fromJson(xmlStr, lt);	
					}else
					{ 
						
						InputStream is = new GetInputStreamfromInternet().getStream(sContentUrl); 
						// A null stream leaves bean null, which leads to the cache delete below.
						if(is!=null)
						{ 
								// The download is written to the cache and then read back from the
								// file, so the cached and fresh paths parse the same way.
								new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir() , sContentID + ".txt", is);
								File file1 = new File(getExternalCacheDir(),sContentID + ".txt");
								String xmlStr = new ReadStrFromFile().getJsonStr(file1);
 
								xmlStr = xmlStr.replace("class", "leibie");
								Gson g = new Gson();
								Type lt = new TypeToken<NewsContentBean>(){}.getType();
								bean = g.fromJson(xmlStr, lt);	
						}
					} 
					
				} catch (Exception  e) {
					Log.e("NewsContent", "load failed", e);
					bean = null;
				} 
				// Deleting the file when parsing fails means the next open sees no cache and
				// downloads again instead of reusing the bad file.
				if(bean==null)
					new File(getExternalCacheDir(), sContentID + ".txt").delete();
				 
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				try
				{
					// The progress bar is hidden on both success and failure.
					progressBar.setVisibility(View.GONE);
					if(bean==null)
					{
						Toast.makeText(NewsContent.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				if(bean!=null)
				{
					title.setText(bean.body.title);
					title.setTypeface(tf);
					
					// Header row of edit time and source, 40 px high, added before the body so it
					// appears first.
					TextView tv_time = new TextView(NewsContent.this);
					tv_time.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 40));
					 tv_time.setText(bean.body.editTime + "     " +bean.body.source);
					 tv_time.setTypeface(tf);
					rl_container.addView(tv_time);
					
					// A 10 px spacer, a 2 px grey divider and another 10 px spacer separate the
					// header from the body.
					TextView tv_space0 = new TextView(NewsContent.this);
					tv_space0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 10));
					rl_container.addView(tv_space0);
					
					TextView tv_line = new TextView(NewsContent.this);
					tv_line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
					tv_line.setBackgroundColor(getResources().getColor(R.color.grey));
					rl_container.addView(tv_line);
					
					TextView tv_space1 = new TextView(NewsContent.this);
					tv_space1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 10));
					rl_container.addView(tv_space1);
					
					String videoImg = bean.body.videoPoster;
					if(hasVideo&&videoImg!=null)
					{
						RelativeLayout fl = new RelativeLayout(NewsContent.this);
						final ImageView iv_player = new ImageView(NewsContent.this);
						 // A 140×140 play icon is layered over a full-width, 350 px high poster
						 // that shows a default image until the real one loads.
						 iv_player.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.night_icohome_ad_play_v5)));
						iv_player.setLayoutParams(new LayoutParams(140, 140));
						    
                        final ImageView iv_video = new ImageView(NewsContent.this);
                        iv_video.setScaleType(ScaleType.FIT_XY);
                        iv_video.setLayoutParams(new LayoutParams(widthScreen, 350));
                        iv_video.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.default_image)));
                      
					
						AsyncTextImage asyncImgLoader = new AsyncTextImage();
						
						// The callback swaps in the downloaded poster; a null bitmap leaves the
						// default image.
						asyncImgLoader.loadImage(NewsContent.this, videoImg,
									new OnLoadImageListener() {
										 
										@Override
										public void onLoadImage(Bitmap bm,
												String imageUrl) {
											if (bm != null) {
												bm.getWidth();
												bm.getHeight();
												
												iv_video.setImageBitmap(bm);
												
											} 
										}
							});
					
						fl.addView(iv_video);
						fl.addView(iv_player);
					
						// center the play icon horizontally over the poster
						int margin = 0;
						// Half the width minus 70, half the icon's width; 1080 px gives 470 and
						// 1081 px gives 471.
						if(widthScreen%2==0)
						{
							margin =((widthScreen/2)-70);
						}else 
						{
							margin =(((widthScreen+1)/2)-70);
						}
					
						// This cast needs the addView above: RelativeLayout replaces the plain
						// LayoutParams with its own type when the child is added.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_player.getLayoutParams();     
						    
						params.setMargins(margin, 110, 0, 0);          
						    
						iv_player.setLayoutParams(params);   
						fl.setGravity(Gravity.CENTER);	
						rl_container.addView(fl);
						
						iv_video.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try
								{
									Intent i = new Intent(NewsContent.this,VideoPlayer.class);
									// Starts VideoPlayer with the first video's normal source; if
									// the article has no videos, the exception is swallowed and
									// nothing opens.
									i.putExtra("videoSrc",bean.body.videos.get(0).video.Normal.src.toString());
									startActivity(i);
								}catch(Exception ex)
								{ 
								}
								
							}
						});
					}
				
					// Rebuilds map from the body HTML; the loop below adds one view per entry in
					// paragraph order.
					parseItems(bean.body.text);
					Iterator<Entry<String, String>> iter = map.entrySet().iterator();
				    while (iter.hasNext()) {
				        
				    	Map.Entry entry = iter.next();
				        String key= entry.getKey().toString();
				        String val= entry.getValue().toString();
				        // Defaults used when no size is parsed: 260 px high at scale 1.
				        int imgHeight=260;
				        float scale = 1;
				        try {
							// image size is encoded in the URL as ..._w<width>_h<height>.<ext>
							if(val.contains("http://"))
							{
								String widthheght =val.substring(val.lastIndexOf("_w")+2,val.lastIndexOf("."));
								
								String imgWidth = widthheght.substring(0,widthheght.lastIndexOf("_h"));
							
								String imgHeight2=widthheght.substring(widthheght.lastIndexOf("_h")+2);
								
								int imgW = Integer.parseInt(imgWidth);
								 
								imgHeight = Integer.parseInt(imgHeight2);

								scale=(float)widthScreen/(float) imgW;
								Log.i("newsimg","imgHeight 2="+imgHeight*scale+"   imgWidth="+imgWidth+"  scale="+scale);
								
							}
						} catch (Exception e1) {
						} 
				        if(key.contains("src"))
				        {
				        	final  ImageView iv = new ImageView(NewsContent.this);
				        	
				        	
				        	// Scale stays 1 when no size was parsed, or when the image is exactly
				        	// screen width, and then a fixed 260 px height is used.
				        	if(scale==1)
				        	{
				        		iv.setLayoutParams(new LayoutParams(widthScreen, 260));
				        	}else 
				        	{ 
				        		iv.setLayoutParams(new LayoutParams(widthScreen,(int) (imgHeight*scale)));
							}
				        	iv.setScaleType(ScaleType.FIT_XY);
				        	rl_container.addView(iv);
				        	
				        	
				        	// A placeholder article icon shows until the async load delivers a
				        	// non-null bitmap.
				        	iv.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.articleico)));
		                	AsyncTextImage asyncImgLoader = new AsyncTextImage();
		                	asyncImgLoader.loadImage(NewsContent.this, val,
		    						new OnLoadImageListener() {
		    							@Override
		    							public void onLoadImage(Bitmap bm,
		    									String imageUrl) {
		    								if (bm != null) {
		    								iv.setImageBitmap(bm);
		    							}
		    						}});
				        }else if(key.contains("des"))
				        {
				        	// A caption paragraph, whose first child element has no src, gets the
				        	// typeface but the default text size and spacing.
				        	TextView tv = new TextView(NewsContent.this);
				        	tv.setTypeface(tf);
				        	tv.setText(val);
				        	rl_container.addView(tv);
				        }else if(key.contains("text"))
				        {
				        	
				        	
				        	// Plain-text paragraphs use 18sp with a 1.3 line-spacing multiplier,
				        	// and a 20 px spacer is added before each one.
				        	TextView tv = new TextView(NewsContent.this);
				        	tv.setTextSize(18);
				        	 
				        	tv.setLineSpacing(1.0f,(float) 1.3);
				        	
				        	tv.setTypeface(tf);
				        	tv.setText(val);
				        	
				        	TextView tv_space = new TextView(NewsContent.this);
				        	tv_space.setLayoutParams( new LayoutParams(LayoutParams.FILL_PARENT, 20));
				        	rl_container.addView(tv_space);
				        	rl_container.addView(tv);
				        }
				        
				        
				    }
				    
				}	
				}catch(Exception ex)
				{
					// Any exception during layout is only logged; views already added to
					// rl_container stay on screen.
					Log.i("NewsContent   Iterator  ex=", ex.toString());
				} 
			}

		}
}
