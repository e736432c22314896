/*
 * Builds the user ("mine") page as a LinearLayout that inflates its own layout, finds its rows and
 * sends taps to the account, favorites, settings, download, message and other screens.
 * Construction runs getData to load the night toggle drawables and then initView, which looks up
 * views, wires listeners, sets the unread dot and decides whether the invite row shows. The
 * attribute constructor also calls updateView to fill in login state and reapply the theme. Night
 * mode lives in the static BaseApplication.nightModeEnabled flag: setNightView flips and persists
 * it, and updateNightView repaints every row, line, arrow and icon from it. A static helper also
 * reports the current network type.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.DownloadActivity;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.FeedbackActivity;
import com.oa.eastfirst.activity.HistoryReadActivity;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.activity.MineBonusActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.TaskCenterActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.IntegralLauncher;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;

/**
 * Every navigation casts the constructing context to Activity, so building this view from a
 * non-activity context fails with ClassCastException on the first tap.
 */
@SuppressLint("NewApi")
public class MainUserPage extends LinearLayout {

	/**
	 * Constructing context, used to start activities and, when night mode is toggled, cast to
	 * MainActivity.
	 */
	Context mContext;

	/**
	 * Guard for the mall row; set on the UI thread and reassigned from the launcher thread, hence
	 * volatile.
	 */
	volatile boolean isRlMallClicked;

	private RelativeLayout mRlTitle;
	private ImageView mIvUsrImage;
	private ImageView img_newMsg;
	/**
	 * Avatar shown while logged out; loaded in initView and applied by updateView.
	 */
	private Drawable mDefaultUsrImage;
	private RelativeLayout mRlNightMode;
	/**
	 * Static and shared by all instances; each getNetworkState call replaces it.
	 */
	public static ConnectivityManager connManager = null;
	public static State stat = null;

	/**
	 * Return codes of getNetworkState.
	 */
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	public static final int UPDATA_UI = 1;
	private ImageView mForwardNotify;
	private ImageView iv_integral;
	private ImageView iv_download;
	private ImageView iv_mall;
	private ImageView iv_notify;
	private ImageView iv_night;
	/**
	 * Set by init and forwarded to DownloadActivity; stays null until init is called.
	 */
	ArrayList<TitleInfo> userChannelList;
	private ImageView mIvNight;
	private ImageView iv_setting;
	private ImageView iv_feedback;
	private RelativeLayout mRlDownloadMode;
	/**
	 * Loaded by getData; setNightView and updateNightView read them, so getData must run before
	 * either.
	 */
	private Drawable mNightModeOff;
	private Drawable mNightModeOn;

	private ImageView iv_favorite;
	private RelativeLayout mRlSetting;
	private RelativeLayout mRlFeedback;
	private ImageView mForwardSetting;
	private TextView mTvLoginTip;
	private TextView mTvUsrTip;
	private ImageView iv_invite_friends;
	private ImageView iv_history_read;
	private ImageView iv_task_center;
	private ImageView mForwardHistoryRead;
	private ImageView mForwardTaskCenter;
	private ImageView mForwardFeedback;
	private ImageView mForwardInvite;
	private ImageView mForwardDownload;
	private RelativeLayout mRlNotify;
	private RelativeLayout mRlIntegral;
	private RelativeLayout mRlInviteFriends;
	private RelativeLayout mRlHistoryRead;
	private RelativeLayout mRlTaskCenter;
	private RelativeLayout mRlFavorite;
	private TextView mTvSignEarn;
	private TextView mTvGiveIntegral;
	private TextView mTvIntegral;
	private TextView mTvMall;
	private RelativeLayout mRlMall;
	private View mVLineFavoriteTop1;
	private View mVLineFavoriteTop2;
	private View mVLineIntegralBottom;
	private View mVLineMallBottom;
	private View mVLineNightTop;
	private View mVLineNightBottom;
	private View mVLineSettingBottom;
	private View mVLineFeedbackBottom;
	private View mLlBG;
	private ImageView icon_integral;
	private AccountManager manager;
	private View mVLineSecSpanFir;
	private View mVLineSecSpanSec;
	private TextView mTvFavorite;
	private TextView mTvNotify;
	private TextView mTvFeedback;
	private TextView mTvNight;
	private TextView mTvSetting;
	private TextView mTvHistoryRead;
	private TextView mTvInviteFriends;
	private TextView mTvTaskCenter;
	private TextView mTvDownload;
	private View mVLineHistoryReadBottom;
	private View mVLineInviteFriendsBottom;
	private View mVLineDownloadBottom;

