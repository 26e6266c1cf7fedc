/*
 * Shows a tabbed pager of news lists, one Fragment_News per channel that a local SQLite table
 * marks as selected. On the first view build, initWidget makes sure channelTable exists. It then
 * merges that table with the channel list read as JSON from columnName.txt in the external cache
 * directory. initData reads the selected rows and makes one child fragment per row, and
 * onCreateView hands them to the adapter and tab indicator. Tapping the column icon opens
 * ChannelActivity, and when it returns the selected channels are re-read and a new adapter
 * replaces the old one. Each database helper builds its path from dir plus the dbname string, so
 * onCreate must set dir before any of them run.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import hg.zp.adapter.NewsFragmentPagerAdapter;
import hg.zp.bean.Channel;
import hg.zp.bean.ChannelItem;
import hg.zp.custom.MyApp;
import hg.zp.ui.ChannelActivity;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.utils.DbHelperChannel;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主旋律列表界面
 */
public class Fragment_Msg extends Fragment implements View.OnClickListener,
		MainActivity.DayORNightMsg {

	/**
	 * Kept across view rebuilds, so the fragment inflates its layout only once and reuses it
	 * afterwards.
	 */
	private View layout;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private ImageView ivDragColumn;
	private ImageView fg_msg_ivset;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/** 在线加载的栏目 **/
	private List<Channel> list_new = new ArrayList<Channel>();
	/** 本地加载的栏目 **/
	private List<Channel> list_localcolumns = new ArrayList<Channel>();
	/** 最终要显示的栏目 **/
	private List<Channel> selectedChannel = new ArrayList<Channel>();
	/**
	 * tempShow, tempHide, tempNew and list_localcolumns are cleared before each fill, so a later
	 * call to columnCompare does not see entries from the earlier run.
	 */
	private List<Channel> tempShow = new ArrayList<Channel>();
	private List<Channel> tempHide = new ArrayList<Channel>();
	private List<Channel> tempNew = new ArrayList<Channel>();
	private DbHelperChannel dbHelper;
	/**
	 * Each database helper reassigns this field, so it only holds the most recently opened
	 * connection.
	 */
	private SQLiteDatabase db;
	private NewsFragmentPagerAdapter mAdapetr;
	ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/**
	 * Static, and set in onCreate from MyApp.sCacheDir; it is the directory prefix of the database
	 * file path.
	 */
	public static String dir="";
	LinearLayout ll_news_top;
	int tablen = 80;
	int tab_count = 2;
	int iTab = 0;

	private FragmentActivity ctx;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first build inflates the layout and registers with MainActivity for day/night
		// callbacks, and the cast requires the host to be MainActivity.
		if (layout == null) {
			layout = ctx.getLayoutInflater().inflate(
					R.layout.fragment_msg, null);

			((MainActivity) ctx)
					.setDayORNightMsg((MainActivity.DayORNightMsg) this);
		} else {
			// A reused layout may still be attached to the previous container, and returning it
			// while it still has a parent would make the framework throw.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		// 找到控件
		initWidget();
		//初始化数据
		initData();
		// This runs after initWidget because columnCompare rewrites the rows that searchColumn
		// then reads.
		mAdapetr = new NewsFragmentPagerAdapter(ctx.getSupportFragmentManager(),
				fragments, selectedChannel);
		mViewPager.setAdapter(mAdapetr);
		// The first build opens on the second tab, index 1.
		mViewPager.setCurrentItem(1);
		mIndicator.setViewPager(mViewPager, 1);

		return layout;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		dir = MyApp.sCacheDir;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	public void initWidget() {
		
		ivDragColumn = (ImageView) layout.findViewById(R.id.fg_msg_ivcol);
		ivDragColumn.setOnClickListener(this);
		mViewPager = (ViewPager) layout.findViewById(R.id.fragment_msg_mViewPager);
		mIndicator = (TabPageIndicator) layout.findViewById(R.id.fragment_msg_indicator);
		fragments.clear();
		
		fg_msg_ivset = (ImageView) layout.findViewById(R.id.fg_msg_ivset);
		fg_msg_ivset.setOnClickListener(this);
		
		// 加载数据库数据
		try {
			// A failure here is swallowed, and columnCompare still runs afterwards.
			initchannelDb();// 初始并创建本地栏目数据库表
		} catch (Exception e) {

		}
		columnCompare();
	}
	/** 初始化frament */
	public void initData() {

		selectedChannel.clear();
		// searchColumn returns a new list, so selectedChannel is rebound. The clear above empties
		// the old list, which an earlier adapter may still hold.
		selectedChannel = searchColumn(true);
		if (!fragments.isEmpty()) {
			fragments.clear();
		}
		for (int i = 0; i < selectedChannel.size(); i++) {
			Fragment_News ft = new Fragment_News();
			Bundle bundle = new Bundle();
			// Each child fragment receives its channel id under the key "ID".
			bundle.putString("ID", selectedChannel.get(i).getId());
			ft.setArguments(bundle);
			fragments.add(ft);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fg_msg_ivset:
			MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
			 break;
		case R.id.fg_msg_ivcol:
			Intent intent = new Intent(ctx, ChannelActivity.class);
			// Request code 1 is the one onActivityResult reacts to.
			startActivityForResult(intent, 1);
			break;
		}
	}

	// 接受ChannelActivity传回来的栏目数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return from ChannelActivity reloads the tabs.
		switch (requestCode) {
		case 1:// 接收栏目管理数据
			fragments.clear();
			mViewPager.removeAllViews();
			initData();// 重新加载栏目

			mAdapetr = new NewsFragmentPagerAdapter(ctx.getSupportFragmentManager(),
					fragments, selectedChannel);
			mViewPager.setAdapter(mAdapetr);
			mAdapetr = (NewsFragmentPagerAdapter) mViewPager
					.getAdapter();
			try {
				mIndicator.notifyDataSetChanged();
				// After a reload the indicator jumps to the first tab, unlike the first build,
				// which starts at index 1.
				mIndicator.setViewPager(mViewPager, 0);
			} catch (Exception e) {
				e.toString();
			}
			break;
		}
	}


	public void DayORNightMsg() {
		// mAdapetr is only set once onCreateView has run, so this callback needs the view to have
		// been built first.
		mAdapetr.notifyDataSetChanged();//刷新界面显示，否则白天和夜晚模式时候 ，一些子控件显示的背景是没有改变的。
	}
	// 从数据库查找 所有选中的栏目

	public List<Channel> searchColumn(boolean isSelectde) {
		List<Channel> list = new ArrayList<Channel>();
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		// isSelected is stored as text, so true becomes isSelected='1' and false becomes
		// isSelected='0'.
		String sql = "select * from channelTable where isSelected='"
				+ (isSelectde ? 1 : 0) + "'";
		// On any failure the list built so far is returned, possibly empty, and the database is
		// closed in every case.
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int sNameIndex = cursor.getColumnIndex("sName");
				int sIDIndex = cursor.getColumnIndex("sID");
				int isSelectedIndex = cursor.getColumnIndex("isSelected");

				String sName = cursor.getString(sNameIndex).trim();
				String sID = cursor.getString(sIDIndex).trim();
				String strisSelected = cursor.getString(isSelectedIndex).trim();

				Channel beans = new Channel();

				beans.setId(sID);
				beans.setName(sName);
				list.add(beans);
			}
			cursor.close();
		} catch (Exception e) {

		} finally {
			db.close();
		}
		return list;
	}
	/**
	 * 显示栏目与重新进入 逻辑
	 */
	public void columnCompare() {//list_localcolumns   本地的栏目数据     list_new  线上的栏目 数据
		// When the cache file is absent, list_new keeps whatever it already held, which is an
		// empty list on the first run.
		loadAllColumns();// 从缓存文件加载线上栏目
		// A count of zero means the table is empty, so this is treated as the first entry.
		int channel_count = Integer.parseInt(searchChannelCount());
		if (channel_count == 0) {// 第一次进入界面,为空数据库
			for (int i = 0; i < list_new.size(); i++) {
				String dbColID = list_new.get(i).getId();
				 // The count is re-read after every insert, so only the first eight online
				 // channels become selected. With 12 online channels, rows 1–8 get '1' and rows
				 // 9–12 get '0'.
				 if (Integer
				 .parseInt(searchChannelCount()) < 8) {//数据库的栏目显示计数,如果小于8，就 执行 isSelected的值为1 ，否则为 0
				 execSql("insert into  " + "channelTable"
				 + " (sName,sID,isSelected) values (?,?,'1')  ",
				 new Object[] { list_new.get(i).getName(), dbColID });
				 } else {
				 execSql("insert into  " + "channelTable"
				 + " (sName,sID,isSelected) values (?,?,'0')  ",
				 new Object[] { list_new.get(i).getName(), dbColID });
				 }
			}
		} else {// 数据库栏目有值
			// 找到没有的，反过来多出来的
			searchAllColumn();// 本地数据库中的栏目
			tempShow.clear();
			tempHide.clear();
			tempNew.clear();
			// Rows whose id no longer appears online are deleted. They stay in list_localcolumns,
			// but no tempShow or tempHide entry can match them, because those lists are built from
			// list_new.
			for (int i = 0; i < list_localcolumns.size(); i++) {// 遍历本地已经保存的，如果在新的加载中没有，就删除本地的
				String dbColID = list_localcolumns.get(i).getId();
				if (!checkCol(dbColID)) {
					execSql("delete from channelTable where sID=?",
							new Object[] { dbColID });
				}
			}
			List<Channel> aft = new ArrayList<Channel>();
			// 找到新闻顺序不满足需求的
			List<Channel> show = searchColumn(true);//查找被选中的栏目
			for (int i = 0; i < list_new.size(); i++) {
				// The first six online channels always lead the list and are rewritten as
				// selected, whatever the user chose. For online channels A–J, A–F go first and G
				// onward are classified.
				if (i < 6) {
					aft.add(list_new.get(i));
				} else {
					// index searches all local rows, and index_show searches only the selected
					// ones. A channel found in neither is new.
					int index = getIndexById(list_localcolumns, list_new.get(i)
							.getId());//list_localcolumns   本地数据
					int index_show = getIndexById(show, list_new.get(i).getId());
					if (-1 != index_show) {// 和显示的一样
						tempShow.add(list_new.get(i));
					} else if (-1 != index) {// 和隐藏的一样
						tempHide.add(list_new.get(i));
					} else
						// 新添加的数据
						tempNew.add(list_new.get(i));
				}
			}
			// Walking the local rows keeps the user's own order for the remaining selected
			// channels.
			for (int i = 0; i < list_localcolumns.size(); i++) {// 按照显示的重新排列
				int index = getIndexById(tempShow, list_localcolumns.get(i)
						.getId());
				if (-1 != index) {
					aft.add(tempShow.get(index));
				}
			}
			// 添加新的栏目
			for (Channel c : tempNew) {
				aft.add(c);
			}
			// The table is wiped and refilled in insertion order: selected rows in aft order, then
			// hidden rows with '0'. Each statement opens and closes the database on its own, with
			// no enclosing transaction.
			execSql("delete from channelTable");
			for (int j = 0; j < aft.size(); j++) {
				execSql("insert into  " + "channelTable"
						+ " (sName,sID,isSelected) values (?,?,'1')  ",
						new Object[] { aft.get(j).getName(), aft.get(j).getId() });
			}
			aft.clear();

			// Hidden channels are re-added in their previous local order.
			for (int i = 0; i < list_localcolumns.size(); i++) {// 按照隐藏的重新排列
				int index = getIndexById(tempHide, list_localcolumns.get(i)
						.getId());
				if (-1 != index) {
					aft.add(tempHide.get(index));
				}
			}
			for (int j = 0; j < aft.size(); j++) {// 隐藏的重新添加
				execSql("insert into  " + "channelTable"
						+ " (sName,sID,isSelected) values (?,?,'0')  ",
						new Object[] { aft.get(j).getName(), aft.get(j).getId() });
			}
		}

	}

	/** 查询ID在列表的位置 */
	public int getIndexById(List<Channel> lt, String id) {
		// A linear scan that returns the first matching position, or -1 when the id is absent.
		for (int i = 0; i < lt.size(); i++) {
			if (lt.get(i).getId().equals(id))
				return i;
		}
		return -1;
	}

	/** 执行SQL语句 */
	public void execSql(String sql) {
		// Errors are swallowed, and the database is opened and closed on every call.
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		try {
			db.execSQL(sql);
		} catch (Exception e) {

		} finally {
			db.close();
		}
	}

	/** 执行带绑定参数的SQL语句 */
	public void execSql(String sql, Object[] bindArgs) {
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {

		} finally {
			db.close();
		}
	}

	/** 初始化栏目管理数据库表 */
	public void initchannelDb() {
		// The table is only created when sqlite_master does not already list it.
		boolean exist = tabIsExist_channel("channelTable");
		if (!exist) {
			createTable_channel();
		}
	}

	/** 本地数据库判断表是否存在 */
	public boolean tabIsExist_channel(String tablename) {
		// Counts matching rows in sqlite_master for the trimmed name, and any error leaves the
		// result false.
		boolean result = false;
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		if (tablename == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tablename.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				cursor.close();
				db.close();
			} catch (Exception e) {
			}
		}
		return result;

	}

	/** 创建栏目数据库表 */
	public void createTable_channel() {
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);

		// isSelected is a text column that holds '1' or '0'.
		String sql = "CREATE TABLE IF NOT EXISTS channelTable"
				+ "(myId integer primary key autoincrement,"
				+ "sName varchar(40)," + "sID varchar(40)," + // 栏目ID
				"isSelected varchar(100))"; // 添加是否选中字段

		try {
			db.execSQL(sql);
		} catch (Exception e) {

		} finally {
			db.close();
		}

	}

	// 从数据库查找所有栏目
	public void searchAllColumn() {
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);

		String tablename = "channelTable";
		String sql = "select * from " + tablename;
		// Cleared first so that each call reflects only the current rows, in query order.
		list_localcolumns.clear();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int sNameIndex = cursor.getColumnIndex("sName");
				int sIDIndex = cursor.getColumnIndex("sID");
				int isSelectedIndex = cursor.getColumnIndex("isSelected");

				String sName = cursor.getString(sNameIndex).trim();
				String sID = cursor.getString(sIDIndex).trim();
				String strisSelected = cursor.getString(isSelectedIndex).trim();

				Channel beans = new Channel();

				beans.setId(sID);
				beans.setName(sName);
				list_localcolumns.add(beans);
			}
			cursor.close();
		} catch (Exception e) {

		} finally {
			db.close();
		}

	}

	// 计算所有的栏目数量
	public String searchChannelCount() {
		String count = "";
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);

		String tablename = "channelTable";
		// The count is returned as a string, and columnCompare parses it with Integer.parseInt.
		String sql = "select  count(*)  as mycount     from   " + tablename
				+ "   ";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			int mycountIndex = cursor.getColumnIndex("mycount");

			count = cursor.getString(mycountIndex).trim();
		}
		try {
			db.close();
		} catch (Exception e) {

		}
		return count;
	}

	// 检查线上栏目中是否有该栏目(用于遍历本地数据库栏目时过滤)
	public boolean checkCol(String checkCol) {
		// Matches the id against the online list, and columnCompare uses it to find local rows
		// that should be deleted.
		for (int j = 0; j < list_new.size(); j++) {
			if (checkCol.equals(list_new.get(j).getId())) {
				return true;
			}
		}
		return false;
	}

	// 检查本地数据库栏目中是否有该栏目
	public boolean checkCol_server(String checkCol) {
		// The same check as checkCol, but run against the local rows.
		for (int j = 0; j < list_localcolumns.size(); j++) {
			if (checkCol.equals(list_localcolumns.get(j).getId())) {
				return true;
			}
		}
		return false;
	}

	// 准备栏目
	public void loadAllColumns() {
		// The cached JSON is parsed into a List<Channel> through a Gson TypeToken, and it replaces
		// list_new only when the file exists.
		File file = new File(ctx.getExternalCacheDir(), "columnName.txt");
		if (file.exists()) {
			String respose = new ReadStrFromFile().getJsonStr(file);
			Gson gson = new Gson();
			Type type = new TypeToken<List<Channel>>(){}.getType();

			// gson returns null for empty JSON. An empty list is used then.
			list_new = gson.fromJson(respose,type);
			if (list_new == null) {
				list_new = new ArrayList<Channel>();
			}
		}
	}

}
