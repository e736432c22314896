package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes channel rows in the channel_new table through a DataManager it creates itself.
 * Insert and query each open a database handle and close it in a finally block. Queries return
 * every matched row as a map from column name to string value.
 */
public class ChannelDao {
	private DataManager dbHelper = null;

	public ChannelDao(Context ctx) {
		dbHelper = new DataManager(ctx);
	}

	public boolean insertChannel(TitleInfo info) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", info.getName());
			values.put("type", info.getType());
			values.put("url", info.getUrl());
			values.put("selected", info.getSelected());
			values.put("issearch", info.getColumntype());
			// insert returns -1 instead of throwing when a row can't be added; the TitleInfo
			// column type goes into the issearch column.
			long rowId = db.insert("channel_new", null, values);
			result = rowId != -1;
		} catch (Exception ex) {
			// Any exception yields false; the finally block still closes the database before the
			// return.
			return result;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public List<Map<String, String>> queryChannels(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Log.e("xxfigo", "listCache==");
		List<Map<String, String>> listCache = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			// A null selection with null args selects every row; no ORDER BY is passed, so row
			// order is whatever SQLite returns.
			cursor = db.query(false, "channel_new", null, selection, selectionArgs, null, null, null, null);
			int columnCount = cursor.getColumnCount();
			Map<String, String> map = null;
			while (cursor.moveToNext()) {
				map = new HashMap<String, String>();
				String columnName = null;
				String columnValue = null;
				for (int index = 0; index < columnCount; index++) {
					columnName = cursor.getColumnName(index);
					columnValue = cursor.getString(cursor.getColumnIndex(columnName));
					// SQL NULLs become empty strings, so map values are never null.
					if (columnValue == null) {
						columnValue = "";
					}
					map.put(columnName, columnValue);
				}
				listCache.add(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return listCache;
	}

	public void clearChannels() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("DELETE FROM channel_new;");
		resetChannelSequence();
	}

	private void resetChannelSequence() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Setting seq to 0 makes the next AUTOINCREMENT id 1 again; if channel_new has no entry in
		// sqlite_sequence the update changes nothing.
		db.execSQL("update sqlite_sequence set seq=0 where name='channel_new'");
	}

}
