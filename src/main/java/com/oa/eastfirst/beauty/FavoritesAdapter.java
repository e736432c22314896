/*
 * List adapter for a favorites screen that shows each saved entry as a full-width picture with its
 * topic, sized from the first lbimg entry. getView reuses row views through an ItemHolder.
 * applyTitleStyle then sets text size and color from preferences, and applyItemStyle sizes the
 * picture, shows or hides the delete checkbox by the inherited mode, applies day or night colors
 * and loads the image. A row click records the entry's URL in the news_ids_cache preference,
 * redraws the list 300 ms later through AdapterRefreshTask and opens BeautyWebActivity. The
 * context must be an Activity, because it is cast to read the screen width and to set the
 * transition.
 */
package com.oa.eastfirst.beauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;

import java.util.ArrayList;

/**读取收藏列表的Adapter
 * 
 * 
 */
public class FavoritesAdapter extends com.oa.eastfirst.adapter.FavoritesAdapter{

	/**
	 * Values compared against the inherited mode field; applyItemStyle hides the checkbox for 0
	 * and 3, which are MODE_NORMAL and MODE_LOCKED.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_LOCKED = 3;
	public static int MODE_DELETE = 4;
	public static int MODE_EDIT = 1;
	private int lastPosition;
	/**
	 * getItemViewType returns this value for every position, so the view-type check in getView
	 * always passes and one row layout serves the whole list.
	 */
	private int itemViewType = 0;
	private int viewTypeDefault = 0;
	private int viewTypeNone = -1;
	private int viewTypeExtra = 2;
	private int currentViewType = viewTypeDefault;

	private Context context4;


	private ArrayList<FavoritesItem> favorites;

	public FavoritesAdapter(Context context,
			ArrayList<FavoritesItem> favoritesInit) {
		// The base adapter gets a null list; this class keeps its own favorites list and answers
		// getCount and getFavoritesItem from it.
		super(context, null);
		context4 = context;
		favorites =  (ArrayList<FavoritesItem>) favoritesInit;

	}

