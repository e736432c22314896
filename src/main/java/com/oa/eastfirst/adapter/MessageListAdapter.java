/*
 * Shows a list of messages that can be either read or picked for deletion, depending on a mode
 * number. setModeAndData replaces the data and mode and redraws. getView hides the checkbox and
 * delete area in modes 0 and 3 and shows them otherwise. Checking a box stores the selection on
 * the MessageInfo and tells the hosting MessageListActivity. A row click opens the message in mode
 * 0 and toggles its checkbox in any other mode.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * Assumes messages is never null. getCount calls size() on it directly.
 */
public class MessageListAdapter extends BaseAdapter {

	List<MessageInfo> messages;
	Context context;
	LayoutInflater inflater;
	public MessageListAdapter(Context context, List<MessageInfo> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Shared by getView and MessageItemClickListener. 0 and 3 hide the delete controls, 1 and 2
	 * show them, and any value other than 0 makes row clicks toggle selection.
	 */
	int mode = 0;
	
	/**
	 * Takes the new list by reference and redraws all rows. Later changes to that list show up on
	 * the next redraw.
	 */
	public void setModeAndData(int m, List<MessageInfo> data) {
		mode = m;
		messages = data;
		switch (mode) {
		case 0:
			
			mode = 0;
			break;

		}
		Log.e("tag", "=======>");

		super.notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		//保持页面滑动流畅对象复用
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_messagelist, null);
			holder = new MessageHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_de);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.txt_summary);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
			holder.deleteCheckBox = (CheckBox) convertView
					.findViewById(R.id.cb_delete);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.btn_d);
			holder.bottomLine = convertView.findViewById(R.id.line_bottom);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		// The cast has no effect at run time because messages is already typed List<MessageInfo>.
		MessageInfo message = (MessageInfo) messages.get(position);
		//根据不同页面mode，对条目进行显示或隐藏
		holder.deleteCheckBox.setVisibility(View.VISIBLE);
		// Both views are reset to visible first, so a recycled row hidden in mode 0 or 3 shows
		// again in modes 1 and 2.
		holder.deleteLayout.setVisibility(View.VISIBLE);
		switch (mode) {
		case 1:
			break;
		case 2:
			break;
		case 0:
			holder.deleteCheckBox.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.GONE);
			break;
		case 3:
			holder.deleteCheckBox.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.GONE);
			break;
		}
		//绑定数据
		String title = message.getTitle();
		String summary = message.getSummary();
		// Keeps the first 16 characters of the creation date. A date string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		String date = message.getCreateDate().substring(0, 16);
		holder.titleView.setText(title);
		holder.summaryView.setText(summary);
		holder.dateView.setText(date);
		//设置复选框选中状态，
		holder.deleteCheckBox.setOnCheckedChangeListener(null);
		holder.deleteCheckBox.setChecked(message.isSelected());
		//添加监听
		holder.deleteCheckBox
				.setOnCheckedChangeListener(new MessageCheckListener(message));
		//夜间模式
		if (BaseApplication.nightModeEnabled) {
			holder.titleView.setTextColor(AppUtil
					.getColor(R.color.tab_title_night));
			holder.bottomLine.setBackgroundResource(R.color.mine_line_night);
			holder.arrowView.setImageResource(R.drawable.ic_usr_page_item_forward_night);
		} else {
			holder.titleView.setTextColor(AppUtil
					.getColor(R.color.font_list_item_title_day));
			holder.arrowView.setImageResource(R.drawable.ic_usr_page_item_forward);
			holder.bottomLine.setBackgroundResource(R.color.mine_line_day);
		}
		//空白时，隐藏条目的link
		Log.e("tag", "url====>" + message.getUrl());
		if(TextUtils.isEmpty(message.getUrl())){
			holder.arrowView.setVisibility(View.GONE);
		}else{
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		// Both the message and the holder are captured so the listener can flip this row's
		// checkbox.
		convertView.setOnClickListener(new MessageItemClickListener(
				message, holder));

		return convertView;
	}

	/**
	 * In any mode other than 0 a click flips the checkbox. That fires MessageCheckListener, which
	 * updates the message and the activity. In mode 0 the MessageInfo handles the click itself.
	 */
	class MessageItemClickListener implements View.OnClickListener {

		MessageInfo info;
		MessageHolder holder;

		public MessageItemClickListener(MessageInfo info, MessageHolder holder) {
			this.info = info;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if (mode != 0) {
				// The new value is read from info.isSelected(), which the check listener keeps in
				// step with the box.
				holder.deleteCheckBox.setChecked(!info.isSelected());
			}else{
				info.onClick(context);
			}
		}
	}

	class MessageHolder {
		TextView titleView;
		RelativeLayout deleteLayout;
		TextView summaryView;
		TextView dateView;
		CheckBox deleteCheckBox;
		ImageView arrowView;
		View bottomLine;
	}

	/**
	 * The context must be a MessageListActivity. Any other context throws ClassCastException on
	 * the first check change.
	 */
	class MessageCheckListener implements CompoundButton.OnCheckedChangeListener {
		MessageInfo info;

		public MessageCheckListener(MessageInfo info) {
			this.info = info;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The selection is stored on the message, so it survives row recycling and setChecked
			// restores it when the row is bound again.
			info.setSelected(isChecked);
			((MessageListActivity) context).updateSelectionState();
		}

	}
}
