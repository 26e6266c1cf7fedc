/*
 * Shows a tab strip of channels read from a JSON list in the external cache, each tab backed by a
 * UiHaveSlide activity hosted through the LocalActivityManager. The same activity windows are also
 * shown as pages in a ViewPager, and the two listeners keep tab and page indexes in step. The
 * selected tab title is drawn red and the rest black. A translucent black overlay is laid over the
 * screen when the stored night flag is true.
 */
package hg.zp.ui;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.Channel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BoLanGroup extends TabActivity{
	   /**
	    * Static handle to the running instance, assigned in onCreate.
	    */
	   public static Context bolangroupContext;
		public static boolean isAbstract = true;
		private TabWidget tabWidget;
		private TabHost tabs = null;
		private List<Channel> list = new ArrayList<Channel>();
		private ViewPager pager = null;
		LocalActivityManager manager = null;
		private WindowManager mWindowManager;
		private boolean blFlag=false;//夜间模式标志
		SharedPreferences preferences=null;
		TextView nightTextView=null;
		 SharedPreferences pre_Set;
		 /*转正体或简体*/
		 String fontFlag="";
		 Typeface tf=null;
		 /*标题*/
		 TextView tvTop;
		 ImageView ivBack;
	    /**
	     * Decor views of the hosted activities; index i matches tab i and tag "" + i.
	     */
	    List<View> listViews;
	@SuppressWarnings("deprecation")
	@Override
	 	protected void onCreate(Bundle savedInstanceState) {
	 		super.onCreate(savedInstanceState);
	     	requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
	     	setContentView(R.layout.bolangroup);
	     	bolangroupContext=this;
			manager = getLocalActivityManager();
	    	// manager must be assigned before init, since getView and tabs.setup both use it.
	    	init();
	 	}
	@SuppressWarnings("deprecation")
	public void init(){

    	tf = Typeface.createFromAsset(getAssets(),getString(R.string.fontStyle));
    	pre_Set=getSharedPreferences("preSet",Context.MODE_PRIVATE);
    	fontFlag=pre_Set.getString("font", "");
    	// tvTop must be found before the tab loop, because createIndicatorView may set its
    	// typeface.
    	tvTop=(TextView) findViewById(R.id.tv_top);
 		ivBack=(ImageView) findViewById(R.id.iv_back);
 		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		pager = (ViewPager) findViewById(R.id.viewpager);
		listViews=new ArrayList<View>();
		// If the file is missing or parses to null, list stays empty and the whole tab, pager and
		// night setup below is skipped.
		File file=new File(getExternalCacheDir(),"bolanName.txt");
		if(file.exists()){
			String jsonStr=new ReadStrFromFile().getJsonStr(file);
			Gson g=new Gson();
			Type lt=new TypeToken<List<Channel>>(){}.getType();
			list=g.fromJson(jsonStr, lt);
			if(list==null) list=new ArrayList<Channel>();
		}
		if (list.size() > 0) {
			tabs = getTabHost();
			tabWidget = getTabWidget();
			tabs.setup(manager);
			Intent intent;
			for (int i = 0; i < list.size(); i++) {
				// The tag is the tab index as a string, so onTabChanged can parse it straight back
				// into a page index.
				TabSpec taSpec = tabs.newTabSpec("" + i);
				intent = new Intent().setClass(this,UiHaveSlide.class);
 				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				intent.putExtra("KEY", list.get(i).getId());
 				Log.i("tom3","intent  NEWs="+list.get(i).getId());
 				// Starts the activity under id "" + i and keeps its window's decor view as the
 				// pager page for this tab.
 				listViews.add(getView(""+i, intent));
				taSpec.setIndicator(createIndicatorView( list.get(i).getName()));
				taSpec.setContent(intent);
				tabs.addTab(taSpec);
			}
			tabs.setCurrentTab(0);
			// The first title is coloured by hand because the tab change listener is attached only
			// after this.
			TextView t = (TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.tit);
			t.setTextColor(Color.RED);
			tabs.setOnTabChangedListener(new onTabChangedListener());
			pager.setOnPageChangeListener(new onPageChangedListener());
			pager.setAdapter(new MyPageAdapter(listViews));
		    mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);//得到系统WindowManager
		    nightTextView=new TextView(this);//创建一个textview
		    preferences=getSharedPreferences("default_night", MODE_PRIVATE);//夜间模式标志的xml文件名
		    blFlag=preferences.getBoolean("default_night", false);
		    if(blFlag){//夜间模式=yes
				night();//添加视图 黑色透明底背景
				    }else{//夜间模式=no
				    	  // Night mode is off, so the overlay was never added and removeView is
				    	  // expected to throw; the exception is swallowed.
				    	  try{
				    	   mWindowManager.removeView(nightTextView);//去除视图
				    	  }catch(Exception e){
				    	  };
				    }
		}
	}
	
	private View createIndicatorView(String title) {
		@SuppressWarnings("deprecation")
		View view = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.tab_leadergroup, tabWidget, false);
		TextView text = (TextView) view.findViewById(R.id.tit);
    	// With font "on", the asset typeface goes on each tab title and also on the top title,
    	// which is set again for every tab.
    	if(fontFlag.equals("on")){
    		
			text.setTypeface(tf);
			tvTop.setTypeface(tf);
    	}
		text.setTextColor(getResources().getColor(R.color.black));
		text.setText(title);
		return view;
	}
	private View getView(String id,Intent intent){
		 // Returns the decor view of the started activity's window; the same id and intent are
		 // later given to the TabHost as content.
		 return manager.startActivity(id, intent).getDecorView(); 
	}
	    public  void night(){
	    	
	        // Full-screen overlay that takes no focus or touches, so the screen under it stays
	        // usable.
	        WindowManager.LayoutParams lp=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,
	                                             WindowManager.LayoutParams.TYPE_APPLICATION,
	                      
	                      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
	                      PixelFormat.TRANSLUCENT);
	                        lp.gravity = Gravity.BOTTOM ;
	                        lp.y=10;
	                       // 0x99 alpha gives a partly transparent black tint over the screen.
	                       nightTextView.setBackgroundColor(0x99000000);
	                 
	                mWindowManager.addView(nightTextView, lp);
	   
		}
	    @Override
		protected void onPostResume() {
	 	super.onPostResume();
	 	// Resets the shared static flag each time the activity resumes.
	 	isAbstract = true;
	 }
	private class MyPageAdapter extends PagerAdapter {
	    	
	    	private List<View> list;
	    	private MyPageAdapter(List<View> list) {
	 			this.list = list;
	 		}

			@Override
			public void destroyItem(View view, int position, Object object) {
				ViewPager pViewPager = ((ViewPager)view);
				// Views are kept in the list and only detached here, so instantiateItem can add
				// the same view again later.
				pViewPager.removeView(list.get(position));
				Log.i("tom3", "destroyItem="+position);
			}

			@Override
			public void finishUpdate(View container) {
				
			}


			@Override
			public int getCount() {
				return list.size();
			}

			@Override  
			public Object instantiateItem(View view, int position){
	 			ViewPager pViewPager = ((ViewPager)view);
	 			pViewPager.addView(list.get(position));
	 			Log.i("tom3", "pViewPager="+position);
	 			// The page view itself is the key object, which isViewFromObject checks by
	 			// identity.
	 			return  list.get(position);
				
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;  
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
				
			}

			@Override
			public Parcelable saveState() {
				// Returning null means no pager adapter state is kept across recreation.
				return null;
			}

			@Override
			public void startUpdate(View container) {
				
			}
	    }
	    private class onPageChangedListener implements OnPageChangeListener {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int state, float arg1, int arg2) {
			}

			public void onPageSelected(int index) {
				// Page index equals tab index, so swiping to page 2 selects tab 2, which then
				// fires onTabChanged.
				tabs.setCurrentTab(index);
			}
		}

		private class onTabChangedListener implements OnTabChangeListener {
			public void onTabChanged(String tag) {
				// For example tag "2" moves the pager to page 2, keeping the pager in step with
				// taps on the strip.
				pager.setCurrentItem(Integer.parseInt(tag));
				int current = tabs.getCurrentTab();
				// Recolours every title so that only the current tab stays red.
				for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
					TextView t = (TextView) tabs.getTabWidget().getChildAt(i)
							.findViewById(R.id.tit);
					if (i == current) {
						t.setTextColor(Color.RED);
					} else {
						t.setTextColor(getResources().getColor(
								R.color.black));
					}
				}
			}
		}
}
