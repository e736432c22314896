/*
 * Saves push notification records in table_usr_notify and lists or deletes them. Each method
 * builds its own NewsDbHelper instead of using the shared instance. insert and deleteByUrl use
 * getWritableDatabase with close, while queryAll uses openDatabase with closeDatabase. queryAll
 * reverses the cursor order by prepending each row.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.table.BaseTableSql;
import com.oa.eastfirst.domain.NewsPushInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsTableSql extends BaseTableSql {

	public NewsTableSql(Context ctx) {
		context = ctx;
	}

	private Context context;

	/**
	 * Reading looks up columns by name, so this order need not match createSql.
	 */
	private static final String[] columns = new String[] { "title", "content",
			"is_url", "custom_icon", "icon_url", "time", "url" };

	/**
	 * _auto_id is the primary key and is not in columns, so queryAll never returns it.
	 */
	public static String createSql = "create table table_usr_notify(_auto_id INTEGER PRIMARY KEY"
			+ " AUTOINCREMENT NOT NULL,icon_url text,custom_icon text,is_url text,content text,time"
			+ " text,title text,url text)";

	public static String dropSql = "drop table if exists table_usr_notify";

	/**
	 * Null or empty fields are left out of the values, so those columns are stored as NULL rather
	 * than as empty strings.
	 */
	public ContentValues toContentValues(NewsPushInfo info) {
		ContentValues values = null;
		if (info == null)
			return values;

		values = new ContentValues();
		if (!TextUtils.isEmpty(info.getTitle()))
			values.put(columns[0], info.getTitle());

		if (!TextUtils.isEmpty(info.getContent()))
			values.put(columns[1], info.getContent());

		if (!TextUtils.isEmpty(info.getIs_url()))
			values.put(columns[2], info.getIs_url());

		if (!TextUtils.isEmpty(info.getCustom_icon()))
			values.put(columns[3], info.getCustom_icon());

		if (!TextUtils.isEmpty(info.getIcon_url()))
			values.put(columns[4], info.getIcon_url());

		if (!TextUtils.isEmpty(info.getTime()))
			values.put(columns[5], info.getTime());

		if (!TextUtils.isEmpty(info.getUrl()))
			values.put(columns[6], info.getUrl());

		return values;
	}

	/**
	 * A null info returns before the database is touched; errors are printed and swallowed.
	 */
	public void insert(NewsPushInfo info) {

		try {

			if (info == null)
				return;
			NewsDbHelper dbHelper = new NewsDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = toContentValues(info);
			if (values != null)
				db.insert("table_usr_notify", null, values);
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<NewsPushInfo> queryAll() {

		List<NewsPushInfo> list = new ArrayList<NewsPushInfo>();

		try {

			NewsDbHelper dbHelper = new NewsDbHelper(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			Cursor cursor = db.query("table_usr_notify", columns,
					null, null, null, null, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {

				NewsPushInfo info = new NewsPushInfo();
				info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				info.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				info.setIs_url(cursor.getString(cursor.getColumnIndex("is_url")));
				info.setCustom_icon(cursor.getString(cursor
						.getColumnIndex("custom_icon")));
				info.setIcon_url(cursor.getString(cursor
						.getColumnIndex("icon_url")));
				info.setTime(cursor.getString(cursor.getColumnIndex("time")));
				info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Inserting at position 0 reverses the order, so rows read as A, B, C come back as
				// C, B, A.
				list.add(0, info);
			}
			cursor.close();
			dbHelper.closeDatabase();

		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Deletes every row whose url equals the argument. It returns true whether a row matched, none
	 * matched, or the delete threw.
	 */
	public boolean deleteByUrl(String url) {

		try {

			NewsDbHelper dbHelper = new NewsDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = columns[6] + "=?";
			String[] args = new String[] { url };
			db.delete("table_usr_notify", where, args);
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return true;
	}

}
