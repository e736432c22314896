/*
 * Caches search-result news per news type in table_subscribe_news. insertAll flattens a
 * NewsSearchInfo into one row per news item and copies the batch-wide splitwordsarr, stkey and
 * lastcol onto every row. query rebuilds a NewsSearchInfo from up to 40 rows of one type and takes
 * those batch fields from the last row read. Image lists pass through ImageListCodec in both
 * directions, and each method pairs NewsDbHelper's openDatabase with closeDatabase.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.table.BaseTableSql;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.ImageListCodec;

import java.util.ArrayList;
import java.util.List;

public class ChannelNewsLoader extends BaseTableSql {

	/**
	 * Static, so insertAll calls are serialised across every instance, including ones made with
	 * the public constructor.
	 */
	private static final byte[] lock = new byte[0];

	private static ChannelNewsLoader instance;

	/**
	 * Builds the instance on the application context. If the first call passes a null context, it
	 * returns null.
	 */
	public static ChannelNewsLoader getInstance(Context context) {

		if (instance == null && context != null) {
			instance = new ChannelNewsLoader(context.getApplicationContext());
		}
		return instance;
	}

	public ChannelNewsLoader(Context ctx) {
		context = ctx;
	}

	/**
	 * Holds the list from the most recent insertAll and is only read inside that method.
	 */
	private List<NewsSearchInfo.NewsData> newsList;

	private Context context;

	private static final String[] columns = new String[] { "news_index",
			"news_type", "splitwordsarr", "stkey", "lastcol", "url", "ts",
			"title", "source", "date", "isbigpic", "src", "type" };

	/**
	 * newsType is written to both news_type and type, and index is written to news_index. Returns
	 * null for a null info.
	 */
	public ContentValues toContentValues(String splitWordsArr, String stKey,
			String lastCol, NewsSearchInfo.NewsData info, String newsType, int index) {
		ContentValues values = null;
		if (info == null)
			return values;
		values = new ContentValues();
		values.put(columns[0], index);
		values.put(columns[1], newsType);
		values.put(columns[2], splitWordsArr);
		values.put(columns[3], stKey);
		values.put(columns[4], lastCol);
		values.put(columns[5], info.getUrl());// 新闻url
		values.put(columns[6], info.getTs());
		values.put(columns[7], info.getTitle());// 新闻标题
		values.put(columns[8], info.getSource());// 新闻来源
		values.put(columns[9], info.getDate());
		values.put(columns[11], ImageListCodec.encodeImages(info.getImgList()));
		values.put(columns[10], info.getIsbigpic());
		values.put(columns[12], newsType);
		return values;
	}

	/**
	 * index is the news_index of the first item, and each later item gets the next value, so a
	 * start of 5 with three items writes 5, 6 and 7. replace overwrites a row that clashes with a
	 * unique constraint of the table instead of failing.
	 */
	public void insertAll(NewsSearchInfo info, String newsType, int index) {

		if (info == null)
			return;
		synchronized (lock) {
			this.newsList = info.getNewsList();
			if (this.newsList == null || this.newsList.size() == 0)
				return;
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			for (NewsSearchInfo.NewsData news : this.newsList) {
				String splitwordsarr = info.getSplitwordsarr();
				String stkey = info.getStkey();
				String lastcol = info.getLastcol();
				// Increments first and passes index-1, so the value written is the one held before
				// the increment.
				index++;
				ContentValues values = toContentValues(splitwordsarr, stkey,
						lastcol, news, newsType, index-1);
				if (db != null)
					db.replace("table_subscribe_news", null, values);
			}
			dbHelper.closeDatabase();
		}

	}

	public NewsSearchInfo query(String newsType) {

		NewsSearchInfo info = null;
		List<NewsSearchInfo.NewsData> list = new ArrayList<NewsSearchInfo.NewsData>();
		String where = columns[1] + "=?";
		String[] args = new String[] { newsType };
		// the row limit is appended to the selection clause
		String limit = " limit 40;";
		String splitwordsarr = "";
		String stkey = "";
		String lastcol = "";
		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			Cursor cursor = db.query("table_subscribe_news", columns,
					where + limit, args, null, null, null);
			NewsSearchInfo.NewsData data = null;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				// Columns 5, 7 and 6 feed the constructor in that order, so ts follows title. The
				// last argument is news_type from column 1.
				data = new NewsSearchInfo.NewsData(cursor.getString(5), cursor.getString(7),
						cursor.getString(6), cursor.getString(8),
						cursor.getString(9), ImageListCodec.decodeImages(cursor
								.getString(11)), cursor.getInt(10),
						cursor.getString(1));
				// Overwritten on every row, so the returned batch fields come from the last row
				// read. With no rows they stay empty strings.
				splitwordsarr = cursor.getString(2);
				stkey = cursor.getString(3);
				lastcol = cursor.getString(4);
				list.add(data);
			}
			cursor.close();
			dbHelper.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built even after an exception, so callers always get a non-null object holding whatever
		// rows were read.
		info = new NewsSearchInfo(splitwordsarr, stkey, lastcol, null, list);
		return info;
	}

	/**
	 * Removes every cached row for the type; any failure is swallowed.
	 */
	public void deleteByType(String newsType) {
		try {
			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();
			String where = columns[1] + "=?";
			String[] args = new String[] { newsType };
			db.delete("table_subscribe_news", where, args);
			dbHelper.closeDatabase();
		} catch (Exception e) {

		}
	}

}
