/*
 * Shows a ranking list in which each row has a 1-based rank, a user name, an avatar and a score
 * followed by a unit word chosen by rankType. Positions 0, 1 and 2 each get their own rank color
 * and all later positions share a fourth. Day or night mode sets the row background, text colors
 * and avatar alpha. setRankType changes the unit and redraws every row through
 * notifyDataSetChanged.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.UserRankInfo;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ImageLoader;

import java.util.List;

public class UserRankAdapter extends BaseAdapter {
	Context context;
	List<UserRankInfo>rankings;
	LayoutInflater inflater;
	/**
	 * Read by appendUnit on every bind; any value other than 1, 2 or 3 adds no unit.
	 */
	int rankType;
	public UserRankAdapter(Context context,List<UserRankInfo>rankings, int localRankType) {
		this.context = context;
		this.rankings = rankings;
		inflater = LayoutInflater.from(context);
		rankType = localRankType;
	}

	@Override
	public int getCount() {
		Log.e("tag","size===>"+rankings.size());
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setRankType(int rankType) {
        this.rankType = rankType;
        this.notifyDataSetChanged();
    }
	/**
	 * Appends the unit word for the current rankType to the score string: with rankType 3 a score
	 * of "120" becomes "120积分", and an unmatched type returns the string unchanged.
	 */
	private String appendUnit(String str){
		String ranktype = "";
		switch (rankType) {
		case 1:
			ranktype = "分享";
			break;
		case 2:
			ranktype = "被阅读";
			break;
		case 3:
			ranktype = "积分";
			break;
		}
		return str+ranktype;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserRankViewHolder holder = null;
		// Views are looked up only when a row is first inflated and are kept on its tag for
		// recycled rows.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_userrank, null);
			holder = new UserRankViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.text_username);
			holder.rankView = (TextView) convertView.findViewById(R.id.text_rank);
			holder.detailView = (TextView) convertView.findViewById(R.id.text_detail);
			holder.avatarView = (CircularImage) convertView.findViewById(R.id.img_head);
			convertView.setTag(holder);
		}else {
			holder = (UserRankViewHolder) convertView.getTag();
		}

		// Both mode branches set the background, both text colors and the avatar alpha, so
		// recycled rows keep nothing from the other mode.
		if (BaseApplication.nightModeEnabled) {
			holder.detailView.setTextColor(AppUtil.getColor(R.color.blue_night));
			convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.unselected_night));
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.avatarView, 0.7f);
			holder.nameView.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
		}else {
			convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.unselected_day));
			holder.detailView.setTextColor(AppUtil.getColor(R.color.main_red_day));
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.avatarView, 1.0f);
			holder.nameView.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
		}
		
		// The rank color follows the list position, not any field of the item, so the order of
		// rankings decides which rows get the top three colors.
		if (position==0) {
			holder.rankView.setTextColor(AppUtil.getColor(R.color.rank_1));
		}else if (position==1) {
			holder.rankView.setTextColor(AppUtil.getColor(R.color.rank_2));
		}else if (position==2) {
			holder.rankView.setTextColor(AppUtil.getColor(R.color.rank_3));
		}else {
			holder.rankView.setTextColor(AppUtil.getColor(R.color.rank_4));
		}
		holder.nameView.setText(rankings.get(position).getUserName());
		// Positions are 0-based, so position 0 shows rank "1".
		holder.rankView.setText(""+(position+1));
		holder.detailView.setText(appendUnit(rankings.get(position).getUserbonus()));
		ImageLoader.loadImageWithPlaceholder(context, rankings.get(position).getUserface(), holder.avatarView, R.drawable.detail_backgroud);
		return convertView;
	}

	class UserRankViewHolder{
		TextView rankView,nameView,detailView;
		CircularImage avatarView;
	}
}
