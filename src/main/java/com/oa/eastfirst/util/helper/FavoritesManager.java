/*
 * Keeps the user's favorite news, using server sync when the account is online and the local
 * FavoritesDao otherwise. A favorite being added is first held in pendingNews, keyed by URL, so
 * isFavorite reports it at once. Online, AddFavoriteCallback later stores the item and drops the
 * pending entry, and each of its error paths drops the entry too. toggleFavorite either cancels a
 * pending add or removes a stored favorite. The singleton also observes NotifyCenter and reloads
 * from the server on a code-0 notice.
 */
package com.oa.eastfirst.util.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.ColumnRequest;
import com.oa.eastfirst.account.login.FavoriteLoader;
import com.oa.eastfirst.account.login.FavoritesSyncRequest;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FavoritesManager implements Observer {

    private static FavoritesManager instance;

    private List<FavoritesItem> favorites;
    /**
     * Maps URL to news for adds still waiting on the column request; an entry makes isFavorite
     * true before anything is stored.
     */
    private Map<String, TopNewsInfo> pendingNews;

    public static FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    private FavoritesManager() {
        initLists();
        NotifyCenter.getInstance().addObserver(this);
    }

    /**
     * This method is public, so calling it again replaces both containers and forgets any pending
     * adds.
     */
    public void initLists() {
        favorites = new ArrayList<FavoritesItem>();
        pendingNews = new HashMap<String, TopNewsInfo>();
    }

    public void loadFavorites(boolean force, AccountCallback callback) {
        // Online, the list stays empty here, and results reach the caller only through the
        // loader's callback.
        favorites.clear();
        if (AccountManager.getInstance(AppUtil.getAppContext()).isOnLine()) {
            new FavoriteLoader().load(AppUtil.getAppContext(), callback);
        } else {
            favorites.addAll(FavoritesDao.getInstance(AppUtil.getAppContext()).loadFavorites());
            Log.e("tag","size======>"+ favorites.size());
            if (callback != null) {
                // The callback gets this manager's own list object, so a later clear elsewhere
                // also empties what the caller holds.
                callback.OnSucess(favorites);
            }
        }
    }

    public void reloadLocalFavorites() {
        favorites.clear();
        favorites.addAll(FavoritesDao.getInstance(AppUtil.getAppContext()).loadFavorites());
    }


    public boolean isFavorite(TopNewsInfo info) {
        // A URL still pending counts as a favorite while its column request is in flight.
        return FavoritesDao.getInstance(AppUtil.getAppContext()).isFavorite(info) || pendingNews.containsKey(info.getUrl());
    }

    public void saveFavorites(List<FavoritesItem> favorites, AccountCallback callback) {
        if (AccountManager.getInstance(AppUtil.getAppContext()).isOnLine()) {
            FavoritesSyncRequest sync = new FavoritesSyncRequest();
            sync.syncFavorites(AppUtil.getAppContext(), favorites, callback);
        } else {
            FavoritesDao favoritesDao = FavoritesDao.getInstance(AppUtil.getAppContext());
            // Offline, the given list is passed to the DAO's removeFavorites and its result goes
            // to callback, which must be non-null here.
            callback.OnSucess(favoritesDao.removeFavorites(favorites));
        }
    }

    public void toggleFavorite(TopNewsInfo info, AccountCallback callback) {
        // 判断当前（或操作前）的收藏状态
        if (pendingNews.containsKey(info.getUrl())) {
            pendingNews.remove(info.getUrl());
            callback.OnSucess(true);
        } else {
            reloadLocalFavorites();
            List<FavoritesItem> favItems = new ArrayList<FavoritesItem>();
            FavoritesItem item = null;
            if (AccountManager.getInstance(AppUtil.getAppContext()).isOnLine()) {
                Log.e("tag","tempINfo==========>"+info.getUrl());
                for (int i = 0; i < favorites.size(); i++) {
                    item = favorites.get(i);
                    TopNewsInfo tempINfo = item.getTopNewsInfo();
                    Log.e("tag","tempINfo==========>"+tempINfo.getUrl());
                    if (info.equals(tempINfo)) {
                        favItems.add(item);
                        break;
                    }
                }
                if (item != null) {
                    Log.e("tag","del===>"+item.getColumn());
                }

                // Online with no stored match, the method returns without touching the DAO or
                // calling callback.
                if (favItems.size() == 0) {
                    return;
                }
                FavoritesSyncRequest sync = new FavoritesSyncRequest();
                // Sends the single matched item to the server with no callback, then goes on to
                // the local removal without waiting.
                sync.syncFavorites(AppUtil.getAppContext(), favItems, null);
            }
            FavoritesDao.getInstance(AppUtil.getAppContext()).removeFavorite(info);
            callback.OnSucess(true);
        }
    }

    public void addFavorite(TopNewsInfo info, AccountCallback callback) {
        // The URL is marked pending before any request, so isFavorite is true immediately, and
        // callback reports success up front, not after storage.
        pendingNews.put(info.getUrl(), info);
        callback.OnSucess(true);
        if (AccountManager.getInstance(AppUtil.getAppContext()).isOnLine()) {
            callback.OnSucess(true);
            ColumnRequest request = new ColumnRequest();
            AddFavoriteCallback addFavoriteCallback = new AddFavoriteCallback(AppUtil.getAppContext(), info, null);
            // ColumnRequest looks up a column for the news URL; AddFavoriteCallback then completes
            // or rolls back the pending entry.
            request.requestColumn(AppUtil.getAppContext(), info.getUrl(), info, addFavoriteCallback);
        } else {
            saveLocalFavorite(true, info, "");
        }
    }

    /**
     * Writing to the DAO and clearing the pending entry happen together, after which isFavorite
     * relies on the DAO alone.
     */
    public void saveLocalFavorite(boolean addToFavorites, TopNewsInfo info, String channel) {
        FavoritesDao.getInstance(AppUtil.getAppContext()).saveFavorite(channel, info);
        pendingNews.remove(info.getUrl());
    }

    /**
     * Result handler for the column lookup. On success, obj is cast to String as the column name,
     * so any other type throws.
     */
    class AddFavoriteCallback extends ToastErrorCallback {

        TopNewsInfo news;

        public AddFavoriteCallback(Context context, TopNewsInfo news, Dialog loadingDialog) {
            super(context, loadingDialog);
            this.news = news;
        }

        @Override
        public boolean OnSucess(Object obj) {
            String channel = (String) obj;
            // A missing entry means toggleFavorite cancelled the add in the meantime; in that case
            // the item, with its column, is sent to the server as a sync.
            if (!pendingNews.containsKey(news.getUrl())) {
                List<FavoritesItem> favItems = new ArrayList<FavoritesItem>();
                FavoritesItem item = new FavoritesItem();
                item.setColumn(channel);
                item.setTopNewsInfo(news);
                favItems.add(item);

                FavoritesSyncRequest sync = new FavoritesSyncRequest();
                sync.syncFavorites(AppUtil.getAppContext(), favItems, null);
            }

            saveLocalFavorite(true, news, channel);
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int errorCode) {
            // Each error overload removes the pending entry, so isFavorite reverts before the base
            // class handles the error.
            pendingNews.remove(news.getUrl());
            return super.onError(errorCode);
        }

        @Override
        public boolean onError(String errorMsg) {
            pendingNews.remove(news.getUrl());
            return super.onError(errorMsg);
        }

        @Override
        public boolean onError(int errorCode, String errorMsg) {
            pendingNews.remove(news.getUrl());
            return super.onError(errorCode, errorMsg);
        }

        @Override
        public boolean onNotWorkError() {
            Log.e("tag", "remove====>" + news.getUrl() + " " + news.getTopic());
            pendingNews.remove(news.getUrl());
            return super.onNotWorkError();
        }

    }

    /**
     * Called by NotifyCenter. Only a NotifyMsgEntity with code 0 triggers a server reload; any
     * other data is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof NotifyMsgEntity)) {
            return;
        }

        NotifyMsgEntity entity = (NotifyMsgEntity) data;
        if (entity.getCode() != 0) {
            return;
        }

        // Errors from this reload are shown by ToastErrorCallback with no loading dialog.
        favorites.clear();
        new FavoriteLoader().load(AppUtil.getAppContext(), new ToastErrorCallback(
                AppUtil.getAppContext(), null));
    }

}
