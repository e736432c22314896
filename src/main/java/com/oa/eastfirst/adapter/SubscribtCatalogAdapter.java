/*
 * Backs a list of subscribable catalogs, each row showing an image, a title, a subscriber count
 * and a subscribe toggle. The caller owns the catalogs, subscribedTitles and unsubscribedTitles
 * lists. addSubscribe and cancelSubscribe move TitleInfo entries between the last two, and the
 * getters hand back those same lists. getView binds each row, attaching a SubscribeClickListener
 * to the toggle and an ItemClickListener that forwards row taps to the listener set through
 * setListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.CatalogBuilder;
import com.oa.eastfirst.view.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubscribtCatalogAdapter extends BaseAdapter {
    Context context;
    List<SubscribtCatalogInfo> catalogs;
    /**
     * Shared with the caller; SubscribeClickListener reads its size for the 50-entry cap, and
     * addSubscribe inserts at index 2.
     */
    ArrayList<TitleInfo>subscribedTitles;
    private ArrayList<TitleInfo> unsubscribedTitles;
    LayoutInflater inflater;
    Drawable addIconDay,cancelIconDay,addIconNight,cancelIconNight;
    /**
     * Stays null until setListener is called; ItemClickListener reads it on every row tap.
     */
    OnClickListener listener;
    public SubscribtCatalogAdapter(Context context, List<SubscribtCatalogInfo> catalogs,ArrayList<TitleInfo>subscribedTitles,ArrayList<TitleInfo>unsubscribedTitles) {
        this.context = context;
        this.catalogs = catalogs;
        this.subscribedTitles = subscribedTitles;
        this.unsubscribedTitles = unsubscribedTitles;
        inflater = LayoutInflater.from(context);
        // The four drawables are loaded once here and reused by every row bind and by
        // SubscribeClickListener instead of being reloaded per row.
        addIconDay = context.getResources().getDrawable(R.drawable.subscribt_add_day);
        cancelIconDay = context.getResources().getDrawable(R.drawable.subscribt_cancel_day);
        addIconNight = context.getResources().getDrawable(R.drawable.subscribt_add_night);
        cancelIconNight = context.getResources().getDrawable(R.drawable.subscribt_cancel_night);
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogViewHolder holder = null;
        // Recycled rows carry their CatalogViewHolder as the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.item_subscribt_catalog, null);
            holder = new CatalogViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.text_detail);
            holder.subscribeView = (TextView) convertView.findViewById(R.id.text_sub);
            convertView.setTag(holder);
        }else {
            holder = (CatalogViewHolder) convertView.getTag();
        }
        // A recycled row is fully rebound below, including both listeners, so nothing from the
        // previous item stays on it.
        final SubscribtCatalogInfo info = catalogs.get(position);
        ImageLoader.loadImageWithPlaceholder(context,info.getImg(),holder.headView, R.drawable.detail_backgroud);
        holder.titleView.setText(info.getTitle());
        String orderStr = "";
        // Counts of 10000 and up are shown in units of ten thousand with integer division and a 万+
        // suffix: 25800 becomes "2万+", while 9999 stays "9999".
        int orders = info.getOrder();
        if (orders>=10000){
            orders = orders/10000;
            orderStr+=orders+"万+";
        }else {
            orderStr+=orders;
        }
        holder.detailView.setText(orderStr+"订阅");
        final String title = info.getTitle();
        // Both mode branches set the same views (detail color, background, avatar alpha, title
        // color and toggle style), so a row recycled across a day/night switch keeps nothing from
        // the other mode.
        if (BaseApplication.nightModeEnabled){
            holder.detailView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
            convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.night_listview_item_backgroud));
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.headView, 0.7f);
            holder.titleView.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
            //订阅与否
            if (info.getIsSubscribt()==0){
                holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(addIconNight,null,null,null);
                holder.subscribeView.setTextColor(AppUtil.getColor(R.color.blue_night));
                holder.subscribeView.setText("");
            }else {
                holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(cancelIconNight,null,null,null);
                holder.subscribeView.setText("");
                holder.subscribeView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
            }
        }else {
            convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
            holder.detailView.setTextColor(AppUtil.getColor(R.color.font_list_item_title1_day));
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.headView, 1.0f);
            holder.titleView.setTextColor(AppUtil.getColor(R.color.main_red_night));
            //订阅与否
            if (info.getIsSubscribt()==0){
                holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(addIconDay,null,null,null);
                holder.subscribeView.setText("");
                holder.subscribeView.setTextColor(AppUtil.getColor(R.color.main_red_day));
            }else {
                holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(cancelIconDay,null,null,null);
                holder.subscribeView.setText("");
                holder.subscribeView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_day));
            }
        }
        // New listeners are made on each bind so that each one holds the current item and holder
        // rather than those of the row's earlier use.
        holder.subscribeView.setOnClickListener(new SubscribeClickListener(this,info,holder,title));
        convertView.setOnClickListener(new ItemClickListener(this,info));
        return convertView;
    }

    /**
     * Undoes a subscription: clears the flag, restores the add icon for the current mode, and, if
     * AppUtil.indexOfChannel finds the title in subscribedTitles, removes that entry. Entries
     * whose getIsSearch is 0 are first put back at the front of unsubscribedTitles. CatalogBuilder
     * and the statistics report run even when the title is not found.
     */
    protected void cancelSubscribe(SubscribtCatalogInfo info, TextView subscribeText) {
            info.setSubscribt(0);
            subscribeText.setText("");
            if (BaseApplication.nightModeEnabled){
				subscribeText.setTextColor(AppUtil.getColor(R.color.blue_night));
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(addIconNight,null,null,null);
            }else {
                subscribeText.setTextColor(AppUtil.getColor(R.color.main_red_day));
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(addIconDay,null,null,null);
            }
            int index = AppUtil.indexOfChannel(subscribedTitles,info.getTitle());
            if (index!=-1){
				if(info.getIsSearch()==0){
                    // The entry is read before it is removed, so the same TitleInfo object moves
                    // to the other list.
                    TitleInfo titleInfo = subscribedTitles.get(index);
                    unsubscribedTitles.add(0,titleInfo);
                }
				AppUtil.showShortToast("取消订阅");
                subscribedTitles.remove(index);
            }
            //更新我的订阅
    		CatalogBuilder.getInstance().cancelSubscribe(context,info.getType());
    		String maintype = info.getMaintype();
        	//上报统计信息
        	StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,StatReporter.typetwo,info.getTitle(),0,maintype);

    }
	/**
	 * Builds a TitleInfo keyed by the toPinyin value of the lowercased title. If an equal entry is
	 * in unsubscribedTitles, that stored object is removed and reused with columntype 0; otherwise
	 * the new one gets columntype 1. A title equal to the channel_name_meinv string is forced to
	 * type "meinv", selected and columntype 0. The result is badged and inserted at index 2 of
	 * subscribedTitles, which therefore needs at least two entries already.
	 */
	void addSubscribe(SubscribtCatalogInfo info){
		TitleInfo titleInfo = new TitleInfo(ValidationUtils.toPinyin(info.getTitle().toLowerCase()),info.getTitle(), "", 1,info.getMaintype());
		//重复过滤
		if (unsubscribedTitles.contains(titleInfo)){
			int index = unsubscribedTitles.indexOf(titleInfo);
			titleInfo = unsubscribedTitles.remove(index);
			Log.e("tag","constant=====>");
			titleInfo.setColumntype(0);
		}else {
			titleInfo.setColumntype(1);
		}
		if (context.getResources().getString(R.string.channel_name_meinv)
				.equals(info.getTitle())){
			titleInfo.setType("meinv");
			titleInfo.setSelected(1);
			titleInfo.setColumntype(0);
		}
		titleInfo.setShowbadge(true);
		subscribedTitles.add(2,titleInfo);
	}

	/**
	 * Holds a row's four views on its tag; SubscribeClickListener keeps it so it can restyle
	 * subscribeView.
	 */
	class CatalogViewHolder{
        ImageView headView;
        TextView titleView,detailView,subscribeView;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * These getters return the live lists, so callers see every change made by the toggles.
     */
    public ArrayList<TitleInfo> getSubscribedTitles() {
        return subscribedTitles;
    }

    public ArrayList<TitleInfo> getUnsubscribedTitles() {
        return unsubscribedTitles;
    }
}
