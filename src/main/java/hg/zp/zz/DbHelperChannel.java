/*
 * Opens a SQLite database file by path and runs SQL on a given handle.
 */
package hg.zp.zz;

import android.database.sqlite.SQLiteDatabase;

public class DbHelperChannel {
	private static final  String DBNAME="db_product";
	
	public static SQLiteDatabase getDb(String dbfilePath)
	{
		SQLiteDatabase db=null;
		// Any exception while opening is swallowed and null is returned, so callers must check.
		try {
			db= SQLiteDatabase.openOrCreateDatabase(dbfilePath, null);
		} catch (Exception e) {
		}
		
		return db;
	}
	public void execSql(SQLiteDatabase db,String sql){
		db.execSQL(sql);
	}
}
