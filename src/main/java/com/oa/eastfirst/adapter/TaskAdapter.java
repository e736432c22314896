/*
 * Lists task entries, each row with an icon, a name, a detail line and a "+points" figure. Points
 * come from the entry's TaskInfo bonus when there is one, and from the entry's own point value
 * otherwise. For ids 2, 7, 8 and 9 the detail line is replaced by a finished/maximum progress
 * string, with a fixed "0/n" when TaskInfo is absent. Icons are dimmed to 0.3 alpha in night mode.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.TaskInfo;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class TaskAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TaskEntity> tasks;

	public TaskAdapter(Context context, ArrayList<TaskEntity> tasksList) {
		inflater = LayoutInflater.from(context);
		tasks = tasksList;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the entry's TaskInfo, which the binding code below allows to be null, rather
		// than the TaskEntity itself.
		return tasks.get(position).getInfo();
	}

	@Override
	public long getItemId(int position) {
		return tasks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row to it.
			convertView = inflater.inflate(R.layout.task_item, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.pointsView = (TextView) convertView.findViewById(R.id.tv_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list no row is bound and null is returned.
		if ((tasks != null) && (tasks.size() > 0)) {
			TaskEntity taskEntity = tasks.get(position);
			TaskInfo taskInfo = taskEntity.getInfo();
			holder.iconView.setImageResource(taskEntity.getIcon());
			holder.nameView.setText(taskEntity.getName());
			holder.detailView.setText(taskEntity.getDetail());
			// When present, TaskInfo overrides the entry's own point value: a bonus of 20 shows
			// "+20".
			if(taskInfo==null)
			{
				holder.pointsView.setText("+"+taskEntity.getPoint());
			}else{
				holder.pointsView.setText("+"+taskInfo.getBonus());
			}
			
			switch (taskEntity.getId()) {
			case 2: {
				if (taskInfo != null) {
					int nowCount = taskInfo.getFinish_nums();
					int allCount = taskInfo.getMax_times();
					// Ids 2 and 7 clamp the finished count to the maximum: 5 finished with a
					// maximum of 3 shows "3/3".
					nowCount = nowCount > allCount ? allCount : nowCount;
					// The font tag colors only the finished count; the slash and the maximum keep
					// the view's own text color.
					holder.detailView.setText(Html.fromHtml("<font color=#666666>" + nowCount + "</font>" + "/" + allCount));
				} else {
					holder.detailView.setText(Html.fromHtml("<font color=#666666>" + "0" + "</font>" + "/3"));
				}
				break;
			}
			case 7: {
				if (taskInfo != null) {
					int nowCount = taskInfo.getFinish_nums();
					int allCount = taskInfo.getMax_times();
					nowCount = nowCount > allCount ? allCount : nowCount;
					holder.detailView.setText(Html.fromHtml("<font color=#666666>" + nowCount + "</font>" + "/" + allCount));
					} else {
						holder.detailView.setText(Html.fromHtml("<font color=#666666>" + "0" + "</font>" + "/10"));
				}
				break;
			}
			case 8:{
				if (taskInfo != null) {
						// Ids 8 and 9 show the finished count unclamped, so 4 finished with a
						// maximum of 3 shows "4/3".
						holder.detailView.setText(Html.fromHtml("<font color=#666666>" + taskInfo.getFinish_nums() + "</font>" + "/" + taskInfo.getMax_times()));
						holder.pointsView.setText("+" + taskInfo.getBonus());
					} else {
						holder.detailView.setText(Html.fromHtml("<font color=#666666>" + "0" + "</font>" + "/1"));
				}
				break;
			}
			case 9:{
				if (taskInfo != null) {
					holder.detailView.setText(Html.fromHtml("<font color=#666666>" + taskInfo.getFinish_nums() + "</font>" + "/" + taskInfo.getMax_times()));
					holder.pointsView.setText("+" + taskInfo.getBonus());
					} else {
					holder.detailView.setText(Html.fromHtml("<font color=#666666>" + "0" + "</font>" + "/3"));
				}
				break;
			}
			}
			// Alpha is set in both branches so a recycled row doesn't keep the dimming of the
			// other mode.
			if (BaseApplication.nightModeEnabled) {
				com.nineoldandroids.view.ViewHelper.setAlpha(holder.iconView, 0.3f);
			} else {
				com.nineoldandroids.view.ViewHelper.setAlpha(holder.iconView, 1.0f);
			}
		}else {
			convertView = null;
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView pointsView;
		public TextView detailView;
		public TextView nameView;
		public ImageView iconView;
	}
}
