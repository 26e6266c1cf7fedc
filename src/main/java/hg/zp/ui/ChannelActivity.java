/*
 * Lets the user move channels between two grids backed by channelTable. load reads every row,
 * splits it on isSelected into myList and moreList, and refills both adapters in that order. A tap
 * writes the opposite isSelected through setSelected, which sets changeFlag and reloads. Leaving
 * by the back text or the Back key goes through back, which shows the static progressBar when
 * anything changed; the caller reads changeFlag and hides progressBar.
 */
package hg.zp.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hg.zp.utils.DbHelperChannel;

/**
 * 栏目管理（旧版）：点击“我的栏目”移到“更多栏目”，反之亦然，改的是栏目数据库 channelTable 的 isSelected。
 * 返回时若有改动 changeFlag 为 true，调用者据此重建栏目。
 */
public class ChannelActivity extends Activity {
	/** 本次是否改动了栏目 */
	public static boolean changeFlag = false;
	/** 刷新栏目时的进度，调用者刷新完成后隐藏 */
	public static ProgressBar progressBar;

	private String dbName;
	/**
	 * Each entry is {sName, sID}; the list index equals the grid position because load adds names
	 * to the adapter in the same order.
	 */
	private List<String[]> myList = new ArrayList<String[]>();
	private List<String[]> moreList = new ArrayList<String[]>();
	private ArrayAdapter<String> myAdapter, moreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reset on every open, because the static flag outlives the previous screen.
		changeFlag = false;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView tvBack = new TextView(this);
		tvBack.setText("返回    栏目管理");
		tvBack.setPadding(20, 30, 20, 30);
		root.addView(tvBack);
		progressBar = new ProgressBar(this);
		progressBar.setVisibility(View.GONE);
		root.addView(progressBar);
		TextView tvMy = new TextView(this);
		tvMy.setText("我的栏目（点击移除）");
		root.addView(tvMy);
		GridView gridMy = new GridView(this);
		gridMy.setNumColumns(4);
		root.addView(gridMy, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView tvMore = new TextView(this);
		tvMore.setText("更多栏目（点击添加）");
		root.addView(tvMore);
		GridView gridMore = new GridView(this);
		gridMore.setNumColumns(4);
		root.addView(gridMore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// The database path is the external cache directory joined with the dbname string
		// resource; every query opens the database from this path and closes it again.
		dbName = getExternalCacheDir().toString() + getString(R.string.dbname);
		myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		moreAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		gridMy.setAdapter(myAdapter);
		gridMore.setAdapter(moreAdapter);
		gridMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelected(myList.get(position)[1], "0");
			}
		});
		gridMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelected(moreList.get(position)[1], "1");
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		load();
	}

	/** 读出选中与未选中的栏目 */
	private void load() {
		myList.clear();
		moreList.clear();
		SQLiteDatabase db = DbHelperChannel.getDb(dbName);
		try {
			Cursor cursor = db.rawQuery("select sName, sID, isSelected from channelTable", null);
			while (cursor.moveToNext()) {
				// Only an isSelected of exactly "1" puts a channel in myList; any other value,
				// including null, puts it in moreList.
				String[] channel = { cursor.getString(0), cursor.getString(1) };
				("1".equals(cursor.getString(2)) ? myList : moreList).add(channel);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		myAdapter.clear();
		for (String[] c : myList) {
			myAdapter.add(c[0]);
		}
		moreAdapter.clear();
		for (String[] c : moreList) {
			moreAdapter.add(c[0]);
		}
	}

	/**
	 * isSelected is "0" to remove a channel and "1" to add it. The flag is set only after the
	 * update ran without throwing, and load then redraws both grids from the database.
	 */
	private void setSelected(String sID, String isSelected) {
		SQLiteDatabase db = DbHelperChannel.getDb(dbName);
		try {
			db.execSQL("update channelTable set isSelected=? where sID=?", new Object[] { isSelected, sID });
			changeFlag = true;
		} finally {
			db.close();
		}
		load();
	}

	private void back() {
		if (changeFlag) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// RESULT_OK is sent whether or not anything changed.
		setResult(RESULT_OK);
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
