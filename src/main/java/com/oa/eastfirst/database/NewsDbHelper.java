/*
 * Owns the app's single SQLite database, east_news_db, and shares it with the DAOs through a
 * reference count. openDatabase opens a writable handle on the first call, and closeDatabase
 * closes it when the last holder releases it, so every open must be matched by exactly one close.
 * onCreate builds all tables, including those whose SQL lives in FavoritesDao, HistoryDao and
 * BeautyDao. onUpgrade applies cumulative steps chosen by the old version.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oa.eastfirst.beauty.BeautyDao;

import java.util.concurrent.atomic.AtomicInteger;

/** 新闻数据库助手类 */
public class NewsDbHelper extends SQLiteOpenHelper {

	private static NewsDbHelper instance;
	/**
	 * Number of callers currently holding the database; changed only inside the synchronized open
	 * and close methods.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private SQLiteDatabase database;
	
	public NewsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public NewsDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public NewsDbHelper(Context context, String name) {
		// Defaults the schema version to 10; raising it makes SQLiteOpenHelper run onUpgrade on
		// existing databases.
		this(context, name, 10);
	}

    public NewsDbHelper(Context context) {
        this(context, "east_news_db");
    }

    public static synchronized NewsDbHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's.
			instance = new NewsDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** 引用计数打开数据库，首次打开时获取可写数据库 */
	public synchronized SQLiteDatabase openDatabase() {
		// Only the first holder opens the database; later callers get the same handle.
		if (openCount.incrementAndGet() == 1) {
			database = getWritableDatabase();
		}
		return database;
	}

	/** 引用计数归零时关闭数据库 */
	public synchronized void closeDatabase() {
		// The handle closes only when the count returns to 0, so closes must exactly balance
		// opens.
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All creation runs in one try, so a failure skips the remaining tables and is only
		// printed; SQLiteOpenHelper still records the new version.
		try{
			db.execSQL(NewsTableSql.createSql);
			db.execSQL(FavoritesDao.CREATE_TABLE_SQL);/* 创建收藏表*/
			db.execSQL(TopNewsTableSql.createSql);
			db.execSQL(CacheTableSql.createSql);
	        db.execSQL("create table table_top_news("
	                + "_auto_id"
	                + " INTEGER PRIMARY KEY AUTOINCREMENT" + " NOT NULL,"
	                + "news_index integer," + "news_type text," + "topic text,"
	                + "data text," + "ispicnews integer," + "lbimg_urlS text,"
	                + "miniimg_urls text," + "miniimg_size integer,"
	                + "row_key text," + "source text," + "sourceurl text,"
	                + "type text," + "url text," + "hotnews integer)");
			// The unique index makes the pair news_index and news_type a key of table_top_news.
			db.execSQL("CREATE UNIQUE INDEX table_news_index ON table_top_news(news_index , news_type)");
			db.execSQL("create table table_subscribe_news("
					+ "_auto_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT" + " NOT NULL,"
					+ "news_index integer," + "news_type text,"
					+ "splitwordsarr text," + "stkey text," + "lastcol text,"
					+ "url text," + "ts text," + "title text,"
					+ "source text," + "date text," + "src text,"
					+ "isbigpic integer," + "type text)");
			db.execSQL(HistoryDao.CREATE_TABLE_SQL);/* 创建历史表*/
			db.execSQL(BeautyDao.CREATE_TABLE_SQL);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // table_subscribe_news is dropped and recreated on every upgrade, so its rows never
        // survive one.
        db.execSQL("drop table if exists table_subscribe_news");
        db.execSQL("create table table_subscribe_news("
				+ "_auto_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT" + " NOT NULL,"
				+ "news_index integer," + "news_type text," + "splitwordsarr text,"
				+ "stkey text," + "lastcol text," + "url text," + "ts text," + "title text,"
				+ "source text," + "date text," + "src text,"
				+ "isbigpic integer," + "type text)");
		// The checks are cumulative: an old version 4 runs the under-9, under-8, up-to-5 and
		// under-5 steps, while version 8 runs only the under-9 step.
		if (oldVersion < 9) {
			db.execSQL(BeautyDao.CREATE_TABLE_SQL);
			// Favorites migration: rename, recreate with the four new columns, copy with defaults,
			// then drop the renamed table. The rename must come before the create because both
			// tables use the same name.
			db.execSQL(FavoritesDao.RENAME_TO_TEMP_SQL);
			db.execSQL(FavoritesDao.CREATE_TABLE_SQL);
			db.execSQL(FavoritesDao.COPY_FROM_TEMP_SQL);
			db.execSQL(FavoritesDao.DROP_TEMP_SQL);
		}
		if (oldVersion < 8) {
			db.execSQL(HistoryDao.CREATE_TABLE_SQL); /* 创建历史表 */
		}
		if (oldVersion <= 5) {
			db.execSQL(NewsTableSql.createSql);
		}
		if (oldVersion < 5) {
			db.execSQL(CacheTableSql.createSql);
		}
		// Only versions 1 and 2 get extra steps here; version 2 runs TopNewsTableSql's rename,
		// create, copy and drop statements. Errors in either case are printed without stopping the
		// upgrade.
		switch (oldVersion) {
		case 1:
			try {
				db.execSQL(TopNewsTableSql.createSql);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				db.execSQL(TopNewsTableSql.renameSql);
				db.execSQL(TopNewsTableSql.createSql);
				db.execSQL(TopNewsTableSql.insertCopySql);
				db.execSQL(TopNewsTableSql.dropTempSql);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
