/*
 * Shows a pull-to-refresh, load-more list of camera entries that are fetched as JSON pages of five
 * and cached on external storage. onCreateView builds the layout once and reuses it, fills the
 * list from the cache file if one exists, and then starts DataLoadTask unless MyApp.isCMCC() is
 * true. DataLoadTask downloads page 1 into the cache, parses it into templist and replaces
 * itemslist on the UI thread. loadMoreTask requests the next page through a separate temp file and
 * appends it. The add button opens login or the detail screen depending on a stored login id.
 */
package hg.zp.zz;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.DragListView.CusDragListView;
import hg.zp.adapter.CameraListAdapter2;
import hg.zp.bean.CameraListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.ZaiChangDetail;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Fragment_CamList extends Fragment implements CusDragListView.IXListViewListener,View.OnClickListener{
	private CusDragListView mListView;
	/**
	 * Static, so it is shared by every instance and replaced each time a fresh layout is built.
	 */
	public static CameraListAdapter2 mAdapter;
	private Handler mHandler;
	private Activity ctx;
	Button btnAdd;
	
	/**
	 * itemslist is the list the adapter displays and is changed only on the UI thread; templist is
	 * the staging list the background tasks write parsed pages into.
	 */
	List<CameraListBean> itemslist = new ArrayList<CameraListBean>();
	List<CameraListBean> templist = new ArrayList<CameraListBean>();
	boolean refreshFlag=false;
	
	private View layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is kept across view recreation; when reused it is detached first, since a
		// view that still has a parent cannot be added to a new one.
		if (layout == null) 
		{
			layout = ctx.getLayoutInflater().inflate(R.layout.cameralist, null);
			mListView = (CusDragListView) layout.findViewById(R.id.lv_cameralist);
			btnAdd = (Button) layout.findViewById(R.id.btn_add);
			btnAdd.setOnClickListener(this);
			
			mListView.setPullLoadEnable(true);
			mAdapter = new CameraListAdapter2(ctx, ctx, itemslist);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(this);
			mHandler = new Handler();
			
		} 
		else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		// A cached list is parsed into templist and shown; DataLoadTask replaces it when it
		// finishes.
		File f = new File(ctx.getExternalCacheDir(),"Cameralist.txt");
		if(f.exists()){
			try {
				String jsonStr = new ReadStrFromFile().getJsonStr(f);
				Gson g = new Gson();
				Type lt = new TypeToken<List<CameraListBean>>(){}.getType();
				templist = g.fromJson(jsonStr, lt);
				itemslist.clear();
				itemslist.addAll(templist);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			// Both branches skip the network load when isCMCC() is true, leaving only cached data
			// shown.
			if(!MyApp.isCMCC()){
				new DataLoadTask().execute();
			}
		}
		else{
			if(!MyApp.isCMCC()){
				new DataLoadTask().execute();
			}
		}
		
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ctx must be set here because onCreateView, which runs after onCreate, uses it at once.
		ctx = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		new  DataLoadTask().execute();
		// The refresh indicator is stopped right away, before the task finishes.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		new loadMoreTask().execute();
	}
	
	class DataLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Refresh always fetches page 1 of five entries, replacing any pages added by
				// load-more.
				int pagesize=5;
				int index=1;
				InputStream is =new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.20:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s", pagesize,index));
				// With a null stream templist keeps its old contents, so onPostExecute shows those
				// again.
				if(is!=null){
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), "Cameralist.txt", is);
					File f = new File(ctx.getExternalCacheDir(),"Cameralist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson g = new Gson();
					Type lt = new TypeToken<List<CameraListBean>>(){}.getType();
					templist = g.fromJson(jsonStr, lt);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				// An empty page leaves the list unchanged; if parsing yielded null, size() throws
				// and the catch does the same.
				if (templist.size() > 0) 
				{
					itemslist.clear();
					itemslist.addAll(templist);
					if(itemslist!=null){
						mAdapter.notifyDataSetChanged();
						if(refreshFlag){
							onLoad();
						}
					}
				}
			} catch (Exception e) {
			}
			
			
		}
		
	}
	//加载更多
	class loadMoreTask extends AsyncTask<Void, Void, Void>{
		List<CameraListBean> more;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Asks for another page only when the count is a multiple of five, i.e. the last
				// page was full. Example: 10 items requests page 3; 12 items makes no request,
				// more stays null and only the indicators stop; 0 items requests page 1.
				if(itemslist.size()%5==0){
					int count = itemslist.size()/5 + 1;
					// If the stream is null, templist stays cleared and more is that empty list,
					// so nothing is appended.
					templist.clear();
			    	InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.20:8093/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s", 5,count));
			    	if (is!=null) {
			    		// A separate file keeps the cached first page in Cameralist.txt from being
			    		// overwritten.
			    		new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), "Cameralist_temp.txt", is);
						
			        	File f1 = new File(ctx.getExternalCacheDir(),"Cameralist_temp.txt");
			        	String jsonStr1 =  new ReadStrFromFile().getJsonStr(f1);
						
			        	Gson g1= new Gson();
						Type lt1 = new TypeToken<List<CameraListBean>>(){}.getType();
						templist = g1.fromJson(jsonStr1, lt1);
					}
			    	
			    	// The new page is added to the adapter's list on the UI thread.
			    	more = templist;
				}
				
			} catch (Exception e) {
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (more != null) {
				itemslist.addAll(more);
			}
			// Runs whether or not a page was fetched, so the load-more indicator always stops.
			mAdapter.notifyDataSetChanged();
			onLoad();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			
			// An empty stored loginid means no user is logged in, so the login screen opens with a
			// prompt instead of the detail screen.
			if(SPUtils.getString(ctx ,"loginid", "").equals("")){
				Intent i = new Intent(ctx,Login.class);
				startActivity(i);
				Toast.makeText(ctx, "请登录", Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(ctx, ZaiChangDetail.class);
				startActivity(i);
			}
			
			
			
			break;

		default:
			break;
		}
		
	}

	
}
