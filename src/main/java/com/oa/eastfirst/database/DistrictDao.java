/*
 * Answers lookups against a district table of province, city, district, code and pinyin columns,
 * through one shared instance that keeps the application context. Each public method follows the
 * same pattern. It gets the shared InitDataDatabaseHelper, opens the database and runs one
 * parameterised query. It then reads the result and, in finally, closes the cursor and the helper.
 * Blank input returns false, an empty string or an empty list without touching the database.
 * Exceptions are printed and turned into those same default results.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oa.eastfirst.domain.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据库的Dao(数据访问对象)
 * 
 *
 */
public class DistrictDao {
	/**
	 * Application context captured by the first getInstance call; every query opens the helper
	 * with it.
	 */
	private Context context;
	public static DistrictDao instance=null;
	
	private DistrictDao(Context context){
		this.context=context;
	}

	/**
	 * Only the first call's context is stored; later callers get the same instance, whatever
	 * context they pass.
	 */
	public static DistrictDao getInstance(Context context){
		if(instance==null){
			synchronized (DistrictDao.class) {
				if(instance==null){
					// Holding the application context rather than the caller's context keeps the
					// singleton from holding on to a short-lived component.
					instance=new DistrictDao(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	
	/**
	 * 判断该省份名称是否为数据库中已添加的
	 * 
	 * @return 是数据库中已添加省份及返回true；否则返回false
	 */
	public boolean hasProvince(String province)  {
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		boolean hasp=false;
		Cursor cursor = null;
		// Null or empty input returns false here without opening the database.
		if (!TextUtils.isEmpty(province)) {
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				cursor = database.rawQuery(
						"select * from district where province = ? ",
						new String[] { province });
				if (cursor != null) {
					// Only whether a first row exists matters; the row's columns are never read.
					if (cursor.moveToNext() ) {
						hasp=true;
					}
				}
				return hasp;
			} catch (Exception e) {
				e.printStackTrace();
				return hasp;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The helper is closed after every call, so each query reopens the database
				// through openDatabase.
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		return false;
	}

	/**
	 * 直辖市
	 * */
	public boolean isDirectCity(String city)
	{
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		boolean isdirectCity=false;
		Cursor cursor = null;
		if (!TextUtils.isEmpty(city)) {
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				// Matches rows whose district column equals their city column and whose city is
				// the given name.
				cursor = database.rawQuery(
						"select * from district where district == city and city = ?" ,
						new String[] { city });
				if (cursor != null) {
					if (cursor.moveToNext() ) {
						isdirectCity=true;
					}
				}
				return isdirectCity;
			} catch (Exception e) {
				e.printStackTrace();
				return isdirectCity;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		return false;	
	}
	
	/**
	 * 直辖区
	 * */
	public boolean isMunicipality(String province)
	{
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		boolean isMunicipality=false;
		Cursor cursor = null;
		if (!TextUtils.isEmpty(province)) {
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				// Matches rows whose province column equals their city column and whose province
				// is the given name.
				cursor = database.rawQuery(
						"select * from district where  province == city and  province = ?" ,
						new String[] { province });
				if (cursor != null) {
					if (cursor.moveToNext() ) {
						isMunicipality=true;
					}
				}
				return isMunicipality;
			} catch (Exception e) {
				e.printStackTrace();
				return isMunicipality;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		return false;	
	}
	
	/**
	 * 判断该名称是否为直辖市or省
	 * */
	public boolean isProvinceOrCity(String name)
	{
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		boolean iscity=false;
		Cursor cursor = null;
		if (!TextUtils.isEmpty(name)) {
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				// SQL binds AND tighter than OR, so this reads as (district == city and city =
				// name) or province = name. Any row for a province of that name is therefore
				// enough for true.
				cursor = database.rawQuery(
						"select * from district where district == city and city = ? or province = ?  " ,
						new String[] { name,name });
				if (cursor != null) {
					if (cursor.moveToNext() ) {
						iscity=true;
					}
				}
				return iscity;
			} catch (Exception e) {
				e.printStackTrace();
				return iscity;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		return false;	
	}
	
	/**
     * 根据区，县名称查找该区，县的code码
     * 
     * @param districtName 区，县的名称
     */
    public String getDistrictCode(String districtName){
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		if (!TextUtils.isEmpty(districtName)) {
			String districtCode="";//没有定位到的情况返回空
			Cursor cursor = null;
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				cursor = database.rawQuery(
						"select * from district where district = ?",
						new String[] { districtName });
				// Only the first matching row's code is used when several districts share the
				// name; no match leaves the empty string.
				if (cursor != null && cursor.moveToNext()) {
					districtCode = cursor.getString(cursor.getColumnIndex("code"));
				}
				return districtCode;
			} catch (Exception e) {
				// After the trace is printed, control leaves finally and falls through to the
				// empty-string return at the end.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		return "";
	}
    
    /**
     * 根据区，县名称查找该区，县大类的名称_code
     * 
     * @param districtName 区，县的名称 isDistrict true是区，县查找  false是省份查找
     */
	public String getDistrictNameCode(String districtName, Boolean isDistrict) {
		InitDataDatabaseHelper districDbHelper = null;
		SQLiteDatabase database = null;
		if (!TextUtils.isEmpty(districtName)) {
			String districtCode = "";// 没有定位到的情况返回空
			Cursor cursor = null;
			try {
				districDbHelper = InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				// isDistrict is a Boolean object; a null value throws when unboxed here, which the
				// catch turns into an empty result.
				if (isDistrict) {
					cursor = database.rawQuery(
							"select * from district where district = ?",
							new String[] { districtName });
				} else {
					// Picks the row of the named province whose provincialcapital column holds the
					// string "1".
					cursor = database.rawQuery(
							"select * from district where province = ? and provincialcapital = ?",
							new String[] {districtName, "1" });
				}
				if (cursor != null && cursor.moveToNext()) {
					// Joins the district name and code with an underscore, e.g. district "A" with
					// code "123" gives "A_123".
					districtCode = cursor
							.getString(cursor
									.getColumnIndex("district"))
							+ "_"
							+ cursor.getString(cursor
									.getColumnIndex("code"));
				}
				return districtCode;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null && districDbHelper != null) {
					districDbHelper.close();
				}
			}
		}
		return "";
	}
	

	
	/**
	 * 返回某一省份下面的所有城市代号以及名称
	 * 
	 * @param upcode
	 *            省份名称
	 */
	public List<CityModel> getCities(String upcode,String grade) {
		InitDataDatabaseHelper districDbHelper=null;
		SQLiteDatabase database=null;
		List<CityModel> cities = new ArrayList<CityModel>();
		Cursor cursor = null;
		if (!TextUtils.isEmpty(upcode)) {
			try {
				districDbHelper=InitDataDatabaseHelper.getInstance(context);
				database = districDbHelper.openDatabase();
				// The grade value chooses the filter. "province" keeps rows with district == city,
				// so one per city. "municipality" keeps rows with province == city. Any other
				// value, null included, treats upcode as a city name. Every branch sorts by
				// districtpinyin.
				if ("province".equals(grade)) {
					cursor = database.rawQuery(
							"select * from district where district == city and province = ? order  by districtpinyin",
							new String[] {upcode });
				
				} else if("municipality".equals(grade)){
					cursor = database.rawQuery(
							"select * from district where province == city and  province = ? order  by districtpinyin",
							new String[] {upcode });
				}else {
					cursor = database.rawQuery(
							"select * from district where city = ? order  by districtpinyin",
							new String[] { upcode });
				}
				while (cursor != null && cursor.moveToNext()) {
					CityModel cityModel = new CityModel();
					cityModel
							.setNumber(cursor.getString(cursor.getColumnIndex("code")));
					// For the province grade the displayed name is taken from the city column;
					// every other grade uses the district column.
					if ("province".equals(grade)) {
						cityModel
						.setCity(cursor.getString(cursor.getColumnIndex("city")));
					}else{
						cityModel
						.setCity(cursor.getString(cursor.getColumnIndex("district")));
					}
					
					cities.add(cityModel);
				}
				return cities;
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the list is returned with whatever rows were added before the
				// exception, so it may be partial.
				return cities;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(database != null && districDbHelper != null){
					districDbHelper.close();
				}
			}
		}
		// Reached only for null or empty upcode, giving an empty list rather than null.
		return cities;
	}
	

}
