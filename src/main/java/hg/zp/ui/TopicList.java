package hg.zp.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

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
public class TopicList extends Activity implements CusDragListView.IXListViewListener {

    ImageView ivBack;
	private Handler mHandler;
	
	private TopicListAdapter mAdapter;
	private CusDragListView mListView;
	/**
	 * listview respone data
	 */
	List<TopicBean> itemslist = new ArrayList<TopicBean>();
	/**
	 * Holds the most recently parsed page; it is replaced by a new list on each parse, so
	 * references to the old list are not updated.
	 */
	List<TopicBean> templist = new ArrayList<TopicBean>();
	/**
	 * 用于判断是否为下拉刷新而加载功能控制
	 * 否  false，是且已发生数据加载为 true
	 */
	boolean refreshFlag = false;
	
	
	/****
	 * OnCreate
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有title；
		setContentView(R.layout.topiclist);
		
		initWidget();
		
	}
	
	public void initWidget() {
		mListView = (CusDragListView) findViewById(R.id.lv_topic);
		mListView.setPullLoadEnable(true);
		
		//初始化
		mAdapter = new TopicListAdapter(this,itemslist);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		
		ivBack=(ImageView) this.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mHandler = new Handler();
		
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
			// Parsed from the cache only; the list is not shown until DataLoadTask's onPostExecute
			// copies templist into itemslist, and if the download fails that copy shows the cached
			// data.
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
		
		// Exceptions from stopping the header or footer are swallowed here.
		try {
			mListView.stopRefresh();
			mListView.stopLoadMore();			
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onRefresh() {
		
		DataLoadTask dataLoadTask = new DataLoadTask();
		dataLoadTask.execute();
		
		// Called as soon as the task is queued, so the refresh spinner stops before the data
		// arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
	
		// Runs on the main thread after one second; the network call and file I/O below run on a
		// worker thread and the list is updated back on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				try {
					
					// Paging runs only while the shown count is a multiple of 10 and the last
					// parsed page has an even size; otherwise the footer just stops loading.
					if(itemslist.size()%10 == 0 && templist.size()%2 == 0 )
					{
						Log.i("158","Topiclist onLoadMore templist"+ templist.size());
						
						// Next page index from the shown count, e.g. 20 items gives 20/10+1 = 3.
						final int count = (itemslist.size()/10)+1;
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<TopicBean> page = null;
								try {
									//导航条已发生新增加载时 执行
									//GET Data From Server
									GetInputStreamfromInternet gsfi = new GetInputStreamfromInternet();
									InputStream is = gsfi.getStream(String.format("http://203.0.113.17:8091/hgcms/v1/Topic?appId=1001&pageSize=10&pageIndex=%1$s", count));
									
									if(is!= null)
									{	
										//将下载的是内容写入缓存
										WriteJson2CacheFromInputStream wjc = new WriteJson2CacheFromInputStream();
										// Pages go to a separate temp file so that the first-page cache in
										// topiclist.txt is not overwritten.
										wjc.writeJson2CacheFromInputStream(News.NewsContext.getExternalCacheDir(), "topiclist_temp.txt", is);
								
										File f = new File(News.NewsContext.getExternalCacheDir(), "topiclist_temp.txt");
										//Read top 10 to Json STR
										ReadStrFromFile rsff = new ReadStrFromFile();
										String jsonStr = rsff.getJsonStr(f);
										Log.i("123","Topiclist onLoadMore jsonStr"+jsonStr);
										//Parase TopicBean Json , result top10 objJson
										Gson g = new Gson();
									    Type lt = new TypeToken<List<TopicBean>>() {}.getType();
										page = g.fromJson(jsonStr, lt);
									}
								} catch (Exception e) {
								}
								final List<TopicBean> result = page;
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										//	未发生新增加载		最后一页手动拖动到底部，pull down导致的onRefresh
										if(result != null)
										{
											//填入数据
											templist = result;
											itemslist.addAll(result);
											mAdapter.notifyDataSetChanged();		
										}
										
										onLoad();
									}
								});
							}
						}).start();
					}else{
						//网络无数据补充回来
						mListView.stopLoadMore();
					}
											
				}catch (Exception e) {
					onLoad();
				}

			
			}
		}, 1000);
	}
	
	/**
	 * Fetches page 1, overwrites the topiclist.txt cache and replaces templist; onPostExecute
	 * copies it into the adapter's list on the UI thread.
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
					
					// templist is written here on a background thread and read in onPostExecute,
					// with no synchronization beyond AsyncTask ordering.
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
	        	
        		// An empty or failed download leaves itemslist unchanged, so the cached list stays
        		// on screen.
        		if (templist.size() >0){
                    //update UI by new templist
        			itemslist.clear();
	    			itemslist.addAll(templist);
	    			
	    			//成功下载有效数据
	    			if(itemslist.size() > 0)
	    			{
	    				// set data
	    		        Log.i("0012"," 00  Topiclist DataLoadTask itemslist"+itemslist.size());
	    				mAdapter.notifyDataSetChanged();
	    				
	    				//以执行过刷新动作 则停止刷新动作
	    				if(TopicList.this.refreshFlag)
	    					onLoad();		
	    				
	    			}			
        			
        		}
				
			} catch (Exception e) {

			}  
	    }  
		
	}

}