	/**
	 * Unlike the attribute constructor, this one does not call updateView, so avatar, login text
	 * and theme colors stay as the layout defines them until a caller invokes updateView.
	 */
	public MainUserPage(Context context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_main_user_page, this, true);
		mContext = context;
		getData();
		initView();
	}

	/**
	 * Only stores the reference; the list is read later, when the download row is tapped.
	 */
	public void init(ArrayList<TitleInfo> userChannelList) {
		this.userChannelList = userChannelList;
	}

	/**
	 * 检查网络状态.
	 * 
	 * @param context
	 *            Context
	 * @return int
	 */
	public static int getNetworkState(Context context) {
		// Mobile is checked first, so if both links are up the result is MOBILE (2). With mobile
		// DISCONNECTED and Wi-Fi CONNECTED it returns WIFI (1); with neither connected it returns
		// NONE (0).
		int netState = NONE;
		connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 检查网络连接
		NetworkInfo mobileInfo = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// A null NetworkInfo, as on a device without that radio, yields a null state and counts as
		// not connected; CONNECTING counts the same as CONNECTED.
		State mobile = mobileInfo != null ? mobileInfo.getState() : null;

		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			netState = MOBILE;
		} else {
			NetworkInfo wifiInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			State wifi = wifiInfo != null ? wifiInfo.getState() : null;

			if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
				netState = WIFI;
			}

		}

		return netState;
	}

	/**
	 * Used when the view is inflated from XML; it runs the full sequence so the page shows current
	 * login and theme state at once. getData must precede updateView because updateNightView uses
	 * the toggle drawables.
	 */
	public MainUserPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_main_user_page, this, true);
		mContext = context;
		getData();
		initView();
		updateView();
	}

	public void getData() {
		mNightModeOff = getResources().getDrawable(R.drawable.down_night_off);
		mNightModeOn = getResources().getDrawable(R.drawable.down_night_open);
	}

	/**
	 * Flips the global night flag, logs the tap, persists the new mode and asks MainActivity to
	 * retheme. It updates only the toggle icon itself, which is why the click handler calls
	 * updateNightView right after it. The cast throws ClassCastException if the page is hosted in
	 * any other activity.
	 */
	public void setNightView() {
		// 设置夜间模式图片
		if (!BaseApplication.nightModeEnabled) {
			ButtonClickLogger.logButtonClick("24",
							"Night");
			BaseApplication.nightModeEnabled = true;
			// Writes "night" under the "mode" key; the day branch writes "day" under the same key.
			EastNewsPrefs.saveString(
					AppUtil.getAppContext(), "mode", "night");
			mIvNight.setImageDrawable(mNightModeOn);
			((MainActivity) mContext).updateTheme();
		} else {
			ButtonClickLogger.logButtonClick("24",
							"nomal");
			BaseApplication.nightModeEnabled = false;
			EastNewsPrefs.saveString(
					AppUtil.getAppContext(), "mode", "day");
			mIvNight.setImageDrawable(mNightModeOff);
			((MainActivity) mContext).updateTheme();
		}

	}

	/**
	 * Reads BaseApplication.nightModeEnabled instead of taking a parameter, so it must run after
	 * the flag changes. Every view field must already be set by initView, or the setters hit null.
	 * At night the row icons drop to alpha 0.6 and the avatar to 0.8; by day both return to 1.0.
	 */
	@SuppressLint("ResourceAsColor")
	public void updateNightView() {
		if (BaseApplication.nightModeEnabled) {

			mRlTitle.setBackgroundResource(R.color.main_red_night);
			mLlBG.setBackgroundResource(R.color.main_red_night);
			img_newMsg.setImageResource(R.drawable.sharp_red_oval_night);
			mIvNight.setImageDrawable(mNightModeOn);
			mTvLoginTip.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			mTvUsrTip.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));

			mTvSignEarn
					.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
			mTvGiveIntegral
					.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
			// 把里面的所有箭头都替换成黑色夜间箭头
			setForwardImage(R.drawable.ic_usr_page_item_forward_night);
			// 设置所有条目的文字颜色
			setItemTextColor(R.color.font_list_item_title_night);
			// 设置所有list的点击选择器
			setItemBackgroud(R.drawable.bg_item_selector_night);
			// 设置所有line的颜色
			setLineNight(R.color.mine_line_night);
			// 设置所有图片的透明度
			setImagViewNight(0.6f);
			// 设置头像透明度
			ViewHelper.setAlpha(mIvUsrImage, 0.8f);
		} else {

			mRlTitle.setBackgroundResource(R.color.main_red_day);
			mLlBG.setBackgroundResource(R.color.bg_pager);
			img_newMsg.setImageResource(R.drawable.sharp_red_oval);
			mIvNight.setImageDrawable(mNightModeOff);
			mTvUsrTip.setTextColor(AppUtil.getColor(R.color.mine_tv_usr_tip_day));
			mTvLoginTip.setTextColor(AppUtil.getColor(R.color.tab_text_color_selected_day));

			mTvSignEarn.setTextColor(AppUtil.getColor(R.color.main_red_day));
			mTvGiveIntegral.setTextColor(AppUtil.getColor(R.color.main_red_day));

			setForwardImage(R.drawable.ic_usr_page_item_forward);
			setItemTextColor(R.color.font_list_item_title_day);

			setItemBackgroud(R.drawable.bg_item_selector);
			setLineNight(R.color.mine_line_day);
			setImagViewNight(1.0f);
			ViewHelper.setAlpha(mIvUsrImage, 1.0f);
		}

	}

	/**
	 * Applies one alpha to every row icon; a new row icon has to be added here to dim along with
	 * the others.
	 */
	private void setImagViewNight(float alpha) {
		ViewHelper.setAlpha(iv_notify, alpha);
		ViewHelper.setAlpha(iv_integral, alpha);
		ViewHelper.setAlpha(iv_mall, alpha);
		ViewHelper.setAlpha(iv_download, alpha);
		ViewHelper.setAlpha(iv_night, alpha);
		ViewHelper.setAlpha(iv_setting, alpha);
		ViewHelper.setAlpha(iv_feedback, alpha);
		ViewHelper.setAlpha(iv_favorite, alpha);
		ViewHelper.setAlpha(iv_invite_friends, alpha);
		ViewHelper.setAlpha(iv_history_read, alpha);
		ViewHelper.setAlpha(iv_task_center, alpha);
		ViewHelper.setAlpha(icon_integral, alpha);

	}

	/**
	 * Swaps the arrow drawable on each row that has an arrow field; rows without one are left
	 * unchanged.
	 */
	private void setForwardImage(int id) {

		mForwardHistoryRead.setImageResource(id);

		mForwardTaskCenter.setImageResource(id);

		mForwardFeedback.setImageResource(id);

		mForwardInvite.setImageResource(id);

		mForwardDownload.setImageResource(id);

		mForwardNotify.setImageResource(id);

		mForwardSetting.setImageResource(id);

	}

	/**
	 * Applies one color id to every row label; the header texts are colored separately in
	 * updateNightView.
	 */
	private void setItemTextColor(int id) {
		mTvFavorite.setTextColor(AppUtil.getColor(id));
		mTvNotify.setTextColor(AppUtil.getColor(id));
		mTvIntegral.setTextColor(AppUtil.getColor(id));
		mTvMall.setTextColor(AppUtil.getColor(id));
		mTvNight.setTextColor(AppUtil.getColor(id));
		mTvDownload.setTextColor(AppUtil.getColor(id));
		mTvSetting.setTextColor(AppUtil.getColor(id));
		mTvFeedback.setTextColor(AppUtil.getColor(id));
		mTvInviteFriends.setTextColor(AppUtil.getColor(id));
		mTvHistoryRead.setTextColor(AppUtil.getColor(id));
		mTvTaskCenter.setTextColor(AppUtil.getColor(id));

	}

	/**
	 * Row backgrounds are selector drawables, so the pressed state also switches with the theme.
	 */
	private void setItemBackgroud(int id) {
		mRlFavorite.setBackgroundResource(id);
		mRlTaskCenter.setBackgroundResource(id);
		mRlNotify.setBackgroundResource(id);
		mRlIntegral.setBackgroundResource(id);
		mRlMall.setBackgroundResource(id);
		mRlDownloadMode.setBackgroundResource(id);
		mRlNightMode.setBackgroundResource(id);
		mRlSetting.setBackgroundResource(id);
		mRlFeedback.setBackgroundResource(id);
		mRlInviteFriends.setBackgroundResource(id);
		mRlHistoryRead.setBackgroundResource(id);
	}

	/**
	 * Despite the name, it serves both themes; the caller passes either the night or the day line
	 * color.
	 */
	private void setLineNight(int id) {
		mVLineSecSpanFir.setBackgroundResource(id);
		mVLineSecSpanSec.setBackgroundResource(id);
		mVLineFavoriteTop1.setBackgroundResource(id);
		mVLineFavoriteTop2.setBackgroundResource(id);
		mVLineIntegralBottom.setBackgroundResource(id);
		mVLineMallBottom.setBackgroundResource(id);
		mVLineNightTop.setBackgroundResource(id);
		mVLineDownloadBottom.setBackgroundResource(id);
		mVLineNightBottom.setBackgroundResource(id);
		mVLineSettingBottom.setBackgroundResource(id);
		mVLineFeedbackBottom.setBackgroundResource(id);
		mVLineHistoryReadBottom.setBackgroundResource(id);
		mVLineInviteFriendsBottom.setBackgroundResource(id);
	}

	/**
	 * Must run before any theme or update method because it sets every view field. Each call also
	 * registers all click listeners again.
	 */
	public void initView() {
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mLlBG = findViewById(R.id.rl_bg);
		mIvUsrImage = (ImageView) findViewById(R.id.iv_usr_image);
		mTvLoginTip = (TextView) findViewById(R.id.tv_login_tip);
		mTvUsrTip = (TextView) findViewById(R.id.tv_usr_tip);
		mTvSignEarn = (TextView) findViewById(R.id.tv_sign_earn_integral);
		mTvGiveIntegral = (TextView) findViewById(R.id.tv_give_integral);
		mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
		mTvNotify = (TextView) findViewById(R.id.tv_notify);
		mTvIntegral = (TextView) findViewById(R.id.tv_wallet);
		mTvMall = (TextView) findViewById(R.id.tv_mall);
		mTvDownload = (TextView) findViewById(R.id.tv_download_toggle);
		mTvNight = (TextView) findViewById(R.id.tv_night_toggle);
		mTvSetting = (TextView) findViewById(R.id.tv_setting);
		mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
		mTvInviteFriends = (TextView) findViewById(R.id.tv_invite_friends);
		mTvHistoryRead = (TextView) findViewById(R.id.tv_history_read);
		mTvTaskCenter = (TextView) findViewById(R.id.tv_task_center);
		mRlFavorite = (RelativeLayout) findViewById(R.id.rl_favorite);
		mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		mRlNightMode = (RelativeLayout) findViewById(R.id.rl_night_mode);
		mIvNight = (ImageView) findViewById(R.id.iv_night_toggle);
		mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		mRlDownloadMode = (RelativeLayout) findViewById(R.id.rl_download_mode);
		mRlIntegral = (RelativeLayout) findViewById(R.id.rl_integral);
		mRlMall = (RelativeLayout) findViewById(R.id.rl_mall);
		mRlNotify = (RelativeLayout) findViewById(R.id.rl_notify);
		mRlInviteFriends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
		mRlHistoryRead = (RelativeLayout) findViewById(R.id.rl_history_read);
		mRlTaskCenter = (RelativeLayout) findViewById(R.id.rl_task_center);
		mVLineSecSpanFir = findViewById(R.id.line_second_span_first);
		mVLineSecSpanSec = findViewById(R.id.line_second_span_second);
		mVLineFavoriteTop1 = findViewById(R.id.line_favorite_top1);
		mVLineFavoriteTop2 = findViewById(R.id.line_favorite_top2);
		mVLineHistoryReadBottom = findViewById(R.id.line_history_read_bottom);
		mVLineInviteFriendsBottom = findViewById(R.id.line_invite_friends_bottom);
		mVLineIntegralBottom = findViewById(R.id.line_integral_bottom);
		mVLineMallBottom = findViewById(R.id.line_mall_bottom);
		mVLineDownloadBottom = findViewById(R.id.line_download_bottom);
		mVLineNightTop = findViewById(R.id.line_night_top);
		mVLineNightBottom = findViewById(R.id.line_night_bottom);
		mVLineSettingBottom = findViewById(R.id.line_setting_bottom);
		mVLineFeedbackBottom = findViewById(R.id.line_feedback_bottom);

		iv_notify = (ImageView) findViewById(R.id.iv_notify);
		iv_integral = (ImageView) findViewById(R.id.iv_wallet);
		iv_mall = (ImageView) findViewById(R.id.iv_mall);
		iv_download = (ImageView) findViewById(R.id.iv_download);
		iv_night = (ImageView) findViewById(R.id.iv_night_icon);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_feedback = (ImageView) findViewById(R.id.iv_feedback);
		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_invite_friends = (ImageView) findViewById(R.id.iv_invite_friends);
		iv_history_read = (ImageView) findViewById(R.id.iv_history_read);
		iv_task_center = (ImageView) findViewById(R.id.iv_task_center);
		icon_integral = (ImageView) findViewById(R.id.icon_integral);

		mForwardHistoryRead = (ImageView) findViewById(R.id.forward_history_read);
		mForwardTaskCenter = (ImageView) findViewById(R.id.forward_task_center);
		mForwardFeedback = (ImageView) findViewById(R.id.forward_feedback);
		mForwardInvite = (ImageView) findViewById(R.id.forward_invite_friends);
		mForwardDownload = (ImageView) findViewById(R.id.tv_download_mall);
		mForwardNotify = (ImageView) findViewById(R.id.forward_notify);
		mForwardSetting = (ImageView) findViewById(R.id.forward_setting);

		img_newMsg = (ImageView) findViewById(R.id.img_newmsg);
		// The dot uses INVISIBLE rather than GONE, so the title row keeps its size whether or not
		// it shows.
		if (MessageManager.getInstance(getContext()).getUnreadCount() > 0) {
			img_newMsg.setVisibility(View.VISIBLE);
		} else {
			img_newMsg.setVisibility(View.INVISIBLE);
		}
		mDefaultUsrImage = getResources().getDrawable(
				R.drawable.image_usr_default);
		// 判断是否显示邀请好友
		if (AppConfig.inviteEnabled) {
			// The invite row shows only when the app-wide switch is on and the stored
			// "invite_friends" flag is true. A missing flag reads as false and hides the row.
			boolean inviteShow = EastNewsPrefs.getBoolean(
					getContext(), "invite_friends", false);
			if (inviteShow) {
				mRlInviteFriends.setVisibility(View.VISIBLE);
			} else {
				mRlInviteFriends.setVisibility(View.GONE);
			}
		} else {
			mRlInviteFriends.setVisibility(View.GONE);
		}

		mRlInviteFriends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-邀请好友
				ButtonClickLogger.logButtonClick(
						"45", null);
				showShare();
			}
		});
		mIvUsrImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches use request code 1, so the result goes to the host Activity's
				// onActivityResult and not to this view. Any refresh of this page has to be
				// triggered from there, for example by calling updateView.
				Activity obj = (Activity) mContext;
				if (AccountManager.getInstance(mContext).isOnLine()) {
					Intent intent = new Intent(mContext,
							UserCenterActivity.class);
					intent.putExtra("type", 1);
					obj.startActivityForResult(intent, 1);
					obj.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					obj.startActivityForResult(intent, 1);
					obj.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});
		// 收藏itemOnClickListener
		mRlFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-收藏
				ButtonClickLogger.logButtonClick("8",
								null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, FavoritesActivity.class);
				obj.startActivity(intent);
				obj.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		// 夜间模式开关的切换
		mIvNight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: setNightView flips the flag first, then updateNightView repaints
				// from the new value.
				setNightView();
				updateNightView();
			}
		});
		// 设置跳转
		mRlSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-设置
				ButtonClickLogger.logButtonClick("49",
				null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, SettingActivity.class);
				// Started for a result with SettingActivity.defaultCode and, unlike most rows,
				// without the slide transition.
				obj.startActivityForResult(intent, SettingActivity.defaultCode);
			}
		});

		mRlFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-反馈
				ButtonClickLogger.logButtonClick("50",
								null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				obj.startActivity(intent);
				obj.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		mRlHistoryRead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 首页-我的-历史阅读
				ButtonClickLogger.logButtonClick("46",
								null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, HistoryReadActivity.class);
				obj.startActivity(intent);
				obj.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		mRlTaskCenter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 首页-我的-任务中心
				ButtonClickLogger.logButtonClick("47",
								null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, TaskCenterActivity.class);
				obj.startActivity(intent);
				obj.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		// 网银商城跳转--通宝兑换
		mRlMall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag blocks repeated taps while the launcher runs. The worker thread writes
				// the launcher's return value back into the flag; openIntegral always returns
				// false, so the row accepts taps again. The field is volatile because it is
				// written from another thread.
				if (!isRlMallClicked) {
					// 首页-我的-通宝兑换
					ButtonClickLogger.logButtonClick("23",
											null);
					isRlMallClicked = true;

					new Thread() {
						public void run() {
							// Runs off the UI thread; the launcher gets the activity context and
							// the auto-login URL.
							IntegralLauncher launcher = new IntegralLauncher(
									mContext);
							isRlMallClicked = launcher
									.openIntegral(PointUrls.autoLoginUrl);
						}
					}.start();
				}
			}
		});
		// item积分的跳转
		mRlIntegral.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-积分钱包
				ButtonClickLogger.logButtonClick("9",
								null);
				// 判断是否登录，没有登录的话，先登录（调到登录界面）否则跳到积分界面
				if (!isLogin()) {
					// Logged-out users go to login with fromBonus under the "from" extra;
					// logged-in users go straight to the wallet screen.
					Activity obj = (Activity) mContext;
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("from", LoginActivity.fromBonus);
					obj.startActivity(intent);
					obj.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Activity obj = (Activity) mContext;
					Intent intent = new Intent(mContext, MineBonusActivity.class);
					obj.startActivity(intent);
					obj.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		// 我的下载跳转
		mRlDownloadMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-我的下载
				ButtonClickLogger.logButtonClick("48",
								null);
				// Calling initView again re-reads the unread count and the invite preference and
				// rebinds every listener before the download screen opens.
				initView();
				Activity obj = (Activity) mContext;
				Bundle bundle = new Bundle();
				// Passes the list given to init; if init was never called, the extra holds null.
				bundle.putSerializable("userChannelList", userChannelList);
				Intent intent = new Intent(mContext, DownloadActivity.class);
				intent.putExtras(bundle);
				obj.startActivity(intent);
			}
		});

		// 通知跳转功能
		mRlNotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页-我的-通知
				ButtonClickLogger.logButtonClick("21",
								null);
				Activity obj = (Activity) mContext;
				Intent intent = new Intent(mContext, MessageListActivity.class);
				obj.startActivity(intent);
				obj.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * 根据当前登录状态更新用户信息界面.
	 */
	public void updateView() {
		// When logged in, shows the latest stored nickname and head icon and hides the prompt
		// line. When logged out, restores the default avatar, the not-logged-in label and the
		// prompt.
		if (isLogin()) {
			manager = AccountManager.getInstance(mContext);
			LoginInfo userInfo = manager.getLatestLoginInfo(mContext);

			AccountManager.getInstance(mContext).loadHeadIcon(mIvUsrImage,
					userInfo);
			mTvLoginTip.setText(userInfo.getNickname());
			mTvUsrTip.setVisibility(View.GONE);
		} else {
			mIvUsrImage.setImageDrawable(mDefaultUsrImage);
			mTvLoginTip.setText("未登录");
			mTvUsrTip.setVisibility(View.VISIBLE);
		}

		// 获取消息条数
		int unRead = MessageManager.getInstance(getContext()).getUnreadCount();
		// The unread count is read again here so the dot also refreshes when updateView runs after
		// the user returns from another screen.
		Log.e("tag", "unRead=====>" + unRead);
		if (unRead > 0) {
			img_newMsg.setVisibility(View.VISIBLE);
		} else {
			img_newMsg.setVisibility(View.INVISIBLE);
		}

		// Reapplies the current theme, so a page built before a mode change still gets the right
		// colors.
		updateNightView();
	}

	/**
	 * Login check that gates the wallet and invite actions; the online state comes from
	 * AccountManager, looked up with the application context.
	 */
	final boolean isLogin() {
		return AccountManager.getInstance(mContext.getApplicationContext())
				.isOnLine();
	}

	/**
	 * Works like the wallet row: logged-in users open the invite screen, and others go to login
	 * with fromInvite under the "from" extra.
	 */
	protected void showShare() {
		// 判断用户是否登录,假如是登陆的那么直接进入邀请好友界面，否则提示用户登陆
		if (isLogin()) {
			Activity obj = (Activity) mContext;
			Intent intent = new Intent(mContext, InviteFriendActivity.class);
			obj.startActivity(intent);
			obj.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			Activity obj = (Activity) mContext;
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("from", LoginActivity.fromInvite);
			obj.startActivity(intent);
			obj.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

}
