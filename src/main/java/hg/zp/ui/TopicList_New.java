package hg.zp.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.TopicListAdapter;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.obj.TopicBean;
import hg.zp.save.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 聚焦列表
 */
public class TopicList_New extends Activity implements CusDragListView.IXListViewListener {
	
	CusDragListView lvTopicList;
	private TopicListAdapter mAdapter;
	
	/**
	 * listview respone data
	 */
	List<TopicBean> itemslist = new ArrayList<TopicBean>();
	/**
	 * Used by initWidget and DataLoadTask; each parse assigns a new list instead of filling
	 * this one.
	 */
	List<TopicBean> templist = new ArrayList<TopicBean>();
	/**
	 * 用于判断是否为下拉刷新而加载功能控制
	 * 否  false，是且已发生数据加载为 true
	 */
	boolean refreshFlag = false;
	

	
	/**
	 * 获取当前分辨率
	 */
	public static int w=1500;
	/**
	 * Defaults match the fallbacks read from preferences in initWidget; w is static so other
	 * classes read the last value stored here.
	 */
	int h=2200;
	
	/****
	 * OnCreate
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有title；
		setContentView(R.layout.topiclist_new);
		
		
		initWidget();
		
	}
	
	public void initWidget() {
		//通过像素来设置字体大小标准
		SharedPreferences pre_DisplayMetrics = this.getSharedPreferences("preDisplayMetrics", Activity.MODE_PRIVATE);
		// Screen size is read from the preDisplayMetrics preferences; if no value was saved, the
		// defaults 1500 x 2200 are used.
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
		
		//讲ListView关联布局中的控件
		lvTopicList= (CusDragListView) findViewById(R.id.lv_topiclist);
		lvTopicList.setPullLoadEnable(true);//上拉加载功能开启
	
		//instance mAdapter and bind data to adapter，绑定数据到adapter
		mAdapter = new TopicListAdapter(this,itemslist);
		
		//绑定listener
		lvTopicList.setXListViewListener(this);	
		
		// The adapter is given itemslist itself, so notifyDataSetChanged must follow every change
		// to that list.
		lvTopicList.setAdapter(mAdapter);
		
		
		//检查是否有缓存文件
		File file_cache = new File(News.NewsContext.getExternalCacheDir(), "topiclist.txt");
		if(file_cache.exists())
		{
			ReadStrFromFile rsff = new ReadStrFromFile();
			String jsonStr = rsff.getJsonStr(file_cache);			
			templist.clear();
			//Parase TopicBean Json , result top10 objJson
			Gson g = new Gson();
		    Type lt = new TypeToken<List<TopicBean>>() {}.getType();
			// The cached page is only parsed here; DataLoadTask shows it if the network fetch
			// yields nothing new.
			templist = g.fromJson(jsonStr, lt);

			//检查是否有更新
			DataLoadTask dataLoadTask = new DataLoadTask();
			dataLoadTask.execute();
			
		}else{//no cache
			
			DataLoadTask dataLoadTask = new DataLoadTask();
			dataLoadTask.execute();
			
		}

	}
	
	/**
	 * stop refresh state
	 */
	private void onLoad() {
		
		lvTopicList.stopRefresh();
		lvTopicList.stopLoadMore();	
		
	}
	
	/********************* 刷新/加载         START ***************************/
	@Override
	public void onRefresh() {
		
		DataLoadTask dataLoadTask = new DataLoadTask();
		dataLoadTask.execute();
		// Stops the header right away, while DataLoadTask is still running.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		
		loadMoreTask dataLoadMoreTask = new loadMoreTask();
		// A new task each time; two overlapping pulls could both append to itemslist.
		dataLoadMoreTask.execute();
		
	}
	
	/********************* 刷新/加载         END ***************************/
	
	
	
