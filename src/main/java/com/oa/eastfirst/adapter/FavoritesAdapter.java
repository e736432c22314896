/*
 * Feeds a ListView of saved favorites. For each item it picks one of three row layouts from the
 * item's picture-news flag and thumbnail count, then binds the topic, source, save time,
 * thumbnails and a delete check box. The mode field is set through updateItems and read by both
 * getView and the click listeners. In modes 0 and 3 the check boxes are hidden, and in mode 0
 * tapping a row opens the article, while in other modes a tap toggles the check box. Check changes
 * write the item's selected flag and report it to the hosting FavoritesActivity.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.androidquery.AQuery;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.helper.AQueryFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
	private final int TYPE_INVALID = -1;
	private final int TYPE_NO_IMG = 0;
	private final int TYPE_ONE_IMG = 1;
	private final int TYPE_THREE_IMG = 2;
	private AQuery query;
	private Context context;
	/**
	 * Backing list, replaced as a whole by updateItems; a null list counts as empty in getCount.
	 */
	private List<FavoritesItem> items;
	protected LayoutInflater inflater;
	// 0 is the normal browsing mode; other values show the delete check boxes (except 3)
	protected int mode = 0;

	/**
	 * The context is kept for inflating rows, loading images and the listeners' casts. Those casts
	 * need it to be an Activity and, for check changes, a FavoritesActivity.
	 */
	public FavoritesAdapter(Context context, List<FavoritesItem> items) {
		query = AQueryFactory.createAQuery(AppUtil.getAppContext());
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new mode and list together and then notifies the list, so every visible row is
	 * rebound with the check box visibility and tap behavior of the new mode.
	 */
	public void updateItems(int mode, List<FavoritesItem> items) {
		this.mode = mode;
		this.items = items;
		switch (mode) {
		case 0:
			this.mode = 0;
			break;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFavoritesItem(position);
	}

	public FavoritesItem getFavoritesItem(int position) {
		// Returns null for a position at or past the end instead of throwing; position 5 in a
		// 5-item list gives null.
		return position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns (0, 1 and 2), since the
		// list keeps a separate pool of recycled views for each type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Picture news (ispicnews == 1) uses the one-image row when it has thumbnails. -1
		// means no image. Otherwise the row is picked by thumbnail count: 0 gives no image, 3 or more
		// gives three images, and 1 or 2 stay on the one-image row.
		int itemViewType = TYPE_ONE_IMG;
		// Examples: ispicnews 0 with 5 thumbnails gives TYPE_THREE_IMG, ispicnews 1 with 5
		// thumbnails stays TYPE_ONE_IMG, and ispicnews -1 gives TYPE_NO_IMG even when thumbnails
		// exist.
		TopNewsInfo topNewsInfo = getFavoritesItem(position).getTopNewsInfo();
		if (topNewsInfo.getIspicnews() != 1 || topNewsInfo.getMiniimg().size() == 0) {
			if (topNewsInfo.getIspicnews() == -1) {
				itemViewType = TYPE_NO_IMG;
			} else {
				if (topNewsInfo.getMiniimg().size() == 0) {
					itemViewType = TYPE_NO_IMG;
				} else if (topNewsInfo.getMiniimg().size() >= 3) {
					itemViewType = TYPE_THREE_IMG;
				} else if (topNewsInfo.getMiniimg().size() >= 3) {
					itemViewType = TYPE_NO_IMG;
				}
			}
		}
		return itemViewType;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		FavoritesItem favoritesItem = getFavoritesItem(position);
		TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();
		Log.e("tag", "imgsize===>" + topNewsInfo.getMiniimg().size());
		// The type chooses both the layout and the holder class. The list only hands back a
		// recycled view of the same type, so the holder read from getTag in each branch is the
		// class stored there.
		int type = getItemViewType(position);
		if (type == TYPE_NO_IMG) {
			NoImgHolder noImgHolder;
			// A fresh row is inflated once and its child views are looked up into a holder kept as
			// the view's tag, so recycled rows skip the findViewById calls.
			if (v == null) {
				// inflate
				v = inflater.inflate(R.layout.item_favorites_noimg, null);
				noImgHolder = new NoImgHolder();
				noImgHolder.checkBox = (CheckBox) v.findViewById(R.id.cb_delete);
				noImgHolder.tvTopic = (TextView) v.findViewById(R.id.tv_topic);
				noImgHolder.tvSource = (TextView) v.findViewById(R.id.tv_source);
				noImgHolder.tvTime = (TextView) v.findViewById(R.id.tv_time);
				v.setTag(noImgHolder);
			} else {
				noImgHolder = (NoImgHolder) v.getTag();
			}
			// Visibility is set on every bind rather than only at inflation, because a recycled
			// row may have been shown under a different mode.
			noImgHolder.checkBox.setVisibility(View.VISIBLE);
			if (mode == 0 || mode == 3) {
				noImgHolder.checkBox.setVisibility(View.GONE);
			}
			// The old listener is detached before the check state is set, so the previous item is
			// not changed by this bind.
			noImgHolder.checkBox.setOnCheckedChangeListener(null);
			noImgHolder.checkBox.setChecked(favoritesItem.isSelected());
			noImgHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(
					favoritesItem));
			// Title size comes from the saved text_size preference, 17 by default here and 16 in
			// the image rows.
			noImgHolder.tvTopic.setTextSize(EastNewsPrefs.getInt(
					AppUtil.getAppContext(), "text_size", 17));
			noImgHolder.tvTopic.setText(topNewsInfo.getTopic());
			noImgHolder.tvSource.setText(topNewsInfo.getSource());
			if (BaseApplication.nightModeEnabled) {
				noImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_night));
			} else {
				noImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_day));
			}
			// Favorite times are stored in seconds. Multiplying by 1000L does the math in long and
			// gives milliseconds, so 1,000 seconds becomes 1,000,000 ms before it is formatted in
			// the default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = formatter.format(new Date(favoritesItem
					.getFavoritesTime() * 1000L));
			noImgHolder.tvTime.setText(time);
			v.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so it always refers to the item and holder
			// this row currently shows.
			v.setOnClickListener(new ItemClickListener(
					favoritesItem, noImgHolder));
		} else if (type == TYPE_ONE_IMG) {
			OneImgHolder oneImgHolder;
			if (v == null) {
				v = inflater.inflate(R.layout.item_favorites_oneimg, null);
				oneImgHolder = new OneImgHolder();
				oneImgHolder.checkBox = (CheckBox) v.findViewById(R.id.cb_delete);
				oneImgHolder.tvTopic = (TextView) v.findViewById(R.id.tv_topic);
				oneImgHolder.tvSource = (TextView) v.findViewById(R.id.tv_source);
				oneImgHolder.tvTime = (TextView) v.findViewById(R.id.tv_time);
				oneImgHolder.iv = (ImageView) v.findViewById(R.id.iv);
				v.setTag(oneImgHolder);
			} else {
				oneImgHolder = (OneImgHolder) v.getTag();
			}
			oneImgHolder.checkBox.setVisibility(View.VISIBLE);
			if (mode == 0 || mode == 3) {
				oneImgHolder.checkBox.setVisibility(View.GONE);
			}
			oneImgHolder.checkBox.setOnCheckedChangeListener(null);
			oneImgHolder.checkBox.setChecked(favoritesItem.isSelected());
			oneImgHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(
					favoritesItem));
			oneImgHolder.tvTopic.setTextSize(EastNewsPrefs.getInt(
					AppUtil.getAppContext(), "text_size", 16));
			oneImgHolder.tvTopic.setText(topNewsInfo.getTopic());
			oneImgHolder.tvSource.setText(topNewsInfo.getSource());
			if (BaseApplication.nightModeEnabled) {
				oneImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_night));
			} else {
				oneImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_day));
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = formatter.format(new Date(favoritesItem
					.getFavoritesTime() * 1000L));
			oneImgHolder.tvTime.setText(time);
			
			// At night the thumbnail is dimmed to 40% opacity. The day branch resets it to full
			// opacity, which a recycled row that was dimmed earlier needs.
			if(BaseApplication.nightModeEnabled){
				com.nineoldandroids.view.ViewHelper.setAlpha(oneImgHolder.iv, 0.4F);
	        }else{
	        	com.nineoldandroids.view.ViewHelper.setAlpha(oneImgHolder.iv, 1.0F);
	        }
			
			// A one-image row always has at least one thumbnail, since getItemViewType sends
			// items with an empty thumbnail list to the no-image row.
			String imgurl = topNewsInfo.getMiniimg().get(0).getSrc();
			// The ImageView's R.id.iv tag remembers the URL last requested for it. A recycled row
			// already showing this URL skips the reload, while a null or different tag starts a
			// load with the placeholder drawable.
			if (!imgurl.equals(oneImgHolder.iv.getTag(R.id.iv))) {
				oneImgHolder.iv.setTag(R.id.iv, imgurl);
				ImageLoader.loadImageWithPlaceholder(context, imgurl, oneImgHolder.iv, R.drawable.detail_backgroud);
			}
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new ItemClickListener(
					favoritesItem, oneImgHolder));
		} else if (type == TYPE_THREE_IMG) {
			ThreeImgHolder threeImgHolder;
			if (v == null) {
				v = inflater.inflate(R.layout.item_favorites_threeimg, null);
				threeImgHolder = new ThreeImgHolder();
				threeImgHolder.checkBox = (CheckBox) v.findViewById(R.id.cb_delete);
				threeImgHolder.tvTopic = (TextView) v.findViewById(R.id.tv_topic);
				threeImgHolder.tvSource = (TextView) v.findViewById(R.id.tv_source);
				threeImgHolder.tvTime = (TextView) v.findViewById(R.id.tv_time);
				threeImgHolder.iv1 = (ImageView) v.findViewById(R.id.iv1);
				threeImgHolder.iv2 = (ImageView) v.findViewById(R.id.iv2);
				threeImgHolder.iv3 = (ImageView) v.findViewById(R.id.iv3);
				threeImgHolder.contentImg = (LinearLayout)v.findViewById(R.id.content_img);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
		        float density = dm.density;
		        int screenWidthPx = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		        int screenHeightPx = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
				v.setTag(threeImgHolder);
			} else {
				threeImgHolder = (ThreeImgHolder) v.getTag();
			}
			// All three image views are made visible again on each bind so a recycled row never
			// keeps an earlier visibility state.
			threeImgHolder.iv1.setVisibility(View.VISIBLE);
			threeImgHolder.iv2.setVisibility(View.VISIBLE);
			threeImgHolder.iv3.setVisibility(View.VISIBLE);
			
			if(BaseApplication.nightModeEnabled){
				com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv1, 0.4F);
				com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv2, 0.4F);
				com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv3, 0.4F);
				threeImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_night));
	        }else{
	        	com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv1, 1.0F);
				com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv2, 1.0F);
				com.nineoldandroids.view.ViewHelper.setAlpha(threeImgHolder.iv3, 1.0F);
				threeImgHolder.tvTopic.setTextColor(AppUtil
						.getColor(R.color.font_list_item_title_day));
	        }
			threeImgHolder.checkBox.setVisibility(View.VISIBLE);
			if (mode == 0 || mode == 3) {
				threeImgHolder.checkBox.setVisibility(View.GONE);
			}
			threeImgHolder.checkBox.setOnCheckedChangeListener(null);
			threeImgHolder.checkBox.setChecked(favoritesItem.isSelected());
			threeImgHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(
					favoritesItem));
			threeImgHolder.tvTopic.setTextSize(EastNewsPrefs.getInt(
					AppUtil.getAppContext(), "text_size", 16));
			threeImgHolder.tvTopic.setText(topNewsInfo.getTopic());
			threeImgHolder.tvSource.setText(topNewsInfo.getSource());
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = formatter.format(new Date(favoritesItem
			.getFavoritesTime() * 1000L));
			threeImgHolder.tvTime.setText(time);
			String imgurl;
			// Only the first three thumbnails are loaded into iv1 to iv3; any beyond the third are
			// not shown.
			if (topNewsInfo.getMiniimg().size() >= 3) {
				imgurl = topNewsInfo.getMiniimg().get(0).getSrc();
				if (!imgurl.equals(threeImgHolder.iv1.getTag(R.id.iv1))) {
					threeImgHolder.iv1.setTag(R.id.iv1, imgurl);
					ImageLoader.loadImageWithPlaceholder(context, imgurl, threeImgHolder.iv1, R.drawable.detail_backgroud);
				}
				imgurl = topNewsInfo.getMiniimg().get(1).getSrc();
				if (!imgurl.equals(threeImgHolder.iv2.getTag(R.id.iv2))) {
					threeImgHolder.iv2.setTag(R.id.iv2, imgurl);
					ImageLoader.loadImageWithPlaceholder(context, imgurl, threeImgHolder.iv2, R.drawable.detail_backgroud);
				}
				imgurl = topNewsInfo.getMiniimg().get(2).getSrc();
				if (!imgurl.equals(threeImgHolder.iv3.getTag(R.id.iv3))) {
					threeImgHolder.iv3.setTag(R.id.iv3, imgurl);
					ImageLoader.loadImageWithPlaceholder(context, imgurl, threeImgHolder.iv3, R.drawable.detail_backgroud);
				}
			}
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new ItemClickListener(
					favoritesItem, threeImgHolder));
		}
		return v;
	}

	class NoImgHolder extends ItemHolder {
		public TextView tvTopic;
		public TextView tvSource;
		public TextView tvTime;
	}

	class OneImgHolder extends ItemHolder {
		public TextView tvTopic;
		public TextView tvSource;
		public TextView tvTime;
		public ImageView iv;
	}

	class ThreeImgHolder extends ItemHolder {
		public TextView tvTopic;
		public TextView tvSource;
		public TextView tvTime;
		public ImageView iv1;
		public ImageView iv2;
		public ImageView iv3;
		LinearLayout contentImg;
	}

	/**
	 * Base holder shared by the three row holders, so ItemClickListener can reach the check box
	 * without knowing which row layout it belongs to.
	 */
	public class ItemHolder {
		public CheckBox checkBox;
		public RelativeLayout rowLayout;
		public LinearLayout imageLayout;
		public View leftView;
		public View middleView;
		public View rightView;
		public TextView extraText;
		public ImageView extraImage;
	}

	/**
	 * Created on each bind for one item. It stores the new check state on that item and then
	 * notifies the activity, which requires the adapter's context to be a FavoritesActivity.
	 */
	public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		FavoritesItem favoritesItem;

		public CheckChangeListener(FavoritesItem favoritesItem) {
			this.favoritesItem = favoritesItem;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.e("xxfigo", "onCheckedChanged");
			favoritesItem.setSelected(isChecked);
			((FavoritesActivity) context)
					.onItemSelectionChanged(favoritesItem);
		}

	}

	public class ItemClickListener implements View.OnClickListener {
		FavoritesItem favoritesItem;
		ItemHolder itemHolder;

		public ItemClickListener(FavoritesItem favoritesItem,
				ItemHolder itemHolder) {
			this.favoritesItem = favoritesItem;
			this.itemHolder = itemHolder;
		}

		@Override
		public void onClick(View v) {
			// Mode 0 opens the article. Any other mode, including 3 where the box is hidden, flips
			// the check box, which fires CheckChangeListener, so the selection is stored and
			// reported the same way as a direct tap on the box.
			if (mode == 0) {
				TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();
				Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", topNewsInfo.getUrl());
				bundle.putString("type", "favorite");
				bundle.putInt("recommendtype", -1);
				// The first lbimg source is passed as imageurl only when that list exists and is
				// non-empty; otherwise the key is left out of the bundle.
				if (topNewsInfo.getLbimg() != null
						&& topNewsInfo.getLbimg().size() > 0) {
					bundle.putString("imageurl", topNewsInfo.getLbimg().get(0)
							.getSrc());
				}
				intent.putExtra("topnewsinfo", bundle);
				// The article is stored in the FavoritesDao singleton before the detail screen
				// starts, which is launched for a result with request code 0.
				com.oa.eastfirst.database.FavoritesDao.getInstance(context).setTopNews(topNewsInfo);
				((Activity) context).startActivityForResult(intent, 0);
			} else {
				itemHolder.checkBox.setChecked(!favoritesItem.isSelected());
			}
		}

	}
}
