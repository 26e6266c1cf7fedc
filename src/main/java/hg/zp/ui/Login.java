/*
 * Logs a user in either with a typed name and password or through QQ or WEIXIN authorization via
 * UMShareAPI, storing the outcome in SPUtils and finishing with RESULT_OK. The password path runs
 * from the login button through LoginTask, whose background fetch fills jsonStr and whose
 * onPostExecute parses it. The social path is a callback chain: onClick starts authorization,
 * umAuthListener stores uid and requests the profile, umAuthListener_user hands it to getUMData,
 * and loadAndShowHeader starts loadImgTask. For social logins, loadImgTask then starts
 * headImgTask, which starts upLoadTextTask. Instance fields such as uid, sLoginType and sha1_img
 * carry data between these steps, so each task must finish before the next one reads them.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hg.zp.bean.RegBean;
import hg.zp.tools.BitmapUtils;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.InputStream2String;
import hg.zp.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class Login extends Activity implements OnClickListener {

	EditText tvUser = null;
	EditText tvPassword = null;

	ImageView ivBack = null;
	Button btnLogin = null;

	TextView tvReg = null;
	TextView tvFindPwd = null;
	Toast toast = null;
	ImageView ivQQ = null;
	ImageView ivWX = null;

	/**
	 * sName and sPwd are captured on the UI thread when the button is pressed and then read by
	 * LoginTask on its background thread.
	 */
	String sName = "";
	String sPwd = "";
	String msg = "";
	String isSuccess = "";
	/**
	 * Written by LoginTask.doInBackground and parsed in onPostExecute; if no stream comes back it
	 * keeps whatever it held before, which is empty on the first attempt.
	 */
	String jsonStr = "";
	String sNickName = "";
	private boolean blFlag = false;
	SharedPreferences preferences = null;

	TextView nightTextView;

	/**
	 * Static, so its value outlives this activity: true after a password login and false as soon
	 * as getUMData receives social profile data.
	 */
	public static boolean isOriLogin = true;
	private UMShareAPI mShareAPI = null;
	/**
	 * Holds the QQ "uid" or the WEIXIN "unionid" from authorization; upLoadTextTask later sends it
	 * as both user_name and password.
	 */
	String uid = "";
	/**
	 * Set to "QQ", "WEIXIN" or "ori"; loadImgTask reads it to decide whether the avatar upload
	 * chain runs or the activity just finishes.
	 */
	private String sLoginType = "";
	/**
	 * Filled by headImgTask before it launches upLoadTextTask, which is why upLoadTextTask can
	 * read it as head_image.
	 */
	private String sha1_img = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login);
		initWidget();

		// Used by onClick to start authorization and by onActivityResult to forward results, so it
		// must exist before either can run.
		mShareAPI = UMShareAPI.get(this);
	}

	private WindowManager mWindowManager; // 窗口管理者

	public void initWidget() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvUser = (EditText) findViewById(R.id.tv_user);

		tvPassword = (EditText) findViewById(R.id.tv_password);

		btnLogin = (Button) findViewById(R.id.btn_login);
		tvReg = (TextView) findViewById(R.id.tv_register2);
		tvFindPwd = (TextView) findViewById(R.id.tv_findpwd);
		ivQQ = (ImageView) findViewById(R.id.iv_QQ);
		ivWX = (ImageView) findViewById(R.id.iv_WX);

		// The two social icons use the activity's own onClick, which branches on the view id; the
		// other views get anonymous listeners.
		ivQQ.setOnClickListener(this);
		ivWX.setOnClickListener(this);

		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result1", "My name is www"); // 下一个Activity接收到的信息
				// setResult must be called before finish so the caller receives RESULT_OK and this
				// extra.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		tvReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Login.this, MobileReg.class);
				startActivity(i);
				// Finishing here removes Login from the back stack, so Back from registration does
				// not return to this screen.
				finish();
			}

		});

		tvFindPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Login.this, ChangePwd.class);
				startActivity(i);
				finish();

			}

		});

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sName = tvUser.getText().toString();
				sPwd = tvPassword.getText().toString();

				// Only exactly empty strings are rejected; a name of "  " passes and is sent to
				// the server.
				if (sName.equals("") || sPwd.equals("")) {
					toast = Toast.makeText(Login.this, "登录信息不完整", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					// A fresh task is needed on every press because an AsyncTask instance can be
					// executed only once.
					new LoginTask().execute();

				}

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes with RESULT_OK, the same result code the other exits use.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent data = new Intent();
			data.putExtra("sFrom", "ori");
			setResult(RESULT_OK, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA platform = null;
		switch (v.getId()) {
		case R.id.iv_QQ:
			platform = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(Login.this, platform, umAuthListener);
			break;
		case R.id.iv_WX:
			try {
				mShareAPI.deleteOauth(Login.this, platform, umdelAuthListener);
			} catch (Exception ex) {

			}

			// WEIXIN authorization is wrapped so that an SDK exception shows a toast with its text
			// instead of crashing the activity.
			platform = SHARE_MEDIA.WEIXIN;

			try {
				mShareAPI.doOauthVerify(Login.this, platform, umAuthListener);
			} catch (Exception ex) {
				Toast.makeText(Login.this, "wx  login ex=" + ex.toString(), 0)
						.show();
				ex.toString();
			}

			break;

		}
	}

	public void onClickDeletAuth(View view) {
	}

	/**
	 * Step one of the social chain: on success it records the platform id, then requests the
	 * profile, which arrives in umAuthListener_user. Any exception is swallowed, so a failure here
	 * quietly ends the chain.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {

			try {
				// QQ supplies its id under "uid"; every other platform reaching this listener,
				// which in practice is WEIXIN, is read from "unionid".
				if (platform == SHARE_MEDIA.QQ) {
					uid = data.get("uid");
				} else {
					uid = data.get("unionid");
				}

				FileUtil fu = new FileUtil(Login.this);
				fu.writeLog("Login    umAuthListener wida",
						"data=" + data.toString() + "  uid=" + uid,
						"widalogin.txt");

				SPUtils.setString(Login.this, "loginid", uid);
				FileUtil fileUtil = new FileUtil(Login.this);
				fileUtil.writeLog("Login  umAuthListener wida", "uid" + uid,
						"widalogin.txt");

				mShareAPI.getPlatformInfo(Login.this, platform,
						umAuthListener_user);

			} catch (Exception ex) {
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "授权取消！", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Listener for removing a stored authorization: it only reports cancellation or failure and
	 * does nothing on completion.
	 */
	private UMAuthListener umdelAuthListener = new UMAuthListener() {

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消删除授权！", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "删除授权失败！", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the SDK deliver the result of the authorization screen it launched to
		// the listeners above.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Step two of the social chain: a non-null profile map goes to getUMData, otherwise a toast is
	 * shown and the chain stops.
	 */
	private UMAuthListener umAuthListener_user = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (data != null) {
				Log.d("auth callbacl", "getting data");
				getUMData(data);

			} else {
				Toast.makeText(Login.this, "获取微信用户信息失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(Login.this, "获取信息失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(Login.this, "取消获取信息", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Scans the profile map by key: "screen_name" sets the type to "QQ" and "nickname" sets it to
	 * "WEIXIN", and both store the nickname and write "QQ" under "sFrom". The avatar comes from
	 * "profile_image_url" or "headimgurl"; if a map held both, the one iterated last would win. A
	 * QQ map with screen_name and profile_image_url ends with sLoginType "QQ" and that image URL.
	 */
	public void getUMData(Map<String, String> data) {

		String imgUrl = "";
		if (data != null) {

			isOriLogin = false;

			Intent data_return = new Intent();
			for (String key : data.keySet()) {

				if (key.equals("screen_name")) {
					SPUtils.setString(Login.this, "sFrom", "QQ");

					SPUtils.setString(Login.this, "sNickName", data.get(key)
							.toString());

					sLoginType = "QQ";
				}

				if (key.equals("nickname")) {
					SPUtils.setString(Login.this, "sFrom", "QQ");

					SPUtils.setString(Login.this, "sNickName", data.get(key)
							.toString());

					sLoginType = "WEIXIN";
				}

				if (key.equals("profile_image_url")) {
					imgUrl = data.get(key).toString();
				}

				if (key.equals("headimgurl")) {
					imgUrl = data.get(key).toString();
				}

			}

			loadAndShowHeader(imgUrl);

		}

	}

	/**
	 * With a URL, any cached header.jpg is loaded into MainActivity.bmp_header first, so a picture
	 * exists while loadImgTask downloads the new one. Without a URL, only the cache is used and
	 * the activity finishes at once, skipping the upload chain. Exceptions are ignored.
	 */
	public void loadAndShowHeader(String imgUrl) {
		try {

			if (!TextUtils.isEmpty(imgUrl)) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/header.jpg");
				if (file.exists()) {
					MainActivity.bmp_header = BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/header.jpg");
				}
				new loadImgTask(imgUrl).execute();

			} else {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/header.jpg");
				if (file.exists()) {
					MainActivity.bmp_header = BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/header.jpg");
				}

				setResult(RESULT_OK, new Intent(Login.this, MainActivity.class));
				finish();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends the bytes as a multipart POST, with part name "ufile_upload" and file name "temp.jpg",
	 * to the address produced by AppConstant.toServer. The status is only printed and exceptions
	 * are swallowed, so the caller cannot tell whether the upload succeeded.
	 */
	public void postImg(String url, byte[] arr, String sha1) {

		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);

			HttpPost httppost = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));

			// MultipartEntity 可以实现向服务器发送数据和文件两种类型
			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			// addPart(String name, ContentBody contentBody)
			// 1 String name 服务器端通过此参数来获取相应的数据。2 ContentBody contentBody
			// 或分FileBody（一般用于文件的）和StringBody（一般用于字符串）可以通过文件路径或File实例构建。
			// 如通过文件路径来构建时，默认参数为text/plain; charset=对应的字符集,也可以提供第三个参数（String
			// mimeType）用于指定文件Type.
			mpEntity.addPart("ufile_upload", new ByteArrayBody(arr, "temp.jpg"));

			httppost.setEntity(mpEntity);

			HttpResponse response = httpclient.execute(httppost);

			System.out.println(response.getStatusLine());
			response.getStatusLine().getStatusCode();

		} catch (Exception ex) {
		}
	}

	/**
	 * Serializes the bean to a UTF-8 JSON body with fastjson, posts it, and returns the reply's
	 * "isSuccess" string. It also replaces the stored "loginid" with the reply's "id", overwriting
	 * the platform uid saved during authorization. It returns "" on any exception.
	 */
	private String postText(String url, RegBean bean) {
		String uploadTextFlag = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			String sParam = JSONObject.toJSONString(bean);

			StringEntity entity = new StringEntity(sParam, "utf-8");// 解决中文乱码问题
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			method.setEntity(entity);
			HttpResponse result = httpClient.execute(method);

			if (result != null) {

				String resDataText = EntityUtils.toString(result.getEntity());
				JSONObject resData = JSONObject.parseObject(resDataText);
				uploadTextFlag = resData.getString("isSuccess");

				SPUtils
						.setString(Login.this, "loginid", resData.getString("id"));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploadTextFlag;
	}

	/**
	 * Password login: the background step fetches the server reply into jsonStr, and onPostExecute
	 * on the UI thread applies it.
	 */
	class LoginTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Encoding keeps reserved characters from changing the query; for example a password "a&b"
		 * becomes "a%26b" instead of starting a new parameter.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			// user name and password are percent-encoded for the query string
			InputStream is = new GetInputStreamfromInternet()
					.getStream(String
							.format("http://203.0.113.17:8093/hgcms/v1/user?appid=1001&userName=%1$s&password=%2$s",
									Uri.encode(sName), Uri.encode(sPwd)));

			if (is != null) {
				try {

					jsonStr = new InputStream2String().input2string(is);
					Log.i("135", "Login  jsonStr=" + jsonStr);

				} catch (Exception ex) {

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				JSONObject resBean = JSONObject.parseObject(jsonStr);

				isSuccess = resBean.getString("isSuccess");
				Log.i("135", "Login  isSuccess=" + isSuccess);

				// The flag is compared as the string "true". A missing key yields null, and the
				// resulting exception is caught, so no toast appears.
				if (isSuccess.equals("true")) {

					String id = resBean.getString("id");
					sNickName = resBean.getString("name");
					String sUserName = resBean.getString("userName");
					// The avatar address is built from the server's head_image value and only
					// stored here; nothing in this path downloads it.
					String imgUrl = String.format(
							"http://ufile.example/ufile/down/%1$s",
							resBean.getString("head_image"));

					FileUtil fileUtil = new FileUtil(Login.this);
					fileUtil.writeLog("Login wida", "id=" + id,
							"widalogin.txt");

					SPUtils.setString(Login.this, "loginid", id);

					SPUtils.setString(Login.this, "sNickName", sNickName);
					SPUtils.setString(Login.this, "sUserName", sUserName);
					SPUtils.setString(Login.this, "imgUrl", imgUrl);

					isOriLogin = true;

					sLoginType = "ori";

					SPUtils.setString(Login.this, "sFrom", "ori");

					toast = Toast.makeText(Login.this, "登录成功",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// Every successful path ends with RESULT_OK and finish, so the calling screen
					// can reread the values saved in SPUtils.
					setResult(RESULT_OK, new Intent(Login.this,
							MainActivity.class));
					finish();

				} else {
					msg = resBean.getString("message");

					toast = Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Log.i("135", "msg=" + msg);
				}

			} catch (Exception ex) {
			}

		}

	}

	/**
	 * Hashes the bytes of MainActivity.bmp_header and uses the hash both as the upload path
	 * segment and as sha1_img. loadImgTask starts it only when a bitmap was returned, which keeps
	 * bmp_header non-null here.
	 */
	class headImgTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {

				sha1_img = BitmapUtils.getSha1(BitmapUtils
						.Bitmap2Bytes(MainActivity.bmp_header));
				postImg(
						"http://ufile.example/ufile/up/"
								+ sha1_img,
						BitmapUtils.Bitmap2Bytes(MainActivity.bmp_header),
						sha1_img);
			} catch (Exception ex) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// Runs on the UI thread after the upload attempt, whatever its outcome, so
				// sha1_img is set before the record is posted.
				upLoadTextTask textTask = new upLoadTextTask();
				textTask.execute();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Registers or logs in the social user on the server: uid serves as both user_name and
	 * password, the nickname comes from SPUtils, and the login type comes from sLoginType. The
	 * activity finishes whatever postText returns.
	 */
	class upLoadTextTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			RegBean bean = new RegBean();
			bean.app_id = "1001";
			bean.device_id = "";
			bean.head_image = sha1_img;
			bean.is_admin = "";
			bean.is_enable = "true";
			bean.is_pass = "true";
			bean.name = SPUtils.getString(Login.this, "sNickName", "");
			bean.password = uid;
			bean.user_group = "user";
			bean.user_name = uid;
			bean.user_Section = "user";
			bean.user_type = "user";
			bean.reg_type = sLoginType;

			return postText("http://203.0.113.17:8093/hgcms/v1/iLogin",
					bean);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			setResult(RESULT_OK, new Intent(Login.this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Downloads the avatar. A 200 response is decoded into MainActivity.bmp_header and written to
	 * header.jpg. It always returns bmp_header, so after a failed download the result can still be
	 * the cached copy loaded earlier, or null.
	 */
	class loadImgTask extends AsyncTask<Void, Void, Bitmap> {

		String sImgURL = "";

		public loadImgTask(String sImgURL) {
			super();
			this.sImgURL = sImgURL;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				HttpGet httpRequest = new HttpGet(hg.zp.ui.app.AppConstant.toServer(sImgURL));
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = httpResponse.getEntity();

						InputStream is = httpEntity.getContent();
						System.out.println(is.available());
						System.out.println("Get, Yes!");

						MainActivity.bmp_header = (BitmapFactory
								.decodeStream(is));

						File file = new File(
								Environment.getExternalStorageDirectory()
										+ "/header.jpg");
						// An existing file is deleted and recreated empty so the new image
						// replaces it entirely.
						if (file.exists()) {
							file.delete();
							file.createNewFile();
						}

						BitmapUtils.saveBitmap(MainActivity.bmp_header, file);

						is.close();

					}

				} catch (ClientProtocolException e) {

				} catch (IOException e) {

				}

			} catch (Exception ex) {
			}
			return MainActivity.bmp_header;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {

				// A null bitmap leaves the activity open with no further step.
				if (result != null) {
					// Only social logins upload the avatar and register; any other type finishes
					// immediately.
					if (sLoginType.equals("WEIXIN")
							|| sLoginType.equals("QQ")) {

						headImgTask mytask = new headImgTask();
						mytask.execute();
					} else {
						setResult(RESULT_OK, new Intent(Login.this,
								MainActivity.class));
						finish();
					}
				}
			} catch (Exception ex) {

			}

		}

	}

}
