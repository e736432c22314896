/*
 * Shows a user leaderboard screen: a radio bar picks the ranking type (share, read or income), a
 * date label opens a popup that picks the period, and each choice requests rank data from
 * RankManager. The constructors only inflate the layout, so init() has to run before any other
 * method, because it builds the shared list, finds the child views, attaches listeners and creates
 * the popup. Results come back through SearchHttpResponseDispose, which refills the list the
 * adapter also holds. It then switches among loading, error, empty and normal states through
 * refreshView. Night mode is read from BaseApplication.nightModeEnabled each time colours are
 * applied.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.RankManager;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.UserRankAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.dialog.DateChoosePopup;
import com.oa.eastfirst.domain.RankInfo;
import com.oa.eastfirst.domain.UserRankInfo;
import com.oa.eastfirst.ui.widget.MultiLayoutRadioGroup;
import com.oa.eastfirst.ui.widget.pulltorefresh.XListView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;
import java.util.List;

public class UserRankView extends LinearLayout {

	View rootView;
	/**
	 * Current ranking type, one of the TYPE_RANK_SHARE/READ/INCOME values; it is sent with each
	 * request and handed to the adapter.
	 */
	int curRankType = TYPE_RANK_SHARE;
	public static final int TYPE_RANK_SHARE = 1;
	public static final int TYPE_RANK_READ = 2;
	public static final int TYPE_RANK_INCOME = 3;

	TextView txt_date;
	XListView listview_rank;
	UserRankAdapter adapter;

	RadioButton radio_income,radio_read,radio_share;
	MultiLayoutRadioGroup radiogroup_bar;
	List<UserRankInfo> rankData;

	 /**
	  * Period codes; the value chosen in the popup is stored in curRankDate and sent as the date
	  * argument of the rank request.
	  */
	 public final static int TYPE_RANK_YESTERDAY =1,TYPE_RANK_WEEK = 2,TYPE_RANK_MONTH=3;
	 int curRankDate = TYPE_RANK_YESTERDAY;

	Drawable arrow_down,arrow_up,arrow_down_night,arrow_up_night;

	 View content_onLoading;
	 ImageView  img_onLoading;
	 TextView text_onLoading;
	 View line,line1,line2,line3;
	 DateChoosePopup itemDialog;
	 /**
	  * True while the date popup is open, so a second tap on txt_date closes it instead of
	  * reopening it.
	  */
	 public boolean isShowing = false;
	 TextView text_showself;
	 /**
	  * needSearch is set by a popup selection and consumed after the popup closes; show_self and
	  * self_rank hold the last successful response's own-rank data.
	  */
	 boolean needSearch = false,needDisposeSearchResult=false,show_self=false;
	 String self_rank = "";

	public void dismissDialog(){
		if(itemDialog!=null){
			itemDialog.dismissPopup(false);
		}
	}

	@SuppressLint("NewApi")
    public UserRankView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_rank_user, this, true);
	}

	public UserRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_rank_user, this, true);
	}

	public UserRankView(Context context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_rank_user, this, true);
	}

	/**
	 * Order matters: initData must create rankData before initView passes it to the adapter, and
	 * initView must find txt_date and radiogroup_bar before setAction and initHotWords use them.
	 */
	public void init() {
		initData();
		initView();
		setAction();
		initHotWords();
	}

	public void initView() {
		text_showself = (TextView) findViewById(R.id.text_showself);
		rootView = findViewById(R.id.root_view);
		line = findViewById(R.id.line);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);

		radiogroup_bar = (MultiLayoutRadioGroup) findViewById(R.id.radiogroup_bar);
		txt_date = (TextView) findViewById(R.id.txt_date);

		radio_share = (RadioButton) findViewById(R.id.radio_share);
		radio_read = (RadioButton) findViewById(R.id.radio_read);
		radio_income = (RadioButton) findViewById(R.id.radio_income);

		content_onLoading = findViewById(R.id.content_onLoading);
		img_onLoading = (ImageView) findViewById(R.id.img_onLoading);
		text_onLoading= (TextView) findViewById(R.id.text_onLoading);

		listview_rank = (XListView) findViewById(R.id.listview_rank);
		listview_rank.setPullLoadEnable(false);
		listview_rank.setPullRefreshEnable(false);

		// The adapter receives the same list object that the response callback later clears and
		// refills, so it sees new results without a new adapter.
		adapter = new UserRankAdapter(getContext(), rankData,curRankType);
		listview_rank.setAdapter(adapter);

		arrow_down = getResources().getDrawable(R.drawable.rank_arrow_down);
		arrow_up = getResources().getDrawable(R.drawable.rank_arrow_up);
		arrow_down_night = getResources().getDrawable(
				R.drawable.rank_arrow_down_night);
		arrow_up_night = getResources().getDrawable(
				R.drawable.rank_arrow_up_night);

	}

	/**
	 * Reapplies day or night colours to every styled child; it dereferences the views and adapter,
	 * so it only works after init().
	 */
	public void updateNightView() {
		if (BaseApplication.nightModeEnabled) {
			text_showself.setBackgroundResource(R.color.main_red_night);
			text_showself.setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
			rootView.setBackgroundResource(R.color.bg_news_night);
			listview_rank.setDivider(new ColorDrawable(
					getContext().getResources().getColor(R.color.mine_line_night)));
			listview_rank.setDividerHeight(1);
			line.setBackgroundResource(R.color.mine_line_night);
			line1.setBackgroundResource(R.color.mine_line_night);
			line2.setBackgroundResource(R.color.mine_line_night);
			line3.setBackgroundResource(R.color.mine_line_night);
			radio_income
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_night));
			radio_share
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_night));
			radio_read
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_night));
			txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
					arrow_down_night, null);
		} else {
			text_showself.setBackgroundResource(R.color.bg_news_focus);
			text_showself.setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
			rootView.setBackgroundResource(R.color.white);
			listview_rank.setDivider(new ColorDrawable(
					getContext().getResources().getColor(R.color.split_line)));
			listview_rank.setDividerHeight(1);
			line.setBackgroundResource(R.color.split_line);
			line1.setBackgroundResource(R.color.split_line);
			line2.setBackgroundResource(R.color.split_line);
			line3.setBackgroundResource(R.color.split_line);
			radio_income
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_day));
			radio_share
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_day));
			radio_read
					.setTextColor(AppUtil
							.getColorStateList(R.drawable.radio_rank_text_color_day));
			txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
					arrow_down, null);
		}
		// Rebuilds the own-rank line so its highlight colour follows the current mode.
		text_showself.setText(Html.fromHtml(getSelfRank()));
		adapter.setRankType(curRankType);
	}

	public void initData() {
		rankData = new ArrayList<UserRankInfo>();
	}

	/**
	 * Loads the first page for the default type and period, showing the loading state first.
	 */
	public void initNews() {
		doGetRankData(false,false);
	}

	/**
	 * Creates the period popup anchored on txt_date and sized from the screen dimensions; it must
	 * run after initView because it uses txt_date.
	 */
	private void initHotWords() {
		int width = DeviceUtil.getScreenWidth(getContext());
		int height = DeviceUtil.getScreenHeight(getContext());
		itemDialog = new DateChoosePopup(getContext(), txt_date,
				Integer.MIN_VALUE, Integer.MIN_VALUE,
				new OnDataItemClickListener());
		itemDialog.measureContent(width, height);
		itemDialog.setDismissListener(new DateChoosePopup.DismissListener() {

					@Override
					public void onDialogDismiss() {
						// Closing the popup, whether by a selection or not, brings back the radio
						// bar hidden when it opened and resets the arrow to pointing down.
						radiogroup_bar.setVisibility(View.VISIBLE);
						isShowing = false;
						changeMenuDrawable(false);
						Handler handler = new Handler();
						// The fetch waits 500 ms after dismissal and only runs if an item was
						// picked, so closing the popup without a choice sends no request.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (needSearch) {// 当dialog消失时才去请求数据..
									doGetRankData(false,false);
									Log.e("tag","===>hotword");
									needSearch = false;
								}
							}
						}, 500);
					}
				});
	}

	/**
	 * Handles a period choice: the clicked item's data is the period code, which updates the label
	 * text, curRankDate and the click log before the popup is dismissed.
	 */
	class OnDataItemClickListener implements com.oa.eastfirst.view.OnClickListener {
		@Override
		public void onClick(View v, Object data) {
			needSearch = true;// 将此参数置为true.
			// A code outside 1 to 3 matches no case, so the label is set to an empty string while
			// curRankDate still takes the value.
			int curRankTypeNow =  (Integer)data;
			String text = "";
			switch (curRankTypeNow) {
			case TYPE_RANK_YESTERDAY:
				text = "昨日";
				ButtonClickLogger.logButtonClick("54", "yestoday");
				break;
			case TYPE_RANK_WEEK:
				text = "本周";
				ButtonClickLogger.logButtonClick("54", "thisweek");
				break;
			case TYPE_RANK_MONTH:
				text ="总榜";

				ButtonClickLogger.logButtonClick("54", "totallist");
				break;
			}
			txt_date.setText(text);
			 curRankDate = curRankTypeNow ;
			itemDialog.dismissPopup(true);
		}
	}

	/**
	 * Swaps the arrow and label colour on txt_date; open shows the up arrow, closed shows the down
	 * arrow, each with a day or night variant.
	 */
	final void changeMenuDrawable(boolean open) {
		if (open) {
			if (!BaseApplication.nightModeEnabled) {
				txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_up, null);
				txt_date.setTextColor(getResources().getColor(
						R.color.bg_titlebar));
			} else {
				txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_up_night, null);
				txt_date.setTextColor(getResources().getColor(
						R.color.font_list_item_title_night));
			}
		} else {
			if (!BaseApplication.nightModeEnabled) {
				txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_down, null);
				txt_date.setTextColor(getResources().getColor(
						R.color.font_login_gray));
			} else {
				txt_date.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_down_night, null);
				txt_date.setTextColor(getResources().getColor(
						R.color.font_list_item_title_night));
			}
		}
	}

	/**
	 * Switches the screen state: 1 opens the period popup, 3 shows the list and own rank, 4 shows
	 * the loading animation, 5 the network-error panel and 6 the empty-result panel. Codes 4 to 6
	 * hide the list and the own-rank line.
	 */
	private void refreshView(int type) {
		switch (type) {
		case TYPE_RANK_YESTERDAY:
			refreshKeyWorlds(true, false);
			break;
		case 3:// 正常显示
			// The own-rank line is shown only if the last response asked for it.
			refreshShowSelf(show_self);
			refreshOnSearch(false, 4);
			refreshNewsList(true);
			break;
		case 4:// 正在加载
			refreshShowSelf(false);
			refreshOnSearch(true, 4);
			refreshNewsList(false);
			break;
		case 5:// 错误
			refreshShowSelf(false);
			refreshOnSearch(true, 5);
			refreshNewsList(false);
			break;
		case 6:// 错误
			refreshShowSelf(false);
			refreshOnSearch(true, 6);
			refreshNewsList(false);
			break;
		}
	}

	/**
	 * With flag true it hides the radio bar and opens the popup immediately; with flag false it
	 * closes the popup and restores the bar.
	 */
	final void refreshKeyWorlds(boolean flag, boolean isClickMenu) {
		if (flag) {
			radiogroup_bar.setVisibility(View.GONE);
			changeMenuDrawable(true);
			itemDialog.showDelayed(0L, new int[] { 0, 0 });
			// Set after showing so the txt_date click handler knows to dismiss next time.
			isShowing = true;
		} else {
			itemDialog.dismissPopup(true);
			radiogroup_bar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With flag true it shows the overlay panel and picks its image and text by type (4, 5 or 6).
	 * With flag false it hides and disables the panel.
	 */
	private void refreshOnSearch(boolean flag, int type) {
		if (flag) {
			content_onLoading.setVisibility(View.VISIBLE);
			switch (type) {
			case 4:// 正在加载
				img_onLoading.setBackgroundResource(R.anim.frame_anim);
				AnimationDrawable framAnim = (AnimationDrawable) img_onLoading
						.getBackground();
				// The background must be set from the animation resource first so that
				// getBackground returns the AnimationDrawable being started.
				framAnim.start();
				text_onLoading.setText("正在加载");
				break;
			case 5:// 网络错误
				// Enabled here so the panel's click listener can retry the request.
				content_onLoading.setEnabled(true);
				img_onLoading.setBackgroundResource(R.drawable.fail_loading);
				text_onLoading.setText("网络开小差，刷新试试");
				break;
			case 6:// 数据为空
				img_onLoading
						.setBackgroundResource(R.drawable.history_not_found);
				text_onLoading.setText("加载失败，点击重试");
				break;
			}

		} else {
			content_onLoading.setEnabled(false);
			content_onLoading.setVisibility(View.GONE);
		}
	}

	private void setAction() {
		// Each tab change updates curRankType and refetches at once; an unrecognised id leaves the
		// type unchanged but still refetches.
		radiogroup_bar.setOnCheckedChangeListener(new MultiLayoutRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MultiLayoutRadioGroup group,
					int checkedId) {
				switch (checkedId) {
				case R.id.radio_share:
					ButtonClickLogger
							.logButtonClick("55", null);
					curRankType = TYPE_RANK_SHARE;
					break;
				case R.id.radio_read:
					ButtonClickLogger
							.logButtonClick("56", null);
					curRankType = TYPE_RANK_READ;
					break;
				case R.id.radio_income:
					ButtonClickLogger
							.logButtonClick("57", null);
					curRankType = TYPE_RANK_INCOME;
					break;
				}
				doGetRankData(false,false);
			}

		});
		txt_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: tapping while the popup is open closes it, otherwise it opens
				// it.
				if (itemDialog != null && isShowing) {// 若dialog对象存在，并且正在显示
					itemDialog.dismissPopup(true);
				} else {
					refreshKeyWorlds(true, false);
				}
			}
		});

		// Tapping the overlay panel repeats the request with the current type and period.
		content_onLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doGetRankData(false,false); // 重新请求排行数据
				Log.e("tag","onLoading=====>");
			}
		});
	}
	/**
	 * Sends a rank request for curRankDate and curRankType. The loading state is shown only when
	 * neither flag is set, which is the case for every call in this class.
	 */
	final void doGetRankData(boolean isLoadingMore,boolean iseResh) {
		if (!isLoadingMore&&!iseResh)
		refreshView(4);
		new RankManager().refreshRank(getContext(), curRankDate,curRankType, new SearchHttpResponseDispose(getContext(), false, null));
		// The callback ignores responses unless this flag is true.
		needDisposeSearchResult=true;
	}

	/**
	 * Routes the rank response into the view state; the isLoadMore flag is stored but no method
	 * here reads it.
	 */
	class SearchHttpResponseDispose extends ToastErrorCallback {
		boolean isLoadMore = false;// 是否下拉加载更多..

		public SearchHttpResponseDispose(Context context, boolean isLoadMore,Dialog loadingDialog) {
			super(context, loadingDialog);
			this.isLoadMore = isLoadMore;// 是否为下拉加载
		}
		@Override
		public boolean OnSucess(Object data) {
			if(!needDisposeSearchResult)
			return true;
			RankInfo info  = (RankInfo) data;
			// Clearing and refilling in place keeps the adapter's reference valid; earlier results
			// are dropped.
			rankData.clear();// 清空此表数据
			rankData.addAll(info.getData());
			// An empty result shows the empty panel and returns false, so the parent success
			// handling is skipped.
			if (rankData.size() == 0) {// 加载为空.
				refreshView(6);
				return false;
			}
			show_self = info.isShow_self();
			self_rank = info.getRank();
			refreshView(3);// 切换刷新视图..
			// Only a non-empty result reaches the parent handler, after the list and own-rank line
			// are refreshed.
			return super.OnSucess(data);
		}
		@Override
		public boolean onError(int code) {
			// Error code 6 reuses the empty-result panel; any other code shows the network-error
			// panel.
			if(code == 6){
				refreshView(6);
			}else{
			refreshView(5);
			}
			return true;
		}
		@Override
		public boolean onNotWorkError() {
			refreshView(5);
			return true;
		}
	}

	/**
	 * Builds an HTML string for Html.fromHtml: a label for the current type followed by self_rank
	 * in a font tag. The colour is blue in night mode and red in day mode. An unknown type keeps
	 * the share label.
	 */
	private String getSelfRank() {
		String type = "分享";
		switch (curRankType) {
		case TYPE_RANK_SHARE:
		       type = "分享";
			break;
		case TYPE_RANK_READ:
			type = "阅读";
			break;
		case TYPE_RANK_INCOME:
			type = "收入";
			break;
		}
		String color = BaseApplication.nightModeEnabled?"#55A9EA":"#f44b50";
		return !BaseApplication.nightModeEnabled ? "您当前"+type+"榜排行为"+"<font color='"+color+"'>"+self_rank+"</font>名"
				: "您当前"+type+"榜排行为"+"<font color='"+color+"'>"+self_rank+"</font>名";
	}
	/**
	 * Hidden when isShow is false; otherwise it restyles the line for the current mode and fills
	 * it from getSelfRank().
	 */
	private void refreshShowSelf(boolean isShow){
		if(!isShow){
			text_showself.setVisibility(View.GONE);
		}else{
			text_showself.setVisibility(View.VISIBLE);
			if (BaseApplication.nightModeEnabled) {
				text_showself.setBackgroundResource(R.color.bg_news_night);
				text_showself.setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
			} else {
				text_showself.setBackgroundResource(R.color.bg_news_focus);
				text_showself.setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
			}
			text_showself.setText(Html.fromHtml(getSelfRank()));
		}
	}

	/**
	 * When shown, the adapter's rank type is refreshed to match curRankType, which may have
	 * changed since the last response.
	 */
	private void refreshNewsList(boolean flag) {
		if (flag) {
			listview_rank.setVisibility(View.VISIBLE);
			adapter.setRankType(curRankType);
		} else {
			listview_rank.setVisibility(View.GONE);
		}
	}


}
