/*
 * Builds one grid or list cell per sharing platform. Each cell shows the platform's image resource
 * and its tag text, dimmed in night mode.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.Platform;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {

	List<Platform> platforms;
	Context context;
	LayoutInflater inflater;
	public SharePlatformAdapter(Context context, List<Platform> platforms) {
		this.context = context;
		this.platforms = platforms;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Assumes platforms is never null.
		return platforms.size();
	}

	@Override
	public Object getItem(int position) {
		
		return platforms.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	class ShareHolder{
		ImageView iconView;
		TextView labelView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform is read before the view is bound. A position outside the list throws here.
		final Platform platform = platforms.get(position);
		ShareHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_share, null);
			holder= new ShareHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_share);
			holder.labelView = (TextView) convertView.findViewById(R.id.tv_share);
			convertView.setTag(holder);
		}else{
			holder = (ShareHolder) convertView.getTag();
		}
		
		// Alpha is set in both branches because recycled cells may still have 0.7 from night mode.
		if (BaseApplication.nightModeEnabled) {
			holder.labelView.setTextColor(AppUtil.getColor(R.color.news_source_night));
			ViewHelper.setAlpha(holder.iconView, 0.7f);
		}else{
			holder.labelView.setTextColor(AppUtil.getColor(R.color.font_login_black));
			ViewHelper.setAlpha(holder.iconView, 1.0f);
		}
		// getImage must return a drawable resource id and getTag the label text.
		holder.iconView.setImageResource(platform.getImage());
		holder.labelView.setText(platform.getTag());
		
		return convertView;
	}

}
