package hg.zp.ui.cutPic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

import hg.zp.tools.BitmapUtils;
import hg.zp.ui.MainActivity;

/**
 * 换头像：选图 → CutPicActivity 裁剪 → 存为存储卡上的 header.jpg（MainActivity 从那里显示头像）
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
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			startActivityForResult(new Intent(this, CutPicActivity.class).setData(data.getData()), CUT);
			return;
		}
		// CutPicActivity 以 273 表示已截图，截图放在 CutPicActivity.bitmap
		if (requestCode == CUT && resultCode == 273 && CutPicActivity.bitmap != null) {
			try {
				BitmapUtils.saveBitmap(CutPicActivity.bitmap,
						new File(Environment.getExternalStorageDirectory() + "/header.jpg"));
				MainActivity.bmp_header = CutPicActivity.bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
