/*
 * Lists city names, one row per CityModel. The row views are recycled through a holder kept in the
 * view's tag, and the colours follow the app-wide night-mode flag.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CityModel;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityModel> cities;

	public CityAdapter(Context ctx, List<CityModel> list) {
		inflater = LayoutInflater.from(ctx);
		this.cities = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is read on every call, so changes to it show up after the
		// list is redrawn.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder;
		if (convertView == null) {
			holder = new CityHolder();
			convertView = inflater.inflate(R.layout.item_city_list,null);
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its views in the tag, so only the text and colours are
			// reset below.
			holder = (CityHolder) convertView.getTag();
		}
		holder.cityName.setText(cities.get(position).getCity());
		// The night-mode flag is checked on every bind, so rows redrawn after a mode switch pick
		// up the new colours and divider background.
		if (BaseApplication.nightModeEnabled) {
			holder.cityName.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
		} else {
			holder.cityName.setTextColor(AppUtil.getColor(R.color.font_list_item_title_day));
			holder.line.setBackgroundResource(R.drawable.line_backgroud);
		}
		return convertView;
	}

	static class CityHolder {
		TextView cityName;
		View line;
	}

}
