/*
 * Checks the update prompt in three ways. At start, the server's update info makes the app offer
 * 1.0.1 and download the file. The settings version row checks again on each tap. checkInfoUpdate,
 * given hand-written info through the checkinfo preference, decides whether to prompt and whether
 * the prompt can be put off. waitForPrompt only accepts a dialog that has the tv_hint view.
 * promptFor clears the dialog record before each check, so null means no prompt was shown for that
 * info.
 */
package com.oa.eastfirst.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.application.BaseApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update info of the replacement server offers version 1.0.1 (code 2) to every install of
 * version code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

	@Test
	public void theNewerVersionIsOfferedAtStartAndItsApkDownloaded() throws Exception {
		// The download is written to external storage, so the storage is reported as mounted
		// before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = AppTestSupport.launch();
		Dialog prompt = waitForPrompt();
		assertTrue(((TextView) prompt.findViewById(R.id.tv_hint)).getText().toString()
				.startsWith("发现新版本V1.0.1"));

		prompt.findViewById(R.id.download_clear_ok).performClick();
		// The flag is set as soon as OK is clicked. Polling until it clears marks the end of the
		// download.
		assertTrue(BaseApplication.isDownloading);
		AppTestSupport.waitFor("the download", () -> !BaseApplication.isDownloading);
		assertEquals(100, progressBarOf(prompt).getProgress());
		assertEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
		// The app records a finished download in the success_loaded preference.
		assertTrue(EastNewsPrefs.getBoolean(main, "success_loaded", false));
		// The server's file is no APK signed like this app: ApkUpdater refuses to install it.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "eastnews.apk").exists());
		// No activity is started, so no install screen opens for the refused file.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theVersionRowInTheSettingsChecksAgainOnEachTap() throws Exception {
		MainActivity main = AppTestSupport.launch();
		waitForPrompt().dismiss();
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = AppTestSupport.next(main, SettingActivity.class);
		for (int tap = 0; tap < 2; tap++) {
			// Clearing the dialog record makes waitForPrompt wait for this tap's dialog, not
			// accept the one from the last tap.
			ShadowDialog.reset();
			settings.findViewById(R.id.rl_current_version).performClick();
			waitForPrompt().dismiss();
		}
	}

	@Test
	public void onlyANewerVersionForThisInstallIsOfferedAndAForcedOneCannotBePutOff() throws Exception {
		MainActivity main = AppTestSupport.launch();
		waitForPrompt().dismiss();
		// The one %d here is allqidSJ. It is formatted inside the info template below, as that
		// template's second argument.
		String rules = "\"normalSJInfo\":{\"iscontained\":1,\"qidList\":[],\"verList\":[1],\"allqidSJ\":%d,"
				+ "\"allVerSJ\":0,\"percent\":\"100\",\"qidNameList\":[\"other\"]}";
		// The %d slots are state, allqidSJ and versionCode, in that order. For example,
		// format(info, 1, 0, 2) gives state 1, allqidSJ 0 and versionCode 2.
		String info = "{\"state\":%d,\"updateInfo\":{\"allQID_Update\":1,\"qID_list\":[]},\"normalState\":1,"
				+ rules + ",\"versionName\":\"1.0.1\",\"versionCode\":%d,\"url\":\"http://localhost/a.apk\"}";
		// The installed version itself, and a newer one whose rules leave this install out.
		assertNull(promptFor(main, String.format(info, 0, 1, 1)));
		// Code 2 is newer, but with state 0 and allqidSJ 0 the rules exclude this install.
		assertNull(promptFor(main, String.format(info, 0, 0, 2)));
		// A forced update of every install: no way to put it off.
		Dialog forced = promptFor(main, String.format(info, 1, 0, 2));
		assertEquals(View.GONE, forced.findViewById(R.id.download_clear_cancel).getVisibility());
		// The cancel button is gone and the dialog is not cancelable, so the back key cannot
		// dismiss it either.
		assertFalse(shadowOf(forced).isCancelable());
	}

	private static Dialog promptFor(MainActivity main, String info) {
		// Overwrites the stored update info that checkInfoUpdate reads.
		EastNewsPrefs.saveString(main, "checkinfo", info);
		ShadowDialog.reset();
		main.checkInfoUpdate();
		return ShadowDialog.getLatestDialog();
	}

	private static Dialog waitForPrompt() {
		AppTestSupport.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static ProgressBar progressBarOf(Dialog dialog) {
		// The progress bar has no id here; it is found by type among the children of layout_bg.
		ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.layout_bg);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ProgressBar) {
				return (ProgressBar) child;
			}
		}
		throw new AssertionError("no progress bar");
	}
}
