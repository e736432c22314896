/*
 * Settings screen covering the push-notification toggle, font size, cache clearing, password
 * change, account binding, version display and logout. onCreate runs initViews,
 * updateAccountState, initData and then bindClickListeners, in that order, because each later step
 * uses views or resources loaded by the earlier ones. Login state from AccountManager.isOnLine and
 * the static night-mode flag together decide which rows are enabled and how text, icons and the
 * logout button are coloured. The actions live in package-private methods such as logout,
 * clearCache, selectFontSize and showNotifyDialog, which are visible to the listener classes of
 * the same package. Each listener receives this activity when it is constructed.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.androidquery.util.AQUtility;
import com.shared.base.util.FileCache;
import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.ReadHistoryManager;
import com.oa.eastfirst.settings.SettingsManager;
import com.oa.eastfirst.ui.widget.FontSizePopupWindow;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.ApkUpdater;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ManualUpdateChecker;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.io.File;

public class SettingActivity extends BaseXINActivity {
	public static int defaultCode = 10;

	ImageView notifyToggleIcon;

	CharSequence summaryText;
	TextView cacheSizeText;

	TextView confirmText, cancelText;

	/**
	 * When true, the next applyFontSize call logs the chosen size name and then clears the flag,
	 * so one change is reported once.
	 */
	boolean reportPending;

	private RelativeLayout notifyToggleLayout, fontSizeLayout,
			clearBufferLayout, modifyPwdLayout,
			currentVersionLayout;
	private View boundAccountLayout;

	/**
	 * Loaded in initData; updateNotifyToggle needs them, so it must run after they are set.
	 */
	private Drawable downNightOff, downDayOpen, downNightOpen;
	private TextView fontSizeText, modifyPwdText, boundAccountText;

	private ImageView modifyPwdIcon, boundAccountIcon;
	private FontSizePopupWindow fontSizePopup;
	private TextView versionText;
	/**
	 * Indexed by the stored font-size position; applyFontSize ignores positions outside its
	 * bounds.
	 */
	private String[] fontSizeNames;
	private Button exitLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.nightModeEnabled) {
			setTheme(R.style.night_setting);
		} else {
			setTheme(R.style.day_setting);
		}
		setContentView(R.layout.activity_setting);
		
		AppUtil.setStatusBarRed(this);
		
		// initViews also applies the login styles, which is why every text and icon view is looked
		// up before that call inside it.
		initViews();

		updateAccountState();

		initData();

		bindClickListeners();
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
		//通知管理
		notifyToggleLayout = (RelativeLayout) findViewById(R.id.rl_notify_toggle);
		notifyToggleIcon = (ImageView) findViewById(R.id.iv_notify_toggle);
		
		//字体大小
		fontSizeLayout = (RelativeLayout) findViewById(R.id.rl_font_size);
		fontSizeText = (TextView) findViewById(R.id.tv_font_size);
		
		//清除缓存
		clearBufferLayout = (RelativeLayout) findViewById(R.id.rl_clear_buffer);
		cacheSizeText = (TextView) findViewById(R.id.tv_size);
		
		//修改密码
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		modifyPwdText = (TextView) findViewById(R.id.tv_modify_pwd);
		modifyPwdIcon = (ImageView) findViewById(R.id.iv_modify_pwd);
		
		//绑定账号
		boundAccountLayout = findViewById(R.id.rl_bound_account);
		boundAccountText = (TextView) findViewById(R.id.tv_bound_account);
		boundAccountIcon = (ImageView) findViewById(R.id.iv_bound_account);
		
		//当前版本
		currentVersionLayout = (RelativeLayout) findViewById(R.id.rl_current_version);
		
		//退出登录
		exitLoginButton = (Button) findViewById(R.id.btn_exit_login);
		
		//设置退出登录button文字的样式
		updateLoginStyles();

		// The bound-account row is hidden entirely when the global flag is off, but its listener
		// and enabled state are still set.
		if (MainUrls.boundAccountEnabled)
			boundAccountLayout.setVisibility(View.VISIBLE);
		else
			boundAccountLayout.setVisibility(View.GONE);

				
		versionText = (TextView) currentVersionLayout
				.findViewById(R.id.tv_about_version);
		// The version row shows the package's version name prefixed with "V".
		String verS = "V" + DeviceUtil.getVersionName(this);
		versionText.setText( verS);

		modifyPwdLayout.setOnClickListener(new ModifyPwdClickListener(this));
		boundAccountLayout
				.setOnClickListener(new BoundAccountClickListener(this));		
		
		currentVersionLayout.setOnClickListener(new VersionClickListener(this));

	}

	public void updateAccountState() {
		// getCurPlatform is read before branching. A logged-in user on platform 1 keeps password
		// change enabled, while any other platform greys it out and disables it.
		int type = AccountManager.getInstance(this).getCurPlatform();
		modifyPwdLayout.setEnabled(true);
		// When logged out, both the password and bound-account rows are disabled and made
		// non-clickable regardless of platform.
		if (isLoggedIn()) {
			modifyPwdLayout.setEnabled(true);
			boundAccountLayout.setEnabled(true);
			if (type != 1) {
				modifyPwdLayout.setEnabled(false);
				modifyPwdLayout.setClickable(false);
				if (BaseApplication.nightModeEnabled) {
					modifyPwdText.setTextColor(getResources().getColor(
							R.color.night_font_gray));
				} else {
					modifyPwdText.setTextColor(getResources().getColor(
							R.color.exit_login_mdf_pwd));
				}
				
				modifyPwdIcon
						.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
			}
		} else {
			modifyPwdLayout.setEnabled(false);
			modifyPwdLayout.setClickable(false);
			boundAccountLayout.setEnabled(false);
			boundAccountLayout.setClickable(false);
		}
	}

	private boolean isLoggedIn() {
		AccountManager accountManager = AccountManager
				.getInstance(getApplicationContext());
		return accountManager.isOnLine();
	}

	/**
	 * Handles the four combinations of online or offline and night or day. Offline states also
	 * swap in the greyed password and unbound-account icons.
	 */
	private void updateLoginStyles() {
		if (AccountManager.getInstance(getApplicationContext()).isOnLine()) {
			if (BaseApplication.nightModeEnabled) {
				exitLoginButton.setEnabled(true);
				exitLoginButton.setTextColor(getResources().getColor(
						R.color.night_font_light));
				exitLoginButton.setBackgroundResource(R.color.channel_btn_bg_solid_night);
				boundAccountText
				.setTextColor(getResources().getColor(
						R.color.night_font_light));
			} else {
				boundAccountText
				.setTextColor(getResources().getColor(
						R.color.login_mdf_pwd));
				exitLoginButton.setEnabled(true);
				exitLoginButton.setTextColor(getResources().getColor(
						R.color.white));
				exitLoginButton
						.setBackgroundResource(R.drawable.register_btn_sharp_day);
			}
		} else {
			if (BaseApplication.nightModeEnabled) {
				exitLoginButton.setEnabled(false);
				exitLoginButton.setTextColor(getResources().getColor(
						R.color.night_font_gray));
				exitLoginButton.setBackgroundResource(R.color.night_loginout_unenable);
				modifyPwdText.setTextColor(getResources().getColor(
						R.color.night_font_gray));
				boundAccountText
						.setTextColor(getResources().getColor(
								R.color.night_font_gray));
				modifyPwdIcon
						.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
				boundAccountIcon
						.setBackgroundResource(R.drawable.ic_usr_page_item_unbound_account);
			} else {
				exitLoginButton.setEnabled(false);
				exitLoginButton.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				exitLoginButton
						.setBackgroundResource(R.drawable.register_btn_sharp_unlogin);
				modifyPwdText.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				boundAccountText.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				modifyPwdIcon
						.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
				boundAccountIcon
						.setBackgroundResource(R.drawable.ic_usr_page_item_unbound_account);
			}
		}
	}

	private void initData() {
		fontSizeNames = getResources()
				.getStringArray(R.array.font_size_item_name);
		downNightOff = this.getResources().getDrawable(
				R.drawable.down_night_off);
		downDayOpen = this.getResources().getDrawable(R.drawable.down_day_open);
		downNightOpen = this.getResources().getDrawable(
				R.drawable.down_night_open);
		initThemeColors();
		// fontSizeNames must be loaded above before applyFontSize indexes it.
		applyFontSize();
		initListeners();
		updateNotifyToggle();
	}

	void updateNotifyToggle() {
		boolean notifyEUserOpen;
		// Only the default changes with system state. With system notifications off and no stored
		// choice the toggle shows off, and with them on it shows on; a stored "notify_toggle"
		// value wins in both cases.
		if (!DeviceUtil.isNotificationEnabled(this)) {
			notifyEUserOpen = EastNewsPrefs.getBoolean(
					AppUtil.getAppContext(), "notify_toggle", false);
		} else {
			notifyEUserOpen = EastNewsPrefs.getBoolean(
					AppUtil.getAppContext(), "notify_toggle", true);
		}
		if (notifyEUserOpen) {
			if (BaseApplication.nightModeEnabled) {
				notifyToggleIcon.setImageDrawable(downNightOpen);
			} else {
				notifyToggleIcon.setImageDrawable(downDayOpen);
			}
		} else {
			// The off state uses the same drawable in day and night themes.
			notifyToggleIcon.setImageDrawable(downNightOff);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initThemeColors() {
	}

	private void showFontSizePopup() {
		View rootView = getWindow().getDecorView();
		int width = DeviceUtil.getScreenWidth(this);
		int height = DeviceUtil.getScreenHeight(this);
		// Created with placeholder dimensions and then resized to the full screen width and height
		// before being centred.
		fontSizePopup = new FontSizePopupWindow(this, rootView,
				Integer.MIN_VALUE,
				Integer.MIN_VALUE);
		fontSizePopup.setSize(width, height);
		fontSizePopup.showCenter();
		fontSizePopup.setOnDismissListener(new FontSizeDismissListener(this));
	}

	final void applyFontSize() {
		int sizePosition = SettingsManager.getInstance(this).getFontSize();
		// A position outside the names array leaves the label, the stored size and the report flag
		// untouched.
		if (sizePosition >= fontSizeNames.length || sizePosition < 0)
			return;

		String pivot = fontSizeName(sizePosition);
		fontSizeText.setText(fontSizeNames[sizePosition]);
		// The pixel size is written both to "text_size" and to AppUtil.textSizeSetting, keeping
		// the persisted and in-memory values equal. For example, position 2 stores
		// AppUtil.largerTextSize in both places.
		EastNewsPrefs.saveInt(AppUtil.getAppContext(), "text_size",
				fontSizeValue(sizePosition));
		AppUtil.textSizeSetting = fontSizeValue(sizePosition);
		if (reportPending) {
			// Reports event "10" with the size name; a position outside 0 to 3 would report a null
			// name.
			ButtonClickLogger.logButtonClick(
					"10", pivot);
			reportPending = false;
		}
	}

	/**
	 * Returns null for any position other than 0 to 3.
	 */
	private String fontSizeName(int sizePosition) {
		String sizeName = null;
		switch (sizePosition) {
		case 0:
			sizeName = "small";
			break;
		case 1:
			sizeName = "mid";
			break;
		case 2:
			sizeName = "big";
			break;
		case 3:
			sizeName = "biggest";
			break;
		}
		return sizeName;
	}

	private int fontSizeValue(int sizePosition) {
		// Positions outside 0 to 3 fall back to the normal text size.
		int value = AppUtil.normalTextSize;
		switch (sizePosition) {
		case 0:
			value = AppUtil.smallTextSize;
			break;
		case 1:
			value = AppUtil.normalTextSize;
			break;
		case 2:
			value = AppUtil.largerTextSize;
			break;
		case 3:
			value = AppUtil.largestTextSize;
			break;
		}
		return value;
	}

	private void initListeners() {
	}

	private void bindClickListeners() {
		notifyToggleLayout.setOnClickListener(new NotifyToggleClickListener(
				this));
		fontSizeLayout
				.setOnClickListener(new FontSizeClickListener(this));
		clearBufferLayout
				.setOnClickListener(new ClearCacheClickListener(this));
		exitLoginButton.setOnClickListener(new ExitLoginClickListener(this));
	}

	final void logout() {
		// The click is logged before logging out. The toast and finish happen only if
		// AccountManager reports offline afterwards; otherwise the screen stays open with
		// refreshed styles.
		ButtonClickLogger.logButtonClick("32", null);
		AccountManager.getInstance(this).logout(this);
		updateLoginStyles();
		if (!AccountManager.getInstance(getApplicationContext()).isOnLine()) {
			Toast toast = Toast.makeText(this, "退出成功",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			finish();
		}
	}

	/**
	 * Recurses into subdirectories and deletes only files whose names do not contain "refresh".
	 * The directories themselves are kept.
	 */
	static void clearDirectory(File dir) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			File[] images = dir.listFiles();
			for (File file : images) {
				if (file.isDirectory())
					clearDirectory(file);
				else if (!file.getName().contains("refresh"))
					file.delete();
			}
		}
	}

	protected void clearImageCache() {
		EastDayPrefs.clearAll(AppUtil.getAppContext());
	}

	final void clearReadHistory() {
		ReadHistoryManager.getInstance(this).deleteAll();
	}

	final void syncNotification() {
		if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
			AppUtil.showShortToast("网络连接失败");
		} else {
			ApkUpdater updater = new ApkUpdater(this, "notification");
			ManualUpdateChecker updateChecker = new ManualUpdateChecker(this, updater);
			// The static flag is set before the check starts, so later calls skip the check for as
			// long as the flag stays true.
			if (!BaseApplication.updateCheckStarted) {
				BaseApplication.updateCheckStarted = true;
				updateChecker.checkUpdateAndPrompt(1);
			}
		}
	}

	final void selectFontSize() {
		// applyFontSize runs right after the popup opens, so it reflects the size stored at that
		// moment, not a later choice in the popup.
		showFontSizePopup();
		applyFontSize();
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	final void clearCache() {
		File webCacheDir = getExternalFilesDir("webCache");
		String str = "0M";
		try {
			// The size is measured before clearWebCache deletes this same directory. If measuring
			// throws, the toast reports "0M".
			str = FileCache.formatSize(FileCache
					.getFolderSize(webCacheDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
		clearWebCache();
		// Image caches are cleaned asynchronously, so the toast may appear before that cleanup
		// finishes.
		AQUtility.cleanCacheAsync(AppUtil.getAppContext());

		String msg = "成功清除" + str + "缓存";
		cacheSizeText.setText("0M");
		MToast toast = MToast.makeText(AppUtil.getAppContext(),
				msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	void bindDialogButtons(Dialog dialog) {

		// Both listeners receive the dialog so they can dismiss it.
		cancelText.setOnClickListener(new ClearCacheCancelListener(this, dialog));
		confirmText.setOnClickListener(new ClearCacheConfirmListener(this, dialog));
	}

	@SuppressLint("NewApi")
	public void clearWebCache() {
		// 删除数据库
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
			// The flag is set only when both database deletions complete without throwing.
			BaseApplication.webCacheCleared = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getDir creates the directory if it is absent, so the exists check below normally passes
		// and deleteFile removes it entirely.
		String dirPath = this.getDir("cache", this.MODE_PRIVATE).getPath();
		File appCacheDir = new File(dirPath);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

		File file = this.getExternalFilesDir("webCache");
		// external storage may be unavailable
		if (file != null && file.exists()) {
			deleteFile(file);
		}
	}

	/**
	 * Deletes depth-first, removing children before their directory. The final delete removes the
	 * emptied directory, and for a plain file it simply repeats the earlier delete.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	final void showNotifyDialog() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_notification, null);
		LinearLayout bgLayout = (LinearLayout) popupView
				.findViewById(R.id.layout_bg);
		View topVerticalLine = (View) popupView.findViewById(R.id.line1);
		View bottomVerticalLine = (View) popupView.findViewById(R.id.line2);
		TextView tv = (TextView) popupView.findViewById(R.id.tv_hint);
		TextView okBtn = (TextView) popupView
				.findViewById(R.id.download_clear_ok);
		TextView cancelBtn = (TextView) popupView
				.findViewById(R.id.download_clear_cancel);
		// Asks the user to confirm turning off important-news push; the OK and cancel listeners
		// each receive tipsDialog so they can close it.
		String s = "关闭要闻推送可能会让您错过最新的重要资讯，确认关闭吗？";
		tv.setText(s);

		final Dialog tipsDialog = new Dialog(this, R.style.WeslyDialog);
		if (BaseApplication.nightModeEnabled) {
			bgLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down_night);
			topVerticalLine.setBackgroundResource(R.color.split_line_night);
			bottomVerticalLine.setBackgroundResource(R.color.split_line_night);
			tv.setTextColor(getResources().getColor(R.color.dialog_title_night));
			cancelBtn.setTextColor(getResources().getColor(
					R.color.blue_night_dark));
			okBtn.setTextColor(getResources().getColor(R.color.blue_night_dark));
		} else {
			bgLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down);
			topVerticalLine.setBackgroundResource(R.color.split_line_day);
			bottomVerticalLine.setBackgroundResource(R.color.split_line_day);
			tv.setTextColor(getResources().getColor(R.color.dialog_title_day));
			cancelBtn.setTextColor(getResources().getColor(
					R.color.blue_mockios_cancel));
			okBtn.setTextColor(getResources().getColor(
					R.color.blue_mockios_cancel));
		}

		cancelBtn.setOnClickListener(new NotifyCancelListener(this, tipsDialog));
		
		okBtn.setOnClickListener(new NotifyOkListener(this, tipsDialog));

		// The content view must be set before show, or the dialog would open without the inflated
		// layout.
		tipsDialog.setContentView(popupView);
		tipsDialog.show();
	}

}
