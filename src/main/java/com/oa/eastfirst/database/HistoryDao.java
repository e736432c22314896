/*
 * Keeps a reading history in table_user_history with one row per url. saveHistory updates the read
 * time and topic of a url that already has a row, or else inserts a new one. The load and count
 * methods see only rows read within the last 30 days, comparing read_time with
 * System.currentTimeMillis, so times are expected in milliseconds. Every method opens the shared
 * NewsDbHelper and releases it in a finally block, which keeps the helper's open count balanced
 * even when a query fails.
 */
package com.oa.eastfirst.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.data.dao.BaseDao;
import com.oa.eastfirst.domain.HistorysItem;

import java.util.ArrayList;

/**
 * 历史表操作类
 */
@SuppressLint("SimpleDateFormat")
public class HistoryDao extends BaseDao {
	/**
	 * The type name interger contains INT, so SQLite still gives read_time integer affinity, and
	 * the string arguments bound below are compared as numbers.
	 */
	public static String CREATE_TABLE_SQL = "create table table_user_history("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT" + " NOT NULL,"
			+ "read_time interger ," + "topic text ," + "url text)";

	public static String DROP_TABLE_SQL = "drop table if exists table_user_history";

	private static HistoryDao instance;

	private NewsDbHelper dbHelper;

	/**
	 * Rows per page for loadHistoryPage.
	 */
	private int pageSize = 20;

	public HistoryDao(Context context) {
		this.dbHelper = NewsDbHelper.getInstance(context);
	}

	/**
	 * 获取DAO单例对象
	 * 
	 * @param context
	 * @return HistoryDao
	 */
	public static HistoryDao getInstance(Context context) {
		// Double-checked creation; only the first context passed is used, and later ones are
		// ignored.
		if (instance == null) {
			synchronized (HistoryDao.class) {
				if (instance == null)
					instance = new HistoryDao(context);
			}
		}
		return instance;
	}

	/**
	 * 保存阅读历史
	 * 
	 * @param entity
	 *            不能为空
	 */
	public synchronized void saveHistory(HistorysItem entity) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.openDatabase();
			long id = -1;
			// Looks up an existing row by url to choose between update and insert, so a url saved
			// through this method keeps a single row.
			cursor = db.query("table_user_history", new String[] { "_id" },
					"url=?", new String[] { entity.getUrl() }, null, null, null);
			if (cursor.moveToFirst()) {
				id = cursor.getLong(cursor.getColumnIndex("_id"));
			}
			ContentValues cv = new ContentValues();
			// An update refreshes read_time and topic but keeps the row's url and _id.
			if (id != -1) {
				cv.put("read_time", entity.getReadTime());
				cv.put("topic", entity.getTopic());
				db.update("table_user_history", cv, "_id=?",
						new String[] { id + "" });
			} else {
				cv.put("topic", entity.getTopic());
				cv.put("url", entity.getUrl());
				cv.put("read_time", entity.getReadTime());
				db.insert("table_user_history", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 读取30天内阅读历史
	 * 
	 * @param page
	 *            页码
	 * @return ArrayList<HistorysItem>
	 */
	public ArrayList<HistorysItem> loadHistoryPage(int page) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<HistorysItem> historys = new ArrayList<HistorysItem>();
		try {
			db = dbHelper.openDatabase();
			// Pages start at 1: page 1 reads rows 0 to 19, and page 3 uses offset 40.
			int offset = (page - 1) * pageSize;
			long now = System.currentTimeMillis();
			// The window runs from 30 days ago (30 * 86400000 = 2592000000 ms) up to now, newest
			// first, so rows with a future read_time are left out.
			cursor = db
					.rawQuery(
							"select * from table_user_history where read_time >= ? and read_time <= ? order by read_time desc limit ?,? ",
							new String[] {
									(now - (30 * 86400000L)) + "",
									now + "", offset + "",
									pageSize + "" });
			while (cursor.moveToNext()) {
				HistorysItem item = new HistorysItem();
				item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				item.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
				item.setReadTime(cursor.getLong(cursor
						.getColumnIndex("read_time")));
				historys.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}
		return historys;
	}

	/**
	 * 统计30天内阅读记录总数
	 * 
	 * @return 阅读总数
	 */
	public int countRecentHistory() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		try {
			db = dbHelper.openDatabase();
			long now = System.currentTimeMillis();
			cursor = db
					.rawQuery(
							"select * from table_user_history where read_time >= ? and read_time <= ?",
							new String[] {
									(now - (30 * 86400000L)) + "",
									now + "" });
			// The count is taken before the finally block closes the cursor and releases the
			// database; on error, 0 is returned.
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}
		return count;
	}

	/**
	 * 清除历史记录
	 */
	public synchronized void clearHistory() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase();
			// Deletes every row, whatever its age.
			db.delete("table_user_history", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.closeDatabase();
		}
	}
}
