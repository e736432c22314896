/*
 * Runs a task-center screen with a sign-in tab, a monthly sign-in calendar grid and a list of
 * bonus tasks. onCreate picks the day or night theme, reads the account id and a cached task JSON,
 * builds the views, then starts two requests on ExecutorHolder. handleTaskResponse refills
 * taskInfoMap and the shared taskEntities list, and handleSignMonthResponse rebuilds signDays;
 * both hand view updates to the handler or the main thread instead of touching views directly.
 * onDestroy nulls that handler, so every sender copies it to a local and checks it first. Sign-in
 * taps are guarded by isSigning, and login is launched with request code 2, whose result rebuilds
 * the whole screen.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.CustomShareByDialogForInviteFriends;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.adapter.SignCalendarAdapter;
import com.oa.eastfirst.adapter.TaskAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.SignDayInfo;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.domain.SignMonthInfo;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class TaskCenterActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private ImageView leftButton;
	private TextView signTodayView;
	private TextView signTomorrowView;
	private ImageView giftIcon, otherIcon;
	private TextView signButton, signedDaysView;
	private TextView todayDateView;
	private TextView signRuleView;
	private GridView monthGrid;
	private ListView taskList;

	private SignCalendarAdapter monthAdapter;
	private TaskAdapter taskAdapter;

	private View signTab;

	/**
	 * Month sign data, taken from the account's cached copy in buildSignCalendar or parsed in
	 * handleSignMonthResponse; null until one of them sets it.
	 */
	SignMonthInfo signMonthInfo;
	AccountManager accountManager;
	String monthListJson;
	/**
	 * The same list instance is handed to TaskAdapter in initTaskList; buildTaskList clears and
	 * refills it in place rather than replacing it.
	 */
	ArrayList<TaskEntity> taskEntities = new ArrayList<TaskEntity>();
	/**
	 * Calendar cells in grid order: leading nulls stand for blank cells before day 1, then one
	 * entry per day of the month.
	 */
	private ArrayList<SignDayInfo> signDays = new ArrayList<SignDayInfo>();
	/**
	 * Task info keyed by task id, filled by TaskInfo.paresJson; buildTaskList looks up ids 2 to 9
	 * and the sign rule link reads id 1.
	 */
	HashMap<Integer, TaskInfo> taskInfoMap = new HashMap<Integer, TaskInfo>();
	/**
	 * Sent as the accid request parameter; stays "0" unless initAccountAndCache finds a logged-in
	 * account.
	 */
	String accountId = "0";

	/**
	 * 正在签到
	 */
	boolean isSigning = false;

	/**
	 * Gets message 0 from handleSignMonthResponse after new month data is stored and message 1
	 * from buildTaskList.
	 */
	Handler handler = new TaskCenterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated layout picks up the day or
		// night styles.
		if (BaseApplication.nightModeEnabled) {
			setTheme(R.style.night_bonus);
		} else {
			setTheme(R.style.day_bonus);
		}
		setContentView(R.layout.activity_task_center);
		AppUtil.setStatusBarRed(this);

		// Order matters: initAccountAndCache sets accountManager and taskEntities, which initViews
		// reads, and loadData needs the accountId it resolved.
		initTitleBar();
		initAccountAndCache();
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is set to null here, so the loaders check for it before sending; the pending
		// message kinds 0, 1 and 2 are removed first.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler = null;
		}
	}

	/**
	 * Runs from onCreate and again after returning from login, so it re-reads the account id and
	 * replays the cached task JSON into taskInfoMap.
	 */
	private void initAccountAndCache() {
		accountManager = AccountManager.getInstance(getApplicationContext());

		if (accountManager.isOnLine()) {
			accountId = accountManager.getCurrentLoginInfo(getApplicationContext()).getAccid();
		}
		monthListJson = EastNewsPrefs.getString(this, "task_center_month_list", "");
		try {
			handleTaskResponse(monthListJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also runs when the cached JSON fails to parse, so a task list is always built; entries
		// whose id is missing from taskInfoMap carry a null TaskInfo.
		buildTaskList();
	}

	/**
	 * 构建签到日历
	 */
	private void buildSignCalendar() {
		// Prefers the month data cached on the logged-in account; if that has any days, they are
		// shown as they are and no local month is built.
		if (accountManager.isOnLine()) {
			AccountInfo accountInfo = accountManager.getAccountInfo();
			if (null != accountInfo) {
				signMonthInfo = accountInfo.getSignMonthInfo();
			}
		}
		if (null != signMonthInfo) {
			signDays = signMonthInfo.getData();
			if (null != signDays && signDays.size() > 0) {
				updateSignViews();
				return;
			}
		}
		// Fallback: a blank calendar for the device's current month, with no sign-in marks except
		// today's flag.
		Calendar todayCal = Calendar.getInstance(Locale.CHINA);
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(date1);
		todayCal.setTime(date1);

		// Number of days in the current month, 28 to 31.
		int maxDate = todayCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		try {
			// today.substring(0, 8) is the "yyyy-MM-" prefix, so this asks for the weekday of the
			// 1st; minus one gives how many blank cells precede it in a Sunday-first row, e.g. 3
			// when the 1st is a Wednesday (DAY_OF_WEEK 4).
			int week = getWeekday(today.substring(0, 8) + "01") - 1;
			// getData may have returned null, so the list is created when needed rather than
			// cleared.
			if (null != signDays) {
				signDays.clear();
			} else {
				signDays = new ArrayList<SignDayInfo>();
			}
			for (int i = 0; i < week; i++) {
				signDays.add(i, null);
			}

			for (int i = 1; i <= maxDate; i++) {
				SignDayInfo sdi = null;
				// Days below 10 are zero-padded so each sign_date has the same "yyyy-MM-dd" form
				// as today and the equals check can match, e.g. day 5 becomes the prefix plus
				// "05".
				if (i < 10) {
					sdi = new SignDayInfo("", today.substring(0, 8) + "0" + i,
							0, 0, 0, 0, 0);
				} else {
					sdi = new SignDayInfo("", today.substring(0, 8) + i, 0, 0,
							0, 0, 0);
				}
				if (today.equals(sdi.getSign_date())) {
					sdi.setIs_today(1);
				}
				signDays.add(sdi);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateSignViews();
	}

	/**
	 * Starts the month-list and sign-url requests in parallel on the shared executor; both carry
	 * only the accid parameter.
	 */
	public void loadData() {
		BasicNameValuePair nvp = new BasicNameValuePair("accid", accountId);
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(nvp);
		// Each loader gets its own list: HttpHelper.post adds to the list it is given, and the two
		// run at the same time.
		ExecutorHolder.getInstance().execute(new TaskMonthListLoader(this, nvps));
		ExecutorHolder.getInstance().execute(new TaskMonthSignUrlLoader(this, new ArrayList<BasicNameValuePair>(nvps)));
	}

	/**
	 * Parses month sign data into signDays; an empty result falls back to the local blank
	 * calendar, and a response whose status is false leaves the screen unchanged.
	 */
	public void handleSignMonthResponse(String result) throws JSONException {
		if (!TextUtils.isEmpty(result)) {
			signMonthInfo = SignMonthInfo.paresJsonMonth(result, signDays);
			if (signMonthInfo.isStatus()) {
				// markLibaoDays treats index i as day i + 1, so it must run before padLeadingDays
				// inserts nulls at the front and shifts those indices.
				markLibaoDays(signMonthInfo);
				padLeadingDays(signMonthInfo);
				// Stores the padded list, so a later buildSignCalendar that finds this cached on
				// the account shows it directly without padding again.
				signMonthInfo.setData(signDays);

				// 缓存数据
				if (accountManager.isOnLine()) {
					AccountInfo accountInfo = accountManager.getAccountInfo();
					if (null != accountInfo) {
						accountInfo.setSignMonthInfo(signMonthInfo);
						AccountManager.getInstance(this).saveAccount(this, accountInfo, 0);
					}
				}

				// Views are only touched through the handler, because this method is called from a
				// loader running on an executor thread. After onDestroy the handler is null.
				Handler handler = this.handler;
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		} else {
			// The calendar's views are built on the main thread, for the same reason.
			AppUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					buildSignCalendar();
				}
			});
		}
	}

	/**
	 * 标记出礼包的日子
	 */
	private void markLibaoDays(SignMonthInfo smi) {
		// Marks at most one day as the gift day: day today + round_num - last_sign_day when today
		// is signed, or one day earlier when it is not and a streak exists. Example: today 10,
		// round_num 7, last_sign_day 3 gives day 14 (index 13) if signed, else day 13 (index 12).
		// With no streak and today unsigned nothing is marked.
		int last_sign_day = smi.getLast_sign_day();
		int round_num = smi.getRound_num();
		// Takes the day-of-month digits of getToday() and strips a leading zero, so "07" parses as
		// 7.
		int today = Integer
				.parseInt(smi.getToday().substring(8, 10).replaceFirst("^0*", ""));
		for (int i = 0; i < signDays.size(); i++) {
			final SignDayInfo sdi = signDays.get(i);
			if (smi.isToday_signed() && (today + round_num - last_sign_day == i + 1)) {
				sdi.setIs_libao(1);
			} else if (!smi.isToday_signed() && smi.getLast_sign_day() != 0
					&& (today + round_num - last_sign_day == i + 2)) {
				sdi.setIs_libao(1);
			}
		}
	}

	/**
	 * 补足前导空日子
	 */
	private void padLeadingDays(SignMonthInfo smi) {
		try {
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on Sunday gets
			// no padding and one starting on Saturday gets six nulls; a parse failure leaves the
			// list unpadded.
			int week = getWeekday(smi.getThis_month_first_day()) - 1;
			for (int i = 0; i < week; i++) {
				signDays.add(i, null);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回指定日期是星期几
	 */
	private int getWeekday(String dateString) throws ParseException {
		// Uses the device default Calendar; text not in "yyyy-MM-dd" form throws ParseException,
		// which both callers catch.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(dateString);
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public void handleTaskResponse(String result) throws JSONException {
		// Fills taskInfoMap from the JSON first, then rebuilds the list so each entry picks up its
		// TaskInfo.
		TaskInfo.paresJson(result, taskInfoMap);
		buildTaskList();
	}

	/**
	 * 构建任务列表
	 */
	private void buildTaskList() {
		// Entries are added in a fixed order of task ids 6, 7, 2, 3, 5, 9, 4, 8; ids 6, 5 and 9
		// appear only when MainUrls.bonusTasksOpen is set and their preference flag is true, so
		// the list holds five to eight entries.
		taskEntities.clear();
		// 邀请好友任务
		if (MainUrls.bonusTasksOpen && EastNewsPrefs.getBoolean(this, "invite_friends", false)) {
			TaskEntity te1 = new TaskEntity(6,
					R.drawable.task_center_task1,
					R.string.task_center_task1, 200, R.string.unlimit,
					taskInfoMap.get(6));
			taskEntities.add(te1);
		}
		TaskEntity te2 = new TaskEntity(7,
				R.drawable.task_center_task2,
				R.string.task_center_task2, 1, R.string.unlimit,
				taskInfoMap.get(7));
		taskEntities.add(te2);
		TaskEntity te3 = new TaskEntity(2,
				R.drawable.task_center_task3,
				R.string.task_center_task3, 1, R.string.unlimit,
				taskInfoMap.get(2));
		taskEntities.add(te3);
		TaskEntity te4 = new TaskEntity(3,
				R.drawable.task_center_task4,
				R.string.task_center_task4, 1, R.string.unlimit,
				taskInfoMap.get(3));
		taskEntities.add(te4);
		// 新用户注册
		if (MainUrls.bonusTasksOpen && EastNewsPrefs.getBoolean(this, "reg_present", false)) {
			TaskEntity te7 = new TaskEntity(5,
					R.drawable.task_center_task5,
					R.string.task_center_task5, 200,
					R.string.only_new_user,
					taskInfoMap.get(5));
			taskEntities.add(te7);
		}
		// 绑定账号
		if (MainUrls.bonusTasksOpen && EastNewsPrefs.getBoolean(this, "the_account_bind", false)) {
			TaskEntity te8 = new TaskEntity(9,
					R.drawable.task_center_task6,
					R.string.task_center_task6, 50,
					R.string.unlimit,
					taskInfoMap.get(9));
			taskEntities.add(te8);
		}
		TaskEntity te5 = new TaskEntity(4,
				R.drawable.task_center_task7,
				R.string.task_center_task7, 30, R.string.only_new_user,
				taskInfoMap.get(4));
		taskEntities.add(te5);
		TaskEntity te6 = new TaskEntity(8,
				R.drawable.task_center_task8,
				R.string.task_center_task8, 30, R.string.unlimit,
				taskInfoMap.get(8));
		taskEntities.add(te6);

		// Message 1 asks the handler to refresh the task list on the UI thread; this method also
		// runs from onCreate before the views exist, and from a loader after onDestroy, when the
		// handler is null.
		Handler handler = this.handler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the application's current activity; MobclickAgent.onResume here
		// pairs with MobclickAgent.onPause below for Umeng session tracking.
		BaseApplication.currentActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.title_task_center));
		leftButton.setOnClickListener(this);
	}

	/**
	 * Runs from onCreate and again after login returns, re-binding the calendar grid and the task
	 * list to the current data.
	 */
	private void initViews() {
		signTab = findViewById(R.id.rl_tab);
		signTodayView = (TextView) findViewById(R.id.tv_sign_today);
		signTomorrowView = (TextView) findViewById(R.id.tv_sign_tomorrow);
		giftIcon = (ImageView) findViewById(R.id.iv_gift_icon);
		otherIcon = (ImageView) findViewById(R.id.iv_task_center_other);
		signButton = (TextView) findViewById(R.id.tv_sign);
		signedDaysView = (TextView) findViewById(R.id.tv_has_signed_days);
		todayDateView = (TextView) findViewById(R.id.tv_today_date);
		signRuleView = (TextView) findViewById(R.id.tv_sign_rule);
		monthGrid = (GridView) findViewById(R.id.gv_month);
		taskList = (ListView) findViewById(R.id.lv_task);
		taskList.setDividerHeight(0);

		signRuleView.setOnClickListener(this);
		signTab.setOnClickListener(this);

		// Shows the device's date until updateSignViews replaces it with the server's today value.
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(date1);
		todayDateView.setText(today);

		// Needs monthGrid and the other views, so it comes after the findViewById calls above.
		buildSignCalendar();
		initTaskList();

		updateSignState();
		updateOtherIconAlpha();
	}

	/**
	 * Shows the server date and streak length when month data exists, then binds signDays to the
	 * grid.
	 */
	final void updateSignViews() {
		if (null != signMonthInfo) {
			if (signMonthInfo.getToday() != null) {
				todayDateView.setText(signMonthInfo.getToday());
			}
			if (BaseApplication.nightModeEnabled) {
				signedDaysView.setText(Html.fromHtml("已经连续签到<font color=#4b8fc4>"
						+ signMonthInfo.getLast_sign_day() + "</font>天"));

			} else {
				signedDaysView.setText(Html.fromHtml("已经连续签到<font color=#f44b50>"
						+ signMonthInfo.getLast_sign_day() + "</font>天"));
			}
		}
		if (null != signDays && signDays.size() > 0) {
			// A new adapter is made only when there are days to show; otherwise the grid gets the
			// adapter from an earlier call.
			monthAdapter = new SignCalendarAdapter(this);
		}
		monthGrid.setAdapter(monthAdapter);
		monthAdapter.setSignDays(signDays);
	}

	final void initTaskList() {
		// The adapter is given the shared taskEntities list, which buildTaskList refills in place.
		taskAdapter = new TaskAdapter(this, taskEntities);
		taskList.setOnItemClickListener(new TaskCenterItemClickListener(this));
		taskList.setAdapter(taskAdapter);
	}

	/**
	 * 邀请分享
	 */
	protected void showInviteShare(String linkUrl) {
		// Logged in: opens a share dialog whose link is the invitation URL plus the account id
		// passed through DeviceUtil.mapDigitsToLetters. Logged out: opens login with request code
		// 2, the code onActivityResult handles.
		if (accountManager.isOnLine()) {// 登录状态
			AccountInfo accountInfo = accountManager.getAccountInfo();
			CustomShareByDialogForInviteFriends ctShareByDialog = new CustomShareByDialogForInviteFriends(this, "5");
			// 邀请好友分享，固定标题、描述、缩略图
			ctShareByDialog.setTitle(String.format(getString(R.string.invite_share_title), getString(R.string.app_name)));
			ctShareByDialog.setText(String.format(getString(R.string.invite_share_des), getString(R.string.app_name)));
			ctShareByDialog.setSubTitle(String.format(getString(R.string.invite_share_title), getString(R.string.app_name)));
			ctShareByDialog.setImagePath(DeviceUtil.getIconPath(this));
			ctShareByDialog.setImageUrl(MainUrls.shareIconUrl);
			ctShareByDialog.setDefaultShareType();
			ctShareByDialog.setFrom(1);
			ctShareByDialog.setUrl(UserUrls.invitationCodeUrl + DeviceUtil.mapDigitsToLetters(accountInfo.getAccid()));
			ctShareByDialog.setHtml(linkUrl);
			ctShareByDialog.showShareDialog();
		} else {// 未登录状态
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 2);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	/**
	 * 更新签到状态显示
	 */
	final void updateSignState() {
		// Three display states: signed today, logged in but not signed, and logged out.
		if (accountManager.isOnLine()) {// 登录状态
			AccountInfo accountInfo = accountManager.getAccountInfo();
			SignInfo signInfo = accountInfo.getSignInfo();
			if (null != signInfo && signInfo.isToday_signed()) {// 已签到
				giftIcon.setVisibility(View.GONE);
				signButton.setVisibility(View.GONE);
				signTodayView.setVisibility(View.VISIBLE);
				signTomorrowView.setVisibility(View.VISIBLE);

				// When last_sign_day is one short of round_num, e.g. 6 of 7, tomorrow's text
				// announces a gift; when they are equal the tomorrow line is hidden; otherwise it
				// shows getTomorrow(), or getTomorrow_get_bonus() when that is 0.
				if (signInfo.getRound_num() - 1 == signInfo.getLast_sign_day()) {
					signTodayView.setVisibility(View.VISIBLE);
					signTomorrowView.setText("明日签到有礼");
				} else if (signInfo.getRound_num() == signInfo.getLast_sign_day()) {
					signTomorrowView.setVisibility(View.GONE);
				} else {
					signTomorrowView.setVisibility(View.VISIBLE);
					if (signInfo.getTomorrow() == 0) {
						signTomorrowView.setText("明日签到+"
								+ signInfo.getTomorrow_get_bonus());
					} else {
						signTomorrowView.setText("明日签到+"
								+ signInfo.getTomorrow());
					}
				}

				// Prefers getBonus() and falls back to getToday_get_bonus() when it is 0.
				if (signInfo.getBonus() == 0) {
					signTodayView.setText("+" + signInfo.getToday_get_bonus());
				} else {
					signTodayView.setText("+" + signInfo.getBonus());
				}

				// Once signed, the tab stops taking clicks, so onSignTabClick cannot run again
				// from it.
				signTab.setClickable(false);
				signTodayView
						.setBackgroundResource(android.R.color.transparent);

				if (BaseApplication.nightModeEnabled) {
					signTab.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
					signedDaysView.setText(Html.fromHtml("已经连续签到<font color=#4b8fc4>"
							+ signInfo.getLast_sign_day() + "</font>天"));
				} else {
					signTab.setBackgroundResource(R.drawable.bg_task_center_sign_sharp);
					signedDaysView.setText(Html.fromHtml("已经连续签到<font color=#f44b50>"
							+ signInfo.getLast_sign_day() + "</font>天"));
				}
			} else {// 未签到
				// With no SignInfo, only the today and tomorrow lines are hidden below; icon,
				// button, background and streak text keep their previous state.
				if (signInfo != null) {
					// One day short of a full round shows the gift icon in place of the sign
					// button.
					if (signInfo.getRound_num() - 1 == signInfo.getLast_sign_day()) {
						giftIcon.setVisibility(View.VISIBLE);
						signButton.setVisibility(View.GONE);
					} else {
						giftIcon.setVisibility(View.GONE);
						signButton.setVisibility(View.VISIBLE);
					}

					if (BaseApplication.nightModeEnabled) {
						signTab.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
						signedDaysView
								.setText(Html
										.fromHtml(AppUtil
												.getString(R.string.has_signed_continuous)
												+ "<font color=#4b8fc4>"
												+ signInfo.getLast_sign_day()
												+ "</font>"
												+ AppUtil
														.getString(R.string.day)));
					} else {
						signTab.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
						signedDaysView
								.setText(Html
										.fromHtml(AppUtil
												.getString(R.string.has_signed_continuous)
												+ "<font color=#f44b50>"
												+ signInfo.getLast_sign_day()
												+ "</font>"
												+ AppUtil
														.getString(R.string.day)));
					}
				}
				signTodayView.setVisibility(View.GONE);
				signTomorrowView.setVisibility(View.GONE);
			}
		} else {
			// 未登录状态
			if (BaseApplication.nightModeEnabled) {
				signTab.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
				signedDaysView
						.setText(Html.fromHtml(AppUtil
								.getString(R.string.has_signed_continuous)
								+ "<font color=#4b8fc4>0</font>"
								+ AppUtil.getString(R.string.day)));
			} else {
				signTab.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
				signedDaysView
						.setText(Html.fromHtml(AppUtil
								.getString(R.string.has_signed_continuous)
								+ "<font color=#f44b50>0</font>"
								+ AppUtil.getString(R.string.day)));
			}
			signButton.setVisibility(View.VISIBLE);
			signTodayView.setVisibility(View.GONE);
			signTomorrowView.setVisibility(View.GONE);
			giftIcon.setVisibility(View.GONE);
		}
	}

	private void updateOtherIconAlpha() {
		if (BaseApplication.nightModeEnabled) {
			ViewHelper.setAlpha(otherIcon, 0.3f);
		} else {
			ViewHelper.setAlpha(otherIcon, 1f);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isSigning = false;
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_titlebar_left:
				onBackPressed();
				break;
			case R.id.tv_sign_rule:// 小规则
				ButtonClickLogger.logButtonClick("80", null);
				// Without any parsed task info the rule cannot be shown, so a network-failure
				// toast appears instead; id 1 holds the Base64 rule HTML.
				if (null == taskInfoMap || taskInfoMap.size() <= 0) {
					AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
				} else {
					TaskInfo signRuleInfo = taskInfoMap.get(1);
					openRuleHtml(signRuleInfo.getHtml_base64ed());
				}
				break;
			case R.id.rl_tab:// 签到
				ButtonClickLogger.logButtonClick("79", null);
				// isSigning blocks repeated taps while a sign-in request runs; it is reset by back
				// navigation, after returning from login and when there is no network.
				if (!isSigning) {
					isSigning = true;
					onSignTabClick();
				}
				break;
		}
	}

	private void onSignTabClick() {
		// Logged out: opens login with request code 2 and leaves isSigning set until
		// onActivityResult clears it.
		if (!accountManager.isOnLine()) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 2);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else if (!DeviceUtil
				.isNetworkAvailable(getApplicationContext())) {
			AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
			isSigning = false;
		} else {
			ExecutorHolder.getInstance().execute(new TaskSignInLoader(this));
		}
	}

	@SuppressLint("NewApi")
	final void openRuleHtml(String html) {
		// An empty value means no rule text was received, so the network-failure toast is shown.
		if (TextUtils.isEmpty(html)) {
			AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
		} else {
			// Decodes the Base64 text into HTML with the platform default charset and passes it to
			// IntegralActivity under the "html" extra.
			String html_parse = new String(Base64.decode(html.getBytes(),
					Base64.DEFAULT));
			Intent intent = new Intent(this, IntegralActivity.class);
			intent.putExtra("url", "url");
			intent.putExtra("html", html_parse);
			startActivity(intent);

			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Request code 2 comes from both login launches: the sign tab and the invite share.
			case 2:

				// 登录界面返回到此页面
				isSigning = false;
				// Rebuilds the account id, cached tasks and all views for the newly logged-in
				// account.
				initAccountAndCache();
				initViews();
				// Posts TaskCenterRefresher after 200 ms on a new main-thread Handler, not the
				// handler field, so the removeMessages calls in onDestroy do not cancel it.
				new Handler().postDelayed(new TaskCenterRefresher(this), 200);

				break;
		}
	}

}
