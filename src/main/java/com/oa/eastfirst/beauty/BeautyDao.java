/*
 * Stores and reads BeautyInfo rows in the table_beauty SQLite table through NewsDbHelper, keyed by
 * a news type string. toContentValues flattens one item into a row, keeping only its first image;
 * insertAll writes a list under one lock; queryBeauties rebuilds up to 40 items by column
 * position; queryNewsIndex looks up one row's stored position; deleteByType clears a type. Each
 * method opens the database through the helper and closes it when its work ends.
 */
package com.oa.eastfirst.beauty;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.data.dao.BaseDao;
import com.oa.eastfirst.database.NewsDbHelper;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.Image;

import java.util.ArrayList;
import java.util.List;

public class BeautyDao extends BaseDao {

    private static BeautyDao instance;
    private static final byte[] dbLock = new byte[0];

    private Context context;

    /**
     * Same order as CREATE_TABLE_SQL after _auto_id. queryBeauties reads cursor columns by these
     * positions, so reordering this array changes which value each index returns.
     */
    private static final String[] COLUMNS = {"news_index", "news_type", "topic", "lbimg_url",
            "row_key", "width", "height", "picnums", "type", "url", "urlpv", "praisecnt", "tramplecnt"};

    private static final String[] COLUMN_TYPES = {"integer", "text", "text", "text",
            "text", "integer", "integer", "integer", "text", "text", "text", "integer", "integer"};


    /**
     * Returns null while no instance exists and context is null. Once an instance is created,
     * later contexts are ignored.
     */
    public static BeautyDao getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new BeautyDao(context.getApplicationContext());
        }
        return instance;
    }

    public BeautyDao(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null item. Both news_type and type receive newsType, so an item read back
     * gets its type from this argument. The image fields come from lbimg element 0, so the item
     * must carry at least one image.
     */
    public ContentValues toContentValues(BeautyInfo newsInfo, String newsType, int index) {
        ContentValues contentValues = null;
        if (newsInfo == null) {
            return contentValues;
        }
        contentValues = new ContentValues();
        contentValues.put(COLUMNS[0], index);
        contentValues.put(COLUMNS[1], newsType);
        contentValues.put(COLUMNS[2], newsInfo.getTopic());
        contentValues.put(COLUMNS[3], newsInfo.getLbimg().get(0).getSrc());
        contentValues.put(COLUMNS[4], newsInfo.getRowkey());
        contentValues.put(COLUMNS[5], newsInfo.getLbimg().get(0).getImgwidth());
        contentValues.put(COLUMNS[6], newsInfo.getLbimg().get(0).getImgheight());
        contentValues.put(COLUMNS[7], newsInfo.getPicnums());
        contentValues.put(COLUMNS[8], newsType);
        contentValues.put(COLUMNS[9], newsInfo.getUrl());
        contentValues.put(COLUMNS[10], newsInfo.getUrlpv());
        contentValues.put(COLUMNS[11], newsInfo.getPraisecnt());
        contentValues.put(COLUMNS[12], newsInfo.getTramplecnt());
        return contentValues;
    }

    /**
     * index grows by one per item, so three items inserted with index 5 get news_index 5, 6 and 7.
     */
    public void insertAll(List<BeautyInfo> newsInfoList, String newsType, int index) {
        if (newsInfoList == null) {
            return;
        }
        // Holding dbLock keeps concurrent insertAll calls from interleaving their open, insert and
        // close steps.
        synchronized (dbLock) {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.openDatabase();
            for (BeautyInfo newsInfo : newsInfoList) {
                db.insert("table_beauty", null, toContentValues(newsInfo,
                        newsType, index++));
            }
            dbHelper.closeDatabase();
        }
    }

    public int queryNewsIndex(String newsType, String rowKey) {
        int newsIndex = 0;
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.openDatabase();
            // Column 0 of the result is news_index. With no matching row, or after an exception,
            // the method returns 0.
            Cursor cursor = db.query("table_beauty", COLUMNS, "news_type=? and row_key=?", new String[]{newsType, rowKey}, null, null, null);
            cursor.moveToFirst();
            newsIndex = !cursor.isAfterLast() ? cursor.getInt(0) : 0;
            // 关闭以释放所有的资源
            cursor.close();
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsIndex;
    }

    /**
     * Values are read back as strings and parsed with Integer.parseInt. A parse failure is caught,
     * ends the loop, and the items built so far are returned.
     */
    public List<BeautyInfo> queryBeauties(String newsType) {
        List<BeautyInfo> newsInfoList = new ArrayList<BeautyInfo>();
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.openDatabase();
            // The limit text is appended to the selection, which follows WHERE in the query, so at
            // most 40 rows come back.
            String limitNum = " limit " + 40 + ";";
            Cursor cursor = db.query("table_beauty", COLUMNS, "news_type=?" + limitNum, new String[]{newsType}, null, null, null);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                BeautyInfo newsInfo = new BeautyInfo();
                newsInfo.setTopic(cursor.getString(2));

                List<Image> imgs = new ArrayList<>();

                Image img = new Image(Integer.parseInt(cursor.getString(5)),
                        Integer.parseInt(cursor.getString(6)),
                        cursor.getString(3));
                imgs.add(img);

                newsInfo.setLbimg(imgs);

                newsInfo.setRowkey(cursor.getString(4));
                newsInfo.setPicnums(Integer.parseInt(cursor.getString(7)));
                newsInfo.setType(cursor.getString(8));
                newsInfo.setUrl(cursor.getString(9));
                newsInfo.setUrlpv(Integer.parseInt(cursor.getString(10)));
                newsInfo.setPraisecnt(Integer.parseInt(cursor.getString(11)));
                newsInfo.setTramplecnt(Integer.parseInt(cursor.getString(12)));
                newsInfoList.add(newsInfo);
            }
            // 关闭以释放所有的资源
            cursor.close();
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsInfoList;
    }

    /**
     * 删除输入 新闻类型 的一类新闻内容
     *
     * @param newsType
     */
    public void deleteByType(String newsType) {
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.openDatabase();
            // Exceptions are swallowed, so a failed delete leaves the rows in place and tells the
            // caller nothing.
            db.delete("table_beauty", "news_type=?", new String[]{newsType});
            dbHelper.closeDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * 表 ---- 用来存储 所有的 新闻数据
     */
    public static String CREATE_TABLE_SQL = "create table table_beauty(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_index integer,news_type text,topic text,lbimg_url text,row_key text,width integer,height integer,picnums integer,type text,url text,urlpv integer,praisecnt integer,tramplecnt integer)";
}
