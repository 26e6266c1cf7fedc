/*
 * Shows one question-and-reply record chosen by the "ID" intent extra, lists the comments on it,
 * and lets a logged-in user post a new comment. Startup parses any cached JSON for the record into
 * bean and then always starts DataLoadTask. DataLoadTask downloads the record, rewrites the cache,
 * fills the text views on the UI thread and then starts LoadCommentTask to fetch and show the
 * comment list. Posting runs from tvInput (login check) to a popup built from comment_item, then
 * tvConfirm fills commentbean and runs CommentTask through post(). A dimming overlay is added to
 * the window when the stored night flag is set.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.AskCommentAdapter;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.obj.AskBean;
import hg.zp.obj.CommentBean;
import hg.zp.save.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AskReply extends Activity{
	Context context;
	TextView tvTitle;//标题
	TextView tvAskTime;//提问日期
	TextView tvAskContent;
	TextView tvDept;//办理部门
	TextView tvReplyDate;//回复日期
	TextView tvReplyContent;
	TextView tvInput;//输入框
	TextView tvCancel,tvConfirm;
	EditText etComment;
	ImageView ivBack;
	
	AskBean bean=new AskBean();
	String sID="";
	private WindowManager mWindowManager;
	private boolean blFlag=false;//夜间模式标志
	SharedPreferences preferences=null;
	TextView nightTextView=null;
	SharedPreferences pre_Set;
	//提问回复里面的评论ListView
	ListView lvComment;
	ScrollView scrollView2;
	AskCommentAdapter commentAdapter;
	TextView tvShowComment;
	CommentBean commentbean=new CommentBean();
	/**
	 * Screen width read from preferences in onCreate, defaulting to 1500; the comment box, the
	 * popup size and offset, and the comment list height are all derived from it.
	 */
	int w=1500;
	AskBean bean_comment=new AskBean();
	/**
	 * The adapter holds this exact list, so it is only cleared and refilled in place;
	 * templist_comment receives the list parsed off the UI thread.
	 */
	List<AskBean.ask_politics_replyBean> itemslist_comment=new ArrayList<AskBean.ask_politics_replyBean>();
	List<AskBean.ask_politics_replyBean> templist_comment=new ArrayList<AskBean.ask_politics_replyBean>();
	/**
	 * Filled from the "preUser" login id each time tvInput is tapped; empty means not logged in,
	 * and the value is copied into commentbean on confirm.
	 */
	String sUserID="";
	/*关于评论框*/
	PopupWindow popupWindow;
	View popupWindow_view;
	LinearLayout llComment;
	Toast toast;//提示评论成功

	/*转换正体*/
	Typeface tf=null;
	String fontFlag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.askreply);
		context=this;
		// The id keys both the cache file name and the request URLs below.
		sID=getIntent().getStringExtra("ID");
		w=context.getSharedPreferences("preDisplayMetrics",0).getInt("width",1500);
		initWidget();
	}
	public void initWidget(){

    	// Loaded once from the asset named by R.string.fontStyle, but applied only when the "font"
    	// preference equals "on".
    	tf = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.fontStyle));
    	pre_Set=context.getSharedPreferences("preSet",Context.MODE_PRIVATE);
    	fontFlag=pre_Set.getString("font", "");

		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvAskTime=(TextView) findViewById(R.id.tv_asktime);
		tvAskContent=(TextView) findViewById(R.id.tv_askcontent);
		tvDept=(TextView) findViewById(R.id.tv_dept);
		tvReplyDate=(TextView) findViewById(R.id.tv_replydate);
		tvReplyContent=(TextView) findViewById(R.id.tv_replycontent);
		ivBack=(ImageView) findViewById(R.id.iv_back);
		tvInput=(TextView) findViewById(R.id.tv_input);
		// Inflated once and reused by every PopupWindow that showPopWin creates, so typed text
		// survives closing the popup until a successful post clears it.
		popupWindow_view=getLayoutInflater().inflate(R.layout.comment_item, null, false);
		etComment=(EditText) popupWindow_view.findViewById(R.id.et_comment);
		tvCancel=(TextView) popupWindow_view.findViewById(R.id.tv_cancel);
		tvConfirm=(TextView) popupWindow_view.findViewById(R.id.tv_confirm);
		llComment=(LinearLayout) findViewById(R.id.ll_comment);

		lvComment=(ListView) findViewById(R.id.lv_comment);
    	commentAdapter=new AskCommentAdapter(context,itemslist_comment);
    	lvComment.setAdapter(commentAdapter);
    	scrollView2=(ScrollView) findViewById(R.id.scrollView2);
    	tvShowComment=(TextView) findViewById(R.id.tv_showcomment);
    	ViewGroup.LayoutParams params=etComment.getLayoutParams();
    	// Integer arithmetic; for w=1080 the box is 1080*4/5-20 = 844 wide and 1080*3/5-140 = 508
    	// high.
    	params.width=w*4/5-20;
    	params.height=w*3/5-140;
    	etComment.setLayoutParams(params);
		tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
					// A null popupWindow means no popup is open; CommentTask and the popup touch
					// listener test the same field.
					popupWindow=null;
				}
			}
		});
		tvConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String sCmment=etComment.getText().toString();
				// Only an empty string is rejected; whitespace-only text is still posted.
				if(!sCmment.equals("")){

					commentbean.main_content=sCmment;
					commentbean.user_id=sUserID;
					commentbean.ask_politics_id=sID;

					/*发表评论*/
					new CommentTask().execute();
					// Disabled to block repeat posts; CommentTask.onPostExecute re-enables it once
					// a non-empty response arrives, whether or not that response parses.
					tvConfirm.setEnabled(false);
				}
			}
		});
		tvInput.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login state is read on every tap, so a user who returns from Login can comment
				// without reopening this screen.
				SharedPreferences pre_user=getSharedPreferences("preUser", Context.MODE_PRIVATE);
		    	sUserID=pre_user.getString("loginid", "");
		    	if(sUserID.equals("")){//未登录
					Intent i=new Intent(context,Login.class);
					startActivity(i);
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
				}else{
					// tvTitle only serves as the anchor that gives showAtLocation a window token.
					showPopWin(tvTitle);
				}
		    	
				}
		});
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		/*夜间模式*/
		mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		 nightTextView=new TextView(this);
       preferences=getSharedPreferences("default_night", MODE_PRIVATE);
	      blFlag=preferences.getBoolean("default_night", false);
	      if(blFlag){
	    	  night();
	    	  
	      }else{
	    	  try{
	    	  // The overlay view is new and was never added here, so any exception from removal is
	    	  // absorbed by the empty catch.
	    	  mWindowManager.removeView(nightTextView);}catch(Exception e){}
	      }
	      File f_cache=new File(context.getExternalCacheDir(),"askreply"+sID+".txt");
	      // The cached record is parsed into bean but not shown yet; if the download in
	      // DataLoadTask fails, bean still holds this copy and onPostExecute displays it.
	      if(f_cache.exists()){
				String jsonStr=new ReadStrFromFile().getJsonStr(f_cache);
				Gson g=new Gson();
				Type lt=new TypeToken<AskBean>(){}.getType();
				bean=g.fromJson(jsonStr, lt);
				new DataLoadTask().execute();
	      }else{
				new DataLoadTask().execute();}
	}
    public  void night(){
    	
        // A full-screen overlay that can neither take focus nor receive touches, so input passes
        // through to the activity underneath. 0x99000000 is translucent black, which dims the
        // screen.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,
                                             WindowManager.LayoutParams.TYPE_APPLICATION,
                      
                      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                      PixelFormat.TRANSLUCENT);
                        lp.gravity = Gravity.BOTTOM ;
                        lp.y=10;
                       nightTextView.setBackgroundColor(0x99000000);
                 
                       mWindowManager.addView(nightTextView, lp);
   
	}
    
    public void showPopWin(View v){
		  
  		try {
  			// For w=1080 the popup is 1080 by 648; if construction throws, a full-width popup 400
  			// high is used. The last argument makes it focusable so the EditText can get keyboard
  			// input.
  			popupWindow=new PopupWindow(popupWindow_view,w, w*3/5,true);
		} catch (Exception e) {
			popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT, 400,true);
		}
  		// Placed at top centre, shifted down by a quarter of w (270 for w=1080).
  		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL ,0, w*1/4);
  			// A touch that reaches the popup's root view closes it; returning false leaves the
  			// event unconsumed.
  			popupWindow_view.setOnTouchListener(new OnTouchListener() {  
  		@Override  
  		public boolean onTouch(View v, MotionEvent event) {  
  		if(popupWindow!=null&&popupWindow.isShowing()){  
  		    popupWindow.dismiss();  
  		    popupWindow=null;
  		}  
  		return false;  
  		} 
  			});
	  }
    /**
     * Serializes bean with fastjson into a UTF-8 JSON body, posts it to the URL after
     * AppConstant.toServer maps it, and returns the response body. Any exception yields "", which
     * CommentTask treats as no response.
     */
    public String post(String url,CommentBean bean){
  		String resData="";
  		try{
   DefaultHttpClient httpClient=new DefaultHttpClient();

   HttpPost method=new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));

  String sParam=JSONObject.toJSONString(bean);
   StringEntity entity=new StringEntity(sParam.toString(), "utf-8");
   
   entity.setContentEncoding("UTF-8");
   entity.setContentType("application/json");
   method.setEntity(entity);

   HttpResponse result=httpClient.execute(method);


    resData=EntityUtils.toString(result.getEntity());

  }catch(Exception e){

  }
  		return resData;
  	}
    class CommentTask extends AsyncTask<Void, Void, String> {

    	@Override
    	protected String doInBackground(Void... params) {
    		String responseData="";
    		// Returns "" without posting when no record has been parsed into bean.
    		if(bean!=null){
    			responseData=post("http://203.0.113.10:8091/hgcms/v1/AskReply", commentbean);
    		}
    		return responseData;
    	}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		if(result.equals("")||result==null){
    		}else{
    			JSONObject resBean=null;
    			try{
    				resBean=JSONObject.parseObject(result);
    			}catch(Exception e){
    			}
    			tvConfirm.setEnabled(true);
    			// A body that is not JSON leaves resBean null, so the task ends silently after
    			// re-enabling confirm.
    			if(resBean==null){
    				return;
    			}
    			// The server reports success as the string "true" in isSuccess; otherwise its
    			// "message" field is shown as a toast.
    			String isSuccess=resBean.getString("isSuccess");
    			Log.i("135", "Login  isSuccess="+isSuccess);
    			if("true".equals(isSuccess)){
    				if(popupWindow!=null&&popupWindow.isShowing()){
    					popupWindow.dismiss();
    					popupWindow=null;
    				}
    				toast=Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    				// Because the popup view is reused, clearing here makes the next popup start
    				// empty; the comment list is not reloaded after posting.
    				etComment.setText("");
    			}else{
    					String msg=resBean.getString("message");
    					toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    					toast.setGravity(Gravity.CENTER, 0, 0);
    					toast.show();
    					Log.i("135", "msg="+msg);
    			}
    		}
    	}
    	
    }
