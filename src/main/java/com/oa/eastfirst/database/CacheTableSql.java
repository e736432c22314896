/*
 * Caches a user ranking in table_userrank and reads it back filtered by cycle and top type.
 * insertAll replaces the whole table with the given list, so rows from an earlier batch never mix
 * with the new one. query returns at most maxCount matching rows sorted by sortid. Both methods
 * use the shared NewsDbHelper instance and pair each openDatabase with closeDatabase.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.common.db.table.BaseTableSql;
import com.oa.eastfirst.domain.UserRankInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheTableSql extends BaseTableSql {

	private Context context;

	public CacheTableSql(Context ctx) {
		context = ctx;
	}

	/**
	 * query reads the cursor by position 0 to 5 in this order, so reordering the array changes
	 * which value each getString or getInt call receives.
	 */
	private static final String[] columns = new String[] { "username",
			"userface", "userbonus", "top_type", "cycle_type", "sortid" };

	public static String createSql = "create table table_userrank(username TEXT,"
			+ "userface TEXT,userbonus text,top_type integer,cycle_type integer,sortid integer)";

	public static String dropSql = "drop table if exists table_userrank";

	/**
	 * Returns null for a null info so that insertAll can skip it; otherwise each field goes to the
	 * column at the same position in columns.
	 */
	public ContentValues toContentValues(UserRankInfo info) {
		ContentValues values = null;
		if (info == null) {
			return values;
		}
		values = new ContentValues();
		values.put(columns[0], info.getUserName());
		values.put(columns[1], info.getUserface());
		values.put(columns[2], info.getUserbonus());
		values.put(columns[3], info.getTop_type());
		values.put(columns[4], info.getCycle_type());
		values.put(columns[5], info.getSortId());
		return values;
	}

	/**
	 * A null or empty list leaves the table untouched. Any other list first deletes every existing
	 * row, then inserts the new rows inside one transaction.
	 */
	public void insertAll(List<UserRankInfo> list) {

		if (list != null && list.size() > 0) {
			try {
				NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
				SQLiteDatabase db = dbHelper.openDatabase();
				ContentValues values = null;
				db.delete("table_userrank", null, null);
				db.beginTransaction();
				for (UserRankInfo info : list) {
					values = toContentValues(info);
					if (values != null) {
						db.insert("table_userrank", null, values);
					}
				}

				db.setTransactionSuccessful();
				db.endTransaction();
				dbHelper.closeDatabase();
			} catch (Exception e) {

			}

		}
	}

	public List<UserRankInfo> query(int cycleType, int topType, int maxCount) {

		List<UserRankInfo> list = new ArrayList<UserRankInfo>();
		// Filters on cycle_type and top_type, with both ints passed as string bind arguments in
		// that order.
		String where = columns[4] + "=?" + " and " + columns[3] + " =? ";
		String[] args = new String[] { cycleType + "", topType + "" };
		String order = columns[5] + " asc";
		try {

			NewsDbHelper dbHelper = NewsDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.openDatabase();

			Cursor cursor = db.query("table_userrank", columns,
					where, args, null, null, order);
			int i = 0;
			while (cursor.moveToNext()) {
				String userName = cursor.getString(0);
				String userface = cursor.getString(1);
				String userbonus = cursor.getString(2);
				int top_type = cursor.getInt(3);
				int cycle_type = cursor.getInt(4);
				int sortId = cursor.getInt(5);
				UserRankInfo info = new UserRankInfo(userName, userface,
						userbonus, top_type, cycle_type, sortId);
				Log.e("tag", "userName====>" + userName + " " + cycle_type
						+ " " + top_type);
				list.add(info);
				// The counter is raised after the row is added, so maxCount 3 stops after the
				// third row. A maxCount of 0 or less still returns one row when any row matches,
				// because the check follows the add.
				if (maxCount <= ++i) {
					break;
				}
			}
			cursor.close();
			dbHelper.closeDatabase();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return list;
	}

}
