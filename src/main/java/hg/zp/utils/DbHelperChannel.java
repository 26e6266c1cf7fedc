/*
 * Opens or creates an SQLite database file at a given path and runs raw SQL on a handle; getDb
 * swallows any exception and returns null, so callers must check its result before passing it to
 * execSql.
 */
package hg.zp.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * 有关频道模块数据库操作
 */
public class DbHelperChannel {

	private static final String DBNAME = "db_product";

	/** 获取数据库连接 **/
	public static SQLiteDatabase getDb(String sdPath) {
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(sdPath, null);// 第一个参数是数据库路径，第二个参数是用来创建游标
		} catch (Exception e) {
		}
		return database;
	}

	/** 执行SQL语句 **/
	public void execSql(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
}
