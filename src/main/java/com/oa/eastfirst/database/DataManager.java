/*
 * Opens database.db at schema version 3 and creates the channel and channel_new tables. Both
 * statements use create if not exists, so onUpgrade simply reruns onCreate. That adds a missing
 * table but leaves existing tables and their columns unchanged. The static strings let a caller
 * rename channel_new to temp_channel, copy rows into a fresh channel_new, and drop the temporary
 * table.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataManager extends SQLiteOpenHelper {

	private Context context;

	public DataManager(Context context) {
		super(context, "database.db", null, 3);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT ,"
				+ " name TEXT , url TEXT , selected SELECTED , sortid SORTID)");

		db.execSQL("create table if not exists channel_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT ,"
				+ " name TEXT , url TEXT , selected INTEGER , sortid INTEGER ,isclicked INTEGER DEFAULT 0,isdiy INTEGER ,issearch INTEGER )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.onCreate(db);
	}

	public static String renameSql = " ALTER TABLE channel_new RENAME TO "
			+ "temp_channel";

	public static String dropSql = "drop table if exists channel_new";

	public static String dropTempSql = "DROP TABLE IF EXISTS "
			+ "temp_channel";

	public static String insertCopySql = "INSERT INTO channel_new SELECT "
			+ "type,name,url,selected,sortid,'isclicked,isdiy,issearch'" + " FROM temp_channel";

}
