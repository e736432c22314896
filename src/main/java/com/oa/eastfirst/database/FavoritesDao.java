/*
 * Stores the user's saved news in table_usr_favorite, separated by account. Every read, insert and
 * delete filters or tags rows with an account id from AccountManager: the logged-in accid when
 * online with login info, and "5201314" otherwise. saveFavorite, insertFavorite and saveFavorites
 * all turn a FavoritesItem into ContentValues through toContentValues, and loadFavorites maps rows
 * back by their position in the columns array. Each database method pairs
 * NewsDbHelper.openDatabase with closeDatabase on the shared helper. The schema and migration
 * strings are public so NewsDbHelper can create and upgrade the table.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.common.data.dao.BaseDao;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ImageListCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏表操作类
 */
public class FavoritesDao extends BaseDao {
    /** 数据库建表语句 */
    public static String CREATE_TABLE_SQL = "create table table_usr_favorite("
            + "_auto_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " NOT NULL," + "add_time text," + "topic text ,"
            + "data text," + "ispicnews integer," + "lbimg_urlS text,"
            + "miniimg_urls text," + "miniimg_size integer,"
            + "row_key text," + "source text," + "sourceurl text,"
            + "type text," + "url text ," + "item_column text,"
            + "accid text,"
            + "height integer," + "width integer)";
    /**
     * Migration step used by NewsDbHelper.onUpgrade before CREATE_TABLE_SQL runs; the old table
     * must be moved aside first because the new one reuses its name.
     */
    public static String RENAME_TO_TEMP_SQL = " ALTER TABLE table_usr_favorite RENAME TO table_usr_favorite_temp1";
    /**
     * INSERT without a column list, so the SELECT must give values in the exact order of
     * CREATE_TABLE_SQL's seventeen columns. The thirteen old columns are copied and the four new
     * ones (item_column, accid, height, width) get the fixed values '-1', '5201314', '12' and
     * '28'. Migrated favorites therefore belong to the fallback account id.
     */
    public static String COPY_FROM_TEMP_SQL= "INSERT INTO table_usr_favorite " +
            "SELECT _auto_id,add_time,topic,data,ispicnews,lbimg_urlS,miniimg_urls,miniimg_size,row_key,source,sourceurl,type,url,'-1','5201314','12','28' FROM table_usr_favorite_temp1";
    public static String DROP_TEMP_SQL="DROP TABLE IF EXISTS table_usr_favorite_temp1";
    public static String DROP_TABLE_SQL="drop table if exists table_usr_favorite";
    /**
     * Application context from getInstance, used for every NewsDbHelper and AccountManager lookup.
     */
    private Context context;
    private static FavoritesDao instance;
    /**
     * One reusable item that saveFavorite overwrites on each call; buildFavoritesItem makes a
     * fresh item instead.
     */
    private  FavoritesItem favoritesItem;
    /**
     * Single held article, set by setTopNews or setTopNewsFromSearch and reset to null by
     * clearTopNews; no database method here reads this field.
     */
    private   TopNewsInfo topNews;
    /**
     * Zero-length array used only as the monitor for saveFavorites' transaction; being static, it
     * serialises that block across all instances.
     */
    private static final byte[] lock=new byte[0];
    /**
     * 获取收藏数据库访问实例
     *
     * @param context
     * @return
     */
    public static FavoritesDao getInstance(Context context) {
        // The instance is built only once a non-null context is passed, and it keeps AppUtil's
        // application context rather than the argument. With no instance yet and a null context,
        // this returns null.
        if ((instance == null) && (context != null)) {
            instance = new FavoritesDao(AppUtil.getAppContext());
        }
        return instance;
    }

    public FavoritesDao(Context context) {
        this.context = context;
        this.favoritesItem = new FavoritesItem();
    }

    /**
     * 设置收藏新闻
     *
     * @param topNews
     */
    public void setTopNews(TopNewsInfo topNews) {
        this.topNews = topNews;
    }

