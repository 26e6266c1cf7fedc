/*
 * Hosts the main news screen: a sliding menu whose left pane links to login, registration,
 * settings, search and other sections, and whose center pane shows one tab per saved channel.
 * Channels are read from a JSON file in the external cache, and a subscription channel is appended
 * to them. Each channel becomes a tab backed by an activity running inside this TabActivity's
 * LocalActivityManager, and that activity's decor view is also a ViewPager page. Tab changes and
 * page swipes drive each other through the two listeners, and the page listener also scrolls the
 * tab strip. A night mode stored in preferences adds or removes a tinting overlay view through the
 * WindowManager.
 */
package hg.zp.ui;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.custom.SlidingMenu;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.Channel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class News_Main extends TabActivity {
	private static final int SPEED = 30;
	private static final String TAG = "SampleSlideMenu";
	private TabHost tabs = null;
	private TabWidget tabWidget;
	private List<Channel> list = new ArrayList<Channel>(); 																															
	private ViewPager pager = null;

	private long exitTime = 0;
	LocalActivityManager manager = null;
	HorizontalScrollView hScrollview;
	/**
	 * Default width only; onCreate replaces it with the stored screen width, or 1500 if none is
	 * stored. The width sizes the menu and the tab-strip scroll step.
	 */
	int w = 700;
	boolean flag = true;
	Typeface tf = null;
	String sCity = "";
   //夜间模式
	private boolean blFlag = false;
	SharedPreferences preferences = null;
	/**
	 * A single overlay view reused for night mode: night() attaches it to the window and the
	 * toggle detaches it.
	 */
	TextView nightTextView=null;
	SharedPreferences pre_user;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	int offset = 0;
	int downX = 0;
	int curX = 0;
	List<String> test = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.main_slide);
		} catch (Exception e) {
			e.toString();
		}
		// Publishes this activity in the static NewsContext of both this class and News.
		NewsContext = News.NewsContext = this;
		// Embedded channel activities are started through the group's manager, which follows
		// this screen's lifecycle, so it must be taken before init() builds the tabs.
		manager = getLocalActivityManager();
		pre_user=getSharedPreferences("preUser",0);
		// Custom typeface, applied to tab titles only when the "font" setting equals "on".
		tf = Typeface.createFromAsset(getAssets(),getString(R.string.fontStyle));
		
		try {
			pre_Set = getSharedPreferences("preSet", 0);
			// fontFlag must be read before init(), because createIndicatorView uses it while the
			// tabs are built.
			fontFlag = pre_Set.getString("font", "");
		
			// 显示尺寸
			SharedPreferences pre_DisplayMetrics = getSharedPreferences(
					"preDisplayMetrics", 0);
			w = pre_DisplayMetrics.getInt("width", 1500);
			
			// init() must run before night(), since init() creates the WindowManager handle and
			// the overlay view that night() uses.
			init();
			//夜间模式
			preferences = this.getSharedPreferences("default_night",0);
			blFlag = preferences.getBoolean("default_night", false);
			//判断当前的模式
		   if(blFlag){
			   night();
		   }
			
		} catch (Exception e) {
		}
	}
	SlidingMenu mSlidingMenu;
	ImageView ivHead;
	TextView tvLogin, tvReg,tvNight;
	private ImageView ivMore;
	TextView tv_nickName;
	public static Context NewsContext;
	SharedPreferences pre_Set;
	private ImageView ivSettings;
	private LinearLayout llSearch, llReg;
	TextView tv_set,tvBoLan,tvLeader,tvPolitics;
	public void init() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightTextView = new TextView(this);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);

		// The menu width is two fifths of the screen, with the integer division done first: for w
		// = 1500, 1500 / 5 = 300, and 300 * 2 = 600.
		mSlidingMenu.setAlignScreenWidth(w / 5 * 2);
		View leftView = getLayoutInflater().inflate(R.layout.left_newsmenu,
				null);
		View centerView = getLayoutInflater().inflate(R.layout.new_center, null);

		mSlidingMenu.setLeftView(leftView);

		mSlidingMenu.setCenterView(centerView);

		hScrollview = (HorizontalScrollView) centerView
				.findViewById(R.id.scrollView1);

		pager = (ViewPager) centerView.findViewById(R.id.viewpager);
		ivMore = (ImageView) centerView.findViewById(R.id.ivMore);
		ivSettings = (ImageView) centerView.findViewById(R.id.ivSettings);

		tvBoLan = (TextView) leftView.findViewById(R.id.tv_bolan);
		tvLeader = (TextView) leftView.findViewById(R.id.tv_leader);
		tvPolitics = (TextView) leftView.findViewById(R.id.tv_politics);
		tv_nickName = (TextView) leftView.findViewById(R.id.tv_nickName);
		llReg = (LinearLayout) leftView.findViewById(R.id.ll_reg);
		llSearch = (LinearLayout) leftView.findViewById(R.id.ll_search);
		tv_set = (TextView) leftView.findViewById(R.id.tv_set);
		tvLogin = (TextView) leftView.findViewById(R.id.tv_login);
		tvReg = (TextView) leftView.findViewById(R.id.tv_reg);
		tvNight = (TextView) leftView.findViewById(R.id.tv_night);
		
		ivHead = (ImageView) leftView.findViewById(R.id.iv_head);
		ivHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent().setClass(News_Main.this,
						Login.class));
			}
		});
		tvLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent().setClass(News_Main.this,
						Login.class));
			}
		});
			
			tvReg.setOnClickListener(new OnClickListener() {
	  
				@Override
				public void onClick(View v) {
					startActivity(new Intent().setClass(News_Main.this,
							MobileReg.class));
				}
			});
			
			tv_set.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent().setClass(News_Main.this,
							SheZhi.class));

				}
			});
			//领导干部
			tvLeader.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					startActivity(new Intent().setClass(News_Main.this,
							LeaderGroup.class));
				}
			});
			//政务
			tvPolitics.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					startActivity(new Intent().setClass(News_Main.this,
							CampaignList.class));
				}
			});
				
			tvNight.setOnClickListener(new OnClickListener() {
	  
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					//判断当前的模式并且切换
					blFlag = preferences.getBoolean("default_night", false);
					Editor editor = preferences.edit();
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
					// commit() writes the new state synchronously, so onCreate can restore it on
					// the next start.
					editor.commit();
				}
			});
			
		llSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_Main.this,
						Search.class));
			}
		});
		
		//博览类型子项页面
		tvBoLan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News_Main.this,BoLanGroup.class));
			}
		});
			
		
		listViews = new ArrayList<View>();
		// 读取已保存的栏目名称
		File file = new File(getExternalCacheDir(), "columnName.txt");
		if (file.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(file);

			Gson g = new Gson();
			Type lt = new TypeToken<List<Channel>>() {
			}.getType();

			list = g.fromJson(jsonStr, lt);
			// A file that parses to null is treated as an empty list, so the appended subscription
			// channel still yields one tab.
			if (list == null) list = new ArrayList<Channel>();
			// When the file exists, the subscription channel is appended last, so its tab index
			// equals the number of saved channels.
			Channel  RssBean=new Channel();
			RssBean.setId("20150717");
			RssBean.setName("订阅");
			list.add(RssBean);
			Log.i("tom", "channel  list=" + list.size());

		}
		if (list.size() > 0) {
			tabs = getTabHost();
			tabWidget = getTabWidget();
			// Passing the LocalActivityManager lets tab contents given as intents run as embedded
			// activities.
			tabs.setup(manager);

			for (int i = 0; i < list.size(); i++) {
				// Tab tags are the list indices written as strings; onTabChangedListener parses
				// them back into pager positions.
				TabSpec spec = tabs.newTabSpec("" + i);
				Intent intent = null;
				// The subscription entry is matched by its name and the other channels by their
				// id; the match picks the activity class.
				if(list.get(i).getName().equals("订阅")){
					intent = new Intent().setClass(this, RssList.class);
				}else{
				if (list.get(i).getId().equals("10013")) {

					intent = new Intent().setClass(this, TopicList.class);
				} else if (list.get(i).getId().equals("10011")) {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					// Only this branch sets sCity, and the value carries into later iterations.
					// Tabs built after this channel therefore get the shortened city in their
					// "sCity" extra, while earlier tabs get the empty initial value.
					sCity = Loading.sCity;
					sCity = getCity(sCity);
					if (sCity.equals("") || sCity == null) {
						sCity = "贵阳";
					}
				} else {
					intent = new Intent().setClass(this, UiHaveSlide.class);
				}
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY", list.get(i).getId());
				intent.putExtra("sCity", sCity);
				// The same intent is started once through getView, whose decor view becomes pager
				// page i, and it is also set as the tab's content.
				listViews.add(getView("" + i, intent));
				spec.setIndicator(createIndicatorView(list.get(i).getName()));
				spec.setContent(intent);
				tabs.addTab(spec);
			}
			// Selecting the first tab and whitening its title matches the secondwhite color that
			// createIndicatorView gave every other title.
			tabs.setCurrentTab(0);

			((TextView) tabs.getTabWidget().getChildAt(0)
					.findViewById(R.id.tit)).setTextColor(Color.WHITE);// 设置默认标题的颜色

			tabs.setOnTabChangedListener(new onTabChangedListener());
			pager.setOnPageChangeListener(new onPageChangedListener());
			// Pager pages and tabs share indices because both were filled in the same loop.
			pager.setAdapter(new MyPageAdapter(listViews));

			// 得到屏幕宽度
			SharedPreferences pre_DisplayMetrics = this
					.getSharedPreferences("preDisplayMetrics", 0);
			w = pre_DisplayMetrics.getInt("width", 1500);

			ivMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

	}

	/** 创建tab标题视图 **/
	private View createIndicatorView(String str) {
		// The view is inflated with the tab widget as parent but not attached, so its layout
		// params come from the widget.
		RelativeLayout localObject = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.tab_custom, tabWidget, false);
		TextView tv_title = (TextView) localObject.findViewById(R.id.tit);
		if (fontFlag.equals("on")) {
			tv_title.setTypeface(tf);
		}
		tv_title.setTextColor(getResources().getColor(R.color.secondwhite));
		// The "本地" title is shown as the current value of sCity, which depends on where the
		// channel with id 10011 sits in the list.
		if(str.equals("本地")){
			str=sCity;
		}
		tv_title.setText(str);
		return localObject;
	}

	List<View> listViews;

	/**
	 * Starts the embedded activity under this id through the manager and returns that activity
	 * window's decor view for use as a page.
	 */
	private View getView(String id, Intent intent) {
		Log.i("tom3", "getView  id  =" + id);
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Pages over the prebuilt decor views. instantiateItem attaches the view at a position and
	 * returns it as the key, isViewFromObject compares by identity, and destroyItem detaches the
	 * view again. No state is saved.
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
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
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
	};

	private class onTabChangedListener implements OnTabChangeListener {

		@Override
		public void onTabChanged(String id) {

			// Tags are index strings, so a tag maps directly to a pager position.
			pager.setCurrentItem(Integer.parseInt(id));
			// Highlights only the current tab's title and resets every other title to secondwhite.
			int j = tabs.getCurrentTab();
			for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {

				TextView tv = (TextView) tabs.getTabWidget().getChildAt(i)
						.findViewById(R.id.tit);

				if (i == j) {
					tv.setTextColor(Color.WHITE);// 设置选中标题的颜色
				} else {
					tv.setTextColor(getResources().getColor(R.color.secondwhite));// 设置默认标题的颜色
				}
			}
		}
	}

	private class onPageChangedListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab selection in step with a swipe.
			tabs.setCurrentTab(position);
			// 设置水平滚动条位置
			try {
				// Each page scrolls the tab strip by a tenth of the screen width: with w = 1080
				// and position 3, j = 108 and the strip scrolls to x = 324.
				int j = w / 10;
				
				hScrollview.scrollTo((position) * j, 0);// 移动视图
				hScrollview.smoothScrollTo((position) * j, 0);

			} catch (Exception e) {

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and ends the whole process, returning true so the default
		// handling does not run; other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			try {
				finish();
				System.exit(0);
				return true;
			} catch (Exception e) {

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	String fontFlag = "";

	/**
	 * Returns "贵阳" unless a rule matches. A name containing "市" loses that character, so "遵义市"
	 * gives "遵义". The three listed prefecture names are cut to their first two or three
	 * characters, so "黔西南布依族苗族自治州" gives "黔西南". A null input throws inside the try and also yields
	 * "贵阳".
	 */
	public String getCity(String sCity) {
		String s = "贵阳";
		try {
			if (sCity.contains("市")) {
				s = sCity.replace("市", "");
			} else if (sCity.equals("黔西南布依族苗族自治州")) {
				s = sCity.substring(0, 3);
			} else if (sCity.equals("黔东南苗族侗族自治州")) {
				s = sCity.substring(0, 3);
			} else if (sCity.equals("黔南布依族苗族自治州")) {
				s = sCity.substring(0, 2);
			}

		} catch (Exception e) {

		}
		return s;
	}
	private WindowManager mWindowManager;
	
// 夜间模式
	public void night(){
		
	    // The overlay neither takes focus nor receives touches, and its translucent pixel format
	    // lets the screen show through the tint, so the content below stays usable.
	    WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
	            -1, -1, 2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
	    localLayoutParams.gravity = 80;
	    localLayoutParams.y = 10;

	    nightTextView.setBackgroundColor(0x99000000);
	    // Attaching the view makes the tint appear over the screen; the menu toggle takes it away
	    // again with removeView.
	    mWindowManager.addView(nightTextView, localLayoutParams);
	}
}
