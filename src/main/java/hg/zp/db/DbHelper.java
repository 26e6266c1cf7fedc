/*
 * Manages two SQLite databases. hgzp.db, opened through SQLiteOpenHelper, holds one-column id
 * tables for praised, shared and read articles. The channel table lives in a separate file under
 * the external cache directory, opened through DbHelperChannel on each call and closed at the end
 * of it. columnCompare merges newly cached online channels into that table, and searchColumn reads
 * back the selected ones, so initchannelDb must run before either.
 */
package hg.zp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hg.zp.bean.Channel;
import hg.zp.ui.R;
import hg.zp.utils.DbHelperChannel;
import hg.zp.utils.ReadStrFromFile;

/**
 * 本地数据库：点赞表 PraiseTable、分享表 ShareTable、已读表 ReadTable（各存文章id），
 * 以及栏目表 channelTable（sName, sID, isSelected，在栏目库文件里）
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hgzp.db";
	private Context context;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[] { "PraiseTable", "ShareTable", "ReadTable" }) {
			// The id primary key keeps each article id at most once per table.
			db.execSQL("create table if not exists " + table + " (id text primary key)");
		}
		db.execSQL("create table if not exists channelTable (sName text, sID text primary key, isSelected text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean tabIsExist(String tableName) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?", new String[] { tableName });
		// count(*) always returns one row, so this is true only when a table of that name exists.
		boolean exist = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		return exist;
	}

	public void createPraiseTable() {
		getWritableDatabase().execSQL("create table if not exists PraiseTable (id text primary key)");
	}

	public void createShareTable() {
		getWritableDatabase().execSQL("create table if not exists ShareTable (id text primary key)");
	}

	public void createReadTable() {
		getWritableDatabase().execSQL("create table if not exists ReadTable (id text primary key)");
	}

	/** 表中有该文章id则返回它，否则返回"" */
	public String searchArticleID(String tableName, String articleId) {
		// The table name is joined into the SQL text, while the article id is bound as a
		// parameter.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select id from " + tableName + " where id=?", new String[] { articleId });
		String id = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return id;
	}

	/** 记下文章id（点赞表或已读表） */
	public void insert2PraiseTable(String tableName, String articleId) {
		// insert or ignore leaves an existing id untouched, so repeated calls store a single row.
		getWritableDatabase().execSQL("insert or ignore into " + tableName + " (id) values (?)",
				new Object[] { articleId });
	}

	/** 栏目库：与栏目管理（ChannelActivity）、Fragment_Msg 同一个库文件（缓存目录 + dbname） */
	private SQLiteDatabase channelDb() {
		// The path is the cache directory followed directly by dbname with no separator added, so
		// dbname must begin with one.
		return DbHelperChannel.getDb(context.getExternalCacheDir() + context.getString(R.string.dbname));
	}

	/** 建栏目表 */
	public void initchannelDb() {
		SQLiteDatabase db = channelDb();
		db.execSQL("create table if not exists channelTable (sName text, sID text primary key, isSelected text)");
		db.close();
	}

	/** 把缓存的线上栏目（columnName.txt）中新出现的栏目加入栏目表，表中不足8个选中栏目时新栏目为选中 */
	public void columnCompare() {
		File file = new File(context.getExternalCacheDir(), "columnName.txt");
		List<Channel> online = new Gson().fromJson(new ReadStrFromFile().getJsonStr(file),
				new TypeToken<List<Channel>>() {
				}.getType());
		// Gson returns null for a missing or empty cache file, and then the table is left
		// unchanged.
		if (online == null) {
			return;
		}
		SQLiteDatabase db = channelDb();
		for (Channel c : online) {
			// The count is taken again for each channel, so the limit includes channels selected
			// earlier in this loop. Example: with 6 already selected, the next two new channels
			// are selected and later new ones are not.
			Cursor cursor = db.rawQuery("select count(*) from channelTable where isSelected='1'", null);
			cursor.moveToFirst();
			String selected = cursor.getInt(0) < 8 ? "1" : "0";
			cursor.close();
			// Inserts only when no row has this sID, so existing channels keep their name and
			// selection.
			db.execSQL("insert into channelTable (sName, sID, isSelected) select ?, ?, ? where not exists"
					+ " (select 1 from channelTable where sID=?)", new Object[] { c.getName(), c.getId(), selected, c.getId() });
		}
		db.close();
	}

	/** 选中的栏目，按表中顺序 */
	public List<Channel> searchColumn() {
		List<Channel> list = new ArrayList<Channel>();
		SQLiteDatabase db = channelDb();
		Cursor cursor = db.rawQuery("select sName, sID from channelTable where isSelected='1'", null);
		while (cursor.moveToNext()) {
			Channel c = new Channel();
			c.setName(cursor.getString(0));
			c.setId(cursor.getString(1));
			list.add(c);
		}
		cursor.close();
		db.close();
		return list;
	}
}
