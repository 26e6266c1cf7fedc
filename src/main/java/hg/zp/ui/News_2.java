/*
 * Builds the app's main news screen as a tab activity whose channels come from a cached JSON file,
 * with a swipeable pager mirroring the tabs, two slide-out side panels and a night-mode overlay.
 * onCreate reads the saved font, width and night settings, then init loads the channels. For each
 * channel, init starts a child activity and uses its window view both as a pager page and as the
 * tab content. Tab and page listeners keep the two selections in step. The SlideMenu task and
 * rollLayout animate the panels by shifting layout margins.
 */
package hg.zp.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.custom.LayoutRelative;
import hg.zp.custom.SlideItems;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.Channel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class News_2 extends TabActivity {
	public static Context NewsContext;
	private TabHost tabs = null;
	private List<Channel> list = new ArrayList<Channel>();
	private ViewPager pager = null;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * ends the app.
	 */
	private long exitTime = 0;
	LocalActivityManager manager = null;
	HorizontalScrollView hScrollview;
	/**
	 * Screen width read from the "preDisplayMetrics" preferences (1500 when unset); it sizes the
	 * left panel at 3/5 of it and sets the tab strip's scroll step at 1/10 of it.
	 */
	int w = 700;
	/**
	 * True while the left panel is closed; the ivMore handler, slideToLeft and the back key flip
	 * it as they start a slide.
	 */
	boolean flag = true;
	private TabWidget tabWidget;
	/**
	* Tag for logging
	*/
	private final static String TAG = "ChrisSlideMenu";
	/**
	* Delta margin per step
	*/
	private final static int SPEED = 30;
	/**
	* Root view displayed
	*/
	private RelativeLayout mainLayout;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView ivMore, ivSettings;
	private String[] title = { "政　　情", "专　　题", "贵州博览", "服务大厅" };
	private int[] imgs = { R.drawable.political, R.drawable.topics,
			R.drawable.browse, R.drawable.servicepicture };
	private ArrayList<SlideItems> mList = new ArrayList<SlideItems>();
	private LayoutRelative layoutSlideMenu;
	Typeface tf = null;
	String sCity = "";
	SharedPreferences pre_Set,pre_user ;
	private ArrayList<SlideItems> mList_left = new ArrayList<SlideItems>();
	TextView tvBoLan,tvLeader,tvPolitics,tvReg,tvLogin,tvNight,tv_set,tv_nickName;
	private LinearLayout llReg,llSearch;
	ImageView ivHead;
	private WindowManager mWindowManager;
	private boolean blFlag = 	false;
	SharedPreferences preferences = null;
	 private MyLocationConfiguration.LocationMode mCurrentMode;
	 TextView nightTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_2);
		// The instance is also published through News.NewsContext, so code that reads either
		// static field gets this screen.
		NewsContext = News.NewsContext = this;
		// Child activities for the tabs are hosted by the group's manager, which follows this
		// screen's lifecycle; it must be taken before init starts them.
		manager = getLocalActivityManager();
		pre_user = getSharedPreferences("preUser",Activity.MODE_PRIVATE);  
		tf = Typeface.createFromAsset(getAssets(), getString(R.string.fontStyle));
        try {
        	pre_Set = getSharedPreferences("preSet",Activity.MODE_PRIVATE); 
    		// Read before init because createIndicatorView checks it for each tab label as the
    		// tabs are built.
    		fontFlag = pre_Set.getString("font",""); 
    		SharedPreferences pre_DisplayMetrics = getSharedPreferences("preDisplayMetrics",Activity.MODE_PRIVATE);  
    		w = pre_DisplayMetrics.getInt("width", 1500);
		    // init must run before night(), since it creates mWindowManager and nightTextView,
		    // which the overlay needs.
		    init();
		    
		    //获取白天黑夜主题，默认为白天
			preferences=getSharedPreferences("default_night", Context.MODE_PRIVATE);
			blFlag = preferences.getBoolean("default_night", false);
			if(blFlag){
				night();
			}
		} catch (Exception e) {
		} 

	}
	public void init() {
		
		//获取窗口管理对象用来在屏幕上显示View
		mWindowManager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightTextView = new TextView(this);
		hScrollview = (HorizontalScrollView) findViewById(R.id.scrollView1);
		tvBoLan = (TextView) findViewById(R.id.tv_bolan);
		tvLeader = (TextView) findViewById(R.id.tv_leader);
		tvPolitics = (TextView) findViewById(R.id.tv_politics);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		llReg = (LinearLayout) findViewById(R.id.ll_reg);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		tv_set = (TextView) findViewById(R.id.tv_set);
		pager = (ViewPager) findViewById(R.id.viewpager);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvReg   = (TextView) findViewById(R.id.tv_reg);
		tvNight   = (TextView) findViewById(R.id.tv_night);
		ivHead   = (ImageView) findViewById(R.id.iv_head);
		ivHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, Login.class));
			}
		});
		tvLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, Login.class));
			}
		});
		tvReg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, MobileReg.class));
			}
		});
		
		tv_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, SheZhi.class));
			}
		});
		
		tvLeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, LeaderGroup.class));
			}
		});
		
		tvPolitics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, CampaignList.class));
			}
		});
		
		// Toggles night mode from the stored flag, not the field. When the flag is on, it clears
		// the flag and removes the overlay; removal errors are ignored. When it is off, it sets
		// the flag and adds the overlay. commit writes the change synchronously.
		tvNight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blFlag = preferences.getBoolean("default_night", false);
				SharedPreferences.Editor editor=preferences.edit();
				if(blFlag){
					editor.putBoolean("default_night", false);
					try {
						mWindowManager.removeView(nightTextView);
					} catch (Exception e) {
					}
				}else{
					editor.putBoolean("default_night", true);
					night();
				}
				editor.commit();
			}
		});
		
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, Search.class));
			}
		});
		
		tvBoLan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_2.this, BoLanGroup.class));
			}
		});
		
		listViews = new ArrayList<View>();
		
		//获取栏目
		File columnFile = new File(getExternalCacheDir(), "columnName.txt");
		if(columnFile.exists()){
			ReadStrFromFile mReadStrFromFile = new ReadStrFromFile();
			String jsonStr = mReadStrFromFile.getJsonStr(columnFile);
			// 将返回的json字符串转换成ArrayList，进行解析
			Gson g = new Gson();
			Type lt = new TypeToken<List<Channel>>() {
			}.getType();
			list = g.fromJson(jsonStr, lt);
			// Gson returns null for empty input, so the list is reset to keep the size checks and
			// add below working.
			if (list == null) list = new ArrayList<Channel>();
			
			Channel RssBean = new Channel();
			RssBean.setId("20150717");
			RssBean.setName("订阅");
			// An extra subscription channel is always appended last; the loop below routes it to
			// RssList by its name, not its id.
			list.add(RssBean);
			
			Log.i("tom", "channel  list=" + list.size());			
		}
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		if(list.size()>0){
			tabs = getTabHost();
			tabWidget = getTabWidget();
			tabs.setup(manager);
			
			//添加栏目
			for (int i = 0; i < list.size(); i++) {
				// The tab tag is the channel's index as a string; onTabChanged parses it back to a
				// pager position, so it must stay numeric and in list order.
				TabHost.TabSpec spec = tabs.newTabSpec(i + "");
				Intent intent = null;
				if(list.get(i).getName().equals("订阅")){
					intent = new Intent().setClass(this, RssList.class);
				}else if (list.get(i).getId().equals("10013")) {
					intent = new Intent().setClass(this, TopicList.class);
				} else if (list.get(i).getId().equals("10011")) {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					// Only the channel with id 10011 resolves the city. Because sCity is a field,
					// tabs added before that channel pass its earlier value, initially empty, as
					// the "sCity" extra.
					sCity = Loading.sCity;
					sCity = getCity(sCity);
					if (sCity.equals("")||sCity==null) {
						sCity = "贵阳";
					}
				} else {
					 intent = new Intent().setClass(this, UiHaveSlide.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY", list.get(i).getId());
				intent.putExtra("sCity", sCity);
				// Each child is started here under the same tag, and its window's root view
				// becomes a pager page. listViews therefore holds one page per tab, in the same
				// order.
				listViews.add(getView(i + "", intent));
				spec.setIndicator(createIndicatorView(list.get(i).getName()));
				spec.setContent(intent);
				tabs.addTab(spec);
			}
			tabs.setCurrentTab(0);
			((TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.tit)).setTextColor(Color.WHITE);
			//点击事件
			tabs.setOnTabChangedListener(new onTabChangedListener());
			pager.setOnPageChangeListener(new onPageChangedListener());	
			pager.setAdapter(new MyPageAdapter(listViews));
			
			//侧边栏
			SharedPreferences pre_DisplayMetrics = getSharedPreferences("preDisplayMetrics",Activity.MODE_PRIVATE);  
			w = pre_DisplayMetrics.getInt("width", 1500);
			leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams(); 
			// The left panel is 3/5 of the stored width, e.g. 700 gives 420 pixels; that width is
			// also the distance each open or close slide travels.
			linearParams.width = w*3/5;
			leftLayout.setLayoutParams(linearParams);
			rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
			ivMore = (ImageView) findViewById(R.id.ivMore);
			ivSettings = (ImageView) findViewById(R.id.ivSettings);
			

				ivSettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rightLayout.setVisibility(View.VISIBLE);
		
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
							.getLayoutParams();
					// A zero left margin means the content is in its rest position, so the slide
					// moves it left by the right panel's width to bring that panel in; any other
					// margin slides it back.
					if (lp.leftMargin == 0) {
						new SlideMenu()
								.execute(rightLayout.getLayoutParams().width,
										-SPEED);
					} else {
						new SlideMenu()
								.execute(rightLayout.getLayoutParams().width,
										SPEED);
					}
				}
			});

             ivMore.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					leftLayout.setVisibility(View.VISIBLE);
					String nickName = pre_user.getString("sNickName","");
					if (!nickName.equals("")) {
						llReg.setVisibility(View.GONE);
						tv_nickName.setVisibility(View.VISIBLE);
						tv_nickName.setText(nickName);
					}
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
							.getLayoutParams();
					// The left panel opens only when the content is at rest and flag says it is
					// closed. It closes whenever flag says it is open. The flag is flipped as soon
					// as the task starts, not when the slide ends.
					if (lp.leftMargin == 0&&flag) {
						Log.i("117", " ivMore  进入  1111="+flag) ;
						new SlideMenu()
								.execute(leftLayout.getLayoutParams().width,
										+SPEED);
						Log.i("117", " ivMore  lp= SPEED="+flag) ;
						flag = false;
					} else if (!flag) {
						Log.i("117", " ivMore  进入  222="+flag) ;
						new SlideMenu()
								.execute(leftLayout.getLayoutParams().width,
										-SPEED);
						Log.i("117", " speed  负 flag= "+flag) ;
						flag = true;
					}
					
				}
			});

			// Places both side panels just off-screen; this must follow the width change made to
			// leftLayout above, because resizeLayout uses it.
			resizeLayout();
		}
		
		// Records the touch-down X and the horizontal offset of later moves, and keeps the first
		// move's X in test only once. Returning false leaves the events to the views underneath.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					Log.i("listview  pager=", "   downX="+downX);
					break;
				case MotionEvent.ACTION_MOVE:
					offset = (int) (event.getX() - downX);
					if(test.size()==0){
						test.add(event.getX()+"");
						Log.i("listview", "    event.getX()="+event.getX());
					}
					break;
				default:
					break;
				}
				
				return false;
			}
		});
	}

	int offset = 0;
	int downX = 0 , curX = 0 ;
	List<String> test = new ArrayList<String>();
	String fontFlag = "";
	/**
	 * 设置tab的样式
	 * @param text
	 * @return
	 */
	private View createIndicatorView(String text) {
		RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab_custom, tabWidget, false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tit);
		if (fontFlag.equals("on")) {
			title.setTypeface(tf);   //通过createFromAsset实现个性化的字体展现 
		}
		title.setTextColor(getResources().getColor(R.color.secondwhite));
		// A channel named "本地" is labelled with the resolved city instead, so the label depends on
		// sCity at the time this tab is built.
		text = text.equals("本地")? sCity:text;
		title.setText(text);
		return tabIndicator;
	}


	List<View> listViews = null;

	/**
	 * Serves the prebuilt child views as pages. instantiateItem adds the page's view to the pager
	 * and returns that view as its key, so isViewFromObject can compare by identity. destroyItem
	 * removes it again.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private List<View> list;
		private MyPageAdapter(List<View> list) {
			this.list = list;
		}
		@Override
		public void destroyItem(View view, int position, Object arg2) {
			ViewPager pViewPager = ((ViewPager) view);
			pViewPager.removeView(list.get(position));
			Log.i("tom3", "destroyItem=" + position);
		}
		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object instantiateItem(View view, int position) {
			ViewPager pViewPager = ((ViewPager) view);
			pViewPager.addView(list.get(position));
			Log.i("tom3", "pViewPager=" + position);
			return list.get(position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
	}

	private class onTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			// Moving the pager here, together with onPageSelected setting the current tab, keeps
			// tabs and pages on the same index whichever one the user touches.
			pager.setCurrentItem(Integer.parseInt(tabId)); 
			
			int j = tabs.getCurrentTab();
			// Every label is repainted on each change: the selected one white, the others
			// secondwhite.
			for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
				TextView tv = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(R.id.tit);
				if (i == j) {
					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(getResources().getColor(R.color.secondwhite));
				}
			}

		}
	}

	private class onPageChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			tabs.setCurrentTab(arg0);
			try {
				// Each page index scrolls the tab strip by a tenth of the stored width, e.g. w =
				// 700 puts page 3 at x = 210. Errors, such as a missing strip, are ignored.
				int scrollLen = w/10;
				hScrollview.scrollTo(arg0*(scrollLen), 0);
				hScrollview.smoothScrollTo(arg0*(scrollLen), 0);
			} catch (Exception e) {
			}
		}
	}

	private View getView(String id, Intent intent) {
		Log.i("tom3", "getView  id  =" + id);
		// The manager starts, or reuses, the child activity under this id; its window's root view
		// is what the pager shows.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local result hides the menu field of the same name, so the checks below use
		// this.flag for the panel state.
		boolean flag = true;
        if(keyCode==KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
            try {
                // On the first back press, or one more than 2 s after the last toast, an open left
                // panel is slid shut. Otherwise a toast is shown and its time recorded. A press
                // within 2 s of that, e.g. at 1500 ms, finishes the screen and ends the process.
                if(System.currentTimeMillis()-exitTime > 2000){
                	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                	Log.i("136", " onKeyDown  lp="+lp.leftMargin);
                	if (lp.leftMargin > 0 && !this.flag ) {
						new SlideMenu()
								.execute(leftLayout.getLayoutParams().width,
										-SPEED);
						this.flag = true;
					}else{
					 Toast.makeText(getApplicationContext(), "再按一次退出程序",  
	                            Toast.LENGTH_SHORT).show();               
                    exitTime = System.currentTimeMillis();  
                	}
                }else{
                    finish();  
                    System.exit(0); 
                }     
            } catch (Exception e) {
                // Any failure while handling back falls through to the default key handling.
                flag =  super.onKeyDown(keyCode, event);
            }
        } 
        else       
            flag =  super.onKeyDown(keyCode, event);                            
        return flag;

	}

	/**
	 * Animates a panel slide without blocking: doInBackground only counts the steps and publishes
	 * one progress update per step. AsyncTask runs onProgressUpdate on the UI thread, so every
	 * margin change happens there, in order.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		/**
		* params.length should be 2:
		* - Integer params[0]: target width to regain
		* - Integer params[1]: delta margin, could be positive or
		* negative
		*/
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
			Log.e(TAG, "error, params must have 2!");
			}
			// The step count is the ceiling of width over step size, e.g. width 430 with step 30
			// gives 14 plus 1 for the remainder of 10, so 15 steps.
			int times = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0) {
			times += 1;
			}
			for (int i = 0; i < times; i++) {
			publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}
		/**
		* values.length should be 3:
		* - Integer values[0]: target width to regain
		* - Integer values[1]: delta margin, could be positive or
		* negative
		* - Integer values[2]: times to roll for "values[1]"
		*/
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
			Log.e(TAG, "error, values must have 3!");
			}
			// After step n the slide has covered |step| * n pixels. deltaSpace is what is left of
			// the width, and zero or less marks the final step.
			int deltaMargin = Math.abs(values[1]) * values[2];
	
			int deltaSpace = values[0] - deltaMargin;
	
			int rollSpace = 0;
			if (values[1] < 0) {
			// left scroll in
			if (deltaSpace > 0) {
			// during scroll progress
			rollSpace = values[1];
			} else {
			// scroll end
			rollSpace = -(Math.abs(values[1]) - Math.abs(deltaSpace));
			
			}
			} else {
			if (deltaSpace > 0) {
			// during scroll out progress
			rollSpace = values[1];
			} else {
			// scroll end
			rollSpace = Math.abs(values[1]) - Math.abs(deltaSpace);
			}
			}
			rollLayout(rollSpace);
		}
	}

	/**
	 * Shifts every layout by the same amount. The content's right margin moves against its left
	 * margin, so its width is unchanged, and the panels travel with it, so an off-screen panel
	 * comes in as the content moves aside.
	 */
	private void rollLayout(int rollSpace) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.leftMargin += rollSpace;
		lp.rightMargin -= rollSpace;
		mainLayout.setLayoutParams(lp);
		
		lp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
		lp.leftMargin += rollSpace;
		leftLayout.setLayoutParams(lp);
		lp = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp.leftMargin += rollSpace;
		lp.rightMargin -= rollSpace;
		rightLayout.setLayoutParams(lp);
	}

	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// The content fills the screen width, while each side panel is placed exactly its own
		// width beyond the screen edge. A slide of that width brings the panel fully into view.
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);
	
		lp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
		lp.leftMargin = -lp.width;
		leftLayout.setLayoutParams(lp);
		Log.d(TAG, "left l.margin = " + lp.leftMargin);
	
		lp = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp.leftMargin = dm.widthPixels;
		lp.rightMargin = -lp.width;
		rightLayout.setLayoutParams(lp);
		Log.d(TAG, "right l.margin = " + lp.leftMargin);
	}

	/**
	 * Turns a location name into a short label. Any "市" is removed, e.g. "遵义市" becomes "遵义". The
	 * three named autonomous prefectures are cut to their first three or two characters. Any other
	 * name, an empty string, or a null caught by the try gives "贵阳".
	 */
	public String getCity(String sCity) {
		String rCity = "贵阳";
		try {
			if (sCity.contains("市")) {
				rCity = sCity.replace("市", "");
			} else if(sCity.equals("黔西南布依族苗族自治州")){
				rCity = sCity.substring(0, 3);
			} else if(sCity.equals("黔东南苗族侗族自治州")){
				rCity = sCity.substring(0, 3);
			} else if(sCity.equals("黔南布依族苗族自治州")){
				rCity = sCity.substring(0, 2);
			}
		} catch (Exception e) {
		}
		return rCity;
	}
	
	/**
	 * Adds a full-screen, semi-transparent black view (alpha 0x99) as an application window. It is
	 * neither focusable nor touchable, so input still reaches the screen below. The click handler
	 * removes it through the same WindowManager.
	 */
	public void night(){
		
		
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		//设置view的位置
		params.y = 10;
		nightTextView.setBackgroundColor(0x99000000);
		mWindowManager.addView(nightTextView, params);
	}

	/**
	 * Does the same as the ivMore click handler, open or close the left panel and show the stored
	 * nickname in place of the register row, so it can be triggered without that view.
	 */
	public void slideToLeft(){
			leftLayout.setVisibility(View.VISIBLE);
			String nickName = pre_user.getString("sNickName","");
			if (!nickName.equals("")) {
				llReg.setVisibility(View.GONE);
				tv_nickName.setVisibility(View.VISIBLE);
				tv_nickName.setText(nickName);
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (lp.leftMargin == 0&&this.flag) {
				Log.i("117", " ivMore  进入  1111="+flag) ;
				new SlideMenu()
						.execute(leftLayout.getLayoutParams().width,
								+SPEED);
				Log.i("117", " ivMore  lp= SPEED="+flag) ;
				this.flag = false;
			} else if (!this.flag) {
				Log.i("117", " ivMore  进入  222="+flag) ;
				new SlideMenu()
						.execute(leftLayout.getLayoutParams().width,
								-SPEED);
				Log.i("117", " speed  负 flag= "+flag) ;
				this.flag = true;
			}
	
	}
	
}
