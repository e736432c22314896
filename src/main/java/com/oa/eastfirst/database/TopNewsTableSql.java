/*
 * Stores messages in table_message keyed by id and reads back those whose isexist column is 1.
 * toContentValues maps a MessageInfo onto all ten columns. insert and insertAll add rows, update
 * and updateAll overwrite rows by id, and queryVisible rebuilds messages through MessageFactory.
 * renameSql, createSql, insertCopySql and dropTempSql let a caller move rows into a fresh table
 * through __temp__table_message.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.common.db.table.BaseTableSql;
import com.oa.eastfirst.message.MessageFactory;
import com.oa.eastfirst.message.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class TopNewsTableSql extends BaseTableSql {

	/**
	 * The one shared instance handed out by getInstance, built on the application context.
	 */
	private static TopNewsTableSql instance;

	private Context context;

	public static TopNewsTableSql getInstance(Context context) {

		if (instance == null && context != null) {
			instance = new TopNewsTableSql(context.getApplicationContext());
		}
		return instance;
	}

	public TopNewsTableSql(Context ctx) {
		context = ctx;
	}

	private static final String[] columns = new String[] { "id", "category",
			"type", "title", "summary", "isreaded", "createdate", "readdate",
			"url", "isexist" };

	/**
	 * id is the primary key, and isexist defaults to 1 when a row omits it.
	 */
	public static String createSql = "create table table_message(id TEXT PRIMARY KEY NOT NULL,category integer,type text,"
			+ "title text,summary text,isreaded integer,createdate text,readdate text,url text,isexist integer DEFAULT 1)";

	public static String renameSql = " ALTER TABLE table_message RENAME TO "
			+ "__temp__table_message";

	/**
	 * Copies nine columns from the temporary table and fills isexist with '1', so every migrated
	 * message is returned by queryVisible.
	 */
	public static String insertCopySql = "INSERT INTO table_message SELECT "
			+ "id,category,type,title,summary,isreaded,createdate,readdate,URL,'1' "
			+ "FROM __temp__table_message";

	public static String dropSql = "drop table if exists table_message";
	public static String dropTempSql = "DROP TABLE IF EXISTS "
			+ "__temp__table_message";

	/**
	 * isReaded is stored as 1 or 0 in isreaded. Returns null for a null info.
	 */
	public ContentValues toContentValues(MessageInfo info) {
		ContentValues values = null;
		if (info == null)
			return values;

		values = new ContentValues();

		values.put(columns[0], info.getId());
		values.put(columns[1], info.getCategory());
		values.put(columns[2], info.getMsgType());
		values.put(columns[3], info.getTitle());
		values.put(columns[4], info.getSummary());
		values.put(columns[5], info.isReaded() ? 1 : 0);
		values.put(columns[6], info.getCreateDate());
		values.put(columns[7], info.getReadDate());
		values.put(columns[8], info.getUrl());
		values.put(columns[9], info.isSelected() ? 0 : 1);// selected messages are stored with isexist = 0
		return values;
	}

	/**
	 * SQLiteDatabase.insert returns -1 on a constraint failure such as a duplicate id rather than
	 * throwing, and that result is not checked here.
	 */
	public void insert(MessageInfo info) {
		try {
			if (info == null)
				return;
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = toContentValues(info);
			if (values != null)
				db.insert("table_message", null, values);
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * All inserts run in one transaction and null elements are skipped. A null or empty list does
	 * nothing.
	 */
	public void insertAll(List<MessageInfo> list) {

		if (list != null && list.size() > 0) {
			try {
				NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
				SQLiteDatabase db = dbHelper.openDatabase();
				ContentValues values = null;
				db.beginTransaction();
				for (MessageInfo info : list) {
					values = toContentValues(info);
					if (values != null)
						db.insert("table_message", null, values);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				dbHelper.closeDatabase();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Only rows with isexist 1 are returned, so messages saved while selected are left out. An
	 * isreaded of 1 becomes true, and any other value becomes false.
	 */
	public List<MessageInfo> queryVisible() {

		List<MessageInfo> result = new ArrayList<MessageInfo>();
		List<MessageInfo> newResult = new ArrayList<MessageInfo>();
		String where = columns[9] + "=?";
		String[] args = new String[] { "1" };
		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			Cursor cursor = db.query("table_message", columns,
					where, args, null, null, null);
			while (cursor.moveToNext()) {
				MessageInfo info = MessageFactory.createMessage(
						cursor.getString(0), cursor.getInt(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getInt(5) == 1 ? true
								: false, cursor.getString(6),
						cursor.getString(7), cursor.getString(8));
				Log.e("tag", "isExist======>" + cursor.getInt(9));
				result.add(info);
			}
			// newest rows first
			for (int i = result.size() - 1; i >= 0; i--) {
				newResult.add(result.get(i));
			}
			cursor.close();
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newResult;
	}

	/**
	 * Overwrites every column of the row whose id matches, including isexist, so updating a
	 * selected message hides it from queryVisible. A null info throws at getId.
	 */
	public void update(MessageInfo info) {
		String where = columns[0] + "=?";
		String[] args = new String[] { info.getId() };
		NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.openDatabase();
		db.update("table_message", toContentValues(info), where,
				args);
	}

	/**
	 * Applies the same per-id update as update to each entry, with no transaction around them.
	 */
	public void updateAll(List<MessageInfo> list) {

		if (list != null && list.size() > 0) {

			try {

				NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
				SQLiteDatabase db = dbHelper.openDatabase();
				// An id that is not in the table updates no rows and is not inserted.
				for (MessageInfo info : list) {
					String where = columns[0] + "=?";
					String[] args = new String[] { info.getId() };
					db.update("table_message", toContentValues(info),
							where, args);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
