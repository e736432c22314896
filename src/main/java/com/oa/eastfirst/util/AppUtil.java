/*
 * Static helpers shared across the app: resource lookups and dp/px conversion through the
 * application context, main-thread dispatch, relative-time labels for news items, channel tag
 * styling, status-bar tinting, lookups in TitleInfo lists, and a device id kept in EastNewsPrefs.
 * Most methods get the context, main handler and main thread id from BaseApplication, so they
 * depend on it having those ready. The text-size fields start with literal defaults and are
 * replaced when refreshTextSizes runs. getScaledDimen divides by the BaseApplication.density value
 * that refreshTextSizes stores.
 */
package com.oa.eastfirst.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtil {
	/**
	 * Sizes in dp. The literals are fallbacks until refreshTextSizes replaces them with the dimen
	 * resources divided by density.
	 */
	public static int smallTextSize = 15;
	public static int normalTextSize = 17;
	public static int largerTextSize = 19;
	public static int largestTextSize = 21;
    /**
     * The user's chosen size. refreshTextSizes loads it from the "text_size" preference, with
     * normalTextSize as the default.
     */
    public static int textSizeSetting = normalTextSize;
    private static int mode = 1;
    private static SimpleDateFormat dateFormat;
    private static long lastParsedTime;
    /**
     * Reused by saveChannelSort. It is created on first use and emptied at the start of each call.
     */
    private static StringBuffer channelSortBuffer;
    
	/**
	 * Text colors indexed by channel position 0–6 in setChannelStyle. The order must match that
	 * method's switch cases, and the same holds for nightColors.
	 */
	private static int[] dayColors = new int[] {
		R.color.tuiguang_day,
		R.color.re_day,
		R.color.shiping_day,
		R.color.zhuanti_day,
		R.color.tu_day,
		R.color.jian_day,
		R.color.nuan_day
	};
	private static int[] nightColors = new int[] {
		R.color.tuiguang_night,
		R.color.re_night,
		R.color.shiping_night,
		R.color.zhuanti_night,
		R.color.tu_night,
		R.color.jian_night,
		R.color.nuan_night
	};
	
	public static Context getAppContext() {
		return BaseApplication.getAppContext();
	}
	
	public static int getMainThreadId() {
		return BaseApplication.getMainThreadId();
	}
	
	public static void refreshTextSizes() {
		// Density is stored first because getScaledDimen divides by it. For example, a 17dp dimen
		// on a density-2.0 screen gives getDimension 34.0 px, and 34 / 2 = 17.
		BaseApplication.density = getAppContext().getResources().getDisplayMetrics().density;
		smallTextSize = getScaledDimen(R.dimen.small_text_size);
		normalTextSize = getScaledDimen(R.dimen.normal_text_size);
		largerTextSize = getScaledDimen(R.dimen.larger_text_size);
		largestTextSize = getScaledDimen(R.dimen.largest_text_size);
		textSizeSetting = EastNewsPrefs.getInt(getAppContext(), "text_size", normalTextSize);
	}
	
	public static int getScaledDimen(int id) {
		// Converts a dimension resource back to dp and truncates any fraction.
		return (int)(BaseApplication.getAppContext().getResources().getDimension(id) / BaseApplication.density);
	}
	
	public static Handler getMainHandler() {
		return BaseApplication.getHandler();
	}
	
	public static String getString(int id) {
		return getAppContext().getResources().getString(id);
	}

	public static Drawable getDrawable(int id) {
		return getAppContext().getResources().getDrawable(id);
	}
	
	public static int dpToPx(int dp) {
		float density = getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5px.
		int px = (int)(dp * density + 0.5);
		return px;
	}
	
	public static int pxToDp(int px) {
		float density = getAppContext().getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5, which truncates to
		// 3dp.
		int dp = (int)(px / density + 0.5);
		return dp;
	}
	
	public static boolean isOnMainThread() {
		// Compares the calling thread's Linux thread id with the main thread id that
		// BaseApplication reports.
		int myPid = android.os.Process.myTid();
		int mainPid = getMainThreadId();
		return mainPid == myPid;
	}
	
	public static void runOnMainThread(Runnable task) {
		// On the main thread the task runs synchronously before this returns. From any other
		// thread it is queued on the main handler and runs later.
		if (isOnMainThread()) {
			task.run();
		}
		else {	
			getMainHandler().post(task);
		}
	}
	
	public static ColorStateList getColorStateList(int id) {
		return getAppContext().getResources().getColorStateList(id);
	}
	
	public static View inflateView(int id) {
		return View.inflate(getAppContext(), id, null);
	}

	public static int getColor(int id) {
		return getAppContext().getResources().getColor(id);
	}
	
	public static long parseTime(String date) throws ParseException {
		// Creates a new formatter on each call. The input must match "yyyy-MM-dd HH:mm" in the
		// default time zone, otherwise parse throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormat = format;
		return format.parse(date).getTime();
	}
	
	public static String formatTimeAgo(String date) {
		// Stays null when the string cannot be parsed, so callers must handle a null label.
		String ret  = null;
		try {
			long time = parseTime(date);
			ret = formatRelativeTime(lastParsedTime = time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String formatRelativeTime(long time) {
		String last = "";
		long tempTime = System.currentTimeMillis();
		// Whole minutes elapsed, truncated. A future time gives a negative value and falls through
		// to the final else.
		int dTime = (int)((tempTime - time) / (1000 * 60));
		if (dTime >= 0) {
			// Buckets in minutes: 0–20 gives the latest label, 21–59 gives minutes, 60–1439 hours,
			// 1440–10080 days, 10081–43200 weeks and 43201–518400 months. Each count comes from
			// integer division; for example, 150 minutes gives 150/60 = 2 hours.
			if (dTime <= 20) {
				last = "最新";
			} else if (dTime > 20 && dTime < 60) {
				last = dTime + "分钟前";
			} else if (dTime < 60 * 24 && dTime >= 60) {// 小时前
				dTime = dTime / 60;
				last = dTime + "小时前";
			} else if (dTime <= 60 * 24 * 7 && dTime >= 60 * 24) {// 天前
				dTime = dTime / (60 * 24);
				last = dTime + "天前";
			} else if (dTime <= 60 * 24 * 30 && dTime >= 60 * 24 * 7) {// 周前
				dTime = dTime / (60 * 24 * 7);
				last = dTime + "周前";
			} else if (dTime <= 60 * 24 * 12 * 30 && dTime >= 60 * 24 * 30) {// 月前
				dTime = dTime / (60 * 24 * 30);
				last = dTime + "月前";
			} else {
				last = "最新";
			}
		} else {
			last = "最新";
		}
		
		return last;
	}
	
	public static String formatTimeDesc(long sendTime) {
		String desc = "";
		// Exactly 60 minutes stays in the minutes bucket because the <= 60 test comes first.
		// 61–1439 minutes become hours (90 gives 1), and a day or more prints the send date as
		// yyyy-MM-dd.
		int dTime = (int) ((System.currentTimeMillis() - sendTime) / (1000 * 60));
		if (dTime > 0) {
			if (dTime <= 60) { // 分钟前
				desc = dTime + "分钟前";
			} else if (dTime < 60 * 24 && dTime >= 60) {// 小时前
				dTime = dTime / 60;
				desc = dTime + "小时前";
			} else {
				@SuppressWarnings("deprecation")
				Date sDate = new Date(sendTime);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				desc = format.format(sDate);
			}
		} else {
			// Zero or negative elapsed minutes, including future times, are shown as one minute
			// ago.
			desc = "1分钟前";
		}

		return desc;
	}
	
	public static void showShortToast(String message) {
		// Both toast helpers can be called from any thread, because the task is routed through
		// runOnMainThread.
		runOnMainThread(new ToastMakeTask(message));
	}
	
	public static void showToast(String message) {
		runOnMainThread(new ToastShowTask(message));
	}
	
	/**
	 * color is a color resource id, not an ARGB value. A null view is ignored here, while
	 * setTextViewColor has no such check.
	 */
	public static void setViewBackgroundColor(View view, int color) {
		if (view != null) {
			view.setBackgroundColor(getAppContext().getResources().getColor(color));
		}
	}
	
	public static void setTextViewColor(TextView view, int color) {
		view.setTextColor(getAppContext().getResources().getColor(color));
	}
	
	public static String formatLastUpdate(long nowTime, long lastUpdate) {
		// Zero means no recorded update and is shown as just updated.
		if (lastUpdate == 0) {
			return "最后更新：刚刚";
		}

		// Minutes are kept as a long with no int cast. Buckets follow formatRelativeTime, except
		// that up to 1 minute counts as just updated, 2–59 shows minutes, and beyond 518400
		// minutes the English fallback is returned.
		long time = (nowTime - lastUpdate) / (1000 * 60);
		System.out.println("time=" + time);
		String info = "";
		if (time >= 0) {
			if (time <= 1) {
				info = "最后更新：刚刚";
			} else if (time > 1 && time < 60) {
				info = "最后更新：" + time + "分钟前";
			} else if (time < 60 * 24 && time >= 60) {// 小时前
				time = time / 60;
				info = "最后更新：" + time + "小时前";
			} else if (time <= 60 * 24 * 7 && time >= 60 * 24) {// 天前
				time = time / (60 * 24);
				info = "最后更新：" + time + "天前";
			} else if (time <= 60 * 24 * 30 && time >= 60 * 24 * 7) {// 周前
				time = time / (60 * 24 * 7);
				info = "最后更新：" + time + "周前";
			} else if (time <= 60 * 24 * 12 * 30 && time >= 60 * 24 * 30) {// 月前
				time = time / (60 * 24 * 30);
				info = "最后更新：" + time + "月前";
			} else {
				info = "long long ago";
			}
		} else {
			info = "最后更新：刚刚";
		}
		
		return info;
	}
	
	/**
	 * A position outside 0–6 matches no case and leaves tv unchanged.
	 */
	public static void setChannelStyle(final TextView tv, int position, boolean isNightMode) {
		if (isNightMode) {
			switch (position) {
			case 0:
				setChannelButton(tv, "推广", nightColors[0], R.drawable.bg_btn_channel_sharp_tuiguang_night);
				break;
			case 1:
				setChannelButton(tv, "热门", nightColors[1], R.drawable.bg_btn_channel_sharp_remen_night);
				break;
			case 2:
				setChannelButton(tv, "视频", nightColors[2], R.drawable.bg_btn_channel_sharp_shiping_night);
				break;
			case 3:
				setChannelButton(tv, "专题", nightColors[3], R.drawable.bg_btn_channel_sharp_zhuanti_night);
				break;
			case 4:
				setChannelButton(tv, "图片", nightColors[4], R.drawable.bg_btn_channel_sharp_tupian_night);
				break;
			case 5:
				setChannelButton(tv, "推荐", nightColors[5], R.drawable.bg_btn_channel_sharp_jian_night);
				break;
			case 6:
				setChannelButton(tv, "暖文", nightColors[6], R.drawable.bg_btn_channel_sharp_nuan_night);
				break;
			}
		}
		else {
			switch (position) {
			case 0:
				setChannelButton(tv, "推广", dayColors[0], R.drawable.bg_btn_channel_sharp_tuiguang);
				break;
			case 1:
				setChannelButton(tv, "热门", dayColors[1], R.drawable.bg_btn_channel_sharp_remen);
				break;
			case 2:
				setChannelButton(tv, "视频", dayColors[2], R.drawable.bg_btn_channel_sharp_shiping);
				break;
			case 3:
				setChannelButton(tv, "专题", dayColors[3], R.drawable.bg_btn_channel_sharp_zhuanti);
				break;
			case 4:
				setChannelButton(tv, "图片", dayColors[4], R.drawable.bg_btn_channel_sharp_tupian);
				break;
			case 5:
				setChannelButton(tv, "推荐", dayColors[5], R.drawable.bg_btn_channel_sharp_jian);
				break;
			case 6:
				setChannelButton(tv, "暖文", dayColors[6], R.drawable.bg_btn_channel_sharp_nuan);
				break;
			}
		}
	}
	
	public static void setChannelButton(TextView tv, String text, int textColor, int bgRes) {
		tv.setText(text);
		// setPadding takes pixels, so this padding is not scaled by density.
		tv.setPadding(7,2,7,2);
		// textColor is a color resource id and is resolved to a color here.
		tv.setTextColor(getAppContext().getResources().getColor(textColor));
		tv.setBackgroundResource(bgRes);
	}
	
	
	
	public static void setStatusBarRed(Activity act) {
		// The translucent-status flag exists from KitKat on. On older releases only
		// StatusBarHelper is configured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatusBar(act, true);
		}
		StatusBarHelper barHelper = new StatusBarHelper(act);
		barHelper.setEnabled(true);
		// The color is chosen from BaseApplication.nightModeEnabled at the moment of the call.
		if (BaseApplication.nightModeEnabled) {
			barHelper.setColor(R.color.main_red_night);
		}
		else {
			barHelper.setColor(R.color.main_red_day);
		}
	}
	
	public static void setStatusBarBlack(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatusBar(act, true);
		}
		StatusBarHelper barHelper = new StatusBarHelper(act);
		barHelper.setEnabled(true);
		// Black is used regardless of night mode.
		barHelper.setColor(R.color.black);
	}
	
	public static void setStatusBarWeather(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatusBar(act, true);
		}
		StatusBarHelper barHelper = new StatusBarHelper(act);
		barHelper.setEnabled(true);
		if (BaseApplication.nightModeEnabled) {
			barHelper.setColor(R.color.weather_h5_night);
		}
		else {
			barHelper.setColor(R.color.weather_h5_day);
		}
	}
	
	/**
	 * 设置状态栏透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setTranslucentStatusBar(Activity activity, boolean on) {
		// Callers must guard this with an SDK check because the flag needs KitKat; the three
		// setStatusBar methods above do.
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited flags take effect by passing the params back through setAttributes.
		win.setAttributes(winParams);
	}
	
	public static int indexOfTitle(String name, List<TitleInfo> titleList) {
		for (int i = 0; i < titleList.size(); i++) {
			// A null or empty name never matches, so the result is -1; otherwise the first equal
			// name wins.
			if (!TextUtils.isEmpty(name) && name.equals(titleList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}
	
	public static String ensureValidId(String originalId) {
		String validId = originalId;
		if (!isValidId(validId)) {
			StringBuffer sb = new StringBuffer();
			// The fallback id is the current milliseconds followed by a random number from 100 to
			// 999, such as the millis then 537.
			sb.append(System.currentTimeMillis()).append((int)(Math.random() * 900) + 100);
			validId = sb.toString();
		}
		
		return validId;
	}
	
	public static boolean isValidId(String id) {
		boolean ret = false;
		
		// An id is valid when it is non-empty, at least 3 chars long and not one repeated
		// character.
		if (!TextUtils.isEmpty(id) && id.length() >= 3) {
			int counter = 0;
			for (int i = 0; i < id.length() - 1; i++) {
				if (id.charAt(i) == id.charAt(i + 1)) {
					counter++;
				}
			}
			
			// counter reaches length - 1 only when every adjacent pair is equal. "aaaa" gives 3 =
			// 4 - 1, so it is invalid; "aab" gives 1, which differs from 2, so it is valid.
			ret = (counter != id.length() - 1);
		}
		
		return ret;
	}

	/**
	 * 返回名称匹配的频道下标，未找到时返回 -1
	 */
	public static int indexOfChannel(ArrayList<TitleInfo> moreChannels, String insertChannelName) {
		for (int i = 0; i < moreChannels.size(); i++) {
			Log.e("channelmana", insertChannelName + "----" + moreChannels.get(i).getName());
			if (insertChannelName.equals(moreChannels.get(i).getName())) {
				Log.e("channelmana", "i=" + i);
				return i;
			}
		}

		return -1;
	}
	

	
	public static void saveChannelSort(List<TitleInfo> channels) {
		// A null or empty list leaves the stored order unchanged.
		if (channels != null && channels.size() > 0) {
			if (channelSortBuffer == null) {
				channelSortBuffer = new StringBuffer();
			}
			
			// Clears the shared buffer so names from a previous call are not carried over.
			channelSortBuffer.delete(0, channelSortBuffer.length());
			for (int i = 0; i < channels.size(); i++) {
				// Names are concatenated with no separator.
				channelSortBuffer.append(channels.get(i).getName());
			}
			
			EastNewsPrefs.saveString(getAppContext(), "type_channel_sort", channelSortBuffer.toString());
		}
	}

	
	public static String getImei(Context cx) {
		// A stored id is returned directly, so once saved the value stays the same across calls.
		String ime = EastNewsPrefs.getString(getAppContext(), "ime", null);
		if (TextUtils.isEmpty(ime)) {
			TelephonyManager mTelephonyMgr = (TelephonyManager)cx.getSystemService(Context.TELEPHONY_SERVICE);
			ime = mTelephonyMgr.getDeviceId();
			// A missing or degenerate device id (see isValidId) is replaced by a generated one
			// before saving.
			ime = AppUtil.ensureValidId(ime);
			EastNewsPrefs.saveString(getAppContext(), "ime", ime);
		}
		
		return ime;
	}

	public static TitleInfo findTitle(String title, List<TitleInfo> sourceList) {
		// A null list or empty title gives null; otherwise the first element with an equal name is
		// returned.
		if (sourceList != null && !TextUtils.isEmpty(title)) {
			for (int i = 0; i < sourceList.size(); i++) {
 				TitleInfo channel = sourceList.get(i);
				if (title.equals(channel.getName())) {
					return channel;
				}
			}
		}
		
		return null;
	}

	public static boolean removeTitle(String titleName, List<TitleInfo> titleList) {
		if (!TextUtils.isEmpty(titleName) && titleList != null && titleList.size() > 0) {
			for (int i = 0; i < titleList.size(); i++) {
				if (titleName.equals(titleList.get(i).getName())) {
					// Only the first match is removed, and returning at once means no index shifts
					// affect the loop.
					titleList.remove(i);
					return true;
				}
			}
		}
		
		return false;
	}

	public static void moveCursorToEnd(EditText et) {
		CharSequence text = et.getText();
		// A collapsed selection at the text length puts the cursor after the last character. Text
		// that is not Spannable is left alone.
		if (text instanceof Spannable) {
		    Spannable spanText = (Spannable)text;
		    Selection.setSelection(spanText, text.length());
		}
	}
}
