/*
 * Fetches the hot-word list from a fixed URL with no parameters. The handler keeps at most the
 * first ten strings of the response's "ret" array and passes them to the callback through
 * sendSuccess.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载热点词语列表
 */
public class HotWordLoader {

    /**
     * 加载热点词语列表
     */
    public void loadHotWords(Context context, AccountCallback accountCallback) {
        String url = MainUrls.hotWordsUrl;
        final UrlRequest hotWordLoader = new UrlRequest(context, url);
        hotWordLoader.send(new HotWordResponseHandler(context, accountCallback));
    }

    /**
     * 处理热词返回结果，最多取前 10 个
     */
    class HotWordResponseHandler extends JsonParseCallback {

        public HotWordResponseHandler(Context context, AccountCallback accountCallback) {
            super(context, accountCallback);
        }

        @Override
        public void onObjectResponse(JSONObject result) throws JSONException {
            // A response without "ret", or with a non-array value there, throws JSONException
            // before any words are collected.
            JSONArray responseArr = result.getJSONArray("ret");
            List<String> words = new ArrayList<String>();
            // Caps the result at ten. Example: 15 entries yield indexes 0–9, 4 entries yield all
            // 4, and an empty array sends an empty list.
            for (int i = 0; i < responseArr.length() && i < 10; i++) {
                String word = responseArr.getString(i);
                words.add(word);
            }
            sendSuccess(words);
        }
    }

}
