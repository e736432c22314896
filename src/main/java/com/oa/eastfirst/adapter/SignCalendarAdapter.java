/*
 * Draws a month of sign-in days. Each cell shows the day number or a gift icon, marked for today,
 * for a collected bonus and for night mode. setSignDays copies a new list into the adapter's own
 * list and redraws. getView reads that list by position.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SignDayInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;

public class SignCalendarAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter and never null. setSignDays copies entries into it instead of keeping
	 * the caller's list.
	 */
	private ArrayList<SignDayInfo> signDays = new ArrayList<SignDayInfo>();

	@Override
	public Object getItem(int position) {
		return getSignDay(position);
	}

	public SignCalendarAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return signDays == null ? 0 : signDays.size();
	}

	/**
	 * Returns null only when the list is empty. Otherwise an out-of-range position throws.
	 */
	public SignDayInfo getSignDay(int position) {
		if (signDays != null && signDays.size() != 0) {
			return signDays.get(position);

		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SignDayHolder holder = null;
		if (convertView == null) {
			holder = new SignDayHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_center_month_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.giftView = (ImageView) convertView
					.findViewById(R.id.iv_gift);
			convertView.setTag(holder);
		} else {
			holder = (SignDayHolder) convertView.getTag();
		}
		// With an empty list the cell is returned without binding, so a recycled cell keeps
		// whatever it showed before.
		if (signDays.size() != 0) {
			if (signDays.get(position) != null) {
				SignDayInfo signDay = signDays.get(position);
				// Takes characters 8 and 9 of the sign date and strips leading zeros. For example,
				// "07" becomes "7" and "10" stays "10".
				String dateStr = signDay.getSign_date().substring(8, 10);
				String replaceFirst = dateStr.replaceFirst("^0*", "");
				holder.dateView.setText(replaceFirst);
				// Only is_today == 1 selects the date view, which lets its selector drawable mark
				// today.
				if (signDay.getIs_today() == 1) {
					holder.dateView.setSelected(true);
				} else {
					holder.dateView.setSelected(false);
				}
				// Any nonzero get_bonus counts as collected and draws the filled background with
				// white text. Zero clears the background to transparent.
				if (signDay.getGet_bonus() != 0) {
					if (BaseApplication.nightModeEnabled) {
						holder.dateView.setBackgroundResource(R.drawable.bg_task_center_month_in7_sign_sharp_night);
					} else {
						holder.dateView.setBackgroundResource(R.drawable.bg_task_center_month_in7_sign_sharp);
					}
					holder.dateView
							.setTextColor(AppUtil.getColor(R.color.white));
				} else {
					holder.dateView
							.setBackgroundResource(android.R.color.transparent);
				}
				// 设置是否为礼包
				if (signDay.getIs_libao() == 1) {
					holder.giftView.setVisibility(View.VISIBLE);
					holder.dateView.setVisibility(View.GONE);
					if (signDay.getGet_bonus() != 0) {// 是礼包是否已经领取
						if (BaseApplication.nightModeEnabled) {
							holder.giftView
									.setImageResource(R.drawable.ic_task_center_month_gift_open_night);
						} else {
							holder.giftView
									.setImageResource(R.drawable.ic_task_center_month_gift_open_day);
						}

					} else {// 礼包未领取
						if (BaseApplication.nightModeEnabled) {
							holder.giftView
									.setImageResource(R.drawable.ic_task_center_month_gift_unopen_night);
						} else {
							holder.giftView
									.setImageResource(R.drawable.ic_task_center_month_gift_unopen_day);
						}

					}

				} else {
					holder.giftView.setVisibility(View.GONE);
					holder.dateView.setVisibility(View.VISIBLE);
				}
			} else {
				// A null entry leaves a blank cell.
				holder.dateView.setText("");
			}
		}

		return convertView;
	}

	/**
	 * The argument must be non-null because addAll reads it. The old entries are cleared first, so
	 * the new list replaces them rather than adding to them.
	 */
	public void setSignDays(ArrayList<SignDayInfo> areadyList) {
		signDays.clear();
		signDays.addAll(areadyList);
		this.notifyDataSetChanged();
	}

	public class SignDayHolder {
		TextView dateView;
		ImageView giftView;
	}
}
