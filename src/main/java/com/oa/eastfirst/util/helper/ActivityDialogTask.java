/*
 * Builds the ad dialog for an ActivityNotifier from the stored "config" JSON, using its "url2"
 * field as the page address, and stores the dialog on the notifier's shared dialog field. Reading,
 * parsing or building errors are caught and printed.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.dialog.AdDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import org.json.JSONObject;

class ActivityDialogTask implements Runnable {
    final ActivityNotifier owner;

    ActivityDialogTask(ActivityNotifier notifier) {
        this.owner = notifier;
    }

    @Override
    public void run() {
        try {
            AdDialog.Builder builder = new AdDialog.Builder(this.owner.context);
            String json = EastNewsPrefs.getString(AppUtil.getAppContext(), "config", null);
            JSONObject configJson = new JSONObject(json);
            builder.setUrl(configJson.getString("url2"));
            this.owner.dialog = builder.create();
            this.owner.dialog.setCanceledOnTouchOutside(true);
            // The flag is written only after the dialog was built. A failure above therefore
            // leaves shouldShowActivity free to return true again.
            EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_activity_notifyed", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
