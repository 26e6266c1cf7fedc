/*
 * Collects a phone number and a name to sign a user up for a campaign, and posts them as JSON to
 * the server. onCreate reads the "sID" and "sUserID" extras, and initWidget wires the back and
 * submit buttons and applies an optional night overlay from preferences. Submit checks that both
 * fields are non-empty, fills the shared bean and starts CampaignTask. That task calls post off
 * the main thread, then shows the server's result as a centred toast.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import hg.zp.bean.JoinCampaignBean;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JoinCampaign extends Activity {
	EditText etNum;
	EditText etName;
	Button btnSubmit;
	Toast toast;
	String sID = "";
	String sUserID = "";
	/**
	 * A single instance reused across submits; each submit overwrites all four fields before
	 * starting the task.
	 */
	JoinCampaignBean bean = new JoinCampaignBean();
	Context context;
	private WindowManager mWindowManager;
	private boolean blFlag = false;
	SharedPreferences preferences = null;
	TextView nightTextView = null;
	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joincampaign);
		context = this;
		sID = getIntent().getStringExtra("sID");
		sUserID = getIntent().getStringExtra("sUserID");
		initWidget();
	}

	public void initWidget() {
		etNum = (EditText) findViewById(R.id.et_num);
		etName = (EditText) findViewById(R.id.et_name);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				JoinCampaign.this.finish();
			}
			
		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sPhone = etNum.getText().toString();
				String sName = etName.getText().toString();
				// Only empty input is rejected; whitespace-only text passes.
				if (sPhone.equals("") || sName.equals("")) {
					toast = Toast.makeText(JoinCampaign.this, "输入信息不完整",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					bean.user_id = sUserID;
					bean.activity_bill_id = sID;
					bean.join_user_name = sName;
					bean.join_user_phone = sPhone;
					new CampaignTask().execute();
				}
			}
		});
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightTextView=new TextView(this);
		// When the "default_night" flag is true, night() adds a dimming view; otherwise removeView
		// is tried on a view that was never added, and its exception is swallowed.
		preferences = this.getSharedPreferences("default_night",
				Context.MODE_PRIVATE);
		blFlag = preferences.getBoolean("default_night", false);
		if (blFlag) {
			night();
		} else {
			try {
				mWindowManager.removeView(nightTextView);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Serialises the bean with fastjson into a UTF-8 JSON body and returns the response body as
	 * text; any exception yields an empty string, so the caller cannot tell a failure from an
	 * empty reply.
	 */
	public String post(String url, JoinCampaignBean bean) {
		String resData = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			String sParam = JSONObject.toJSONString(bean);
			StringEntity entity = new StringEntity(sParam.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			method.setEntity(entity);
			HttpResponse result = httpClient.execute(method);
			resData = EntityUtils.toString(result.getEntity());
		} catch (Exception e) {

		}
		return resData;
	}

	class CampaignTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String str = "";
			if (bean != null)
				str = post(
						"http://203.0.113.17:8093/hgcms/v1/Activity",
						bean);
			return str;
		}

		@Override
		protected void onPostExecute(String _str) {
			super.onPostExecute(_str);
			// A non-empty response that is not a JSON object is ignored. A missing isSuccess is
			// treated as not successful.
			if (_str.equals("") || _str == null)
				return;

			// A reply that fails to parse is dropped without any message to the user.
			JSONObject resBean;
			try {
				resBean = JSONObject.parseObject(_str);
			} catch (Exception e) {
				return;
			}
			if (resBean == null)
				return;

			String isSuccess = resBean.getString("isSuccess");
			Log.i("135", "Login  isSuccess=" + isSuccess);
			// Only the exact string "true" counts as success; otherwise the server's "message" is
			// shown.
			if ("true".equals(isSuccess)) {
				toast = Toast.makeText(JoinCampaign.this, "报名成功",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else {
				String msg = resBean.getString("message");
				toast = Toast.makeText(JoinCampaign.this, msg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Log.i("135", "msg=" + msg);
			}
		}

	}
	public void night(){
		// Full-screen, not focusable and not touchable, so touches pass through; the 0x99 alpha
		// black background dims everything beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.BOTTOM;
		lp.y = 10;
		nightTextView.setBackgroundColor(0x99000000);
		mWindowManager.addView(nightTextView, lp);
	}
}
