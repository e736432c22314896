/*
 * Lets the user edit their channel tabs in two grids: the channels they follow in a drag grid, and
 * the rest in a second grid. Both lists come in as intent extras and go back to the caller with
 * result code 60 when the screen closes normally. mode 0 is normal browsing, where tapping a
 * channel selects it and closes the screen. mode 1 is editing, where tapping removes a followed
 * channel, except the first two. Tapping a channel in the second grid adds it, up to 50. Changes
 * made in edit mode are collected in pagerMap and reported as one batch when edit mode ends. The
 * static PageHolder.page and PageHolder.type track the selected tab and are shifted when a tab
 * before it is removed.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.adapter.ChannelGridAdapter;
import com.oa.eastfirst.adapter.TitleSelectAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.DragGrid;
import com.oa.eastfirst.ui.widget.OtherGridView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChannelManageActivity extends BaseXINActivity implements
		AdapterView.OnItemClickListener {

	private View rootView, addSubscribeButton, titleBar;
	private DragGrid userGrid;
	private OtherGridView otherGrid;
	ChannelGridAdapter userAdapter;
	TitleSelectAdapter otherAdapter;
	TextView editText;
	private TextView manageText;
	private ImageView backButton;
	/**
	 * 0 is normal mode and 1 is edit mode; getMode and setMode are the only accessors.
	 */
	private int mode = 0;

	ArrayList<TitleInfo> userChannels;
	ArrayList<TitleInfo> otherChannels; // 频道列表
	private ArrayList<String> pagers = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Integer> states = new ArrayList<Integer>();
	/**
	 * Per-session record of channel changes made in edit mode, as name to 1 for added or 0 for
	 * removed. A second change to the same name removes the entry, so removing and then re-adding
	 * a channel reports nothing.
	 */
	private HashMap<String, Integer> pagerMap = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addordel_tab);
		AppUtil.setStatusBarRed(this);

		initViews();
		initAdapters();
		bindClickListeners();
		applyTheme();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(new ChannelManageBackClickListener(this));
		editText.setOnClickListener(new ChannelManageEditClickListener(this));
		addSubscribeButton.setOnClickListener(new ChannelManageSearchClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 31 returns both lists whole; they replace the current ones and both grids redraw
		// before the theme is applied again.
		if (requestCode == 31) {
			userChannels = (ArrayList<TitleInfo>) data.getSerializableExtra("userChannelList");
			otherChannels = (ArrayList<TitleInfo>) data.getSerializableExtra("otherChannelList");

			userAdapter.setChannels(userChannels);
			otherAdapter.setTitles(otherChannels);

			userAdapter.notifyDataSetChanged();
			otherAdapter.notifyDataSetChanged();
			applyTheme();
		}
	}

	@Override
	public void onResume() {
		BaseApplication.currentActivity = this;

		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void initViews() {
		rootView = findViewById(R.id.root_view);
		titleBar = findViewById(R.id.rl_title);
		manageText = (TextView) findViewById(R.id.tv_manage);
		editText = (TextView) findViewById(R.id.tv_edit);
		userGrid = (DragGrid) findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
		addSubscribeButton = (View) findViewById(R.id.iv_add_subscribe);
		backButton = (ImageView) findViewById(R.id.top_back);
	}

	private void initAdapters() {
		// Both lists are assumed present in the intent; the adapters are built directly on these
		// list objects.
		userChannels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra("userChannelList");
		otherChannels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra("otherChannelList");

		userAdapter = new ChannelGridAdapter(this, userChannels);
		userAdapter.setItemListener(new ChannelItemListener(this));
		userGrid.setAdapter(userAdapter);

		otherAdapter = new TitleSelectAdapter(this, otherChannels);
		otherGrid.setAdapter(otherAdapter);

		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode and flushes the batched statistics; the screen
		// stays open.
		if (getMode() == 1) {
			setMode(0);
			saveImportantBehavior();
			editText.setText("");
			editText.setBackgroundResource(R.drawable.addorde_tabl_edit);
			if (userAdapter != null) {
				userAdapter.setMode(getMode());
				userAdapter.notifyDataSetChanged();
			}
		} else {
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("userChannelList", userChannels);
			bundle.putSerializable("otherChannelList", otherChannels);
			intent.putExtras(bundle);
			// Result code 60 carries both lists, including any changes, back to the caller.
			setResult(60, intent);
			super.onBackPressed();
		}
	}

	/**
	 * 点击ListView中item处理
	 */
	void handleUserItemClick(ViewGroup parent, View view, int position) {
		int currentPage = PageHolder.page;
		int next = currentPage;
		// Moves the selected tab back one place when the removed tab is before it, or when it is
		// the selected tab and the last one. For example, with page 3, removing position 2 gives
		// 2. With page 5 in a list of 6, removing position 5 gives 4. Removing position 4 with
		// page 3 leaves 3.
		if (position > 1 && (position < currentPage || position == currentPage && position == userChannels.size() - 1)) {
			next = currentPage - 1;
		}
		PageHolder.page = next;
		PageHolder.type = userChannels.get(next).getType();

		// This check comes after PageHolder is updated. For positions 0 and 1, next equals the
		// current page, so only the type is refreshed.
		if (position == 0 || position == 1) { // 点击的是推荐和本地先按无效处理
			return;
		}
		if (position >= 0 && position < userChannels.size()) {
			final TitleInfo channel = userChannels.get(position);
			String url = EastNewsPrefs.getString(this, MainUrls.columnsUrl, null);
			
			String timeInDay = getString(R.string.channel_name_meinv);
			boolean isJuhui = false;
			// isJuhui is true when the stored columns URL contains the channel_name_meinv string.
			if(!TextUtils.isEmpty(url) && url.contains(timeInDay)){
				isJuhui = true;
			}
			
			// Only channels whose columntype is 0 go back to the second grid. When isJuhui is
			// false, a channel named exactly channel_name_meinv is dropped instead. Any other
			// columntype is removed without being re-listed.
			if (channel.getColumntype().intValue() == 0) {
				if(isJuhui){
					moveToOtherChannels(channel);
				}else{
					if(!TextUtils.isEmpty(timeInDay) && !timeInDay.equals(channel.getName())){
						moveToOtherChannels(channel);
					}
				}
				
			}
			
			userAdapter.removeChannel(position);
			// Reads the type again from the list after removal, where index next is still valid.
			// For example, with 6 tabs and page 5, removing 5 leaves 5 tabs and next is 4.
			PageHolder.type = userAdapter.getChannels().get(next).getType();
			userAdapter.clearSelection();
			if (pagerMap.containsKey(channel.getName())) {
				pagerMap.remove(channel.getName());
			} else {
				pagerMap.put(channel.getName(), 0);
			}
			
		}
		

	}

	private void moveToOtherChannels(final TitleInfo channel) {
		channel.setSelected(0);
		otherAdapter.insertTitle(0, channel);
		otherAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,    
			long id) {
		
		switch (parent.getId()) {
		case R.id.userGridView:
			if (getMode() == 1) {
				handleUserItemClick((ViewGroup) parent, view, position);
			}else{
				// getChildAt takes an index among the visible children, so the page is offset by
				// the first visible position. It returns null when the old tab is scrolled off
				// screen, which is why the null check follows.
				ViewGroup oldvg = (ViewGroup)userGrid.getChildAt(PageHolder.page - userGrid.getFirstVisiblePosition());
				if(oldvg!=null){
					TextView oldtv = (TextView)oldvg.findViewById(R.id.text_item);
					oldtv.setSelected(false);
				}
				
				View tv = view.findViewById(R.id.text_item);
				View rltv = view.findViewById(R.id.rl_text_item);
				tv.setSelected(true);
				rltv.setSelected(true);
				
				PageHolder.page = position;
				PageHolder.type = userChannels.get(position).getType();
				// Normal-mode selection ends the screen through onBackPressed. With mode 0, this
				// returns both lists with result 60.
				onBackPressed();
			}
			break;
		case R.id.otherGridView:
			handleOtherItemClick(parent, view, position);
			break;
		}
	}

	/**
	 * 编辑模式点击事件
	 * 
	 */
	public void toggleEditMode(boolean isBackKeyPress) {
		// When editing and called with isBackKeyPress true, neither branch runs, so only the
		// adapter refresh below happens.
		if(getMode()==1 && !isBackKeyPress){
			// 替按钮的背景图片
			ButtonClickLogger.logButtonClick("84", "compelete");
			setMode(0); // 现在为普通模式
			saveImportantBehavior();
			editText.setText("");
			editText.setBackgroundResource(R.drawable.addorde_tabl_edit);
		}else if (getMode() == 0) {
			ButtonClickLogger.logButtonClick("84", "edit");
			editText.setText(AppUtil.getString(R.string.compelete));
			editText.setBackgroundResource(R.drawable.bg_transparent);
			setMode(1);// 进入编辑模式,按钮可操作
		}
		if (userAdapter != null) {
			userAdapter.setMode(getMode());
			userAdapter.notifyDataSetChanged();
		}
	}

	final void saveImportantBehavior() {
		if (pagerMap != null && pagerMap.size() > 0) {
			// Fills three lists of the same length in step, one title, one state and one empty
			// pager per entry, so that index i describes the same channel in each.
			Set<Map.Entry<String, Integer>> set = pagerMap.entrySet();
			for (Map.Entry<String, Integer> entry : set) {
				titles.add(entry.getKey());
				states.add(entry.getValue());
				pagers.add("");
			}
			StatReporter.reportStatisticsList(MainUrls.orderStatisticsUrl, 1, titles, states, pagers);
			// Everything is cleared after the report, so the next edit session starts from an
			// empty record and nothing is sent twice.
			titles.clear();
			states.clear();
			pagers.clear();
			pagerMap.clear();
		}
	}

	/**
	 * 点击推荐列表listView
	 * 
	 */
	private void handleOtherItemClick(AdapterView<?> parent, View view,
			int position) {
		// At 50 or more followed channels the tap only shows a toast and nothing moves.
		if (userAdapter.getChannels().size() >= 50) {
			AppUtil.showShortToast("亲，订阅条数过多！");
		} else {
			TitleInfo channel = ((TitleSelectAdapter) parent.getAdapter()).getTitleAt(position);
			userAdapter.addChannel(channel);
			otherAdapter.setSelectedPosition(position);
			otherAdapter.removeSelectedTitle();
			// Outside edit mode an addition is reported at once; inside edit mode it joins the
			// batch that saveImportantBehavior reports.
			if(getMode()!=1){
				StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, 1, channel.getName(), 1, "");
			}else{
				if (pagerMap.containsKey(channel.getName())) {
					pagerMap.remove(channel.getName());
				} else {
					pagerMap.put(channel.getName(), 1);
				}
			}
		}
	}
	
	private void applyTheme() {
		if (BaseApplication.nightModeEnabled) {
			titleBar.setBackgroundResource(R.color.main_red_night);
			rootView.setBackgroundResource(R.color.bg_news_night);
			manageText
			.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			editText.setTextColor(AppUtil.getColor(R.color.blue_night));
			backButton.setImageResource(R.drawable.night_setting_back);
		} else {
			manageText
					.setTextColor(AppUtil.getColor(R.color.title_text_color));
			editText.setTextColor(AppUtil.getColor(R.color.main_red_day));
			backButton.setImageResource(R.drawable.setting_back);
			rootView.setBackgroundResource(R.color.bg_news);
			titleBar.setBackgroundResource(R.color.main_red_day);
		}
		AppUtil.setStatusBarRed(this);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
