/*
 * Declares the cache operations on ChannelItem records: add one, update or delete rows chosen by a
 * where clause with arguments, fetch one or many rows, and clear a feed table.
 */
package hg.zp.dao;

import android.content.ContentValues;

import hg.zp.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public  interface ChannelDaoInface {
    public boolean addCache(ChannelItem channelItem);
    public boolean updateCache(ContentValues values, String where, String[] wherevalue);
    /**
     * Returns one row as String-to-String pairs; listCache returns several such maps for every row
     * that matches.
     */
    public Map<String,String> viewCache(String where, String[] selectionArgs);
    public List<Map<String,String>> listCache(String where, String[] whereValue);
    public boolean deleteCache(String where,String[] whereArgs);
    public void clearFeedTable();
}
