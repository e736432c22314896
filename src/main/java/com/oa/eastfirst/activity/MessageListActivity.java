/*
 * Shows the stored messages in a list and lets the user select and delete them. The integer
 * editMode drives the screen: 0 is normal browsing, 1 is selection with the option bar shown, 2
 * selects everything, and 3 deletes the selection and drops back to 0. Each mode change reloads
 * the list from MessageManager and hands it to the adapter along with the mode. Opening the screen
 * marks all messages read, and the resume and pause hooks forward to the analytics and push SDKs.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.baidu.mobstat.StatService;
import com.oa.eastfirst.adapter.MessageListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表Activity
 */
public class MessageListActivity extends BaseActivity {

	private TextView titleText;
	private ImageView backButton;
	TextView rightButton;
	private ListView listView;

	private MessageListAdapter adapter;

	private TextView emptyText;

	View optionLayout;

	View selectAllButton;

	TextView deleteButton;

	/**
	 * The list is replaced on each reload instead of edited in place, which is why every reload is
	 * followed by setModeAndData to give the adapter the new list.
	 */
	List<MessageInfo> messages = new ArrayList<MessageInfo>();

	/**
	 * Recomputed from scratch in updateSelectionState; with an empty list anySelected ends false
	 * and allSelected ends true.
	 */
	boolean anySelected = false;
	boolean allSelected = false;

	/**
	 * Mode 3 is only a transient request: setEditMode runs the deletion and stores 0.
	 */
	int editMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BaseApplication.nightModeEnabled) {
			setTheme(R.style.night_message);
		} else {
			setTheme(R.style.day_message);
		}

		setContentView(R.layout.activity_messagelist);
		// 设置状态栏颜色
		AppUtil.setStatusBarRed(this);
		// The messages are loaded before initViews because the adapter is built from this list.
		reloadMessages();
		initTitleBar();
		initViews();
		initListeners();
		// 将所有消息标为已读
		MessageManager.getInstance(this).markAllRead();

	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.currentActivity = this;
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		JPushInterface.onPause(getApplicationContext());
	}

	private void reloadMessages() {
		messages = null;
		messages = MessageManager.getInstance(this).getMessages();

	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);

		titleText.setText(getResources().getString(R.string.title_message));

		rightButton = (TextView) findViewById(R.id.text_titlebar_right);
		rightButton.setVisibility(View.VISIBLE);

	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.msgListView);
		emptyText = (TextView) findViewById(R.id.tv_nomsg);

		adapter = new MessageListAdapter(this, messages);

		listView.setAdapter(adapter);

		optionLayout = findViewById(R.id.layout_option);
		selectAllButton = findViewById(R.id.btn_selectall);
		deleteButton = (TextView) findViewById(R.id.btn_del);

		setEditMode(0);

	}

	private void initListeners() {

		backButton.setOnClickListener(new MessageListBackClickListener(this));
		rightButton.setOnClickListener(new MessageListEditClickListener(this));
		selectAllButton.setOnClickListener(new MessageListSelectClickListener(
				this));
		deleteButton
				.setOnClickListener(new MessageListDeleteAllClickListener(this));

	}

	/**
	 * One pass sets both flags; for example, three messages with one selected give anySelected
	 * true and allSelected false. Only anySelected affects the delete button colour: red, or blue
	 * at night, when something is selected and gray otherwise.
	 */
	public void updateSelectionState() {
		anySelected = false;
		allSelected = true;

		for (MessageInfo info : messages) {
			Log.e("tag", "info===>" + info.isSelected());
			if (info.isSelected()) {
				anySelected = true;
			} else {
				allSelected = false;
			}
		}

		if (anySelected) {
			
			if (BaseApplication.nightModeEnabled) {
				deleteButton.setTextColor(getResources().getColor(
						R.color.blue_night));
			} else {
				deleteButton.setTextColor(getResources().getColor(
						R.color.btn_msg_red));
			}
		}else {
			deleteButton.setTextColor(getResources().getColor(
					R.color.btn_msg_gray));
		}

	}

	final void setEditMode(int mode) {
		editMode = mode;

		if (mode == 0) {
			optionLayout.setVisibility(View.GONE);

			if (messages == null || messages.size() == 0) {
				rightButton.setVisibility(View.INVISIBLE);
				rightButton.setEnabled(false);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setEnabled(true);
				emptyText.setVisibility(View.GONE);
			}

			// Selection flags are cleared before the reload so that leaving edit mode leaves
			// nothing marked.
			for (int i = 0; i < messages.size(); i++) {
				messages.get(i).setSelected(false);
			}
			reloadMessages();
			adapter.setModeAndData(mode, messages);

		} else if (mode == 3) {
			// Deletion happens before the reload, so the empty check below and the adapter see the
			// list after deletion.
			clearMessages();
			reloadMessages();
			optionLayout.setVisibility(View.GONE);

			if (messages == null || messages.size() == 0) {
				rightButton.setVisibility(View.INVISIBLE);
				rightButton.setEnabled(false);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setEnabled(true);
				emptyText.setVisibility(View.GONE);
			}

			editMode = 0;
			adapter.setModeAndData(editMode, messages);

		} else {
			// Mode 2 marks every message selected; mode 1 opens the option bar with a clean
			// selection. Both then reload and pass the mode to the adapter.
			if (mode == 2) {
				for (int i = 0; i < messages.size(); i++) {
					messages.get(i).setSelected(true);
				}
			}
			if (mode == 1) {
				optionLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < messages.size(); i++) {
					messages.get(i).setSelected(false);
				}
			}
			reloadMessages();
			adapter.setModeAndData(mode, messages);

		}
	}

	private void clearMessages() {
		MessageManager manager = MessageManager.getInstance(this);
		manager.deleteSelected();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void update(NotifyMsgEntity entity) {
		int msg = entity.getCode();

		switch (msg) {
		case -100:
			break;
		// Code 54 refreshes the list, but only outside edit mode, so an in-progress selection is
		// not reset by an incoming update.
		case 54:
			messages = new ArrayList<MessageInfo>(MessageManager.getInstance(
					this).getMessages());
			if (editMode == 0) {
				setEditMode(0);
			}
			break;

		default:
			break;
		}
	}

}
