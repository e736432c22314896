/*
 * Keeps a per-type copy of news lists in table_top_news. insertAll appends rows numbered from a
 * caller-supplied index, and queryIndex finds the stored index of an item by type and row key.
 * queryByType returns up to 40 rows for a type, and the delete methods clear one type or every
 * row. Image lists are stored as text via ImageListCodec. Writes are serialised on a static lock,
 * and every call goes through NewsDbHelper's shared instance.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.table.BaseTableSql;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ImageListCodec;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryManager extends BaseTableSql {

	/**
	 * Static, so insertAll calls from any instance take turns.
	 */
	private static final byte[] lock = new byte[0];

	private static ReadHistoryManager instance;

	/**
	 * Builds the instance on the application context. A first call with a null context returns
	 * null.
	 */
	public static ReadHistoryManager getInstance(Context context) {

		if (instance == null && context != null) {
			instance = new ReadHistoryManager(context.getApplicationContext());
		}
		return instance;
	}

	private Context context;

	public ReadHistoryManager(Context ctx) {
		context = ctx;
	}

	/**
	 * Rows are read by position, so this order must stay in step with the cursor indexes used in
	 * queryIndex and queryByType.
	 */
	private static final String[] columns = new String[] { "news_index",
			"news_type", "topic", "data", "ispicnews", "lbimg_urlS",
			"miniimg_urls", "miniimg_size", "row_key", "source", "sourceurl",
			"type", "url", "hotnews" };

	/**
	 * Returns null for a null info. index is stored in news_index and newsType in news_type.
	 */
	public ContentValues toContentValues(TopNewsInfo info, String newsType,
			int index) {
		ContentValues values = null;
		if (info == null) {
			return values;
		}
		values = new ContentValues();
		values.put(columns[0], index);
		values.put(columns[1], newsType);
		values.put(columns[2], info.getTopic());
		values.put(columns[3], info.getDate());// 新闻时间
		values.put(columns[4], info.getIspicnews());
		values.put(columns[5], ImageListCodec.encodeImages(info.getLbimg()));
		values.put(columns[6], ImageListCodec.encodeImages(info.getMiniimg()));// 微缩图列表
		values.put(columns[7], info.getMiniimg_size());// 微缩图的数量
		values.put(columns[8], info.getRowkey());
		values.put(columns[9], info.getSource());// 新闻来源
		values.put(columns[10], info.getSourceurl());
		values.put(columns[11], info.getType());// 新闻类型
		values.put(columns[12], info.getUrl());// 新闻url地址
		values.put(columns[13], info.gethotnews());// 新闻是否是热点新闻
		return values;
	}

	/**
	 * Uses plain insert, so calling twice with the same items stores them twice. Numbering starts
	 * at index, so a start of 10 with two items writes 10 and 11. An empty list still opens and
	 * closes the database without writing.
	 */
	public void insertAll(List<TopNewsInfo> list, String newsType, int index) {

		if (list == null)
			return;
		synchronized (lock) {

			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			for (TopNewsInfo info : list) {
				db.insert("table_top_news", null,
						toContentValues(info, newsType, index));
				index++;
			}
			if (dbHelper != null)
				dbHelper.closeDatabase();
		}
	}

	/**
	 * Returns news_index of the first matching row. It returns 0 when nothing matches or the query
	 * throws, which is the same value a row stored with index 0 gives.
	 */
	public int queryIndex(String newsType, String rowKey) {
		int index = 0;
		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			String where = columns[1] + "=?" + " and " + columns[8] + "=?";
			String[] args = new String[] { newsType, rowKey };
			Cursor cursor = db.query("table_top_news", columns,
					where, args, null, null, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				index = cursor.getInt(0);
				break;
			}
			cursor.close();
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Only columns 2 to 12 are copied into each TopNewsInfo; news_index, news_type and hotnews are
	 * not set.
	 */
	public List<TopNewsInfo> queryByType(String newsType) {
		List<TopNewsInfo> list = new ArrayList<TopNewsInfo>();
		// the row limit is appended to the selection clause
		String limit = " limit 40;";
		String where = columns[1] + "=?";
		String[] args = new String[] { newsType };

		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();

			Cursor cursor = db.query("table_top_news", columns,
					where + limit, args, null, null, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {

				TopNewsInfo info = new TopNewsInfo();
				info.setTopic(cursor.getString(2));
				info.setDate(cursor.getString(3));
				info.setIspicnews(cursor.getInt(4));
				info.setLbimg(ImageListCodec.decodeImages(cursor.getString(5)));
				info.setMiniimg(ImageListCodec.decodeImages(cursor
						.getString(6)));
				info.setMiniimg_size(cursor.getInt(7));
				info.setRowkey(cursor.getString(8));
				info.setSource(cursor.getString(9));
				info.setSourceurl(cursor.getString(10));
				info.setType(cursor.getString(11));
				info.setUrl(cursor.getString(12));
				list.add(info);
			}

			cursor.close();
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Removes every row of the given type; failures are swallowed.
	 */
	public void deleteByType(String newsType) {
		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			String where = columns[1] + "=?";
			String[] args = new String[] { newsType };
			db.delete("table_top_news", where, args);
			dbHelper.closeDatabase();
		} catch (Exception e) {

		}
	}

	/**
	 * Empties table_top_news for every type; failures are swallowed.
	 */
	public void deleteAll() {

		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			db.delete("table_top_news", null, null);
			dbHelper.closeDatabase();
		} catch (Exception e) {

		}
	}
}
