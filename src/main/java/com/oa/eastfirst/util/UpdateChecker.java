package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.google.gson.Gson;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.sj.CheckInfo;
import com.oa.eastfirst.domain.sj.NormalSJInfo;
import com.oa.eastfirst.domain.sj.NormalSJQidInfo;
import com.oa.eastfirst.domain.sj.QIDInfo;
import com.oa.eastfirst.domain.sj.UpdateInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * 版本更新检查: reads the update info (MainUrls.updateInfoUrl, kept under "checkinfo"), decides from
 * its rules (domain.sj) whether this install is offered the version it names, and if so asks the
 * user and downloads the APK with ApkUpdater.
 * <p>
 * The info is CheckInfo's fields plus the offered version: versionName, versionCode, url, description.
 * A version is offered only when its versionCode is above the installed one and either rule applies:
 * the forced one (state 1: every qid when allQID_Update is 1, else the listed qID whose
 * allversion_update is 1 or whose version_list holds the installed versionCode) or the normal one
 * (normalState 1: normalSJInfo for every qid when allqidSJ is 1, or when this qid's presence in its
 * qidNameList matches iscontained; else the qidList entry naming this qid; each with allVerSJ or
 * verList for the installed version and percent for the share of devices). A forced update cannot be
 * put off: its prompt has no cancel button.
 */
public class UpdateChecker {

	final Activity activity;
	private final ApkUpdater updater;

	private String versionName;
	private String url;
	private String description;
	private boolean forced;

	public UpdateChecker(Activity activity) {
		this(activity, new ApkUpdater(activity, "notification"));
	}

	UpdateChecker(Activity activity, ApkUpdater updater) {
		this.activity = activity;
		this.updater = updater;
	}

	/**
	 * Prompts for the update when the info offers one; returns whether it did.
	 */
	public boolean handleCheckResult(String json) {
		// No prompt while a download is already running; parse runs only when the first two checks
		// pass.
		if (TextUtils.isEmpty(json) || BaseApplication.isDownloading || !parse(json)) {
			return false;
		}
		showPrompt();
		return true;
	}

	/**
	 * Reads the info; true when it offers a newer version to this install.
	 */
	final boolean parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// The same JSON is read twice: Gson for the rules, JSONObject for the four version
			// fields.
			CheckInfo info = new Gson().fromJson(json, CheckInfo.class);
			// A missing versionCode reads as 0, never above the installed one, so nothing is
			// offered.
			int versionCode = obj.optInt("versionCode", 0);
			versionName = obj.optString("versionName");
			url = obj.optString("url");
			description = obj.optString("description");
			int current = installedVersionCode();
			// The fields set above stay set even when false is returned; showPrompt runs only
			// after true.
			if (versionCode <= current || TextUtils.isEmpty(url)) {
				return false;
			}
			// "" when initQid never ran; it then matches no listed qid.
			String qid = EastNewsPrefs.getString(activity, "app_qid", "");
			// A forced offer wins over the normal one and removes cancel from the prompt.
			forced = info.getState() == 1 && isForced(info.getUpdateInfo(), qid, current);
			return forced || (info.getNormalState() == 1 && isNormal(info.getNormalSJInfo(), qid, current));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private int installedVersionCode() {
		try {
			// 0 when the package info is missing, so any positive versionCode counts as newer.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private boolean isForced(UpdateInfo info, String qid, int current) {
		if (info == null) {
			return false;
		}
		if (info.getAllQID_Update() == 1) {
			return true;
		}
		if (info.getqID_list() != null) {
			for (QIDInfo q : info.getqID_list()) {
				// The first entry naming this qid decides; later ones for the same qid are
				// ignored.
				if (qid.equals(q.getqID())) {
					return q.getAllversion_update() == 1 || contains(q.getVersion_list(), current);
				}
			}
		}
		return false;
	}

	private boolean isNormal(NormalSJInfo info, String qid, int current) {
		if (info == null) {
			return false;
		}
		boolean listed = info.getQidNameList() != null && info.getQidNameList().contains(qid);
		// Example: with iscontained 1 the rule covers the listed qids; with 0 it covers every qid
		// not listed. Otherwise the qidList entries are tried.
		if (info.getAllqidSJ() == 1 || listed == (info.getIscontained() == 1)) {
			return versionMatches(info.getAllVerSJ(), info.getVerList(), current)
					&& inPercent(info.getPercent());
		}
		if (info.getQidList() != null) {
			for (NormalSJQidInfo q : info.getQidList()) {
				// The first entry whose list holds this qid decides.
				if (q.getQidNameList() != null && q.getQidNameList().contains(qid)) {
					return versionMatches(q.getAllVerSJ(), q.getVerList(), current)
							&& inPercent(q.getPercent());
				}
			}
		}
		return false;
	}

	private static boolean versionMatches(int allVer, List<Integer> verList, int current) {
		return allVer == 1 || contains(verList, current);
	}

	private static boolean contains(List<Integer> list, int value) {
		return list != null && list.contains(value);
	}

	/**
	 * The device's fixed share (0..99, from its Android id) is below percent.
	 */
	private boolean inPercent(String percent) {
		int p;
		try {
			// A null or non-numeric percent throws here and offers nothing; 0 offers to no device,
			// 100 to all.
			p = Integer.parseInt(percent.trim());
		} catch (Exception e) {
			return false;
		}
		String androidId = DeviceUtil.getAndroidId(activity);
		// hashCode may be negative and % keeps the sign, so abs gives 0..99; e.g. a hash of -1234
		// gives 34, inside a percent of 50. The same id always gives the same bucket.
		int bucket = androidId == null ? 0 : Math.abs(androidId.hashCode() % 100);
		return bucket < p;
	}

	private void showPrompt() {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_notification, null);
		final TextView hint = (TextView) popupView.findViewById(R.id.tv_hint);
		final TextView okBtn = (TextView) popupView.findViewById(R.id.download_clear_ok);
		TextView cancelBtn = (TextView) popupView.findViewById(R.id.download_clear_cancel);
		final ProgressBar progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		((LinearLayout) popupView.findViewById(R.id.layout_bg)).addView(progressBar, 1);

		hint.setText("发现新版本V" + versionName + (TextUtils.isEmpty(description) ? "" : "\n" + description));
		okBtn.setText("立即更新");
		cancelBtn.setText("以后再说");
		// A forced prompt hides cancel and the divider next to it.
		if (forced) {
			cancelBtn.setVisibility(View.GONE);
			popupView.findViewById(R.id.line2).setVisibility(View.GONE);
		}

		final Dialog dialog = new Dialog(activity, R.style.WeslyDialog);
		dialog.setContentView(popupView);
		// The back key cannot close a forced prompt either.
		dialog.setCancelable(!forced);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot start a second download; the dialog stays open
				// to show progress.
				okBtn.setEnabled(false);
				hint.setText("正在下载新版本V" + versionName);
				progressBar.setVisibility(View.VISIBLE);
				// The updater reports into the bar, whose maximum of 100 was set above.
				updater.startDownload(url, progressBar,
						activity.getString(R.string.app_name));
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
