/*
 * Lets a user reset a password: the phone number is verified with an SMS code sent through SMSSDK,
 * and then the new password and code are sent to the server. Tapping the code button calls SMSSDK,
 * disables the button and starts a one-second Timer that drives a countdown through mHandler.
 * SMSSDK callbacks are forwarded to the main-thread handler as Messages and shown as toasts.
 * Submitting checks the code and password, fills the shared RegBean, and runs RegTask, which opens
 * Login on success.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;

import hg.zp.bean.RegBean;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.InputStream2String;
import hg.zp.utils.SPUtils;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePwd extends Activity implements OnClickListener {

	private TextView btnReg;
	private EditText etGetchecknum;
	private EditText etResendnum;
	private EditText etNum;
	private EditText etPassword;
	private EditText etCode;
	private ImageView ivBack;
	private TextView etGetcode;
	private Toast toast;
	private Context mContext;
	/**
	 * Filled by submitInfo just before RegTask runs, and read by doInBackground on the worker
	 * thread.
	 */
	private RegBean bean = new RegBean();
	private Timer timerLeap;
	private TimerTask timerleaptask;
	private static final int GETCODE = 123;
	private static final int DAOJISHI = 321;
	/**
	 * Written by the Timer thread and reset to 60 on the main thread before each new countdown is
	 * scheduled.
	 */
	private int sSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepwd);
		mContext = this;

		ivBack = (ImageView) findViewById(R.id.iv_back);
		etNum = (EditText) findViewById(R.id.et_num);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnReg = (TextView) findViewById(R.id.btn_reg);
		etCode = (EditText) findViewById(R.id.et_code);
		etGetcode = (TextView) findViewById(R.id.tv_getcode);
		etCode.setOnClickListener(this);
		etGetcode.setOnClickListener(this);
		btnReg.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		// The SDK result has no UI access here, so event, result and data are packed into a
		// Message for the handler declared below.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {

				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Stays registered until onDestroy unregisters all handlers.
		SMSSDK.registerEventHandler(eh);

	}

	/**
	 * Created in a field initializer on the main thread, so the Timer thread's messages update
	 * views on the main looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// Posted once the count reaches 0; it restores the button and cancels both the timer
			// and the task, so ticks stop.
			case GETCODE:
				etGetcode.setBackgroundResource(R.drawable.code_bg);
				etGetcode.setEnabled(true);
				etGetcode.setText("获取验证码");
				timerLeap.cancel();
				timerleaptask.cancel();
				break;
			// Shows the decremented value: the first tick runs immediately and turns 60 into 59,
			// and the 61st tick, at about 60 s, posts GETCODE.
			case DAOJISHI:
				try {
					etGetcode.setText(sSeconds + "s后重新获取");
					etGetcode.setBackgroundResource(R.drawable.yanzheng_gray);
					etGetcode.setEnabled(false);
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_back:
			
			finish();
			break;
		case R.id.tv_getcode:

			// An empty number shows a toast; no code is requested and no timer starts.
			if (TextUtils.isEmpty(etNum.getText().toString())) {
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();

			} else {
				SMSSDK.getVerificationCode("86", etNum.getText().toString());

				etGetcode.setBackgroundResource(R.drawable.yanzheng_gray);
				etGetcode.setEnabled(false);
				// A new Timer and task are built for each request, because GETCODE cancels the
				// previous ones.
				timerLeap = new Timer();
				timerleaptask = new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						// Example: after 60 ticks sSeconds is 0, so each later tick posts GETCODE
						// until the cancel takes effect.
						if (sSeconds > 0) {
							sSeconds--;
							message.what = DAOJISHI;
							mHandler.sendMessage(message);
						} else {
							message.what = GETCODE;
							mHandler.sendMessage(message);
						}
					}
				};

				// 先重置倒计时，避免计时线程读到上一轮剩下的 0
				sSeconds = 60;
				timerLeap.scheduleAtFixedRate(timerleaptask, 0, 1000);
			}
			break;
		case R.id.btn_reg:
			// Only emptiness is checked here; the code itself is sent to the server by RegTask.
			if (TextUtils.isEmpty(etCode.getText().toString())) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
			} else {

				submitInfo();
			}
			break;
			
		default:

			break;
		}
	}

	/**
	 * Any result other than RESULT_COMPLETE is treated as an error, and its data is cast to
	 * Throwable.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					Toast.makeText(getApplicationContext(), "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				// The same error toast is shown whichever event failed.
				Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * The phone field supplies both user_name and phone, and getFlag must pass before the network
	 * task starts.
	 */
	public void submitInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.getDeviceId();
		bean.user_name = etNum.getText().toString();
		bean.password = etPassword.getText().toString();
		String password = bean.password;
		bean.appKey = this.getString(R.string.mobAPPKEY);
		bean.phone = etNum.getText().toString();
		bean.code = etCode.getText().toString();

		boolean flags = getFlag();
		if (flags) {
			new RegTask().execute();
		} else {
			toast = Toast.makeText(mContext, "注册信息不完整",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Passes only when the trimmed password is 6 to 16 characters: "abc12" (5) fails and shows a
	 * centred toast.
	 */
	public boolean getFlag() {
		boolean flags = false;
		if (etPassword.getText().toString().trim().length() < 6
				|| etPassword.getText().toString().trim().length() > 16) {
		    toast = Toast.makeText(mContext, "请输入6到16位密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			flags = true;
		}
		return flags;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	class RegTask extends AsyncTask<Void, Void, String> {

		/**
		 * Returns "" when bean is null, when no stream is returned, or when any exception is
		 * thrown, so onPostExecute can skip the result.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String jsonStr = "";

			if (bean != null) {

				try {

					// The user name and password are URI-encoded so that characters such as & or
					// spaces cannot break the query string.
					String changePwdUrl = String
							.format("http://203.0.113.17:8093/hgcms/v1/user?appid=1001&appKey=%1$s&userName=%2$s&phone=%3$s&newPassword=%4$s&code=%5$s&version=2",
									bean.appKey, android.net.Uri.encode(bean.user_name),
									android.net.Uri.encode(bean.user_name), android.net.Uri.encode(bean.password), bean.code);
					InputStream is = new GetInputStreamfromInternet()
							.getStream(changePwdUrl);

					if (is != null) {

						jsonStr = new InputStream2String().input2string(is);
					}
				} catch (Exception e) {

				}
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// An empty string means the request failed, and no message is shown.
			if (!result.equals("")) {

				JSONObject resBean = JSONObject.parseObject(result);

				try {

					// Any exception while reading the fields, such as a missing key, is swallowed,
					// and the activity stays open.
					if (resBean.getString("isSuccess").equals("true")) {

						toast = Toast.makeText(mContext, "密码修改成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// Stored preferences are cleared before Login is opened, so the user has
						// to sign in with the new password.
						SPUtils.clear(mContext);
						finish();
						Intent i = new Intent(ChangePwd.this,
								Login.class);
						startActivity(i);
					} else {

						// Shows the server's own failure text.
						String msg = resBean.getString("message");
						toast = Toast.makeText(mContext, msg,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
