/*
 * Deletes a batch of favorites on the server for the current login. The same items are removed
 * from the local FavoritesDao only after the server answers with stat 1. FavoritesSyncCallback
 * holds the list that was sent, so the local delete matches the request.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoritesItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesSyncRequest extends AccountRequestBase {

    public void syncFavorites(Context context, List<FavoritesItem> favorites, AccountCallback callback){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Each column is followed by "|" and the last one is cut off below: columns "a" and "b"
        // give "a|b|" and then "a|b".
        StringBuilder column = new StringBuilder();
        for (int i =0;i<favorites.size();i++)
            column.append(favorites.get(i).getColumn()).append("|");
        // The first item's type decides the type for the whole batch, so the list must not be
        // empty.
        String type = "meinv".equals(favorites.get(0).getTopNewsInfo().getType()) ? "meinv" : null;
        params.add(new BasicNameValuePair("type", type));
        column.delete(column.length()-1,column.length());
        params.add(new BasicNameValuePair("column", column.toString()));
        // Requires a current login, since its accid is read without a null check.
        String ttaccid = AccountManager.getInstance(context).getCurrentLoginInfo(context)
                .getAccid();
        params.add(new BasicNameValuePair("ttaccid", ttaccid));
        Log.e("tracelog", "?type="+type+"&ttacid="+ttaccid+"&column="+column.toString());
        addCommonParams(context, params);
        new BaseRequest(context, MainUrls.collectionDeleteUrl,
                params).send(new FavoritesSyncCallback(context,favorites,callback));
    }


    class FavoritesSyncCallback extends JsonParseCallback {

        List<FavoritesItem> favorites;

        public FavoritesSyncCallback(Context context,List<FavoritesItem> favorites,AccountCallback callback) {
            super(context,callback);
            this.favorites = favorites;
        }

        @Override
        public void onObjectResponse(JSONObject respnoseDelFavorite) throws JSONException {
            Log.e("tag", "respnoseDelFavorite===>" + respnoseDelFavorite);
            int stat = respnoseDelFavorite.getInt("stat");
            if (stat == 1) {
                // The reported result is the local removal's boolean, so a server success can
                // still be reported as false.
                boolean sucess = FavoritesDao.getInstance(context).removeFavorites(
                        favorites);
                sendSuccess(sucess);
            } else {
                sendSuccess(false);
            }
        }
    }
}
