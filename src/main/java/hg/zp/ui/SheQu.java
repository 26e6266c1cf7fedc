/*
 * Submits a question. onCreate sends a user with no saved loginid to Login and finishes before any
 * view is built; otherwise it shows title and content fields. A valid submit copies the saved
 * login id, nickname and user name, plus the trimmed texts, into the shared AskBean and runs
 * AskTask. AskTask posts the bean as JSON in the background, then on the main thread re-enables
 * the button and either finishes on success or toasts the failure.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

import hg.zp.bean.AskBean;
import hg.zp.ui.app.AppConstant;
import hg.zp.utils.Constant;
import hg.zp.utils.SPUtils;

/**
 * 我要提问（问政列表的“提问”）：登录后填写标题与内容，提交到问政接口
 */
public class SheQu extends Activity implements View.OnClickListener {
	private EditText etTitle, etContent;
	private TextView tvBack;
	private AskBean bean = new AskBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The return is needed because finish does not stop onCreate; without it the views below
		// would still be built for a closing screen.
		if (SPUtils.getString(this, "loginid", "").equals("")) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, Login.class));
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tvBack = new TextView(this);
		tvBack.setText("返回    我要提问");
		tvBack.setPadding(20, 30, 20, 30);
		root.addView(tvBack);
		etTitle = new EditText(this);
		etTitle.setHint("标题");
		root.addView(etTitle);
		etContent = new EditText(this);
		etContent.setHint("内容");
		etContent.setGravity(Gravity.TOP);
		root.addView(etContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button btnSubmit = new Button(this);
		btnSubmit.setText("提交");
		root.addView(btnSubmit);
		setContentView(root);
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvBack) {
			finish();
		} else if (TextUtils.isEmpty(etTitle.getText().toString().trim())
				|| TextUtils.isEmpty(etContent.getText().toString().trim())) {
			Toast.makeText(this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			bean.user_id = SPUtils.getString(this, "loginid", "");
			bean.ask_user_name = SPUtils.getString(this, "sNickName", "");
			// ask_user_phone takes sUserName, which MobileReg fills from the server's user_name.
			bean.ask_user_phone = SPUtils.getString(this, "sUserName", "");
			bean.main_title = etTitle.getText().toString().trim();
			bean.main_content = etContent.getText().toString().trim();
			// Disabling the button stops a second tap from posting the same question while the
			// task runs; onPostExecute enables it again.
			v.setEnabled(false);
			new AskTask(v).execute();
		}
	}

	class AskTask extends AsyncTask<Void, Void, String> {
		private View btn;

		AskTask(View btn) {
			this.btn = btn;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpPost method = new HttpPost(AppConstant.toServer(Constant.ASKLIST));
				StringEntity entity = new StringEntity(JSONObject.toJSONString(bean), "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				method.setEntity(entity);
				HttpResponse response = new DefaultHttpClient().execute(method);
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty string signals any failure to onPostExecute.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			btn.setEnabled(true);
			JSONObject res = null;
			try {
				res = JSONObject.parseObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success requires isSuccess to be the text "true"; an unparsable answer gives the
			// network message, and a parsed one gives the server's message.
			if (res != null && "true".equals(res.getString("isSuccess"))) {
				Toast.makeText(SheQu.this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(SheQu.this, res == null ? "提交失败，请检查网络" : res.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
