/*
 * Keeps one shared instance that marks catalog entries as subscribed or not. The constructor reads
 * a string-array resource and keys its first sixteen entries to type codes. A caller supplies
 * catalogs grouped by type through setCatalogMap and then calls refreshSubscribeState. That method
 * picks the list for one type, sets each entry's subscription and search flags from two lists, and
 * caches the list. addSubscribe, cancelSubscribe and removeSubscribe later flip the flag on a
 * single entry of the cached list.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.util.Log;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogBuilder {
    private static CatalogBuilder instance;
    /**
     * Catalog lists keyed by type string; must be set before refreshSubscribeState, whose lookup
     * otherwise yields null.
     */
    Map<String, java.util.List<SubscribtCatalogInfo>> catalogsByType;
    /**
     * List chosen by the last refreshSubscribeState call; null before that, which the add, cancel
     * and remove methods check for.
     */
    List<SubscribtCatalogInfo> catalogList;

    Map<String, String> channelTypeMap;

    private String[] channelNames;

    private CatalogBuilder(){
        initChannelTypes();
    }

    public static CatalogBuilder getInstance(){
        // Created lazily on first call; the constructor needs the application context to be
        // available so it can read resources.
        if(instance == null) instance = new CatalogBuilder();
        return instance;
    }

    public void setCatalogMap(Map<String, java.util.List<SubscribtCatalogInfo>> catalogs){
        catalogsByType = catalogs;
    }

    private void initChannelTypes(){
        // The resource array must hold at least sixteen entries, or the puts below throw
        // ArrayIndexOutOfBoundsException.
        channelNames = AppUtil.getAppContext().getResources().getStringArray(
                R.array.subscribe_channel
        );

        channelTypeMap = new HashMap<>();
        channelTypeMap.put(channelNames[0], "qiche");
        channelTypeMap.put(channelNames[1], "yule");
        channelTypeMap.put(channelNames[2], "caijing");
        channelTypeMap.put(channelNames[3], "youxi");
        channelTypeMap.put(channelNames[4], "lishi");
        channelTypeMap.put(channelNames[5], "lishi");
        channelTypeMap.put(channelNames[6], "junshi");
        channelTypeMap.put(channelNames[7], "zhengzhi");
        channelTypeMap.put(channelNames[8], "tiyu");
        channelTypeMap.put(channelNames[9], "keji");
        channelTypeMap.put(channelNames[10], "jiankang");
        channelTypeMap.put(channelNames[11], "xingzuo");
        channelTypeMap.put(channelNames[12], "shishang");
        channelTypeMap.put(channelNames[13], "jiaju");
        channelTypeMap.put(channelNames[14], "xingzuo");
        channelTypeMap.put(channelNames[15], "zhengzhi");
    }

    public java.util.List<SubscribtCatalogInfo> refreshSubscribeState(Context context, TitleInfo info, ArrayList<TitleInfo> sub_list, ArrayList<TitleInfo> search_list) {
        // The type must have a list in the map; an absent key returns null and the loop below
        // throws NullPointerException.
        catalogList = catalogsByType.get(info.getType());
        for(int i=0; i< catalogList.size(); i++){
            SubscribtCatalogInfo catalog = catalogList.get(i);
            // Membership uses the equals method of the sub_list elements against each catalog
            // entry; a match copies that element's columntype into the search flag.
            if(sub_list.contains(catalog)){
                int index = sub_list.indexOf(catalog);
                catalog.setSubscribt(1);
                catalog.setIsSearch(sub_list.get(index).getColumntype());
            }else{
                catalog.setSubscribt(0);
            }
            // Runs after the subscription check, so presence in search_list resets the search flag
            // to 0 even when a value was just copied in.
            if(search_list.contains(catalog)){
                catalog.setIsSearch(0);
            }
        }

        return catalogList;
    }

    public void removeSubscribe(Context context, String type){
        if(catalogList == null) return;
        for(int i=0; i<catalogList.size(); i++){
            SubscribtCatalogInfo model = catalogList.get(i);
            if(model.getType().equals(type)){
                model.setSubscribt(0);
                // Stops at the first entry whose type matches; event 19 is sent whether or not a
                // match is found, while addSubscribe and cancelSubscribe send no event.
                NotifyCenter.getInstance().sendEvent(19);
                return;
            }
        }
        NotifyCenter.getInstance().sendEvent(19);
    }

    public void addSubscribe(Context context, String type) {
        if(catalogList == null) return;
        for(int i=0; i< catalogList.size(); i++){
            SubscribtCatalogInfo catalog = catalogList.get(i);
            Log.e("tag",type +" "+catalog.getType());
            if(catalog.getType().equals(type)){
                catalog.setSubscribt(1);
                return;
            }
        }
    }

    public void cancelSubscribe(Context context, String type) {
        if(catalogList == null) return;
        for(int i=0; i< catalogList.size(); i++){
            SubscribtCatalogInfo catalog = catalogList.get(i);
            Log.e("tag",type +" "+catalog.getType());
            if(catalog.getType().equals(type)){
                catalog.setSubscribt(0);
                return;
            }
        }
    }
}
