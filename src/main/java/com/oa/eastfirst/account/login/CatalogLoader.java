/*
 * Loads subscription catalogs, first from FileCache and then from the network, and reports them
 * through an AccountCallback. load starts a CatalogLoadTask on the executor. The nested response
 * handler parses the JSON array reply, saves both cached forms, and sends a success only if no
 * cached copy was already delivered. The task and the handler share mode and fromCache, which
 * decide the shape of the result and whether it is sent.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.SubCatagoryAndCatalogtInfo;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogLoader {

	boolean paused = false;
	/**
	 * Last mode passed to load. 0 selects the flat SubscribtCatalogInfo list; any other value
	 * selects the SubCatagoryAndCatalogtInfo object.
	 */
	int mode;
	String label = "";
	/**
	 * Set to true by CatalogLoadTask on a cache hit and never reset in this class, so later loads
	 * on the same instance also skip their success and finish messages.
	 */
	boolean fromCache = false;

	public void load(Context context, int mode, AccountCallback callback) {
		String cacheKey = MainUrls.rssUrl;
		// Stored before the task starts so the response handler sends the same result shape the
		// task read from cache.
		this.mode = mode;
		ExecutorHolder.getInstance().execute(new CatalogLoadTask(this, mode, context, callback, cacheKey));
	}

	/**
	 * Being a JsonParseCallback, it receives only array replies in parseCatalogs; object replies
	 * go to the empty onObjectResponse.
	 */
	class CatalogResponseHandler extends JsonParseCallback {
		@Override
		public void onArrayResponse(final JSONArray response) throws JSONException {
			super.onArrayResponse(response);
			// Parsing and the FileCache writes run on the executor; results still reach the
			// callback through the handler, so the caller's thread is not affected.
			ExecutorHolder.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						parseCatalogs(response);
					} catch (JSONException e) {
						sendError();
					}
				}
			});
		}

		public CatalogResponseHandler(Context context, AccountCallback callback) {
			super(context, callback);
		}

		/**
		 * Builds a title per top-level entry, a map from each entry's pinyin to its sub-list, and
		 * a flat list that drops items equal to one already added. Example: entries with 2 and 3
		 * distinct sub items give 2 titles, 2 map keys and 5 catalogs. A missing key throws
		 * JSONException, which the caller turns into sendError.
		 */
		void parseCatalogs(JSONArray response) throws JSONException {
			Log.e("tag", "response==>"+response);
			List<TitleInfo> listTitle = new ArrayList<TitleInfo>();
			List<SubscribtCatalogInfo> listCatalog = new ArrayList<SubscribtCatalogInfo>();
			Map<String, List<SubscribtCatalogInfo>> mapSubscribtCatalogInfo = new HashMap<String, List<SubscribtCatalogInfo>>();
			for (int i = 0; i < response.length(); i++) {
				List<SubscribtCatalogInfo> listSub = new ArrayList<SubscribtCatalogInfo>();
				JSONObject obj1 = response.getJSONObject(i);
				String maintitle = obj1.getString("title");
				String mainimage = obj1.getString("img");
				String mainpinyin = obj1.getString("pinyin");
				TitleInfo tInfo = new TitleInfo(mainpinyin, maintitle, mainimage);
				listTitle.add(tInfo);
				JSONArray obj2 = obj1.getJSONArray("sub_list");
				for (int j = 0; j < obj2.length(); j++) {
					JSONObject obj3 = obj2.getJSONObject(j);
					String title = obj3.getString("title");
					String image = obj3.getString("img");
					int order_num = obj3.getInt("order_num");
					String maintype_pinyin = obj3.getString("maintype_pinyin");
					String catalogPinyin = ValidationUtils.toPinyin(title);
					// Catalog pinyin comes from the title, and j is the item's position within its
					// own sub_list.
					SubscribtCatalogInfo sInfo = new SubscribtCatalogInfo(title, image, catalogPinyin, mainpinyin, order_num, maintype_pinyin, 0, 1, j);
					listSub.add(sInfo);
					if (!listCatalog.contains(sInfo))
						listCatalog.add(sInfo);
				}
				// A repeated mainpinyin replaces the earlier list in the map, while its title is
				// still added again.
				mapSubscribtCatalogInfo.put(mainpinyin, listSub);
			}
			// An empty array yields no titles, so it is reported as an error and nothing is
			// cached.
			if (listTitle != null && listTitle.size() > 0) {
				SubCatagoryAndCatalogtInfo sInfo = new SubCatagoryAndCatalogtInfo(listTitle, mapSubscribtCatalogInfo);
				FileCache.save(context, "data", "sub_catagory", sInfo);
				FileCache.save(context, "data", "sub_catalog", listCatalog);

				// Both cache entries are refreshed even when a cached copy was already shown; only
				// the callback is skipped.
				if (!fromCache) {
					if (mode == 0) {
						sendSuccess(listCatalog);
					} else {
						sendSuccess(sInfo);
					}
				}
			} else {
				sendError();
			}
		}

		@Override
		public void onObjectResponse(JSONObject response) {

		}

		/**
		 * After a cache hit, skipping the base onFinish also skips the network error that
		 * MessageCallback sends after a failed request.
		 */
		@Override
		public void onFinish() {
			if (!fromCache)
				super.onFinish();
		}
	}

}
