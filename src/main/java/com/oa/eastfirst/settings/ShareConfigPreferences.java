/*
 * Stores per-version flags for sharing, the share threshold and whether the config has been saved.
 * Each key is the app version name plus a suffix, so a new version name starts again from the
 * defaults. The preference file named here is FirstRunPreference, but every flag is read and
 * written through the SettingPreferences singleton. shouldShowGuide returns the inverse of the
 * saved-config flag.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

import com.common.lib.preference.BasePreference;
import com.oa.eastfirst.util.DeviceUtil;

public class ShareConfigPreferences extends BasePreference {


    private static ShareConfigPreferences instance;
    private Context appContext;
    public ShareConfigPreferences(Context context) {
        super(context);
        this.appContext=context;
        preferenceName = "FirstRunPreference";
    }

    public static ShareConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ShareConfigPreferences(context
                    .getApplicationContext());
        }
        return instance;
    }

    public SettingPreferences getSettings() {
        return SettingPreferences.getInstance(appContext);
    }

    /********************************** 是否开启分享 ************************************/
    private String getShareKey() {
        // The key is the version name followed by _ShareKey.
        String key = DeviceUtil.getVersionName(appContext) + "_ShareKey";
        return key;
    }

    public boolean isShareEnabled() {
        String key = getShareKey();
        // Defaults to true, so sharing stays on for a version until it is set otherwise.
        return getSettings().getBoolean(key,true);
    }

    public void setShareEnabled(boolean enabled) {
        String key = getShareKey();
        getSettings().putBoolean(key, Boolean.valueOf(enabled));
    }
    /********************************** 开启分享阈值 ************************************/
    private String getShareThresholdKey() {
        String key = DeviceUtil.getVersionName(appContext) + "_ShareThresholdKey";
        return key;
    }

    public boolean isShareThresholdEnabled() {
        String key = getShareThresholdKey();
        // Also defaults to true for a version that has no stored value.
        return getSettings().getBoolean(key, true);
    }

    public void setShareThresholdEnabled(boolean enabled) {
        String key = getShareThresholdKey();
        getSettings().putBoolean(key, Boolean.valueOf(enabled));

    }
    /********************************** 保存配置 ************************************/
    private String getSaveConfigKey() {
        String key = DeviceUtil.getVersionName(appContext) + "_SaveConfig";
        return key;
    }

    public boolean isSaveConfig() {
        String key = getSaveConfigKey();
        // Defaults to false and reads the same store that getSettings returns.
        return SettingPreferences.getInstance(appContext).getBoolean(key, false);
    }

    public void setSaveConfig(boolean enabled) {
        String key = getSaveConfigKey();
        getSettings().putBoolean(key, Boolean.valueOf(enabled));
    }
    /********************************** 引导页 ************************************/
    public boolean shouldShowGuide() {
        // The guide belongs to the first run of a version, before its config is saved.
        return !isSaveConfig();
    }

}
