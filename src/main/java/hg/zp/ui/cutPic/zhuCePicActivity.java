/*
 * Runs with no layout of its own. onCreate opens a picker, onActivityResult chains the chosen
 * image to CutPicActivity, and an AsyncTask then uploads and closes the screen. The cropped image
 * reaches this class only through the static CutPicActivity.bitmap. The screen always ends with
 * RESULT_OK, whether or not anything was changed.
 */
package hg.zp.ui.cutPic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;

import hg.zp.bean.RegBean;
import hg.zp.tools.BitmapUtils;
import hg.zp.ui.MainActivity;
import hg.zp.ui.app.AppConstant;
import hg.zp.utils.Constant;
import hg.zp.utils.SPUtils;

/**
 * 换头像：选图 → CutPicActivity 裁剪 → 存为存储卡上的 header.jpg（MainActivity 从那里显示头像），
 * 再上传到 ufile（以 SHA-1 为名），并把它记为用户的头像（iLogin 的 head_image）
 */
public class zhuCePicActivity extends Activity {
	private static final int PICK = 1;
	private static final int CUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		startActivityForResult(pick, PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image goes on to cropping; the return keeps the screen open until
		// CutPicActivity answers.
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			startActivityForResult(new Intent(this, CutPicActivity.class).setData(data.getData()), CUT);
			return;
		}
		// CutPicActivity 以 273 表示已截图，截图放在 CutPicActivity.bitmap
		if (requestCode == CUT && resultCode == 273 && CutPicActivity.bitmap != null) {
			try {
				// The file is written first, so the local avatar changes even if the upload below
				// fails.
				BitmapUtils.saveBitmap(CutPicActivity.bitmap,
						new File(Environment.getExternalStorageDirectory() + "/header.jpg"));
				// Stored in a static field so MainActivity can show the new avatar without reading
				// the file back.
				MainActivity.bmp_header = CutPicActivity.bitmap;
				// Returns without finishing; the screen closes only in onPostExecute, after the
				// upload attempt.
				new UploadTask(BitmapUtils.Bitmap2Bytes(CutPicActivity.bitmap)).execute();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any other outcome, such as a cancelled pick or crop or a failed save, closes the screen
		// at once.
		setResult(RESULT_OK);
		finish();
	}

	class UploadTask extends AsyncTask<Void, Void, Void> {
		private final byte[] img;
		private final String sha1;

		UploadTask(byte[] img) {
			this.img = img;
			// The SHA-1 is computed when the task is built, on the calling thread, and later
			// serves as both the upload name and the head_image value.
			this.sha1 = BitmapUtils.getSha1(img);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The file goes first, so the user record below always points at a name already
				// sent to the server.
				HttpPost file = new HttpPost(AppConstant.toServer(Constant.CAMERAUPLOADIMG + sha1));
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("ufile_upload", new ByteArrayBody(img, "temp.jpg"));
				file.setEntity(mpEntity);
				// Only the response body is released; the status and content are ignored, so a
				// server-side rejection still leads on to the next step.
				new DefaultHttpClient().execute(file).getEntity().consumeContent();
				RegBean bean = new RegBean();
				bean.app_id = "1001";
				bean.user_name = SPUtils.getString(zhuCePicActivity.this, "sUserName", "");
				bean.name = SPUtils.getString(zhuCePicActivity.this, "sNickName", "");
				// The user name, nick name and source are read from SharedPreferences; when
				// absent, the first two default to "" and sFrom to "ori".
				bean.reg_type = SPUtils.getString(zhuCePicActivity.this, "sFrom", "ori");
				bean.head_image = sha1;
				HttpPost text = new HttpPost(AppConstant.toServer(Constant.BaseUrl + "iLogin"));
				StringEntity entity = new StringEntity(JSONObject.toJSONString(bean), "utf-8");
				entity.setContentType("application/json");
				text.setEntity(entity);
				new DefaultHttpClient().execute(text).getEntity().consumeContent();
				// Reached only when neither request throws, so imgUrl changes only after both
				// posts complete.
				SPUtils.setString(zhuCePicActivity.this, "imgUrl", Constant.BaseUrl_FILEDOWN + "ufile/down/" + sha1);
			} catch (Exception e) {
				// Failures are only logged; onPostExecute still runs and closes the screen.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