class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// A null stream or an exception leaves bean unchanged, so a record parsed from the
				// cache in initWidget is still shown.
				InputStream is=new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.10:8091/hgcms/v1/ask?askId=%1$s",sID));
				if(is!=null){
					// The response is written to the cache file and read back from it, so the same
					// file serves the next launch.
					new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(context.getExternalCacheDir(), "askreply"+sID+".txt",is);
					File f=new File(context.getExternalCacheDir(),"askreply"+sID+".txt");
					String jsonStr=new ReadStrFromFile().getJsonStr(f);
					Gson g=new Gson();
					Type lt=new TypeToken<AskBean>(){}.getType();
					bean=g.fromJson(jsonStr, lt);
				}
			}catch(Exception e){
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
			// Display and comment loading both depend on bean; if neither the cache nor the
			// download produced a record, the screen stays empty.
			if(bean!=null){
				if(fontFlag.equals("on")){
					tvTitle.setTypeface(tf);
					tvAskTime.setTypeface(tf);
					tvAskContent.setTypeface(tf);
					tvDept.setTypeface(tf);
					tvReplyContent.setTypeface(tf);
					tvReplyDate.setTypeface(tf);
				}
				tvTitle.setText(bean.main_title);
				tvAskTime.setText("提问时间："+bean.ask_time_format);
				tvAskContent.setText(bean.main_content);
				tvDept.setText("办理部门："+bean.reply_department);
				tvReplyDate.setText("回复日期："+bean.reply_time_format);
				tvReplyContent.setText("官方回复: "+bean.reply_content);
				// Comments are fetched only after the record is displayed, so the two requests
				// never run at the same time.
				new LoadCommentTask().execute();
			}}catch(Exception e){}
		}
	}
class LoadCommentTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		try{
			InputStream is=new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.10:8091/hgcms/v1/ask?askid=%1$S",sID));
			if(is!=null){
				// All records share this single comment cache file, and each load overwrites it.
				new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(context.getExternalCacheDir(), "ask_commentlist.txt",is);
				File f=new File(context.getExternalCacheDir(),"ask_commentlist.txt");
				String jsonStr=new ReadStrFromFile().getJsonStr(f);
				Gson g=new Gson();
				Type lt=new TypeToken<AskBean>(){}.getType();
				bean_comment=g.fromJson(jsonStr, lt);
				templist_comment=bean_comment.ask_politics_reply;
				
			}
		}catch(Exception e){
			
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try{
			// Returns to the top of the scroll view after the comment list is loaded.
			scrollView2.scrollTo(0, 0);
			scrollView2.smoothScrollTo(0, 0);
		// An empty result keeps the previous list and leaves the comment header hidden.
		if(templist_comment.size()>0){
			itemslist_comment.clear();
			itemslist_comment.addAll(templist_comment);
		if(itemslist_comment.size()>0){
			commentAdapter.notifyDataSetChanged();
			tvShowComment.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params=lvComment.getLayoutParams();
			// Estimates a quarter of w per comment; for example, 3 comments at w=1080 give 810.
			params.height=itemslist_comment.size()*w/4;
		}}}catch(Exception e){}
	}
}
}
