package com.oa.eastfirst.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oa.eastfirst.domain.CityModel;

/**
 * Looks up a city by name in the bundled city database. findCity first tries the name with its 市
 * or 县 suffix cut off, then the name as given. It returns a CityModel built from the first
 * matching row, or null. Database access goes through the CityDatabaseHelper singleton, which
 * opens the file once and hands back the same handle.
 */
public class CityDao {
	public static CityDao instance;
	private Context context;

	private CityDao(Context context) {
		this.context = context;
	}

	public static CityDao getInstance(Context context) {
		if (instance == null) {
			synchronized (CityDao.class) {
				if (instance == null) {
					// Keeps the application context, so the singleton does not hold on to a
					// caller's activity.
					instance = new CityDao(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public CityModel findCity(String cityName) {
		CityModel cityModel = null;
		if (TextUtils.isEmpty(cityName)) {
			return null;
		} else {
			try {
				// Example: 杭州市 is first looked up as 杭州; if that finds nothing, the full 杭州市 is
				// tried. Exceptions from either query are printed and give null.
				String stripLocation = stripCitySuffix(cityName);
				cityModel = queryCity(stripLocation);
				if (cityModel == null)
					cityModel = queryCity(cityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cityModel;
		}
	}

	private String stripCitySuffix(String cityName) {
		String stripLocation = null;
		// split keeps only the text before the first 市, or failing that the first 县; 市 is checked
		// first, so a name with both is cut at 市.
		if (cityName.contains("市")) {
			String[] json = cityName.split("市");
			stripLocation = json[0];
		} else if (cityName.contains("县")) {
			String[] json = cityName.split("县");
			stripLocation = json[0];
		} else {
			stripLocation = cityName;
		}
		return stripLocation;
	}

	private CityModel queryCity(String stripLocation) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		CityDatabaseHelper helper = null;
		try {
			helper = CityDatabaseHelper.getInstance(context);
			database = helper.openDatabase();
			cursor = database.rawQuery("SELECT * from city where cityname=?", new String[] { stripLocation });
			// Acts as an if: the body returns on the first row, and an empty cursor skips it so
			// the method falls through to return null.
			while (cursor.moveToFirst()) {
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String number = cursor.getString(cursor.getColumnIndex("number"));
				String allpy = cursor.getString(cursor.getColumnIndex("allpy"));
				String allfirstpy = cursor.getString(cursor.getColumnIndex("allfirstpy"));
				String firstpy = cursor.getString(cursor.getColumnIndex("firstpy"));
				CityModel cityModel = new CityModel(cityname, number, firstpy, allpy, allfirstpy);
				return cityModel;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// SQLiteOpenHelper.close closes only a database the helper opened itself, and it opens
			// none, so the handle from openDatabase stays open for the next query.
			if (database != null && helper != null) {
				helper.close();
			}
		}
		return null;
	}

}