    /**
     * 由搜索结果设置收藏新闻
     *
     * @param data
     */
    public void setTopNewsFromSearch(NewsSearchInfo.NewsData data) {
        List<Image> tmpList = data.getImgList();
        List<Image> imgList = new ArrayList<Image>();
        // Copies each search image into a new Image from its width, height and src. The copied
        // list is passed for both image arguments below, and the image count comes from the
        // original list's size.
        for (int i = 0; i < tmpList.size(); i++) {
            Image img = tmpList.get(i);
            imgList.add(new Image(img.getImgwidth(), img.getImgheight(), img.getSrc()));
        }
        // The type is fixed to "search", and fields a search result lacks are passed as empty
        // strings or zeros.
        setTopNews(new TopNewsInfo(data.getDate(), 0, imgList, imgList, data.getImgList().size(), "", data.getSource(),
                "", data.getTitle(), "search", data.getUrl(), 0, 0, 0,
                0,"-1"));
    }

    /**
     * @return 获取收藏的新闻
     */
    public TopNewsInfo getTopNews() {
        return this.topNews;
    }

    /**
     * 清除收藏的新闻
     */
    public void clearTopNews() {
        this.topNews = null;
    }

    /**
     * 存储收藏
     *
     * @param topNews 收藏
     * @return
     */
    public boolean saveFavorite(String column ,TopNewsInfo topNews) {
        // A numeric column sets the time to (Long.MAX_VALUE - column) / 1000, so a larger column
        // gives a smaller add_time: column "1000" gives 9223372036854774. An empty or null column
        // is stored as "-1" with the current time in seconds. A non-numeric column throws
        // NumberFormatException, which is not caught here.
        if(!TextUtils.isEmpty(column)){
            favoritesItem.setColumn(column);
            favoritesItem.setFavoritesTime((Long.MAX_VALUE-Long.parseLong(column))/1000);
        }else{
            favoritesItem.setColumn("-1");
            favoritesItem.setFavoritesTime((System.currentTimeMillis()) / 1000);
        }
        favoritesItem.setTopNewsInfo(topNews);
        insertFavorite(favoritesItem);/* 存储收藏 */
        // Always true; insertFavorite only prints database errors.
        return true;
    }
    /**
     * Same column and time rules as saveFavorite, but returns a new item without touching the
     * database or the shared favoritesItem.
     */
    public FavoritesItem buildFavoritesItem(String column,TopNewsInfo topNews){
        Log.e("change", "changedate===>" + topNews);
        FavoritesItem item = new FavoritesItem();
        if (!TextUtils.isEmpty(column)) {
            item.setColumn(column);
            item.setFavoritesTime((Long.MAX_VALUE - Long.parseLong(column)) / 1000);
        } else {
            item.setColumn("-1");
            item.setFavoritesTime((System.currentTimeMillis()) / 1000);
        }
        item.setTopNewsInfo(topNews);
        return item;
    }
    /**
     * 删除收藏
     *
     * @param topNews
     * @return
     */
    public boolean removeFavorite(TopNewsInfo topNews) {
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            LoginInfo info= AccountManager.getInstance(context).getCurrentLoginInfo(context);
            // Rows are deleted only for this account id, which falls back to "5201314" when
            // offline or without login info.
            String accid = AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314";
            String[] whereArgs={accid,topNews.getTopic(),topNews.getUrl()};
            loadFavorites();
            // Removes every row of this account whose topic or url matches, so one call may delete
            // several rows. Exceptions are only printed, and true is returned either way.
            database.delete("table_usr_favorite", "accid=? and ( topic=? or url=? )", whereArgs);
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    public boolean removeFavorites(List<FavoritesItem> items) {
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            // Builds two quoted IN lists by hand, one of topics and one of urls, because the
            // number of items varies; only accid is bound as a parameter.
            StringBuilder paramsWhere=new StringBuilder("(");
            StringBuilder urlParams=new StringBuilder("(");
            for (FavoritesItem item:items){
                TopNewsInfo topNews=item.getTopNewsInfo();
                // 单引号转义，避免破坏 SQL 语句
                paramsWhere.append("'").append(String.valueOf(topNews.getTopic()).replace("'", "''")).append("',");
                // String.valueOf writes a null topic or url as the text null, which never equals a
                // NULL column.
                urlParams.append("'").append(String.valueOf(topNews.getUrl()).replace("'", "''")).append("',");
            }
            // Drops the trailing comma: topics a and it's give ('a','it''s'). The list must not be
            // empty, since for an empty list this trim removes the opening parenthesis instead.
            paramsWhere.delete(paramsWhere.length()-1,paramsWhere.length());
            paramsWhere.append(")");
            urlParams.delete(urlParams.length()-1,urlParams.length());
            urlParams.append(")");
            String whereClause="accid=? and (topic IN "+paramsWhere.toString()+" or url IN "+urlParams.toString()+")";
            LoginInfo info= AccountManager.getInstance(context).getCurrentLoginInfo(context);
            String accid = AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314";
            // The number of deleted rows is only logged; the method still returns true.
            int del=database.delete("table_usr_favorite", whereClause, new String[]{accid});
            Log.e("tag","del======>"+del);
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 将收藏数据组装成 SQL语句可执行的ContentValues对象
     *
     * @param favoritesItem 收藏数据
     * @return ContentValues
     */
    public ContentValues toContentValues(FavoritesItem favoritesItem) {
        // A null item yields null, which both insert paths skip.
        if (favoritesItem == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        // add_time holds the seconds value set by saveFavorite or buildFavoritesItem, and
        // loadFavorites sorts by it in descending order.
        contentValues.put("add_time",
                Long.valueOf(favoritesItem.getFavoritesTime()));
        TopNewsInfo topNews = favoritesItem.getTopNewsInfo();
        contentValues.put("topic", topNews.getTopic());
        contentValues.put("data", topNews.getDate());
        contentValues.put("ispicnews", Integer.valueOf(topNews.getIspicnews()));
        // Image columns take the item's own string values, and loadFavorites reads them back
        // through ImageListCodec.decodeImages.
        contentValues.put("lbimg_urlS", favoritesItem.getLbimgUrls());
        contentValues.put("miniimg_urls", favoritesItem.getMiniimgUrls());
        contentValues.put("miniimg_size", topNews.getMiniimg_size());
        contentValues.put("row_key", topNews.getRowkey());
        contentValues.put("source", topNews.getSource());
        contentValues.put("sourceurl", topNews.getSourceurl());
        contentValues.put("type", topNews.getType());
        contentValues.put("url", topNews.getUrl());
        contentValues.put("item_column", favoritesItem.getColumn());
        LoginInfo info= AccountManager.getInstance(context).getCurrentLoginInfo(context);
        // Each row is tagged with the current account id, with "5201314" as the fallback, so
        // loadFavorites and isFavorite see only that account's rows.
        contentValues.put("accid", AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314");
        // Height and width come from the first large image. If that list is null or empty, the
        // exception is printed and both values stay 0.
        int height=0,width=0;
        try {
            height=topNews.getLbimg().get(0).getImgheight();
            width=topNews.getLbimg().get(0).getImgwidth();
        }catch (Exception e){
            e.printStackTrace();
        }
        contentValues.put("height",height);
        contentValues.put("width",width);
        return contentValues;
    }

    /**
     * 存储收藏
     *
     * @param favoritesItem
     */
    public void insertFavorite(FavoritesItem favoritesItem) {
        if (favoritesItem != null) {
            try {
                NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
                SQLiteDatabase database = dbHelper.openDatabase();
                ContentValues mContentValues = toContentValues(favoritesItem);
                if (mContentValues != null) {
                    // insert reports failure by returning -1, and that result is ignored here.
                    database.insert("table_usr_favorite", null, mContentValues);
                }
                // Reloads the account's list only to log each topic. This opens the helper again
                // while this call still holds it, which the reference count allows.
                List<FavoritesItem> items = loadFavorites();
                for (int i = 0; i < items.size(); i++) {
                    Log.e("tag", items.get(i).getTopNewsInfo().getTopic());
                }
                dbHelper.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 存储收藏集合
     * @param items
     * @param isCache
     */
    public void saveFavorites(List<FavoritesItem> items, boolean isCache) {
        if (items != null) {
            // For a full sync (isCache false), the account's existing rows are deleted first so
            // the list replaces them. With isCache true, the rows are added to what is already
            // there.
            if (!isCache) {
                LoginInfo info = AccountManager.getInstance(context).getCurrentLoginInfo(context);
                String accid = AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314";
                clearAccountFavorites(accid);
            }
            // The whole batch runs in one transaction under the static lock, so concurrent
            // saveFavorites calls do not interleave and the rows are committed together.
            synchronized (lock){
                NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
                SQLiteDatabase database = dbHelper.openDatabase();
                database.beginTransaction();
                for (FavoritesItem item : items) {
                    ContentValues contentValues = toContentValues(item);
                    if (contentValues != null) {
                        // The values never carry _auto_id, the table's only unique key, so replace
                        // inserts a new row each time.
                        database.replace("table_usr_favorite", null, contentValues);
                    }
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                dbHelper.closeDatabase();
            }

        }
    }
    /**
     * 获取收藏列表
     *
     * @return
     */
    public List<FavoritesItem> loadFavorites() {
        // Returns an empty list, not null, when there are no rows or the query fails.
        List<FavoritesItem> items = new ArrayList<FavoritesItem>();
        try {
            LoginInfo info= AccountManager.getInstance(context).getCurrentLoginInfo(context);
            String accid = AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314";
            NewsDbHelper dBHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dBHelper.openDatabase();
            String[] selectionArgs={accid};
            // Selects the columns array in its order, so the index reads below depend on it: 0 is
            // add_time, 12 is item_column, 14 is height and 15 is width. Rows come newest add_time
            // first.
            Cursor cursor = database.query("table_usr_favorite", columns,
                    "accid=?",selectionArgs , null, null,
                    "add_time desc");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FavoritesItem item = new FavoritesItem();
                item.setFavoritesTime(cursor.getLong(0));
                TopNewsInfo news = item.getTopNewsInfo();
                news.setTopic(cursor.getString(1));
                news.setDate(cursor.getString(2));
                news.setIspicnews(cursor.getInt(3));
                List<Image> lbImgs;
                // The stored height and width overwrite the first decoded image's size. With no
                // images, get(0) throws; the exception is logged and the decoded list is kept as
                // it is.
                lbImgs = ImageListCodec.decodeImages(cursor.getString(4));
                try{
                    lbImgs.get(0).setImgheight(Integer.parseInt(cursor.getString(14)));
                    lbImgs.get(0).setImgwidth(Integer.parseInt(cursor.getString(15)));
                }catch (Exception e){
                    Log.e("dbtrace","e"+e.toString());
                    e.printStackTrace();
                }
                news.setLbimg(lbImgs);
                news.setMiniimg(ImageListCodec.decodeImages(cursor.getString(5)));
                news.setMiniimg_size(cursor.getInt(6));
                news.setRowkey(cursor.getString(7));
                news.setSource(cursor.getString(8));
                news.setSourceurl(cursor.getString(9));
                news.setType(cursor.getString(10));
                news.setUrl(cursor.getString(11));
                item.setColumn(cursor.getString(12));
                // Skips an item equal, by FavoritesItem.equals, to one already collected.
                if(!items.contains(item)) {
                    items.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
            dBHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 是否已经收藏
     *
     * @param news
     * @return
     */
    public boolean isFavorite(TopNewsInfo news) {
        boolean flag = false;
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            Cursor cursor = null;
            String accid = "5201314";
            LoginInfo info= AccountManager.getInstance(context).getCurrentLoginInfo(context);
            // Uses the same account rule as the other methods, but only url is compared here,
            // whereas removeFavorite also matches topic.
            accid = AccountManager.getInstance(context).isOnLine() ? (info != null ? info.getAccid() : "5201314") : "5201314";
            Log.e("tag","accid====>"+accid);
            String[] whereArgs={accid,news.getUrl()};
            cursor = database.query("table_usr_favorite", columns, "accid=? and ( url=? )",whereArgs, null, null, null);
            // Any matching row means the news is favorited; on an exception the result stays
            // false.
            if(cursor.moveToNext()) {
                Log.e("tag","top=====>"+cursor.getString(1));
                flag = true;
            }else{
                flag = false;
            }
            // The cursor is closed before the database is released.
            cursor.close();
            dbHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 清空当前账号收藏记录
     * @param accid
     */
    public void clearAccountFavorites(String accid){
        // Deletes every favorite of the given account id; failures are silently ignored.
        try {
            NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
            SQLiteDatabase database = dbHelper.openDatabase();
            database.delete("table_usr_favorite", "accid=?", new String[]{accid});
            dbHelper.closeDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * 存储的数据字段
     */
    private static final String[] columns = { "add_time", "topic", "data",
            "ispicnews", "lbimg_urlS", "miniimg_urls", "miniimg_size",
            "row_key", "source", "sourceurl", "type", "url","item_column","accid","height","width" };
}