	/********************* 异步数据加载	START ***************************/
	/**
	 * 第一次加载
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				// 从服务器获取最新 top 数据
				//GET Data From Server
				GetInputStreamfromInternet gsfi = new GetInputStreamfromInternet();
				InputStream is = gsfi.getStream(String.format("http://203.0.113.17:8091/hgcms/v1/Topic?appId=1001&pageSize=10&pageIndex=%1$s", 1));
				
				if(is!= null)
				{							
					//将下载的是内容写入缓存
					WriteJson2CacheFromInputStream wjc = new WriteJson2CacheFromInputStream();
					wjc.writeJson2CacheFromInputStream(News.NewsContext.getExternalCacheDir(), "topiclist.txt", is);
			
					File f = new File(News.NewsContext.getExternalCacheDir(), "topiclist.txt");
					//Read top 10 to Json STR
					ReadStrFromFile rsff = new ReadStrFromFile();
					String jsonStr = rsff.getJsonStr(f);
					
					templist.clear();
					//Parase TopicBean Json , result top10 objJson
					Gson g = new Gson();
				    Type lt = new TypeToken<List<TopicBean>>() {}.getType();
					templist = g.fromJson(jsonStr, lt);

				}

		}catch (Exception e) {
		}

			
			return null;
		}
		
		@Override  
	    protected void onPostExecute(Void result) {  
	        super.onPostExecute(result);  
	        try { 
	        	
        		// A failed or empty fetch keeps the current list, which may be the cached page.
        		if (templist.size() >0){
                    //update UI by new templist
        			itemslist.clear();
	    			itemslist.addAll(templist);
	    			
	    			//成功下载有效数据
	    			if(itemslist.size() > 0)
	    			{
	    				// set data
	    				mAdapter.notifyDataSetChanged();
	    				
	    				//以执行过刷新动作 则停止刷新动作
	    				if(TopicList_New.this.refreshFlag)
	    					onLoad();		
	    				
	    			}			
        			
        		}
				
			} catch (Exception e) {

			}  
	    }  
		
	}
	
	/**
	 * 加载更多
	 */
	class loadMoreTask extends AsyncTask<Void, Void, Void>{
		private List<TopicBean> page; // the fetched page, appended on the UI thread
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				// A full list of 20 items gives page 20/10+1 = 3; 25 items means the last page was
				// short, so nothing is fetched.
				if(itemslist.size()%10 == 0)
				{
					int count = (itemslist.size()/10)+1;
					// Starts empty before the fetch so that a failed download appends nothing.
					List<TopicBean> fetched = null;
					
					//GET Data From Server
					GetInputStreamfromInternet gsfi = new GetInputStreamfromInternet();
					
					InputStream is = gsfi.getStream(String.format("http://203.0.113.17:8091/hgcms/v1/Topic?appId=1001&pageSize=10&pageIndex=%1$s", count));
				
					if(is!= null)
					{
						//将下载的是内容写入缓存
						WriteJson2CacheFromInputStream wjc = new WriteJson2CacheFromInputStream();
						// Kept in its own file so the first-page cache in topiclist.txt is not
						// replaced.
						wjc.writeJson2CacheFromInputStream(News.NewsContext.getExternalCacheDir(), "topiclist_more.txt", is);
				
						File f = new File(News.NewsContext.getExternalCacheDir(), "topiclist_more.txt");
						
						//Read top 10 to Json STR
						ReadStrFromFile rsff = new ReadStrFromFile();
						String jsonStr = rsff.getJsonStr(f);
						
						//Parase TopicBean Json , result top10 objJson
						Gson g = new Gson();
					    Type lt = new TypeToken<List<TopicBean>>() {}.getType();
						fetched = g.fromJson(jsonStr, lt);	
						
					}
					
					//填入数据
					page = fetched;
				}
				
				
			}catch (Exception e) {
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
	
			try {
				
				// Runs even when no fetch happened, so the footer always stops.
				if (page != null) itemslist.addAll(page);
				mAdapter.notifyDataSetChanged();
				onLoad();
				
			} catch (Exception e) {
			}
			
		
		}
		
	}
	
	/********************* 异步数据加载	END ***************************/
	
	
}
