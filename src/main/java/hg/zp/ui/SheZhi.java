/*
 * Settings screen with two check boxes. They store "on" or an empty string under font in preSet
 * and under noimg in pre_noimg, and those values are read back on open to set the boxes. Clearing
 * the cache deletes the FileUtil directory and sets isClearCache in preSet. Logging out clears
 * SPUtils, deletes header.jpg from external storage and marks result_lgout in the Intent that back
 * returns, for the Back key as well as the back text.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import hg.zp.utils.FileUtil;
import hg.zp.utils.FoderFiles;
import hg.zp.utils.SPUtils;

/**
 * 设置（旧版）：特色字体（preSet 的 font）、无图模式（pre_noimg 的 noimg）、清除缓存、退出登录。
 * 返回时总带回 Intent，退出登录时带 result_lgout。
 */
public class SheZhi extends Activity implements View.OnClickListener {
	private SharedPreferences pre_Set, pre_noimg;
	/**
	 * One Intent serves the whole visit, so a logout stays recorded however the screen is left.
	 */
	private Intent result = new Intent();
	private TextView tvBack, tvClear;
	private Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pre_Set = getSharedPreferences("preSet", MODE_PRIVATE);
		pre_noimg = getSharedPreferences("pre_noimg", MODE_PRIVATE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tvBack = new TextView(this);
		tvBack.setText("返回    设置");
		tvBack.setPadding(20, 30, 20, 30);
		root.addView(tvBack);
		CheckBox cbFont = new CheckBox(this);
		cbFont.setText("特色字体");
		root.addView(cbFont);
		CheckBox cbNoimg = new CheckBox(this);
		cbNoimg.setText("移动网络下不加载图片");
		root.addView(cbNoimg);
		tvClear = new TextView(this);
		tvClear.setText("清除缓存");
		tvClear.setPadding(20, 30, 20, 30);
		root.addView(tvClear);
		btnLogout = new Button(this);
		btnLogout.setText("退出登录");
		root.addView(btnLogout);
		setContentView(root);
		// Only the exact value "on" checks a box; a missing key reads as empty and leaves the box
		// unchecked.
		cbFont.setChecked(pre_Set.getString("font", "").equals("on"));
		cbNoimg.setChecked(pre_noimg.getString("noimg", "").equals("on"));
		cbFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the value is stored before the screen can close.
				pre_Set.edit().putString("font", isChecked ? "on" : "").commit();
			}
		});
		cbNoimg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pre_noimg.edit().putString("noimg", isChecked ? "on" : "").commit();
			}
		});
		tvBack.setOnClickListener(this);
		tvClear.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		// No saved loginid means nobody is logged in, so there is nothing to log out of.
		if (SPUtils.getString(this, "loginid", "").equals("")) {
			btnLogout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvBack) {
			back();
		} else if (v == tvClear) {
			// 图片缓存删除，文章页下次打开时清网页缓存
			FoderFiles.deleteDir(new File(new FileUtil(this).getAbsolutePath()));
			pre_Set.edit().putBoolean("isClearCache", true).commit();
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
		} else if (v == btnLogout) {
			SPUtils.clear(this);
			new File(Environment.getExternalStorageDirectory() + "/header.jpg").delete();
			result.putExtra("result_lgout", "true");
			// Hiding the button after logout prevents a second clear.
			btnLogout.setVisibility(View.GONE);
		}
	}

	private void back() {
		// Always RESULT_OK; result_lgout is present only after a logout.
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