	public int getItemViewType(int position) {
		return itemViewType;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getCount() {
		// A null list counts as empty.
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public FavoritesItem getFavoritesItem(int position) {
		// An out-of-range position yields null instead of throwing.
		if (position < 0 || position >= favorites.size())
			return null;

		return favorites.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getFavoritesItem(position);
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int index, View converView, ViewGroup paramViewGroup) {
		if (Math.abs(index - lastPosition) > 8)
			lastPosition = 0;
		FavoritesItem favoritesItemInit = getFavoritesItem(index);
		TopNewsInfo newsInfoInit = favoritesItemInit.getTopNewsInfo();
		ItemHolder localObject = null;

		if (getItemViewType(index) == itemViewType) {
			// New views are inflated once and their child views cached in an ItemHolder stored as
			// the tag. Recycled views get the holder back from the tag, so the bindings below must
			// reset every property a previous row may have set.
			if (converView == null) {
				converView = inflater.inflate(R.layout.layout_beauty_favorite_item, null);
				localObject = new ItemHolder();
				localObject.imageLayout = (LinearLayout) converView
						.findViewById(R.id.ll_item);
				localObject.extraText = ((TextView) converView
						.findViewById(R.id.tv_topic));
				localObject.extraImage = (ImageView) converView.findViewById(R.id.iv_beauty);
				localObject.rowLayout = (RelativeLayout) converView.findViewById(R.id.rl_beauty);
				localObject.leftView = converView.findViewById(R.id.top_line);
				localObject.middleView = converView
						.findViewById(R.id.bottom_line);
				localObject.rightView = converView.findViewById(R.id.divider);
				converView.setTag(localObject);

				localObject.checkBox = (CheckBox) converView
						.findViewById(R.id.cb_delete);
				converView.setTag(localObject);

			}else
				localObject = (ItemHolder) converView.getTag();
			// Without a TopNewsInfo the view is returned with no binding and no new click
			// listener.
			if (newsInfoInit == null) {
				return converView;
			}
			applyTitleStyle(newsInfoInit, localObject);
			applyItemStyle(newsInfoInit, localObject, favoritesItemInit);
			// Each bind creates a new listener with this row's index and entry, replacing the one
			// left from the row the view showed before.
			converView.setOnClickListener(new FavoriteClickListener(index,newsInfoInit));
		}
		return converView;
	}

	/**
	 * 设置图片的样式
	 * 
	 * @param newsInfo
	 * @param mImgItemHolder
	 */
	private void applyItemStyle(final TopNewsInfo newsInfo,
			final ItemHolder mImgItemHolder,
			FavoritesItem favoritesItem) {
		// The checkbox is shown in every mode except 0 and 3.
		mImgItemHolder.checkBox.setVisibility(View.VISIBLE);
		if (mode == 0 || mode == 3) {
			mImgItemHolder.checkBox.setVisibility(View.GONE);
		}
		mImgItemHolder.checkBox.setOnCheckedChangeListener(null);
		mImgItemHolder.checkBox.setChecked(favoritesItem.isSelected());
		// The listener is cleared before setChecked and replaced on every bind, so a recycled view
		// never toggles the previous row's item.
		mImgItemHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(favoritesItem));
		//view大小
		ViewGroup.LayoutParams layoutParams = mImgItemHolder.extraImage.getLayoutParams();

		// Width is the screen width minus 12 dp on each side. At density 2 that is 48 px, so a
		// 1080 px screen gives 1032 px.
		float scal = AppUtil.getAppContext().getResources().getDisplayMetrics().density;
		int padding_in_dp = 12;
		int padding_in_px = (int) (padding_in_dp * scal * 2);

		int w = ((Activity)context4).getWindowManager().getDefaultDisplay().getWidth();
		layoutParams.width = w-padding_in_px;
		// The height keeps the first lbimg's aspect ratio. Example: 1032 px wide with a 600x400
		// image gives 1032*400/600 = 688 px. The height is left as is when lbimg is empty or the
		// imgwidth is 0.
		if (newsInfo.getLbimg().size() != 0 && newsInfo.getLbimg().get(0).getImgwidth() != 0) {
			layoutParams.height=layoutParams.width * newsInfo.getLbimg().get(0).getImgheight()
					/ newsInfo.getLbimg().get(0).getImgwidth();
		}
		mImgItemHolder.extraImage.setLayoutParams(layoutParams);

		String imageUrl = null;

		// The image URL comes from the first lbimg; with no lbimg it stays null and no image is
		// requested below.
		if(newsInfo.getLbimg().size()!=0){
			imageUrl = newsInfo.getLbimg().get(0).getSrc();
		}

		// Both branches set every background, so a recycled view does not keep the other mode's
		// colors. The alpha is set together with the image load, 0.7 at night and 1.0 by day.
		if(BaseApplication.nightModeEnabled){
			mImgItemHolder.rowLayout.setBackgroundResource(R.color.beauty_item_bg_night);
			mImgItemHolder.imageLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			mImgItemHolder.leftView.setBackgroundResource(R.drawable.night_line_backgroud);
			mImgItemHolder.middleView.setBackgroundResource(R.drawable.night_line_backgroud);
			mImgItemHolder.rightView.setBackgroundResource(R.color.beauty_item_divider_night);
			if (!TextUtils.isEmpty(imageUrl)) {
				com.nineoldandroids.view.ViewHelper.setAlpha(mImgItemHolder.extraImage,(float)0.7);
				ImageLoader.displayImage(context4, imageUrl,mImgItemHolder.extraImage);
			}
		}else{
			mImgItemHolder.rowLayout.setBackgroundResource(R.color.beauty_item_bg_day);
			mImgItemHolder.imageLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			mImgItemHolder.leftView.setBackgroundResource(R.drawable.line_backgroud);
			mImgItemHolder.middleView.setBackgroundResource(R.drawable.line_backgroud);
			mImgItemHolder.rightView.setBackgroundResource(R.color.beauty_item_divider_day);
			if (!TextUtils.isEmpty(imageUrl)) {
				com.nineoldandroids.view.ViewHelper.setAlpha(mImgItemHolder.extraImage,1.0F);
				ImageLoader.displayImage(context4, imageUrl, mImgItemHolder.extraImage);
			}
		}
	}

	/***
	 * 图文大标题样式字体设置
	 * 
	 * @param newsInfo
	 * @param mImgItemHolder
	 */
	private void applyTitleStyle(final TopNewsInfo newsInfo,
			final ItemHolder mImgItemHolder) {
		// Text size comes from the text_size preference and defaults to AppUtil.normalTextSize.
		mImgItemHolder.extraText.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", AppUtil.normalTextSize));
		mImgItemHolder.extraText.setText(newsInfo.getTopic());
		// news_ids_cache holds the URLs of opened entries joined by commas. A URL found in it by
		// substring match gets the read color for the current day or night mode.
		String idsCache = EastDayPrefs.getString(
				AppUtil.getAppContext(), "news_ids_cache", "");
		String id = newsInfo.getUrl();
		if (idsCache.contains(id)) {
			if(BaseApplication.nightModeEnabled){
				mImgItemHolder.extraText.setTextColor(AppUtil.getColor(R.color.item_selected_night));
			}else{
				mImgItemHolder.extraText.setTextColor(AppUtil.getColor(R.color.item_selected));
			}
		} else {
			if(BaseApplication.nightModeEnabled){
				mImgItemHolder.extraText.setTextColor(AppUtil.getColor(R.color.night_tv_topic));
			}else{
				mImgItemHolder.extraText.setTextColor(AppUtil.getColor(R.color.news_source_day));
			}
		}
	}
	/**
	 * Click handler for one favorites row; the adapter field lets AdapterRefreshTask reach the
	 * outer adapter.
	 */
	class FavoriteClickListener implements View.OnClickListener {
		int position;
		TopNewsInfo news;
		final FavoritesAdapter adapter = FavoritesAdapter.this;

		public FavoriteClickListener(int i, TopNewsInfo topNewsInfo) {
			this.news = topNewsInfo;
			this.position = i;
		}

		@Override
		public void onClick(View view) {
			String idsCache = EastDayPrefs.getString(
					AppUtil.getAppContext(), "news_ids_cache",
					"");
			String id = news.getUrl();
			// The first URL is stored alone; later ones are appended after a comma, and a URL
			// already contained is not added again.
			if (TextUtils.isEmpty(idsCache)) {
				EastDayPrefs.saveString(AppUtil.getAppContext(),
						"news_ids_cache", id);
			} else if (!idsCache.contains(id)) {
				idsCache += "," + id;
				EastDayPrefs.saveString(AppUtil.getAppContext(),
						"news_ids_cache", idsCache);
			}
			// The redraw is posted to the main handler with a 300 ms delay, so it runs after this
			// click handler has returned.
			AppUtil.getMainHandler().postDelayed(new AdapterRefreshTask(this), 300L);

			Intent intent = new Intent(AppUtil.getAppContext(), BeautyWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ver", DeviceUtil.getVersionName(context4));
			// idx is the adapter position, counted from 0.
			bundle.putString("idx", String.valueOf(position));

			bundle.putString("imei", BaseApplication.appVersion);
			bundle.putString("url", news.getUrl());
			bundle.putString("topic", news.getTopic());
			bundle.putString("date", news.getDate());
			bundle.putString("type", news.getType());
			bundle.putString("recommendtype", news.getRecommendtype());
			// An entry without lbimg sends an empty image URL instead of indexing an empty list.
			bundle.putString("imageurl", news.getLbimg().isEmpty() ? "" : news.getLbimg().get(0).getSrc());
			intent.putExtra("topnewsinfo", bundle);
			ActivityStack.clear();
			context4.startActivity(intent);	  
			((Activity)context4).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}
}
