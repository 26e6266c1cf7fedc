/*
 * Builds a screen of leader groups as tabs backed by a ViewPager. Groups come only from the cached
 * leaderName.txt. Each group starts an embedded LeaderList activity with the group id, and that
 * activity's decor view becomes both the tab's content and a page. Tabs are tagged with their
 * index as a string, so tab changes and page swipes can drive each other by number. The selected
 * tab's text is red, and the others follow the night or day colour.
 */
package hg.zp.ui;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.bean.LeaderGroupBean;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LeaderGroup extends TabActivity {
	  private TabHost tabs = null;
		private List<LeaderGroupBean> list = new ArrayList<LeaderGroupBean>();
		private ViewPager pager = null ;
		List<View> listViews;
		LocalActivityManager manager = null;
		private TabWidget tabWidget;
		/**
		 * Static reference to the running instance, set in onCreate.
		 */
		public static Context leadergroupContext;
		 private boolean IsNight = false;
			private SharedPreferences NightPreferences = null;
			SharedPreferences pre_Set;
			String fontFlag = "";
			RelativeLayout rl_bg ;
			RelativeLayout rl_tabtop ;
			TextView tvTop ;
			ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leadergroup);
        // The night flag is read before init, which uses IsNight for the backgrounds and for each
        // tab indicator.
        NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE); 
		IsNight = NightPreferences.getBoolean("default_night", false);
        leadergroupContext = this ;
        // The group's own manager: it follows this screen's create, resume, pause and destroy,
        // and treats the embedded activities as one group.
        manager = getLocalActivityManager();
        init();
	}

	public void init(){
		rl_bg = (RelativeLayout) findViewById(R.id.main);
		rl_tabtop = (RelativeLayout) findViewById(R.id.tabtop);
		 // The typeface file name comes from a string resource and is loaded from assets before
		 // any indicator is created.
		 tf = Typeface.createFromAsset(getAssets(), this.getString(R.string.fontStyle)); 
		 pre_Set = getSharedPreferences("preSet", MODE_PRIVATE);
	 	 fontFlag = pre_Set.getString("font", "");
		 tvTop = (TextView) findViewById(R.id.tv_top);
		 ivBack = (ImageView) findViewById(R.id.iv_back);
		 ivBack.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					LeaderGroup.this.finish();
				}
			 });
		 pager = (ViewPager) findViewById(R.id.viewpager);
	        listViews = new ArrayList<View>();
	         File file  = new File(this.getExternalCacheDir(),"leaderName.txt");
	     	 if(file.exists()){
	     		    ReadStrFromFile rf = new ReadStrFromFile();
	     			String jsonStr = rf.getJsonStr(file);   	  
	     			Gson g = new Gson();
	     			Type lt = new TypeToken<List<LeaderGroupBean>>() {}.getType();
	     			// If the cached JSON is empty, Gson returns null and an empty list is used.
	     			// With no cache file, the list stays empty and no tabs or pages are built.
	     			list = g.fromJson(jsonStr, lt);	
	     			if (list == null) list = new ArrayList<LeaderGroupBean>();
	     	 }
	     	if(list.size() > 0){
	     		tabs=(TabHost)getTabHost();
				tabWidget = getTabWidget(); 
				 // The TabHost is set up with the local activity manager before tabs are added,
				 // because every tab's content is an Intent to an activity.
				 tabs.setup(manager);
				Intent i=new Intent();
				
				for (int j = 0; j < list.size(); j++) {

					TabSpec spec;//这是用于设置tab的 文字图片

					// The tag is the index as text, e.g. "2" for the third group, which
					// onTabChanged turns back into page 2.
					spec = tabs.newTabSpec("" + j);
					
					i = new Intent().setClass(this, LeaderList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					i.putExtra("KEY", list.get(j).getId());
					Log.i("tom3","intent"+"  "+"NEWs="+list.get(j).getId());
					// getView starts the group's activity in the manager under the same id as the
					// tab tag and keeps its window's decor view as page j.
					listViews.add(getView(j+"", i));
					spec.setIndicator(createIndicatorView(list.get(j).getName()));
					spec.setContent(i);
					tabs.addTab(spec);
				}
				tabs.setCurrentTab(0);
				
				TextView tvhome = (TextView) tabs.getTabWidget().getChildAt(0)
						
						.findViewById(R.id.tit);

				// The first tab is coloured by hand here because the change listener is only
				// attached afterwards.
				tvhome.setTextColor(Color.RED);
				// Both listeners and the adapter are attached only after all tabs exist, so
				// building the tabs does not move the pager.
				tabs.setOnTabChangedListener(new onTabChangedListener());
				pager.setOnPageChangeListener(new onPageChangedListener());
				 pager.setAdapter(new MyPageAdapter(listViews));
			}

	    
        
     if(IsNight){
     	rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
     	rl_tabtop.setBackgroundColor(getResources().getColor(R.color.night));
     	tvTop.setTextColor(getResources().getColor(R.color.day));
     }
     else{
       rl_bg.setBackgroundColor(getResources().getColor(R.color.setting_bg));
         rl_tabtop.setBackgroundColor(getResources().getColor(R.color.setting_bg));
         tvTop.setTextColor(getResources().getColor(R.color.tvtop));
     }
	}
	 Typeface tf = null; 
	/**
	 * Builds one tab label. The asset typeface is applied in every case; the "on" font setting
	 * only adds it to the top title. The colour set first is then replaced by the night or day
	 * colour.
	 */
	private View createIndicatorView(String str) {
		
		RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater.from(this)
	            .inflate(R.layout.tab_leadergroup, tabWidget, false);
	        TextView text = (TextView) tabIndicator.findViewById(R.id.tit);  
	        
	        
	        if(fontFlag.equals("on")){
	         	text.setTypeface(tf);
	         	tvTop.setTypeface(tf);
	         }
        text.setTypeface(tf); 
        text.setTextColor(getResources().getColor(R.color.black));  
	    text.setTextSize(18.0f);
	        text.setText(str);        
	        if(IsNight){
	 	    	text.setTextColor(getResources().getColor(R.color.day));
	        }
	        else{  
	        	 text.setTextColor(getResources().getColor(R.color.black)); 
	        }
		
	    return tabIndicator;
	}
	private View getView(String id,Intent intent) {
		return manager.startActivity(id, intent).getDecorView();

	}
	
	 private class onPageChangedListener implements OnPageChangeListener { 
		  //页面滑动时传递页面id的方法
		  public void onPageScrolled(int index, float a, int b) { 
		  }
		  
		  public void onPageScrollStateChanged(int index) { 
		  }

		  /**
		   * A swipe selects the tab with the same index, which in turn calls onTabChanged; that
		   * sets the pager to the index it already shows.
		   */
		  public void onPageSelected(int index) {
			  tabs.setCurrentTab(index); 
		  } 
		 } 
	 private class onTabChangedListener implements OnTabChangeListener { 
		 //tab切换时传递tab标签的方法
		  @Override
		  public void onTabChanged(String tabId) {
			  // Tags are "0", "1", ..., so parsing the tag yields the page index.
			  pager.setCurrentItem(Integer.parseInt(tabId)); 
			  
			  int j = tabs.getCurrentTab();

				// Every label is recoloured on each change: red for the current tab, and the night
				// or day colour for the rest.
				for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {

					TextView tvhome = (TextView) tabs.getTabWidget().getChildAt(i)

					.findViewById(R.id.tit);

					if (i == j) {
   

						tvhome.setTextColor(Color.RED);

					} else {
						  if(IsNight){
		 	               	tvhome.setTextColor(getResources().getColor(R.color.day));
		                }else{
		             	   tvhome.setTextColor(getResources().getColor(R.color.black));

		                }

					}

				}
		 
		 }
		 }
		 /**
		  * Serves the pre-built decor views as pages. instantiateItem adds the stored view and
		  * returns that same view as its key, and isViewFromObject compares by identity.
		  * destroyItem only detaches the view, so it can be added again later. saveState returns
		  * null, so no pager state is kept.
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

			  Log.i("tom3","destroyItem="+position);
			  } 
			  @Override
			  public void finishUpdate(View arg0) { 
			  } 
			  public int getCount() {
			  return list.size(); 
			  } 

			  @Override
			  public Object instantiateItem(View view, int position) {
			  ViewPager pViewPager = ((ViewPager) view); 
			  pViewPager.addView(list.get(position)); 
			  Log.i("tom3","pViewPager="+position);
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
			 }
}
