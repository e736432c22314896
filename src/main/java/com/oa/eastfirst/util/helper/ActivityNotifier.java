/*
 * Decides from stored preference flags and the login state whether a one-time activity dialog is
 * due, and if so posts an ActivityDialogTask that builds the dialog into the dialog field. The
 * "is_activity_notifyed" flag read here is the one that task sets, so once the task succeeds the
 * check turns false. loadActivityDialog only starts a config request and hands its result to the
 * caller's callback.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.os.Handler;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.ConfigRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.dialog.AdDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

public class ActivityNotifier {

    AdDialog dialog;
    Context context;

    public ActivityNotifier(Context context) {
        this.context=context;
    }

    public boolean isNotified(){
        return EastNewsPrefs.getBoolean(context, "is_activity_notifyed", false);
    }

    /**
     * True only when the activity is flagged to show, it is within its time, it has not been shown
     * yet and no user is logged in.
     */
    public boolean shouldShowActivity(){
        boolean isActivityNeedShow = EastNewsPrefs.getBoolean(context, "is_Activity_NeedShow", false);
        boolean isActivityTime=EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_Activity_Time", false);
        boolean isNotified=EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_activity_notifyed", false);
        boolean isLogin = (AccountManager.getInstance(AppUtil.getAppContext()).getCurrentLoginInfo(context) != null);
        return  !isNotified  && isActivityTime  &&  isActivityNeedShow && !isLogin;
    }

    public void checkAndShow(){
        if(shouldShowActivity()){
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one. The zero delay still defers building the dialog until after this call
            // returns.
            new Handler().postDelayed(new ActivityDialogTask(this), 0L);
        }
    }

    public void loadActivityDialog(AccountCallback callback){
        new ConfigRequest().fetchConfig(context, callback);
    }
}
