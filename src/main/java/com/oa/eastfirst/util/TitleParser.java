/*
 * Parses a JSON array of objects into TitleInfo entries. Any entry without a non-empty type, name
 * and url is dropped.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleParser {

    public static ArrayList<TitleInfo> parseTitles(String json) {

        try {
            ArrayList<TitleInfo> list = new ArrayList<TitleInfo>();
            JSONArray array = new JSONArray(json);
            list.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String type = "";
                String name = "";
                String url = "";
                // isup defaults to 1 when it is absent.
                int up = 1;

                if (object.has("type")) {
                    type = object.getString("type");
                }
                if (object.has("name")) {
                    name = object.getString("name");
                }
                if (object.has("url")) {
                    url = object.getString("url");
                }
                if (object.has("isup")) {
                    up = object.getInt("isup");
                }
                // Example: {"type":"a","name":"b","url":"c"} becomes TitleInfo(a, b, c, 1, ""). An
                // object missing url is skipped.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                    TitleInfo titleInfo = new TitleInfo(type, name, url, up,"");
                    list.add(titleInfo);
                }
            }

            return list;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Malformed JSON, a non-object element or a non-numeric isup ends the whole parse with
        // null rather than a partial list.
        return null;
    }

}
