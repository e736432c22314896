/*
 * Maps a province or city name to its lowercase full pinyin through CityDao, after stripping the
 * first administrative suffix. The last lookup result is cached statically and returned again when
 * a call has an empty name or no database.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.database.CityDao;
import com.oa.eastfirst.domain.CityModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityResolver {

    private static CityModel cachedCity;

    /**
     * Only the first suffix match is removed, wherever it occurs in the name.
     */
    public static String stripAdminSuffix(String city){
        String regex="省|市|自治州|自治区|地区|林区|自治|特别行政区";
        Pattern p=Pattern.compile(regex);
        Matcher m=p.matcher(city);
        if(m.find()){
            city=m.replaceFirst("");
        }
        return city;
    }

    public static String getPinyin(String city,CityDao database){
        if(!TextUtils.isEmpty(city)&&database!=null){
            city=stripAdminSuffix(city);
            cachedCity=database.findCity(city);
        }
        return cachedCity!=null?cachedCity.getAllPY().toLowerCase():null;
    }
}
