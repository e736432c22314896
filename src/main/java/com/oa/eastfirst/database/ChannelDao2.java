/*
 * Reads and writes the channel table of database.db through DataManager, getting a database handle
 * on each call. insert and query close their handle when done. insert reports success from the
 * returned row id, and query turns each row into a map from column name to string. clear empties
 * the table and resets its autoincrement counter.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao2 {

	private DataManager dbHelper = null;

	public ChannelDao2(Context context) {
		dbHelper = new DataManager(context);
	}

	/**
	 * Returns true only when SQLite gives back a row id other than -1; any exception yields false.
	 */
	public boolean insert(TitleInfo info) {
		SQLiteDatabase db = null;
		boolean bFlag = false;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", info.getName());
			values.put("type", info.getType());
			values.put("url", info.getUrl());
			values.put("selected", info.getSelected());
			
			long rowId = db.insert("channel", null, values);
			bFlag = (rowId != -1);
		} catch (Exception e) {
			return bFlag;
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return bFlag;
	}

	/**
	 * where and args are passed straight to SQLite, so a null where returns every channel row.
	 * Null column values become empty strings, and on an exception the rows read so far are
	 * returned.
	 */
	public List<Map<String, String>> query(String where, String[] args) {
		SQLiteDatabase db = null;
		Cursor c = null;
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query(false, "channel", null, where, args, null, null, null,
					null);
			int columnCount = c.getColumnCount();
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String columnName = c.getColumnName(i);
					String columnValue = c.getString(c
							.getColumnIndex(columnName));
					if (null == columnValue)
						columnValue = "";
					map.put(columnName, columnValue);
				}
				result.add(map);
			}
		} catch (Exception e) {
			return result;
		} finally {
			if (null != c) {
				c.close();
			}
			if (null != db) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Deleting rows does not reset AUTOINCREMENT, so resetSequence sets the sqlite_sequence
	 * counter for channel back to 0 and the next _id starts at 1.
	 */
	public void clear() {
		this.dbHelper.getWritableDatabase().execSQL("DELETE FROM channel;");
		resetSequence();
	}

	private void resetSequence() {
		this.dbHelper
				.getWritableDatabase()
				.execSQL(
						"update sqlite_sequence set seq=0 where name='channel'");
	}
}
