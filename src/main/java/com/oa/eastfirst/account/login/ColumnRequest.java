/*
 * Posts one item's address for the current login to the collection-put address. ColumnCallback
 * reads stat from the JSON reply and passes either the reply's "column" text or false to the
 * AccountCallback.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnRequest extends AccountRequestBase {

    public void requestColumn(Context context,String url,TopNewsInfo topNewsInfo,AccountCallback callback){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", url));
        // Requires a current login, since its accid is read without a null check.
        String ttaccid = AccountManager.getInstance(context).getCurrentLoginInfo(context)
                .getAccid();
        params.add(new BasicNameValuePair("ttaccid", ttaccid));
        // Only the type "meinv" is sent; every other type is sent as null.
        params.add(new BasicNameValuePair("type", "meinv".equals(topNewsInfo.getType()) ? topNewsInfo.getType() : null));
        addCommonParams(context, params);
        new BaseRequest(context, MainUrls.collectionPutUrl,
                params).send(new ColumnCallback(context,topNewsInfo,callback));
   }

    class ColumnCallback extends JsonParseCallback{
        TopNewsInfo topNews;

        public ColumnCallback(Context context,TopNewsInfo topNews,AccountCallback callback) {
            super(context,callback);
            this.topNews = topNews;
        }

        @Override
        public void onObjectResponse(JSONObject json) throws JSONException {
            int stat = json.getInt("stat");
            if (stat == 1){
                // The cast makes the call resolve to the sendSuccess overload that takes Object.
                sendSuccess((Object) json.getString("column"));
            } else {
                sendSuccess(false);
            }
        }

    }
}
