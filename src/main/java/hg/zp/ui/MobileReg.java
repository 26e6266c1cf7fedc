/*
 * Registers a user by phone. Tapping 获取验证码 asks the SMS SDK to text a code, and the SDK's events
 * come back through a Handler that toasts whether sending worked. Tapping 注册 checks the inputs,
 * fills the shared RegBean and runs RegTask. RegTask posts the bean as JSON in the background,
 * then on the main thread parses the answer, stores the returned user through SPUtils and closes
 * the screen. The event handler registered in onCreate is removed in onDestroy.
 */
package hg.zp.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import hg.zp.bean.RegBean;
import hg.zp.bean.RegResBean;
import hg.zp.ui.app.AppConstant;
import hg.zp.utils.Constant;
import hg.zp.utils.SPUtils;

/**
 * 手机号注册（旧版）：短信验证码由服务器核对；注册成功即保存登录信息
 */
public class MobileReg extends Activity implements View.OnClickListener {
	private EditText etNum, etCode, etPassword, etName;
	private TextView tvBack, tvGetcode;
	private Button btnReg;
	private RegBean bean = new RegBean();

	/**
	 * The Handler is built with the main thread's looper when the activity is constructed, so
	 * Toasts from SMS events show on the UI thread whichever thread afterEvent runs on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the result of a code request is reported and other events are dropped; arg2
			// equal to RESULT_COMPLETE means the code was sent.
			if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				Toast.makeText(MobileReg.this, msg.arg2 == SMSSDK.RESULT_COMPLETE ? "验证码已经发送" : "验证码发送失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tvBack = new TextView(this);
		tvBack.setText("返回    注册");
		tvBack.setPadding(20, 30, 20, 30);
		root.addView(tvBack);
		etNum = new EditText(this);
		etNum.setHint("手机号");
		etNum.setInputType(InputType.TYPE_CLASS_PHONE);
		root.addView(etNum);
		etCode = new EditText(this);
		etCode.setHint("验证码");
		etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(etCode);
		tvGetcode = new TextView(this);
		tvGetcode.setText("获取验证码");
		tvGetcode.setPadding(20, 20, 20, 20);
		root.addView(tvGetcode);
		etPassword = new EditText(this);
		etPassword.setHint("密码（6到16位）");
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(etPassword);
		etName = new EditText(this);
		etName.setHint("昵称");
		root.addView(etName);
		btnReg = new Button(this);
		btnReg.setText("注册");
		root.addView(btnReg);
		setContentView(root);
		tvBack.setOnClickListener(this);
		tvGetcode.setOnClickListener(this);
		btnReg.setOnClickListener(this);
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every handler registered with SMSSDK, not just the one added in onCreate.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == tvBack) {
			finish();
		} else if (v == tvGetcode) {
			if (TextUtils.isEmpty(etNum.getText().toString())) {
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The number goes with the country code 86; the code itself is not checked here
				// but is sent to the server in bean.code.
				SMSSDK.getVerificationCode("86", etNum.getText().toString());
			}
		} else if (v == btnReg) {
			// The password is trimmed before the length check: "  abc123 " becomes "abc123",
			// length 6, which passes, while 5 or 17 characters are refused.
			String password = etPassword.getText().toString().trim();
			if (TextUtils.isEmpty(etNum.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString())
					|| TextUtils.isEmpty(etName.getText().toString().trim())) {
				Toast.makeText(this, "注册信息不完整", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 16) {
				Toast.makeText(this, "请输入6到16位密码", Toast.LENGTH_SHORT).show();
			} else {
				// The phone number fills both user_name and phone, and the fixed fields mark an
				// ordinary, enabled user with reg_type ori.
				bean.user_name = etNum.getText().toString();
				bean.phone = etNum.getText().toString();
				bean.code = etCode.getText().toString();
				bean.password = password;
				bean.name = etName.getText().toString().trim();
				bean.app_id = "1001";
				bean.appKey = getString(R.string.mobAPPKEY);
				bean.device_id = "";
				bean.is_admin = "";
				bean.is_enable = "true";
				bean.is_pass = "true";
				bean.user_type = "user";
				bean.user_group = "user";
				bean.user_Section = "user";
				bean.reg_type = "ori";
				new RegTask().execute();
			}
		}
	}

	class RegTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs off the main thread; any failure in building, sending or reading the
				// request returns an empty string.
				HttpPost method = new HttpPost(AppConstant.toServer(Constant.REG));
				StringEntity entity = new StringEntity(JSONObject.toJSONString(bean), "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				method.setEntity(entity);
				HttpResponse response = new DefaultHttpClient().execute(method);
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// res stays null when parsing throws, so a failed request or an unreadable answer
			// shows the network message.
			RegResBean res = null;
			try {
				res = JSONObject.parseObject(result, RegResBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (res == null) {
				Toast.makeText(MobileReg.this, "注册失败，请检查网络", Toast.LENGTH_SHORT).show();
			} else if ("true".equals(res.isSuccess) && res.user != null) {
				// Other screens read these keys as the login state; a non-empty loginid is the
				// logged-in test in SheQu and SheZhi.
				SPUtils.setString(MobileReg.this, "loginid", res.user.id);
				SPUtils.setString(MobileReg.this, "sNickName", res.user.name);
				SPUtils.setString(MobileReg.this, "sUserName", res.user.user_name);
				SPUtils.setString(MobileReg.this, "sFrom", "ori");
				Toast.makeText(MobileReg.this, "注册成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(MobileReg.this, res.message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
